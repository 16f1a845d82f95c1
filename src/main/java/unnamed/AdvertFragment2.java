package unnamed;

import com.mall.common.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mall.common.MallApplication;
import com.mall.common.view.custom.ViewArea;

/**
 * Shows one advert image. A click anywhere on the container asks the callback to show the large
 * image.
 */
public class AdvertFragment2 extends Fragment {

    /**
     * Set only by newInstance. It is not part of the arguments bundle.
     */
    ShowBigImageCallback clickListener;

    private LinearLayout container;
    private LinearLayout.LayoutParams layoutParams;
    private ViewArea adArea;
    private String imageUrl;
    private ImageLoader imageLoader;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to building an image manager when the application has none yet.
        imageLoader = ((MallApplication) getActivity().getApplication()).getImageManager();
        if (imageLoader == null) {
            imageLoader = MallApplication.createImageManager(getActivity());
        }
        // onActivityCreated runs after onCreateView, so adArea already exists here.
        adArea.loadImage(imageLoader,imageUrl);
    }

    /**
     * The URL travels in the arguments bundle under "image_url", which onCreate reads back.
     */
    public static Fragment newInstance(String imgUrl, ShowBigImageCallback clickListener2){
        AdvertFragment2 localFragment=new AdvertFragment2();
        localFragment.clickListener = clickListener2;
        Bundle localBundle = new Bundle();
        localBundle.putString("image_url", imgUrl);
        localFragment.setArguments(localBundle);
        return localFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the fragment was built without arguments.
        imageUrl = getArguments() != null ? getArguments().getString("image_url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
            Bundle paramBundle){
        View localView = paramLayoutInflater.inflate(R.layout.item_advert, paramViewGroup, false);
        container = (LinearLayout) localView.findViewById(R.id.advert_container);
        // -1 is MATCH_PARENT for both width and height, so the image area fills the container.
        layoutParams = new LinearLayout.LayoutParams(-1, -1);
        adArea = new ViewArea(getActivity());
        container.addView(adArea, layoutParams);
        container.setOnClickListener(new AdvertClickHandler(this));
        return localView;
    }

    public void onDestroy(){
        super.onDestroy();
    }
}
