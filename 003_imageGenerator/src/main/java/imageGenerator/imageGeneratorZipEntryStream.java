/*
 * Wraps an input stream read from a ZipFile so that closing the stream also closes the ZipFile.
 * This ties the archive's lifetime to whoever reads the entry. Every other method forwards
 * unchanged to the wrapped stream.
 */
package imageGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

final class imageGeneratorZipEntryStream extends InputStream {

	private final ZipFile zip;
	private InputStream stream;

	public imageGeneratorZipEntryStream(ZipFile z, InputStream in) {
		this.zip = z;
		this.stream = in;
	}

	@Override
	public final int read() throws IOException {
		return stream.read();
	}

	@Override
	public final int available() throws IOException {
		return stream.available();
	}

	@Override
	public final void close() throws IOException {
		// The inner stream is closed first. If that call throws, zip.close is never reached.
		stream.close();
		zip.close();
	}

	@Override
	public final int hashCode() {
		// Identity and text come from the inner stream, so the wrapper hashes and prints as that
		// stream does.
		return stream.hashCode();
	}

	@Override
	public final boolean equals(Object o) {
		return stream.equals(o);
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return stream.read(b);
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		return stream.read(b, off, len);
	}

	@Override
	public final synchronized void reset() throws IOException {
		// Whether mark and reset work depends wholly on the inner stream, as reported by
		// markSupported.
		stream.reset();
	}

	@Override
	public final long skip(long n) throws IOException {
		return stream.skip(n);
	}

	@Override
	public final String toString() {
		return stream.toString();
	}

	@Override
	public final synchronized void mark(int readlimit) {
		stream.mark(readlimit);
	}

	@Override
	public final boolean markSupported() {
		return stream.markSupported();
	}
}
