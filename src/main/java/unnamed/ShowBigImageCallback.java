/*
 * Lets a viewer page hand a tap on its image back to its host.
 */
package unnamed;

/**
 * Told by a page of the big image viewer that its image was tapped.
 */
public interface ShowBigImageCallback {
	void showShareView();
}
