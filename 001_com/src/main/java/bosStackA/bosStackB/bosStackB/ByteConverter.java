package bosStackA.bosStackB.bosStackB;

/**
 * Byte conversions of the text engine.
 */
public final class ByteConverter {

	public static int toUnsigned(byte value) {
		return value & 0xFF;
	}
}
