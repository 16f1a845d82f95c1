/*
 * Clears the drawable of an ImageView, so the view stops referencing its image.
 */
package unnamed;

import android.widget.ImageView;

public class ImageRecycler {

	/**
	 * Lets go of the image a view shows. The bitmap itself is not recycled, because the image
	 * cache may still hand it to other views.
	 */
	public static void recycle(ImageView imageView) {
		imageView.setImageDrawable(null);
	}
}
