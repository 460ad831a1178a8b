/*
 * Holds one mutable int in a one-element array; get and set accept only slot 0, and any other
 * index throws.
 */
package bosStackA.bosStackC;

/**
 * An int passed by reference (slot 0).
 */
public final class IntRef {

	private final int[] slots = new int[1];

	public IntRef(int initial) {
		this.slots[0] = initial;
	}

	public int get(int slot) {
		return this.slots[slot];
	}

	public void set(int slot, int value) {
		this.slots[slot] = value;
	}
}
