/*
 * Abstract base for reading named files beneath a root directory. Subclasses supply the existence
 * check, stream opening, filtered listing and path resolution. The final methods build on these:
 * readBytes drains openStream into one byte array, and listAll calls listFiltered with directory
 * filtering turned off.
 */
package imageGenerator;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class imageGeneratorSource {

	protected File root;

	public imageGeneratorSource(File root) {
		// The root is made absolute once here, so toString reports a full path whatever the
		// working directory is.
		this.root = root.getAbsoluteFile();
	}

	public abstract boolean exists(String fileName);

	public final byte[] readBytes(String path) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
		InputStream stream = openStream(path);
		// A null stream from the subclass gives a null result, as does any read error other than
		// EOFException.
		if (stream == null) {
			return null;
		}
		// Reads in 512 KiB chunks; the output buffer starts at 1 KiB and grows as chunks are
		// appended.
		byte[] buffer = new byte[512 * 1024];

		try {
			int bytesRead;
			while ((bytesRead = stream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (EOFException e) {
			// end of data: keep what was read
		} catch (IOException e) {
			return null;
		} finally {
			// Close failures are swallowed so they never replace the bytes already read.
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
		return outputStream.toByteArray();
	}

	public abstract InputStream openStream(String fileName);

	public final String[] listAll(imageGeneratorPathFilter selector) {
		return listFiltered(selector, false);
	}

	protected abstract String[] listFiltered(imageGeneratorPathFilter selector, boolean filterDirectories);

	public abstract String resolvePath(String fileName);

	@Override
	public String toString() {
		return root.getAbsolutePath();
	}

}
