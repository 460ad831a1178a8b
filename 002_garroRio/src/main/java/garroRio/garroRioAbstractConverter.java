/*
 * Turns a dotted name string into name parts interned through the converter's CharArrayPool,
 * optionally with one extra last part appended. All three public overloads lead into the one
 * private splitter, so every part comes from the pool given at construction.
 */
package garroRio;

import com.sollalix.tools.CharArrayPool;

public abstract class garroRioAbstractConverter extends garroRioTraversingVisitor {

	public CompilationUnit owner;

	public CharArrayPool context;

	public garroRioAbstractConverter(CharArrayPool context) {
		super();
		this.context = context;
	}

	public final char[][] toNameChars(String string) {
		return convertName(string, null);
	}

	public final char[][] toNameChars(String string, String last) {
		// Here last must not be null, since it is converted with toCharArray, unlike the char[]
		// overload.
		return convertName(string, last.toCharArray());
	}

	public final char[][] toNameChars(String string, char[] last) {
		return convertName(string, last);
	}

	/**
	 * Splits a dotted name into interned parts, followed by the given last part if any.
	 */
	private char[][] convertName(String string, char[] last) {
		int l, i, count;
		String[] split;
		char[][] names;

		// A null string gives no dotted parts, so toNameChars(null, "x") yields {x}, while "a.b"
		// with last "c" yields {a, b, c}.
		split = (string == null)? new String[0] : string.split("\\.");
		count = (last == null)? 0 : 1;

		names = new char[(l = split.length) + count][];
		for (i = -1; ++i < l;) {
			names[i] = this.context.intern(split[i].toCharArray());
		}
		if (count != 0) {
			names[l] = this.context.intern(last);
		}
		return names;
	}
}
