package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.util.HashMap;

/**
 * Common base for image generators with an indexed color palette of at most 256 colors. When the image uses more
 * colors, the fallback generator encodes it instead.
 */
public abstract class imageGeneratorIndexedPalette extends imageGeneratorBase {

	/** Fallback instruction in case of palette overflow. */
	private final GeneratorRawDirect fallback;

	// Palette cache.
	private byte[] palette;

	/** Row length in pixels, rounded up to an even count. */
	private int indexBits;

	// use the fallback instruction?
	private boolean useFallback;

	/**
	 * Create an indexed image instruction.
	 * 
	 * @param extension application extension
	 * @param fallback  fallback instruction in case of palette overflow.
	 */
	public imageGeneratorIndexedPalette(final MicroUIRawImageGeneratorExtension extension, final GeneratorRawDirect fallback) {
		super(extension);
		this.fallback = fallback;
		this.useFallback = false;
	}

	@Override
	public final int getHeaderSize() {
		// Depends on useFallback, which only encodePixels sets, so it is only final after
		// encoding. The 2 extra bytes hold the palette fields.
		return this.useFallback ? this.fallback.getHeaderSize()
				: imageGeneratorUtils.alignUp(BASE_HEADER_SIZE + 2, com.bravetor.graphicalengine.generator.ImageGenerator.instance.getAlignment());
	}

	/**
	 * Adds to the header (when the fallback encoded the pixels, it writes its own header instead):
	 *
	 * <pre>
	 * - 8-bit  (1 byte ): bytes per palette color
	 * - 8-bit  (1 byte ): number of colors in the palette - 1
	 * </pre>
	 */
	@Override
	protected final byte[] writeHeader(final byte[] header, final byte[] optionalHeader) {
		final byte[] result = this.useFallback ? this.fallback.writeHeader(header, optionalHeader)
				: super.writeHeader(header, optionalHeader);
		if (!this.useFallback) {
			// Bytes per palette color, from getIndexBits in bits.
			header[BASE_HEADER_SIZE] = (byte) (getIndexBits() / Byte.SIZE); // bytes per palette color
			// Stored as count - 1, so a full palette of 256 fits in one byte.
			header[BASE_HEADER_SIZE + 1] = (byte) (countPaletteEntries(this.palette) - 1); // number of palette entries
		}
		return result;
	}

	@Override
	public final byte[] encodePixels() {

		// Get display color at pixel (x, y) and create an index-based palette. The
		// resulting index pixels are stored in an index array, and the resulting
		// palette is stored into the image.

		// get image dimensions
		final int width = getWidth();
		final int height = getHeight();

		// memory layout dependent dimensions
		final int columns = imageGeneratorUtils.selectByMemLayout(width, height);
		final int rows = imageGeneratorUtils.selectByMemLayout(height, width);
		// Rounds up to an even count, so each row fills whole bytes of 4-bit indexes; 5 columns
		// become 6.
		final int paddedColumns = (columns + 1) & ~1;

		// result buffers:
		// - indexes packed on 4 bits, two per byte
		// - one index byte per pixel; stored in the image after the palette
		final byte[] packedIndexes = new byte[(paddedColumns * rows * 4) / Byte.SIZE];
		final byte[] indexBytes = new byte[(width * height * Byte.SIZE) / Byte.SIZE];
		int indexBytesSize = 0;
		this.indexBits = paddedColumns;

		// create palette with pixels
		final HashMap<Integer, Byte> color2index = new HashMap<>(256);
		final HashMap<Integer, Integer> index2color = new HashMap<>(256);
		int paletteSize = 0; // number of elements in a palette of max size 256
		int extraIndexData = 0; // current position in the packed indexes
		byte[] data = indexBytes;
		scan: for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				// get memory-based indexes
				final int mx = imageGeneratorUtils.selectByMemLayout(x, y);
				final int my = imageGeneratorUtils.selectByMemLayout(y, x);
				// get pixel color
				final int pixel = mapIndex(getPixel(mx, my));
				// get cached color
				final Byte indexSmall = color2index.get(pixel);
				if (indexSmall != null) {
					// color entry exists -> store its index
					indexBytes[indexBytesSize++] = indexSmall.byteValue();
					extraIndexData = packIndex(indexSmall.byteValue(), packedIndexes, extraIndexData, mx);
				} else {
					// color entry doesn't exist
					if (paletteSize < 256) {
						// add color entry in the palette and cache it
						final Byte index = (byte) paletteSize;
						index2color.put(paletteSize, pixel);
						color2index.put(pixel, index);
						++paletteSize;
						// store the index
						indexBytes[indexBytesSize++] = index; // auto-unboxing
						extraIndexData = packIndex(index.byteValue(), packedIndexes, extraIndexData, mx);
					} else {
						// too many colors, the palette is full and this color is not cached
						data = null;
						// The 257th distinct color stops the scan; a null data switches to the
						// fallback.
						break scan;
					}
				}
			}
			// padding for alignment
			if (paddedColumns != columns) {
				// For an odd column count, the last even pixel wrote a low nibble without
				// advancing, so this skips past that byte.
				extraIndexData++;
			}
		}

		// build palette
		if (data != null) {
			this.palette = buildPalette(index2color);
		}

		// concatenate the palette and the index data
		if (data == null) {
			// Set before the header is built, so getHeaderSize and writeHeader then defer to the
			// fallback.
			this.useFallback = true;
			data = this.fallback.encodePixels();
		} else {
			final byte[] tmpData = data;
			// Output is the palette followed by one index byte per pixel; the packed 4-bit indexes
			// are not included.
			data = new byte[this.palette.length + tmpData.length];
			System.arraycopy(this.palette, 0, data, 0, this.palette.length);
			System.arraycopy(tmpData, 0, data, this.palette.length, tmpData.length);
		}

		return data;
	}

	/**
	 * @return the number of bits of a palette color
	 */
	protected abstract byte getIndexBits();

	/**
	 * @return the palette color of the given pixel
	 */
	protected abstract int mapIndex(int pixel);

	protected abstract byte[] buildPalette(HashMap<Integer, Integer> index2color);

	protected abstract int countPaletteEntries(byte[] palette);

	/**
	 * Pack next index value in data array.
	 * 
	 * @param indexByte a pixel's color index; only its 4 low bits are packed
	 * @param data      byte array; treated as an array of 4-bit values packed in
	 *                  8-bit bytes
	 * @param byteIndex current data position
	 * @param x         current pixel x-position (index to parity-check)
	 * @return next data position
	 */
	private static int packIndex(final byte indexByte, final byte[] data, int byteIndex, final int x) {
		// Parity follows the memory x position. An odd x fills the high nibble and advances, while
		// an even x overwrites the whole byte.
		if ((x & 1) == 0x1) {
			// odd x-position -> higher nibble
			data[byteIndex] |= (byte) ((indexByte & 0xF) << 4);
			byteIndex++; // swap to next byte
		} else {
			// even x-position -> erase the previous value with the lower nibble
			data[byteIndex] = (byte) (indexByte & 0xF);
		}
		return byteIndex;
	}
}
