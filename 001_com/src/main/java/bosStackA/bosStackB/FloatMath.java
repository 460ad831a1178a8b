package bosStackA.bosStackB;

/**
 * Float operations of the text engine.
 */
public final class FloatMath {

	public static float ceil(float value) {
		return (float) Math.ceil(value);
	}
}
