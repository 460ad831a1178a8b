package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the raw image generators: writes the header and the optional header, then the pixel data encoded by the
 * subclass.
 *
 * Header structure (byte offsets):
 *
 * <pre>
 * 0  : 'M' 'E' 'J' '_' 'I' 'M' 'G' version (1)
 * 8  : width (16 bits)
 * 10 : height (16 bits)
 * 12 : format (8 bits)
 * 13 : flags (bit 1: supportsFormat result, bit 2: all pixels opaque)
 * 14 : stride (16 bits)
 * 16 : offset (16 bits)
 * 18 : offset (16 bits)
 * </pre>
 */
public abstract class imageGeneratorBase {

	/**
	 * Size in bytes of the common header.
	 */
	protected static final int BASE_HEADER_SIZE = 20;

	/**
	 * the MicroUIImageExtension used to produce the raw images.
	 */
	protected final MicroUIRawImageGeneratorExtension extension;

	/**
	 * Cached stride; 0 until computed.
	 */
	private int stride;

	/**
	 * Whether all the pixels read so far are opaque.
	 */
	protected boolean allOpaque;

	/**
	 * Default constructor.
	 *
	 * @param extension
	 *            The MicroUIImageExtension used to generate this image
	 */
	public imageGeneratorBase(MicroUIRawImageGeneratorExtension extension) {
		// Starts true; any non-opaque pixel read through getPixel clears it for good.
		this.extension = extension;
		this.allOpaque = true;
	}

	/**
	 * Writes the header, the optional header and the pixel data to the stream.
	 *
	 * @param stream
	 *            OutputStream used to write computer data
	 * @throws IOException
	 *             if the stream cannot be written
	 */
	public void writeTo(final OutputStream stream) throws IOException {

		// encode pixel data using the encoding format
		final byte[] bytecode = encodePixels();
		// store optional header or nothing...
		byte[] optionalHeader = this.extension.getOptionalHeader();
		// A missing optional header is treated as an empty one, so no padding is added and the
		// offsets keep their base value.
		if (optionalHeader == null) {
			optionalHeader = new byte[0];
		}
		// create general header
		final byte[] imageHeader = new byte[imageGeneratorUtils.alignToWord(getHeaderSize())];
		// Runs after encodePixels, because the opacity flag and any state a subclass sets while
		// encoding are read while the header is filled.
		final byte[] headerPadding = writeHeader(imageHeader, optionalHeader);

		// write header first
		stream.write(imageHeader);
		// write padding before the optional header
		stream.write(headerPadding);
		// write optional header
		stream.write(optionalHeader);
		// write pixel data
		stream.write(bytecode);
	}

	/**
	 * @return the header's size aligned on the resources alignment
	 */
	protected int getHeaderSize() {
		// The 20-byte header is rounded up to the resource alignment; with an alignment of 8 it
		// takes 24 bytes.
		return imageGeneratorUtils.alignUp(BASE_HEADER_SIZE,com.bravetor.graphicalengine.generator.ImageGenerator.instance.getAlignment());
	}

	/**
	 *
	 * @return The width of this image.
	 */
	public final int getWidth() {
		return this.extension.getWidth();
	}

	/**
	 *
	 * @return The height of this image.
	 */
	public final int getHeight() {
		return this.extension.getHeight();
	}

	/**
	 * Fills the header.
	 *
	 * @param imageHeader
	 *            the header to fill
	 * @param optionalHeader
	 *            the optional header written after the header
	 * @return the padding to write between the header and the optional header
	 */
	protected byte[] writeHeader(final byte[] imageHeader, final byte[] optionalHeader) {
		// signature and version
		imageHeader[0] = (byte) 'M';
		imageHeader[1] = (byte) 'E';
		imageHeader[2] = (byte) 'J';
		imageHeader[3] = (byte) '_';
		imageHeader[4] = (byte) 'I';
		imageHeader[5] = (byte) 'M';
		imageHeader[6] = (byte) 'G';
		imageHeader[7] = (byte) 0x1;
		// imageHeader[8]: WIDTH
		imageGeneratorUtils.writeChar(imageHeader,(char)getWidth(),8);
		// imageHeader[10]: HEIGHT
		imageGeneratorUtils.writeChar(imageHeader,(char)getHeight(),10);
		// store format byte
		imageHeader[12] = ((byte) getFormat());
		imageHeader[13] = imageGeneratorUtils.setOrClearBits(imageHeader[13], 1 << 1,
				supportsFormat(com.bravetor.graphicalengine.generator.ImageGenerator.instance.getDisplayFormat()));
		// Only meaningful once the pixels have been read through getPixel.
		imageHeader[13] = imageGeneratorUtils.setOrClearBits(imageHeader[13], 1 << 2, isAllOpaque());
		// imageHeader[14]: STRIDE
		imageGeneratorUtils.writeChar(imageHeader,(char)getStride(),14);
		// Offsets are counted from byte 8, just after the signature and version; a 24-byte header
		// gives 16. Values are cast to 16 bits.
		final int dataOffset = getHeaderSize() - 8;
		imageGeneratorUtils.writeChar(imageHeader,(char)dataOffset,16);
		imageGeneratorUtils.writeChar(imageHeader,(char)dataOffset,18);

		// the optional header follows the main header, aligned on its own size
		int headerPadding = 0;
		int optionalHeaderSize = optionalHeader.length;
		if (optionalHeaderSize > 0) {
			// Pads the header up to a multiple of the optional header size. With a 24-byte header
			// and a 16-byte optional header, the padding is 8, offset 16 becomes 16+8+16=40 (pixel
			// data) and offset 18 becomes 24 (optional header).
			headerPadding = imageGeneratorUtils.alignUp(imageHeader.length,optionalHeaderSize) - imageHeader.length;
			// offset 16: past the padding and the optional header
			imageGeneratorUtils.writeChar(imageHeader,(char)(imageGeneratorUtils.readChar(imageHeader,16) + headerPadding + optionalHeaderSize),16);
			// offset 18: the same, before the optional header
			imageGeneratorUtils.writeChar(imageHeader,(char)(imageGeneratorUtils.readChar(imageHeader,16) - optionalHeaderSize),18);
		}

		// Zero-length when there is no optional header.
		return new byte[headerPadding];
	}


	/**
	 * Computes the data size in bytes.
	 *
	 * @return the size of the data part.
	 */
	protected int computeDataSize() {
		return imageGeneratorUtils.selectByByteLayout(getWidth(),getHeight());
	}

	/**
	 * Gets the pixel at given position in data coordinate and check its opacity.
	 *
	 * @see MicroUIRawImageGeneratorExtension#get(int, int)
	 */
	protected int getPixel(final int x, final int y) {
		final int pixel = this.extension.get(x,y);
		// Accumulates over every pixel read, so it stays false once a single non-opaque pixel is
		// seen.
		this.allOpaque &= isOpaque(pixel);
		return pixel;
	}

	/**
	 *
	 * @return The image format stored in the header.
	 */
	public abstract int getFormat();

	/**
	 * @return <code>true</code> if the ARGB color is opaque, otherwise <code>false</code>.
	 */
	protected boolean isOpaque(final int argb) {
		return imageGeneratorUtils.isOpaque(argb);
	}

	/**
	 * @return <code>true</code> if all the pixels of the image are opaque, otherwise <code>false</code>.
	 */
	protected boolean isAllOpaque() {
		return this.allOpaque;
	}

	/**
	 *
	 * Check if the given format is supported.
	 *
	 * @param format
	 * @return <code>true</code> if the format is this image's format
	 */
	protected boolean supportsFormat(final int format) {
		return format == getFormat();
	}

	/**
	 * Encodes the pixels of the image.
	 *
	 * @return The encoded pixel data.
	 */
	protected abstract byte[] encodePixels();

	/**
	 *
	 * @return the stride, which is horizontal bytes count per line (slice on Y-axis)
	 */
	protected final int getStride() {
		// The first call fixes the stride; 0 means it has not been computed yet.
		if (this.stride == 0) {
			final int size = computeDataSize();
			// The extension may widen the stride, but it never drops below the data size.
			this.stride = Math.max(this.extension.getStride(size),size);
		}
		return this.stride;
	}

}
