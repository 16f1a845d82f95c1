/*
 * Delayed task posted by KeyboardHideClickListener that finishes the shopping cart activity its
 * owner holds.
 */
package unnamed;

class KeyboardHideRunnable implements Runnable {

    final KeyboardHideClickListener owner;

    KeyboardHideRunnable(final KeyboardHideClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.finish();
    }
}
