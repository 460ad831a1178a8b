/*
 * Checks the off-heap pointers that ArrayPointers maps onto Java arrays: writes through an address
 * land in the array little-endian, the same array gives the same address, and FontData copies and
 * reads between mapped arrays. The second test checks that ByteOrder swaps values read from a
 * resource according to the big-endian setting, which it restores afterwards.
 */
package offheap.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.fenreren.display.ByteOrder;

import offheap.memory.arrays.ArrayPointers;

public class MemoryTest {
	@Test
	public void anAddressWrittenThroughLandsInTheMappedArrayLittleEndian() {
		byte[] bytes = new byte[8];
		CharSource p = ArrayPointers.getPointer(bytes);
		assertEquals(p.getAddress(), ArrayPointers.getPointer(bytes).getAddress());
		// Little-endian: the low byte 0x44 goes to bytes[4] and the high byte 0x11 to bytes[7].
		p.writeInt(p.getAddress() + 4, 0x11223344);
		assertEquals(0x44, bytes[4]);
		assertEquals(0x11, bytes[7]);

		char[] chars = { 'A', 'B' };
		CharSource c = ArrayPointers.getPointer(chars);
		assertEquals('B', c.getChar(c.getAddress() + 2));
		// Chars are two bytes, so the low half 0x0043 becomes 'C' and the high half 0x0044 'D'.
		c.writeInt(c.getAddress(), 0x00440043);
		assertEquals("CD", new String(chars));

		int[] ints = new int[2];
		CharSource i = ArrayPointers.getPointer(ints);
		// Copies bytes[4..7] into ints[1].
		FontData.getInstance().copy(p.getAddress() + 4, i.getAddress() + 4, 4);
		assertEquals(0x11223344, ints[1]);
		// The short read at the start of ints[1] is its low half.
		assertEquals(0x3344, FontData.getInstance().readShort(i.getAddress() + 4));

		ArrayPointers.release(bytes);
		ArrayPointers.release(ints);
		assertSame(null, ArrayPointers.getPointer((byte[]) null));
	}

	@Test
	public void bigEndianResourceValuesAreSwappedBack() {
		byte[] resource = { 0x12, 0x34, 0x56, 0x78 };
		CharSource p = ArrayPointers.getPointer(resource);
		// The raw read is little-endian, 0x78563412; only the big-endian setting swaps it back to
		// 0x12345678.
		int raw = FontData.getInstance().readInt(p.getAddress());
		try {
			ByteOrder.setBigEndian(true);
			assertEquals(0x12345678, ByteOrder.readInt(raw));
			assertEquals(0x1234, ByteOrder.readUnsignedShort(FontData.getInstance().readShort(p.getAddress())));
			ByteOrder.setBigEndian(false);
			assertEquals(0x78563412, ByteOrder.readInt(raw));
			assertEquals(0x3412, ByteOrder.readUnsignedShort(FontData.getInstance().readShort(p.getAddress())));
		} finally {
			// The setting is static, so it is reset here even when an assertion fails.
			ByteOrder.setBigEndian(false);
			ArrayPointers.release(resource);
		}
	}
}
