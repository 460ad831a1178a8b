package imageGenerator;

public final class imageGeneratorBitPacker {

	private int width;
	private int height;

	private final int shift;
	private final int pixelsPerByte;
	private final int mask;

	public imageGeneratorBitPacker(final int width, int height, final int bpp) {
		this.width = width;
		this.height = height;

		// For bpp 1, 2 and 4, shift is log2 of pixelsPerByte, so pixel index >> shift gives its
		// byte. For example, bpp 2 packs 4 pixels per byte with shift 2.
		this.shift = (bpp == 1 ? 3 : (bpp == 2 ? 2 : 1));
		this.pixelsPerByte = 8 / bpp;
		this.mask = (1 << (bpp)) - 1;
	}

	public final int computeSize() {
		// Width 10 at bpp 2 rounds up to 12 pixels, which is 3 bytes per packed line.
		int byteLineSize = alignRow(width) >> shift;
		int byteColSize = alignRow(height) >> shift;

		// Both layouts line gives the packed width. Both column gives the packed height. Mixed
		// layouts give the plain height or width.
		byteLineSize = imageGeneratorUtils.selectByMemLayout(byteLineSize, height);
		byteColSize = imageGeneratorUtils.selectByMemLayout(width, byteColSize);
		return imageGeneratorUtils.selectByByteLayout(byteLineSize, byteColSize);
	}

	public final byte[] pack(final imageGeneratorDisplayColorSource colorData, final int lineSize) {
		byte[] byteArray = new byte[lineSize * imageGeneratorUtils.selectByByteLayout(height, width)];

		// Compute an int for each pixel in the colorData
		for (int lineIndex = height; --lineIndex >= 0;) { // for(line)
			for (int columnIndex = width; --columnIndex >= 0;) { // for(column)

				// Get an int that may have many channels
				int color = colorData.getDisplayColor(columnIndex, lineIndex);

				// Keep only the relevant bits for the display
				color = color & mask;

				// Write the result in the right place
				int byteArrayIndex;
				int col, line;

				if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isLineByteLayout()) {
					col = columnIndex >>> shift;
					byteArrayIndex = imageGeneratorUtils.selectByMemLayout(col + lineIndex * lineSize, col * height + lineIndex);
				} else {
					line = lineIndex >>> shift;
					byteArrayIndex = imageGeneratorUtils.selectByMemLayout(line * width + columnIndex, line + columnIndex * lineSize);
				}

				// Write to the byte array but keep the previous values
				final int bitIndex = (imageGeneratorUtils.selectByByteLayout(columnIndex, lineIndex) & (pixelsPerByte - 1)) << (3 - shift);
				int value = color;
				int bit = bitIndex;
				// Only this pixel's bits are cleared before OR-ing, so neighbours sharing the byte
				// survive in any loop order.
				byteArray[byteArrayIndex] = (byte) ((byteArray[byteArrayIndex] & ~(mask << bit)) | value << bit);
			}
		}

		return byteArray;
	}

	private int alignRow(final int index) {
		// This is only valid while pixelsPerByte is a power of two.
		return (index + pixelsPerByte - 1) & ~(pixelsPerByte - 1);
	}
}
