/*
 * Gives each Java array an address in the FontData simulated memory and reuses it on every later
 * request until the array is released.
 */
package offheap.memory.arrays;

import java.util.IdentityHashMap;

import offheap.memory.CharSource;
import offheap.memory.FontData;

/**
 * The addresses of the Java arrays in the simulated memory: an array keeps its address until it is released.
 */
public final class ArrayPointers {

	/**
	 * Identity keys give two arrays with equal content separate addresses.
	 */
	private static final IdentityHashMap<Object, Integer> ADDRESSES = new IdentityHashMap<Object, Integer>();

	public static CharSource getPointer(byte[] array) {
		return array == null ? null : pointer(array, array.length);
	}

	public static CharSource getPointer(char[] array) {
		// Each char takes two bytes, so a char[10] maps 20 bytes and its pointer ends at address +
		// 19.
		return array == null ? null : pointer(array, array.length * 2);
	}

	public static CharSource getPointer(int[] array) {
		return array == null ? null : pointer(array, array.length * 4);
	}

	public static void release(byte[] array) {
		unmap(array);
	}

	public static void release(int[] array) {
		unmap(array);
	}

	private static synchronized CharSource pointer(Object array, int size) {
		Integer address = ADDRESSES.get(array);
		if (address == null) {
			address = FontData.getInstance().map(array, size);
			ADDRESSES.put(array, address);
		}
		// The end address is inclusive; an empty array yields end = address - 1.
		return new CharSource(address, address + size - 1, FontData.getMemory());
	}

	/**
	 * Releasing an array that was never mapped, or was already released, does nothing.
	 */
	private static synchronized void unmap(Object array) {
		Integer address = ADDRESSES.remove(array);
		if (address != null) {
			FontData.getInstance().unmap(address);
		}
	}
}
