/*
 * Posted by CategoryGridAdapter after a tap; it clears that adapter's click lock so subcategory
 * taps work again.
 */
package unnamed;

class ClickCooldownReset implements Runnable {

	final CategoryGridAdapter adapter;

	ClickCooldownReset(CategoryGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.clickLocked = false;
	}
}
