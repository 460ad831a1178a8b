/*
 * Builds one set of pooled character arrays for fixed lowercase keywords, so code reading MicroUI
 * descriptions can identify a token by checking it against these fields with ==. The constructor
 * must be given the same pool that later interns the tokens being matched. A token interned into a
 * different pool has equal characters but a different array, so every reference check against
 * these fields would fail. This class writes the fields only in its constructor.
 */
package com.fenreren.bravetor.systemmicrouigen;

import com.sollalix.tools.CharArrayPool;

/**
 * Small utility class to perform reference comparison instead of string comparison
 *
 */
public final class MicroUINames {
	/**
	 * Each field holds the array the pool returned for one keyword; for example classNameKey holds
	 * "class" and nameName holds "name". Callers share these arrays with the pool, so writing into
	 * one would change the pooled content for every user.
	 */
	public char[] buttonsName;
	public char[] commandName;
	public char[] defaultName;
	public char[] displayName;
	public char[] extendedName;
	public char[] fileName;
	public char[] fontsName;
	public char[] fontName;
	public char[] rangeName;
	public char[] customRangeName;
	public char[] sectionsName;
	public char[] startName;
	public char[] endName;
	public char[] heightName;
	public char[] listenerName;
	public char[] eventGeneratorsName;
	public char[] microUIName;
	public char[] nameName;
	public char[] pointerName;
	public char[] priorityName;
	public char[] touchName;
	public char[] multiTouchName;
	public char[] valueName;
	public char[] widthName;
	public char[] maxPointersName;
	public char[] arrayName;
	public char[] elemName;
	public char[] statesName;
	public char[] eventGeneratorName;
	public char[] valuesName;
	public char[] numbersName;
	public char[] classNameKey;
	public char[] propertyName;

	/**
	 * Interns each keyword in turn over the whole array, from offset 0 to name.length; for
	 * "buttons" that is 0 to 7. The local array is reused as a scratch holder. Only the array
	 * returned by internRange is kept, because that returned array is the one other interned
	 * tokens share.
	 */
	public MicroUINames(CharArrayPool interner) {
		char[] name = "buttons".toCharArray(); //$NON-NLS-1$
		buttonsName = interner.internRange(name, 0, name.length);
		name = "command".toCharArray(); //$NON-NLS-1$
		commandName = interner.internRange(name, 0, name.length);
		name = "default".toCharArray(); //$NON-NLS-1$
		defaultName = interner.internRange(name, 0, name.length);
		name = "display".toCharArray(); //$NON-NLS-1$
		displayName = interner.internRange(name, 0, name.length);
		name = "extended".toCharArray(); //$NON-NLS-1$
		extendedName = interner.internRange(name, 0, name.length);
		name = "file".toCharArray(); //$NON-NLS-1$
		fileName = interner.internRange(name, 0, name.length);
		name = "fonts".toCharArray(); //$NON-NLS-1$
		fontsName = interner.internRange(name, 0, name.length);
		name = "font".toCharArray(); //$NON-NLS-1$
		fontName = interner.internRange(name, 0, name.length);
		name = "range".toCharArray(); //$NON-NLS-1$
		rangeName = interner.internRange(name, 0, name.length);
		// Keywords are all lowercase with no separators, so only the exact spelling "customrange"
		// maps to this array; "customRange" would intern to a different one.
		name = "customrange".toCharArray(); //$NON-NLS-1$
		customRangeName = interner.internRange(name, 0, name.length);
		name = "sections".toCharArray(); //$NON-NLS-1$
		sectionsName = interner.internRange(name, 0, name.length);
		name = "start".toCharArray(); //$NON-NLS-1$
		startName = interner.internRange(name, 0, name.length);
		name = "end".toCharArray(); //$NON-NLS-1$
		endName = interner.internRange(name, 0, name.length);
		// "geg" is added to the pool, but no field keeps the returned array. Matching it therefore
		// needs another internRange lookup rather than a field reference.
		name = "geg".toCharArray(); //$NON-NLS-1$
		interner.internRange(name, 0, name.length);
		name = "height".toCharArray(); //$NON-NLS-1$
		heightName = interner.internRange(name, 0, name.length);
		name = "listener".toCharArray(); //$NON-NLS-1$
		listenerName = interner.internRange(name, 0, name.length);
		name = "eventgenerators".toCharArray(); //$NON-NLS-1$
		eventGeneratorsName = interner.internRange(name, 0, name.length);
		name = "microui".toCharArray(); //$NON-NLS-1$
		microUIName = interner.internRange(name, 0, name.length);
		name = "name".toCharArray(); //$NON-NLS-1$
		nameName = interner.internRange(name, 0, name.length);
		name = "pointer".toCharArray(); //$NON-NLS-1$
		pointerName = interner.internRange(name, 0, name.length);
		name = "priority".toCharArray(); //$NON-NLS-1$
		priorityName = interner.internRange(name, 0, name.length);
		// As with "geg", "source" is pooled without being stored in a field.
		name = "source".toCharArray(); //$NON-NLS-1$
		interner.internRange(name, 0, name.length);
		name = "touch".toCharArray(); //$NON-NLS-1$
		touchName = interner.internRange(name, 0, name.length);
		name = "multitouch".toCharArray(); //$NON-NLS-1$
		multiTouchName = interner.internRange(name, 0, name.length);
		name = "value".toCharArray(); //$NON-NLS-1$
		valueName = interner.internRange(name, 0, name.length);
		name = "width".toCharArray(); //$NON-NLS-1$
		widthName = interner.internRange(name, 0, name.length);
		name = "maxpointers".toCharArray(); //$NON-NLS-1$
		maxPointersName = interner.internRange(name, 0, name.length);
		name = "array".toCharArray(); //$NON-NLS-1$
		arrayName = interner.internRange(name, 0, name.length);
		name = "elem".toCharArray(); //$NON-NLS-1$
		elemName = interner.internRange(name, 0, name.length);
		name = "states".toCharArray(); //$NON-NLS-1$
		statesName = interner.internRange(name, 0, name.length);
		name = "eventgenerator".toCharArray(); //$NON-NLS-1$
		eventGeneratorName = interner.internRange(name, 0, name.length);
		name = "numbers".toCharArray(); //$NON-NLS-1$
		numbersName = interner.internRange(name, 0, name.length);
		name = "values".toCharArray(); //$NON-NLS-1$
		valuesName = interner.internRange(name, 0, name.length);
		name = "class".toCharArray(); //$NON-NLS-1$
		classNameKey = interner.internRange(name, 0, name.length);
		name = "property".toCharArray(); //$NON-NLS-1$
		propertyName = interner.internRange(name, 0, name.length);
	}

}
