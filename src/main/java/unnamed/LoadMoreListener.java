/*
 * Turns the grid's load-more callback into message 100 on the page's handler.
 */
package unnamed;

class LoadMoreListener implements OnLoadMoreListener {
     final ProductListPage owner;

    LoadMoreListener(ProductListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.uiHandler.sendEmptyMessage(100);
    }
}
