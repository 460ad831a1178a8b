package offheap.memory;

/**
 * A pointer into the simulated memory ({@link FontData}): the address of its first byte, the address of its last
 * one, and the pointer it was taken from.
 */
public class CharSource {

	private final int start;

	private final int end;

	private final CharSource parent;

	public CharSource(int start, int end, CharSource parent) {
		this.start = start;
		this.end = end;
		this.parent = parent;
	}

	public int getAddress() {
		return this.start;
	}

	public int readInt(int address) {
		return FontData.getInstance().readInt(address);
	}

	public void writeInt(int address, int value) {
		FontData.getInstance().writeInt(address, value);
	}

	public char getChar(int address) {
		return (char) FontData.getInstance().readShort(address);
	}
}
