/*
 * Posted by ProductLoadDelayThread; it starts a ProductLoadThread for that thread's activity.
 */
package unnamed;

class ProductLoadStarter implements Runnable {

	ProductLoadDelayThread thread;
	ProductLoadStarter(ProductLoadDelayThread thread) {
		this.thread = thread;
	}
	@Override
	public void run() {
		new ProductLoadThread(thread.activity).start();
	}
}
