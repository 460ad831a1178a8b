package com.fenreren.microbsp.microui;

import com.fenreren.display.ByteOrder;

import offheap.memory.FontData;

/**
 * Decodes the pixels of a raw "MEJ_IMG" image (line layout) into ARGB, format by format, as 003_imageGenerator
 * encodes them. Values are in the target byte order; the stride counts pixels for the direct formats and bytes for
 * the packed ones.
 */
final class RawDecoder {

	private static FontData memory() {
		return FontData.getInstance();
	}

	private static int u8(int address) {
		return memory().readByte(address) & 0xFF;
	}

	private static int u16(int address) {
		return ByteOrder.readUnsignedShort(memory().readShort(address));
	}

	private static int u24(int address) {
		boolean bigEndian = ByteOrder.convert(1) != 1;
		return bigEndian ? u8(address) << 16 | u8(address + 1) << 8 | u8(address + 2)
				: u8(address) | u8(address + 1) << 8 | u8(address + 2) << 16;
	}

	private static int u32(int address) {
		return ByteOrder.readInt(memory().readInt(address));
	}

	/** Scales an n-bit value to 8 bits. */
	private static int scale(int value, int bits) {
		return value * 255 / ((1 << bits) - 1);
	}

	private static int gray(int alpha, int level) {
		return alpha << 24 | level << 16 | level << 8 | level;
	}

	private static int rgb565(int v) {
		int r = (v >> 11) & 0x1F;
		int g = (v >> 5) & 0x3F;
		int b = v & 0x1F;
		return 0xFF000000 | (r << 3 | r >> 2) << 16 | (g << 2 | g >> 4) << 8 | (b << 3 | b >> 2);
	}

	/**
	 * @param header address of the image header
	 * @param data address of the pixels
	 * @return <code>false</code> for an unknown format
	 */
	static boolean decode(int format, int header, int data, int w, int h, int stride, int[] argb) {
		switch (format) {
		case 1:
			decodeRle(data, w * h, argb);
			return true;
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
			decodeDirect(format, data, w, h, stride, argb);
			return true;
		case 9:
		case 10:
			decodePalette(format, header, data, w, h, stride, argb);
			return true;
		case 7:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			decodePacked(format, data, w, h, stride, argb);
			return true;
		default:
			return false;
		}
	}

	private static void decodeDirect(int format, int data, int w, int h, int stride, int[] argb) {
		int size = format == 3 ? 3 : format == 8 ? 1 : format == 0 || format == 2 ? 4 : 2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int at = data + (y * stride + x) * size;
				int pixel;
				switch (format) {
				case 3:
					pixel = 0xFF000000 | u24(at);
					break;
				case 4:
					pixel = rgb565(u16(at));
					break;
				case 5: {
					int v = u16(at);
					pixel = ((v & 0x8000) != 0 ? 0xFF000000 : 0) | scale((v >> 10) & 0x1F, 5) << 16
							| scale((v >> 5) & 0x1F, 5) << 8 | scale(v & 0x1F, 5);
					break;
				}
				case 6: {
					int v = u16(at);
					pixel = scale(v >> 12, 4) << 24 | scale((v >> 8) & 0xF, 4) << 16 | scale((v >> 4) & 0xF, 4) << 8
							| scale(v & 0xF, 4);
					break;
				}
				case 8:
					pixel = u8(at) << 24;
					break;
				default:
					pixel = u32(at);
					break;
				}
				argb[y * w + x] = pixel;
			}
		}
	}

	/** Alpha (A*), gray (C*) or alpha and gray (AC*) values packed in bytes, lowest bits first. */
	private static void decodePacked(int format, int data, int w, int h, int stride, int[] argb) {
		int bpp = format == 7 || format == 13 || format == 17 ? 4 : format == 11 || format == 14 || format == 18 ? 2
				: format == 16 ? 8 : 1;
		int perByte = 8 / bpp;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int v = (u8(data + y * stride + x / perByte) >> ((x % perByte) * bpp)) & ((1 << bpp) - 1);
				int pixel;
				if (format == 7 || format == 11 || format == 12) {
					pixel = scale(v, bpp) << 24;
				} else if (format >= 13 && format <= 15) {
					pixel = gray(0xFF, scale(v, bpp));
				} else {
					int half = bpp / 2;
					pixel = gray(scale(v >> half, half), scale(v & ((1 << half) - 1), half));
				}
				argb[y * w + x] = pixel;
			}
		}
	}

	/** A palette (bytes per colour and colours - 1 at 20, 21 of the header), then one index byte per pixel. */
	private static void decodePalette(int format, int header, int data, int w, int h, int stride, int[] argb) {
		int size = u8(header + 20);
		int colors = u8(header + 21) + 1;
		int indexes = data + size * colors;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int at = data + size * u8(indexes + y * stride + x);
				argb[y * w + x] = format == 9 ? 0xFF000000 | u24(at) : u32(at);
			}
		}
	}

	/** Runs of RGB565 colours: 0x0000|n n times one colour, 0x4000|n n colours, 0xC000|n n transparent pixels. */
	private static void decodeRle(int data, int count, int[] argb) {
		int at = data;
		for (int pixel = 0; pixel < count;) {
			int run = u16(at);
			at += 2;
			int n = run & 0x3FFF;
			if (n == 0) {
				break;
			}
			switch (run & 0xC000) {
			case 0x0000: {
				int color = rgb565(u16(at));
				at += 2;
				for (int i = 0; i < n && pixel < count; i++) {
					argb[pixel++] = color;
				}
				break;
			}
			case 0x4000:
				for (int i = 0; i < n && pixel < count; i++, at += 2) {
					argb[pixel++] = rgb565(u16(at));
				}
				break;
			default:
				pixel += n;
				break;
			}
		}
	}
}
