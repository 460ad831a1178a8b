package offheap.memory;

import java.util.Map;
import java.util.TreeMap;

/**
 * The simulated memory: Java arrays mapped at addresses, as the natives see C memory.
 * <p>
 * Each mapped array gets its own address range (a bump allocator aligned on the configured alignment, starting above
 * 0, which stands for "no address"). A read or a write through an address lands directly in the mapped array.
 * The memory is little-endian, inside <code>char[]</code> and <code>int[]</code> arrays too.
 */
public final class FontData {

	private static final FontData INSTANCE = new FontData();

	private static final CharSource MEMORY = new CharSource(0, Integer.MAX_VALUE, null);

	/** Mapped arrays, by base address. */
	private final TreeMap<Integer, Object> arrays = new TreeMap<Integer, Object>();

	private int alignment = 4;

	/**
	 * Mapping starts at 0x1000, so 0 is never a base. Addresses below the first mapping have no
	 * entry and throw.
	 */
	private int next = 0x1000;

	public static FontData getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the whole memory, the parent of every pointer
	 */
	public static CharSource getMemory() {
		return MEMORY;
	}

	/**
	 * Sets the alignment of the addresses of the arrays mapped from now on.
	 */
	public synchronized void configure(int alignment) {
		// An alignment below 1 becomes 1, which keeps the division in map from dividing by zero.
		this.alignment = Math.max(1, alignment);
	}

	/**
	 * Maps an array at a new address.
	 *
	 * @param array a <code>byte[]</code>, <code>char[]</code> or <code>int[]</code>
	 * @param size its size in bytes
	 * @return its address
	 */
	public synchronized int map(Object array, int size) {
		// Rounds next up to the alignment: 0x1001 with alignment 4 gives 0x1004.
		int base = (this.next + this.alignment - 1) / this.alignment * this.alignment;
		this.arrays.put(base, array);
		// At least one byte is reserved, so an empty array still gets a base no later mapping
		// shares. put would replace an array at an equal base.
		int end = base + Math.max(size, 1);
		this.next = (end + this.alignment - 1) / this.alignment * this.alignment;
		return base;
	}

	/**
	 * Unmaps the array mapped at that address.
	 */
	public synchronized void unmap(int base) {
		// next never goes back, so an unmapped range is never handed out again.
		this.arrays.remove(base);
	}

	public synchronized byte readByte(int address) {
		Map.Entry<Integer, Object> entry = entry(address);
		int offset = address - entry.getKey();
		Object array = entry.getValue();
		if (array instanceof byte[]) {
			return ((byte[]) array)[offset];
		} else if (array instanceof char[]) {
			// Little-endian: for char 0x1234, offset 0 reads 0x34 and offset 1 reads 0x12.
			return (byte) (((char[]) array)[offset >> 1] >> ((offset & 1) << 3));
		}
		// Byte k of an int holds bits 8k to 8k + 7.
		return (byte) (((int[]) array)[offset >> 2] >> ((offset & 3) << 3));
	}

	public synchronized void writeByte(int address, byte value) {
		Map.Entry<Integer, Object> entry = entry(address);
		int offset = address - entry.getKey();
		Object array = entry.getValue();
		if (array instanceof byte[]) {
			((byte[]) array)[offset] = value;
		} else if (array instanceof char[]) {
			char[] chars = (char[]) array;
			int shift = (offset & 1) << 3;
			// Clears the target byte, then ORs the new one in, so the other byte of the char is
			// kept.
			chars[offset >> 1] = (char) ((chars[offset >> 1] & ~(0xFF << shift)) | ((value & 0xFF) << shift));
		} else {
			int[] ints = (int[]) array;
			int shift = (offset & 3) << 3;
			ints[offset >> 2] = (ints[offset >> 2] & ~(0xFF << shift)) | ((value & 0xFF) << shift);
		}
	}

	public short readShort(int address) {
		// The mask stops the low byte from sign-extending. The high byte keeps its sign, so the
		// result is a signed s16: bytes 0xFF, 0x7F give 0x7FFF.
		return (short) ((readByte(address) & 0xFF) | (readByte(address + 1) << 8));
	}

	public int readInt(int address) {
		return (readShort(address) & 0xFFFF) | (readShort(address + 2) << 16);
	}

	public void writeShort(int address, short value) {
		writeByte(address, (byte) value);
		writeByte(address + 1, (byte) (value >> 8));
	}

	public void writeInt(int address, int value) {
		writeShort(address, (short) value);
		writeShort(address + 2, (short) (value >> 16));
	}

	/**
	 * Copies <code>length</code> bytes from <code>source</code> to <code>destination</code>.
	 */
	public void copy(int source, int destination, int length) {
		// Bytes are copied in ascending address order, each through a full read and write, so
		// arrays of any kind can be mixed.
		for (int i = 0; i < length; i++) {
			writeByte(destination + i, readByte(source + i));
		}
	}

	private Map.Entry<Integer, Object> entry(int address) {
		Map.Entry<Integer, Object> entry = this.arrays.floorEntry(address);
		if (entry == null) {
			// Thrown only for addresses below the lowest mapped base.
			throw new IllegalArgumentException("no memory at " + address);
		}
		return entry;
	}
}
