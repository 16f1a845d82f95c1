/*
 * Sends the given JSON as a POST to the product-add URL on its own thread, then cancels the
 * request object.
 */
package unnamed;

class CartAddThread extends Thread {

	final ProductGridClickListener listener;

	final String json;

	CartAddThread(ProductGridClickListener listener, String json) {
		this.listener = listener;
		this.json = json;
	}

	@Override
	public void run() {
		NetworkRequest network = new NetworkRequest();
		network.sendPost(AppConfig.PRODUCT_ADD_URL, json);
		network.cancel();
	}
}
