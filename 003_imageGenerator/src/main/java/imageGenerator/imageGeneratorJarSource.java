/*
 * Serves resources out of the zip or jar archive at the source root. Each method opens the archive
 * afresh; the only ZipFile left open is the one handed to the stream that openStream returns.
 */
package imageGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class imageGeneratorJarSource extends imageGeneratorSource {

	public imageGeneratorJarSource(File root) {
		super(root);
	}

	@Override
	public final boolean exists(String path) {
		// An archive that cannot be opened is reported as holding nothing, not as an error.
		try (ZipFile zip = new ZipFile(root)) {
			return zip.getEntry(path) != null;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final String resolvePath(String fileName) {
		// For example, root /r/res.jar and images/a.png give /r/res.jar!/images/a.png.
		return root.getAbsolutePath() + "!/" + fileName;
	}

	@Override
	public final InputStream openStream(String path) {
		try {
			// On success the ZipFile is left open and passed with the entry stream to
			// imageGeneratorZipEntryStream; it is closed here only when the entry is missing or
			// cannot be read.
			ZipFile zip = new ZipFile(root);
			ZipEntry entry = zip.getEntry(path);
			if (entry == null) {
				zip.close();
				return null;
			}
			try {
				return new imageGeneratorZipEntryStream(zip, zip.getInputStream(entry));
			} catch (IOException e) {
				zip.close();
				throw e;
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public final String[] listFiltered(imageGeneratorPathFilter selector, boolean includeFiles) {
		ArrayList<String> result = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(root)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (includeFiles == entry.isDirectory() && selector.accept(entry.getName())) {
					result.add(entry.getName());
				}
			}
		} catch (IOException | imageGeneratorAbortException e) {
		}
		return result.toArray(new String[result.size()]);
	}
}
