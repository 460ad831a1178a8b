/*
 * Declares lowercase keyword spellings as char arrays in one interface, so any implementing class
 * or static importer can use them unqualified.
 */
package com.fenreren.bravetor.systemmicrouigen;

public interface Keywords 
{
	public static final char[] bravetorKey = "bravetor".toCharArray();
	public static final char[] extensionKey = "extension".toCharArray();
	public static final char[] javaLibraryKey = "javalibrary".toCharArray();
	/**
	 * Its text begins with the whole of javaLibraryKey's text, so the two differ only in the
	 * trailing "ref".
	 */
	public static final char[] javaLibraryRefKey = "javalibraryref".toCharArray();
	public static final char[] apiKey = "api".toCharArray();
	public static final char[] nameKey = "name".toCharArray();
	public static final char[] versionKey = "version".toCharArray();
	public static final char[] internalKey = "internal".toCharArray();
	public static final char[] sourceKey = "source".toCharArray();
	public static final char[] pathKey = "path".toCharArray();
	public static final char[] againstKey = "against".toCharArray();
	public static final char[] resourcesKey = "resources".toCharArray();
	public static final char[] includesKey = "includes".toCharArray();
	public static final char[] entriesKey = "entries".toCharArray();
	public static final char[] entryKey = "entry".toCharArray();
	/**
	 * Holds the same text as nameKey, but each toCharArray call yields a distinct array, so the
	 * two compare equal only by content, not by reference.
	 */
	public static final char[] entryNameKey = "name".toCharArray();
	public static final char[] entryValueKey = "value".toCharArray();
	
}
