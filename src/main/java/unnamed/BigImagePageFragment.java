/*
 * Shows one image in a ViewArea that fills the container of the inflated advert layout. The URL
 * arrives in the arguments bundle and is read in onCreate. onCreateView builds the image area, and
 * onActivityCreated starts the load once an image loader is at hand, so these lifecycle steps
 * depend on running in that order. The callback is a plain field that BigImagePageClickListener
 * reaches on each click.
 */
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
 * Shows one image of the big image viewer. A click anywhere on the container asks the callback to
 * show the share view.
 */
public class BigImagePageFragment extends Fragment {

    /**
     * Set only by newInstance. It is not part of the arguments bundle.
     */
    ShowBigImageCallback clickListener;

    private LinearLayout container;
    private LinearLayout.LayoutParams layoutParams;
    private ViewArea imageArea;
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
        // onActivityCreated runs after onCreateView, so imageArea already exists here.
        imageArea.loadImage(imageLoader,imageUrl);
    }

    /**
     * The URL travels in the arguments bundle under "image_url", which onCreate reads back.
     */
    public static Fragment newInstance(String imageUrl, ShowBigImageCallback clickListener){
        // Uses the no-argument constructor and sends the URL through setArguments, the bundle that
        // the fragment framework keeps when it recreates the fragment.
        BigImagePageFragment fragment=new BigImagePageFragment();
        fragment.clickListener = clickListener;
        Bundle arguments = new Bundle();
        arguments.putString("image_url", imageUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the fragment was built without arguments.
        imageUrl = getArguments() != null ? getArguments().getString("image_url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself.
        View view = inflater.inflate(R.layout.item_advert, parent, false);
        container = (LinearLayout) view.findViewById(R.id.advert_container);
        // The image area fills the container.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageArea = new ViewArea(getActivity());
        container.addView(imageArea, layoutParams);
        container.setOnClickListener(new BigImagePageClickListener(this));
        return view;
    }

    public void onDestroy(){
        super.onDestroy();
    }
}
