/*
 * Walks a RingBuffer from head to a snapshot of tail. Indexes wrap with a mask, so the element
 * array length must be a power of two. It throws ConcurrentModificationException if tail moves or
 * it meets a null slot. remove delegates to the buffer; when the buffer reports a removal, the
 * iterator steps nextIndex back one and takes the new tail.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class RingBufferIterator implements Iterator {

	final RingBuffer owner;

	private int nextIndex;

	/**
	 * Snapshot of tail, taken at creation and updated only by remove.
	 */
	private int endIndex;

	/**
	 * -1 means there is no element that remove may delete.
	 */
	private int lastIndex;

	RingBufferIterator(RingBuffer buffer) {
		owner = buffer;
		nextIndex = owner.head;
		endIndex = owner.tail;
		lastIndex = -1;
	}

	@Override
	public boolean hasNext() {
		return nextIndex != endIndex;
	}

	@Override
	public Object next() {
		if (nextIndex == endIndex) {
			throw new NoSuchElementException();
		} else {
			Object obj = owner.elements[nextIndex];
			if (owner.tail != endIndex || obj == null) {
				throw new ConcurrentModificationException();
			} else {
				lastIndex = nextIndex;
				// e.g. with length 8, index 7 wraps to (7 + 1) & 7 = 0.
				nextIndex = (nextIndex + 1) & (owner.elements.length - 1);
				return obj;
			}
		}
	}

	@Override
	public void remove() {
		if (lastIndex < 0) {
			throw new IllegalStateException();
		}
		if (owner.remove(lastIndex)) {
			// Steps back with wrap, e.g. with length 8, 0 becomes (0 − 1) & 7 = 7, so the element
			// that moved into the freed slot is visited next.
			nextIndex = (nextIndex - 1) & (owner.elements.length - 1);
			endIndex = owner.tail;
		}
		// Reset so that a second remove without another next throws IllegalStateException.
		lastIndex = -1;
	}
}
