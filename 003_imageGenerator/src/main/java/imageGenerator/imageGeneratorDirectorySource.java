/*
 * Serves files under a root directory to the generator. Existence checks and stream opening take
 * paths relative to that root. Listing walks the whole tree recursively and returns
 * slash-separated relative paths that the filter accepts. If the filter throws an abort exception,
 * the walk stops and the paths found so far are returned.
 */
package imageGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class imageGeneratorDirectorySource extends imageGeneratorSource {

	public imageGeneratorDirectorySource(File root) {
		super(root);
	}

	@Override
	public final boolean exists(String path) {
		return new File(root, path).exists();
	}

	@Override
	public final String resolvePath(String fileName) {
		return root.getAbsolutePath() + '/' + fileName;
	}

	@Override
	public final InputStream openStream(String path) {
		try {
			// Returns null instead of throwing when the file cannot be opened, for example when it
			// is missing.
			return new FileInputStream(new File(root, path));
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public final String[] listFiltered(imageGeneratorPathFilter selector, boolean includeFiles) {
		ArrayList<String> result = new ArrayList();
		try {
			walk(root, selector, includeFiles, result);
		} catch (imageGeneratorAbortException e) {
		}
		return result.toArray(new String[result.size()]);
	}

	private void walk(File dir, imageGeneratorPathFilter selector, boolean includeFiles, ArrayList result) {
		File[] listFiles = dir.listFiles();
		if (listFiles == null) {
			return;
		}

		File[] fileList = listFiles;
		int elementCount = listFiles.length;

		for (int i = 0; i < elementCount; i++) {
			File entry = fileList[i];
			// An entry is offered to the filter only when isDirectory() equals includeFiles;
			// directories are still descended into below, whatever the filter answers.
			if (includeFiles == entry.isDirectory()) {
				String entryPath = entry.getAbsolutePath();
				String basePath = root.getAbsolutePath();
				int offset = basePath.length();
				// The offset plus one also drops the separator: with root /a/b, the entry
				// /a/b/c/d.png gives c/d.png.
				String relativePath = entryPath.substring(offset + 1).replace(File.separatorChar, '/');

				boolean accepted = false;
				try {
					accepted = selector.accept(relativePath);
				} catch (imageGeneratorAbortException g) {
					// Abort is rethrown to end the whole walk; any other filter failure leaves
					// accepted false, so the entry is skipped.
					throw g;
				} catch (Throwable t) {
				}

				if (accepted) {
					result.add(relativePath);
				}
			}

			if (entry.isDirectory()) {
				walk(entry, selector, includeFiles, result);
			}
		}
	}
}
