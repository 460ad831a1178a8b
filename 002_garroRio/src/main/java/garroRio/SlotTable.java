/*
 * Holds a fixed 13-by-5 grid of garroRioVisitable references, with one last-index entry per row,
 * and starts with every row marked unused.
 */
package garroRio;

public final class SlotTable {
	public garroRioVisitable[][] slots;

	/**
	 * -1 marks an unused row.
	 */
	public int[] lastIndex;

	public SlotTable() {
		super();
		this.slots = new garroRioVisitable[13][5];
		this.lastIndex = new int[13];
		int i;
		// The pre-decrement visits indices 12 down to 0, so all 13 entries start at -1 rather than
		// Java's default 0.
		for (i = 13; --i >= 0;) {
			this.lastIndex[i] = -1;
		}
	}
}
