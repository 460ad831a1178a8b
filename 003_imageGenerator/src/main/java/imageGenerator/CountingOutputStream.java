package imageGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that counts the number of written bytes.
 */
final class CountingOutputStream extends OutputStream {
	// fields
	/** The destination stream. */
	private FileOutputStream stream;
	/** The number of written bytes. */
	int count;

	/**
	 * Build a CountingOutputStream.
	 *
	 * @param file the destination file
	 * @throws FileNotFoundException if the file exists but is a directory rather than a regular file,
	 *     does not exist but cannot be created, or cannot be opened for any other reason
	 */
	public CountingOutputStream(File file) throws FileNotFoundException {
		this.stream = new FileOutputStream(file);
	}

	@Override
	public final void write(int b) throws IOException {
		this.stream.write(b);
		this.count++;
	}

	@Override
	public final void write(byte[] b) throws IOException {
		this.stream.write(b);
		this.count += b.length;
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		this.stream.write(b, off, len);
		this.count += len;
	}

	@Override
	public final void flush() throws IOException {
		this.stream.flush();
	}

	@Override
	public final void close() throws IOException {
		this.stream.close();
	}
}
