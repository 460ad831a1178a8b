package com.fenreren.bravetor.systemmicrouigen;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the jar files named with the given prefix whose remaining name has the given number of dash-separated parts.
 */
final class LibraryFileFilter implements FileFilter {

	private String prefix;
	private int partCount;
	
	LibraryFileFilter(String prefix, int partCount) {
		this.prefix = prefix;
		this.partCount = partCount;
	}
	
	@Override
	public final boolean accept(File file) {
		try {
			String filename = file.getName();
			if (!filename.startsWith(this.prefix + "-") || !filename.endsWith(".jar")) {
				return false;
			} else {
				// Strips "prefix-" and the 4-character ".jar". For example, prefix "microui" with
				// "microui-2.0.jar" leaves "2.0", which is one part.
				String suffix = filename.substring((prefix + "-").length(), filename.length() - 4);
				String[] split = suffix.split("-");
				// An empty remainder, as in "microui-.jar", still splits into one part.
				return split.length == this.partCount;
			}
		} catch (Exception e) {
			return false;
		}
	}

}
