package garroRio;

/**
 * Represents a table set in a snippet file.
 */
public final class garroRioSnippetTable extends garroRioSnippetPart {

	/**
	 * Associated {@link SlotTable}.
	 */
	public SlotTable table;

	/**
	 * Constructor.
	 * @param table the associated table.
	 */
	public garroRioSnippetTable(SlotTable table) {
		super();
		this.table = table;
	}

	@Override
	public final void accept(garroRioSnippetVisitor visitor) {
		visitor.writeTable(this);
	}

	/**
	 * Adds the given element at the given index into the associated table.
	 * @param part the index.
	 * @param element the element to add.
	 */
	public final void addElement(final int part, final garroRioVisitable element) {
		SlotTable t = table;
		int e = ++t.lastIndex[part]; // indices.length not used!!
		try {
			t.slots[part][e] = element;
		}
		catch(ArrayIndexOutOfBoundsException aioobe) {
			// grows the slots of the part
			int newSize = e << 1;
			final garroRioVisitable[][] newSlots = t.slots;
			final garroRioVisitable[] array = new garroRioVisitable[newSize];
			System.arraycopy(newSlots[part], 0, array, 0, e);
			newSlots[part] = array;
			newSlots[part][e] = element;
		}
	}

	/**
	 * @return the description followed by the name.
	 */
	@Override
	public final String toString() {
		return getDescription() + getName();
	}
}
