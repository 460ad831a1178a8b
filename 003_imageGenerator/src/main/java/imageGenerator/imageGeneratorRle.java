package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * RLE encoding of 16-bit RGB565 pixels. Each run starts with a 16-bit header: its two upper bits give the kind of
 * run and its 14 lower bits the number of pixels (at most 16383).
 *
 * <pre>
 * 0x0000 EQUAL : one color repeated; followed by that color
 * 0x4000 ALONE : followed by one color per pixel
 * 0xC000 EMPTY : transparent pixels; no color
 * </pre>
 *
 * The data ends with an EMPTY header of 0 pixels.
 */
public final class imageGeneratorRle extends imageGeneratorBase {
	
	// statistics of the debug trace
	private int pixelSum;
	private int encodedSize;
	// first pixel of the current run
	private int lastX;
	private int lastY;

	/**
	 * Create an RLE image generator.
	 */
	public imageGeneratorRle(final MicroUIRawImageGeneratorExtension extension) {
		super(extension);
		
		// debug
		this.pixelSum = 0;
		this.encodedSize = 0;
		this.lastX = 0;
		this.lastY = 0;
	}

	@Override
	public final int getFormat() {
		return 1;
	}

	/**
	 * @see imageGeneratorBase#supportsFormat(int)
	 */
	@Override
	public final boolean supportsFormat(final int format) {
		return  format == 4 ? true : false;
	}

	@Override
	public final byte[] encodePixels() {
		// get image dimensions
		final int width = getWidth();
		final int height = getHeight();

		// First pass: RGB565 color of each pixel and transparency flags
		final char[][] pixels = new char[width][height];
		final boolean[][] transparency = new boolean[width][height];
		char pixel;
		int rgb;

		for (int y = height; --y >= 0;) {
			for (int x = width; --x >= 0;) {
				// get pixel color
				rgb = getPixel(x, y);

				if (isOpaque(rgb)) {
					// conversion from 24bits to 16bits
					final char cRed5 = (char) ((rgb & 0xF80000) >> 8);
					final char cGreen6 = (char) ((rgb & 0x00FC00) >> 5);
					final char cBlue5 = (char) ((rgb & 0x0000F8) >> 3);
					pixel = (char)(cRed5 | cGreen6 | cBlue5);

				} else {
					transparency[x][y] = true;
					pixel = '\u0000';
				}

				// store color
				pixels[x][y] = pixel;
			}
		}

		// header position of the current run
		int index = 0;
		final boolean trace = com.bravetor.graphicalengine.generator.ImageGenerator.instance.isLevelEnabled(9, false);

		if (trace) {
			com.bravetor.graphicalengine.generator.ImageGenerator.instance.logInfo(9, "=== ENCODE RLE1 IMAGE ===");
		}

		// temporary array: at most 4 bytes per pixel, plus the end marker
		int encodedLength = 0;
		final byte[] tmp = new byte[(width * height << 2) + 2];

		// previous pixel
		int prevX = 0;
		int prevY = 0;
		boolean transparent;
		int first = 1;

		int y = -1;
		while ((++ y) < height) {
			int x = -1;
			while ((++ x) < width) {

				// get current pixel
				pixel = pixels[x][y];
				transparent = transparency[x][y];

				if (first == 1) {
					if (transparent) {
						// empty run of one pixel
						imageGeneratorUtils.writeChar(tmp,(char)(1 | 0xC000), index);
						encodedLength = index + 2;
					} else {
						// equal run of one pixel
						imageGeneratorUtils.writeChar(tmp,(char) 1, index);
						imageGeneratorUtils.writeChar(tmp,pixel, index + 2);
						encodedLength = index + 4;
					}
					first = 0;
					continue;
				}

				final char lastHeader = imageGeneratorUtils.readChar(tmp,index);
				final int runLength = lastHeader & 0x3fff;
				final int lastRLE = lastHeader & 0xC000;

				check: {
					int colorIndex;
					switch (lastRLE) {
					case 0x0000:
						// equal
						if (transparent) {
							colorIndex = index + 2;
							if (runLength == 1) {
								// convert to alone
								imageGeneratorUtils.writeChar(tmp,(char) (1 | 0x4000), index);
							}
							if (trace) {
								int start = index;
								this.logRun(tmp,start,prevX,prevY,x,y); // debug
							}
							index = colorIndex + 2;
							imageGeneratorUtils.writeChar(tmp,(char)(1 | 0xC000), index);
							encodedLength = index + 2;
						} else {

							final char runColor = imageGeneratorUtils.readChar(tmp,index + 2 );
							if (runColor != pixel) {
								// not compressible
								if (runLength == 1) {
									// alone (2)
									imageGeneratorUtils.writeChar(tmp,(char) (2 | 0x4000), index);
									imageGeneratorUtils.writeChar(tmp,pixel, index + 2 + 2);
									encodedLength = index + 2 + 2 + 2;
									break check;
								}

								// new run
								if (trace) {
									int start = index;
									this.logRun(tmp,start,prevX,prevY,x,y); // debug
								}
								index = index + 2 + 2;
								imageGeneratorUtils.writeChar(tmp,(char)(1 | 0x0000), index);
								imageGeneratorUtils.writeChar(tmp,pixel, index + 2);
								encodedLength = index + 2 + 2;
								break check;
							}

							if (runLength == 0x3fff) {
								// run is full: new run
								if (trace) {
									int start = index;
									this.logRun(tmp,start,prevX,prevY,x,y); // debug
								}
								index = index + 2 + 2;
								imageGeneratorUtils.writeChar(tmp,(char)(1 | 0x0000), index);
								imageGeneratorUtils.writeChar(tmp,pixel, index + 2);
								encodedLength = index + 2 + 2;
								break check;
							}

							// compressible
							imageGeneratorUtils.writeChar(tmp,(char)((runLength + 1) | 0x0000), index);
						}
						break;
					case 0x4000:
						// alone
						if (runLength < 2) { System.out.println("RLE (bug) " + runLength); } // check internal data
						final int lastIndex = index + 2 * runLength;

						if (transparent) {
							// not compressible
							if (trace) {
								int start = index;
								this.logRun(tmp,start,prevX,prevY,x,y); // debug
							}
							index = lastIndex + 2;
							imageGeneratorUtils.writeChar(tmp,(char)(1 | 0xC000), index);
							encodedLength = index + 2;
							break check;
						}
						final char lastCharAlone = imageGeneratorUtils.readChar(tmp,lastIndex);
						if (pixel == lastCharAlone) {
							// last color repeated: move it into a new equal run of 2 pixels
							imageGeneratorUtils.writeChar(tmp,(char)((runLength - 1) | 0x4000), index);
							if (trace) {
								int start = index;
								this.logRun(tmp,start,prevX,prevY,x,y); // debug
							}
							index = lastIndex;
							imageGeneratorUtils.writeChar(tmp,(char)(2 | 0x0000), index);
							imageGeneratorUtils.writeChar(tmp,pixel, index + 2);
							encodedLength = index + 2 + 2;
							break check;
						}

						if (runLength == 0x3fff) {
							// run is full: new run
							if (trace) {
								int start = index;
								this.logRun(tmp,start,prevX,prevY,x,y); // debug
							}
							index = encodedLength;
							imageGeneratorUtils.writeChar(tmp,(char)(1 | 0x0000), index);
							imageGeneratorUtils.writeChar(tmp,pixel, index + 2);
							encodedLength = index + 2 + 2;
							break check;
						}


						// append the color
						imageGeneratorUtils.writeChar(tmp,(char)((runLength + 1) | 0x4000), index);
						imageGeneratorUtils.writeChar(tmp,pixel, lastIndex + 2);
						encodedLength += 2;
						break;
					case 0xC000:
						// empty
						if (!transparent) {
							// not compressible
							if (trace) {
								int start = index;
								this.logRun(tmp,start,prevX,prevY,x,y); // debug
							}
							index += 2;
							imageGeneratorUtils.writeChar(tmp,(char)(1 | 0x0000), index);
							imageGeneratorUtils.writeChar(tmp,pixel, index + 2);
							encodedLength = index + 2 + 2;
							break check;
						}
						if (runLength == 0x3fff) {
							// run is full: new empty run
							if (trace) {
								int start = index;
								this.logRun(tmp,start,prevX,prevY,x,y); // debug
							}
							index += 2;
							imageGeneratorUtils.writeChar(tmp,(char)(1 | 0xC000), index);
							encodedLength = index + 2;
							break check;
						}

						// compressible
						imageGeneratorUtils.writeChar(tmp,(char)((runLength + 1) | 0xC000), index);
					}
				}
				prevX = x;
				prevY = y;
			}
		}
		if (trace) {
			int start = index;
			this.logRun(tmp,start,prevX,prevY,width - 1,height - 1); // debug
		}

		// end marker
		imageGeneratorUtils.writeChar(tmp,(char) 0xC000, encodedLength);
		encodedLength += 2;

		final byte[] result = new byte[imageGeneratorUtils.alignToWord(encodedLength)];
		System.arraycopy(tmp,0,result,0,encodedLength);
		if (trace) {
			com.bravetor.graphicalengine.generator.ImageGenerator.instance.logInfo(9,"w*h = " + width*height);
			com.bravetor.graphicalengine.generator.ImageGenerator.instance.logInfo(9,"sum = " + this.pixelSum);
			com.bravetor.graphicalengine.generator.ImageGenerator.instance.logInfo(9,"size = " + (encodedLength +  this.getHeaderSize()) + " (pixels size = " + this.encodedSize + ")");
		}
		return result;
	}

	/**
	 * Traces the run whose header is at the given position and updates the statistics.
	 * @param tmp encoded data
	 * @param start position of the run header
	 * @param lastX x of the last pixel of the run
	 * @param lastY y of the last pixel of the run
	 * @param x x of the first pixel of the next run
	 * @param y y of the first pixel of the next run
	 */
	private void logRun(final byte[] tmp,final int start,final int lastX,final int lastY,final int x,final int y) {
		final StringBuffer sb = new StringBuffer();
		final char lastHeader = imageGeneratorUtils.readChar(tmp,start);
		final int runLength = lastHeader & 0x3fff;
		final int lastRLE = lastHeader & 0xC000;
		int n = 2;
		switch (lastRLE) {
		case 0x0:
			sb.append("[EQUAL] ");
			n += 2;
			break;
		case 0x4000:
			sb.append("[ALONE] ");
			n += 2  * runLength;
			break;
		case 0xC000:
			sb.append("[EMPTY] ");
			n += 0;
			break;
		default:
			throw new IllegalArgumentException();
		}
		sb.append(runLength);
		sb.append(" pixel");
		sb.append(runLength == 1 ? "" : "s");
		sb.append(": ");
		sb.append("(");
		sb.append(this.lastX);
		sb.append(",");
		sb.append(this.lastY);
		sb.append(") to (");
		sb.append(lastX);
		sb.append(",");
		sb.append(lastY);
		sb.append(")");
		sb.append(" => size = ");
		sb.append(n);
		sb.append(" bytes");
		com.bravetor.graphicalengine.generator.ImageGenerator.instance.logInfo(9,sb.toString());
		this.lastX = x;
		this.lastY = y;
		this.pixelSum += runLength;
		this.encodedSize += n;
	}

}
