/*
 * A click calls showShareView on the fragment's clickListener field, read at that moment. The
 * listener holds the fragment itself, not the callback.
 */
package unnamed;

import android.view.View;

/**
 * Forwards clicks on the image container to the fragment's callback. The callback is read at
 * click time.
 */
class BigImagePageClickListener implements android.view.View.OnClickListener {

    final BigImagePageFragment fragment;

    BigImagePageClickListener(BigImagePageFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.clickListener.showShareView();
    }
}
