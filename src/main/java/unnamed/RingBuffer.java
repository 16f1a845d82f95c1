/*
 * Keeps elements in a circular array; indexes wrap with a mask of length minus one, which works
 * only because the length is a power of two.
 */
package unnamed;

/**
 * Array-backed double-ended queue walked by RingBufferIterator. The array length is a power of
 * two; head is the first element and tail the free slot after the last.
 */
class RingBuffer {
	Object[] elements = new Object[16];
	int head;
	int tail;

	/**
	 * Removes the element at index i by closing the gap from the nearer end. Returns true when
	 * the elements after i moved back one slot (the tail moved), false when the head moved.
	 */
	boolean remove(int i) {
		int mask = elements.length - 1;
		// The distances from head to i and from i to tail decide which side moves fewer elements;
		// a tie moves the tail side. Example with 16 slots, head 2 and tail 10: removing i 4
		// shifts slots 2–3 forward and head becomes 3; removing i 8 pulls slot 9 back and tail
		// becomes 9.
		if (((i - head) & mask) < ((tail - i) & mask)) {
			for (int j = i; j != head; j = (j - 1) & mask) {
				elements[j] = elements[(j - 1) & mask];
			}
			// Nulls the freed slot, so the array does not keep the removed reference.
			elements[head] = null;
			head = (head + 1) & mask;
			return false;
		}
		tail = (tail - 1) & mask;
		for (int j = i; j != tail; j = (j + 1) & mask) {
			elements[j] = elements[(j + 1) & mask];
		}
		elements[tail] = null;
		return true;
	}
}
