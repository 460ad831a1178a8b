/*
 * Abstract base for script elements with visitor dispatch, plus a helper that joins character
 * arrays with one delimiter between each pair.
 */
package garroRio;

public abstract class ScriptNode {
	public abstract void accept(ScriptVisitor visitor);
	/**
	 * Fills the result from the end backwards: for ab, c, de and '.', size is 2 plus 5 = 7, which
	 * gives ab.c.de.
	 */
	public static char[] joinChars(final char[][] args, final char delim) {
		int count = args.length, size = count -1;
		if (count == 0) return new char[0];
		// A single argument is returned as is, so changes to the result reach the caller's array.
		if (count == 1) return args[0];
		for(int i = count ; --i >= 0;)
			size+=args[i].length;
		char[] result = new char[size];
		int position = size;
		for(int i = count ; --i > 0;) {
			final char[] arg = args[i];
			position -= arg.length;
			System.arraycopy(arg, 0, result, position, arg.length);
			result[--position] = delim;
		}
		final char[] arg = args[0];
		System.arraycopy(arg, 0, result, 0, arg.length);
		return result;
	}
}
