/*
 * Posts a cart JSON body to SUBMIT_CART_URL on its own thread and then cancels the request; the
 * response is not read.
 */
package unnamed;

class SubmitCartThread extends Thread{
	final ProductClickListener clickListener;
	final String json;
	SubmitCartThread(ProductClickListener clickListener, String json){
		this.clickListener = clickListener;
		this.json = json;
	}

	@Override
	public void run() {
		NetworkRequest request = new NetworkRequest();
		request.sendPost(AppConfig.SUBMIT_CART_URL, json);
		request.cancel();
	}
	
}
