package unnamed;

/**
 * Sends the JSON body to PRODUCT_ADD_URL off the main thread. No response is read.
 */
class CartAddThread extends Thread {

	final ProductClickListener2 listener;

	final String json;

	CartAddThread(ProductClickListener2 listener, String json) {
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
