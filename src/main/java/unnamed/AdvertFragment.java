/*
 * Shows one advert as a full-width banner image whose taps are handled by AdvertClickListener.
 * newInstance puts the advert into the arguments bundle, and onCreate reads it back into the
 * advert field. onCreateView inflates the layout, sizes it from the screen width and attaches the
 * listener. onActivityCreated then loads the picture into the ImageView created there, and
 * onDestroy releases the image held by that view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.AdvertBean;

public class AdvertFragment extends Fragment {
    /**
     * Read in onCreate from the arguments. It is null when the fragment has no arguments, and then
     * no image is loaded. AdvertClickListener reads it on each tap.
     */
    AdvertBean advert;
    private ImageView imageView;
    private ImageLoader imageLoader;

    public AdvertFragment() {
    }

    /**
     * The advert goes into the arguments rather than a constructor, so a fragment the system
     * rebuilds through the empty constructor still finds it.
     */
    public static AdvertFragment newInstance(AdvertBean advert) {
        AdvertFragment fragment = new AdvertFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("advert", advert);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application's shared image manager is reused. A new one is made only when the
        // application has none yet.
        this.imageLoader = ((MallApplication) this.getActivity().getApplication()).getImageManager();
        if (this.imageLoader == null) {
            this.imageLoader = MallApplication.createImageManager(this.getActivity());
        }

        if (this.advert != null) {
            this.imageLoader.displayImage(this.advert.getPicUrl(), this.imageView);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.advert = this.getArguments() != null ? (AdvertBean) this.getArguments().getParcelable("advert") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.horizontal_fragment_advert, container, false);
        int screenWidth = AppUtils.getScreenWidth(this.getActivity());

        // banner height for the known screen widths
        int height=Math.round(screenWidth * 350 / 720f);
        // Each height is about 0.486 of the width, for example 720 gives 350. Widths not listed
        // get the same ratio, 350 / 720, rounded.
        if (screenWidth == 540) {
            // 540 × 350 / 720 is 262.5, which Math.round takes to 263, so this branch yields the
            // same value as the formula above. The same holds for every listed width.
            height = 263;
        }else if (screenWidth == 480) {
            height = 233;
        }else if (screenWidth == 800) {
            height = 389;
        }else if (screenWidth == 720) {
            height = 350;
        }else if (screenWidth == 640) {
            height = 311;
        }else if (screenWidth == 768) {
            height = 373;
        }else if (screenWidth == 320) {
            height = 156;
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,height));
        this.imageView = (ImageView)view.findViewById(R.id.f_ad_imageview1);
        this.imageView.setOnClickListener(new AdvertClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageView is null if onCreateView never ran, so the check keeps onDestroy from failing.
        // Clearing the drawable afterwards drops the view's hold on the image.
        if (this.imageView != null) {
            ImageRecycler.recycle(this.imageView);
            this.imageView.setImageDrawable(null);
        }

    }
}
