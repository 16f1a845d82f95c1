/*
 * Handles a tap on an advert banner. It first raises a click counter kept in preferences for that
 * advert, then opens a screen chosen by the advert's link type. Type 1 opens a product detail
 * page, type 2 opens a product list for a category, and type 3 opens the advert's URL through an
 * ACTION_VIEW intent. Any other type only counts the click.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mall.common.component.activity.NewProductDetailActivity;
import com.mall.common.component.activity.ProductListsAcitivity;

class AdvertClickListener implements View.OnClickListener {
    /**
     * The owning fragment. Its advert field must already have been set by onCreate, or getId below
     * throws.
     */
    final AdvertFragment fragment;

    AdvertClickListener(AdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        long advertId = this.fragment.advert.getId();
        PreferenceHelper preferences = new PreferenceHelper(this.fragment.getActivity());
        // The key ends in the advert id, so each advert keeps its own count. Advert 42 reads
        // "advert_click_count42", which starts at 0 when absent and becomes 1 after this tap.
        int clickCount = preferences.getInt("advert_click_count" + advertId, 0);
        preferences.putInt("advert_click_count" + advertId, clickCount + 1);
        Intent intent;
        switch (this.fragment.advert.getLinkType()) {
            case 1:
                intent = new Intent(this.fragment.getActivity(), NewProductDetailActivity.class);
                intent.putExtra("id", this.fragment.advert.getProductId());
                this.fragment.getActivity().startActivity(intent);
                break;
            case 2:
                intent = new Intent(this.fragment.getActivity(), ProductListsAcitivity.class);
                intent.putExtra("categoryId", this.fragment.advert.getCategoryid());
                intent.putExtra("categoryName", this.fragment.advert.getName());
                this.fragment.getActivity().startActivity(intent);
                Log.e("ss", "" + this.fragment.advert.getCategoryid());
                break;
            case 3:
                // Starting an ACTION_VIEW intent throws when no app can handle the URL. The catch
                // turns that into a short toast saying no usable browser is installed.
                try {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(this.fragment.advert.getUrl());
                    intent.setData(uri);
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.fragment.getActivity(), "手机中没有安装可调用的浏览器", Toast.LENGTH_SHORT).show();
                }
        }

    }

}
