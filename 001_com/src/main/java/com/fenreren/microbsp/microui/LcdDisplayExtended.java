package com.fenreren.microbsp.microui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.fenreren.bosStackB.bosStackD.FontInfo;
import com.fenreren.bosStackB.bosStackD.GlyphInfo;
import com.fenreren.bosStackB.bosStackD.TextLayoutEngine;
import com.fenreren.display.ByteOrder;
import com.fenreren.display.DrawContext;
import com.fenreren.display.GlyphBlit;
import com.fenreren.display.SGraphicsContext;
import com.fenreren.display.memory.Address;

import offheap.memory.CharSource;
import offheap.memory.FontData;

/**
 * The simulated display: a 32-bit colour screen whose pixels are the display graphics context's buffer, the
 * off-screen images, the image decoders and the text.
 * <p>
 * Size: properties <code>com.fenreren.microbsp.microui.display.width</code> and <code>.height</code> (320x240).
 */
public class LcdDisplayExtended extends DrawContext {

	private final int width;

	private final int height;

	private int displayId = -1;

	private int nextId;

	private int contrast;

	private int backlight;

	public LcdDisplayExtended(boolean bigEndian) {
		ByteOrder.setBigEndian(bigEndian);
		this.width = Properties.get("com.fenreren.microbsp.microui.display.width", 320);
		this.height = Properties.get("com.fenreren.microbsp.microui.display.height", 240);
	}

	/**
	 * Gives the graphics context an id and pixels, and a clip covering them.
	 */
	private int open(SGraphicsContext g, int id, int w, int h) {
		this.buffers.put(id, new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
		GlyphBlit.setId(g, id);
		GlyphBlit.setSize(g, w, h);
		GlyphBlit.setFlags(g, false, false);
		SGraphicsContext.resetClip(g);
		this.nextId = Math.max(this.nextId, id + 1);
		return id;
	}

	/**
	 * Sets up the display's graphics context.
	 *
	 * @return the next free graphics context id
	 */
	public int initialize(SGraphicsContext g, int gcId) {
		this.displayId = gcId;
		open(g, gcId, this.width, this.height);
		return gcId + 1;
	}

	/**
	 * @return <code>true</code> for the display's graphics context
	 */
	public boolean isDisplay(GlyphBlit g) {
		return GlyphBlit.getId(g) == this.displayId;
	}

	public int getNbBitsPerPixel() {
		return 32;
	}

	public boolean isColor() {
		return true;
	}

	public int getNumberOfColors() {
		return 1 << 24;
	}

	public boolean isDoubleBuffered() {
		return false;
	}

	public boolean hasBacklight() {
		return true;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public int getContrast() {
		return this.contrast;
	}

	public void setBacklight(int backlight) {
		this.backlight = backlight;
	}

	public int getBacklight() {
		return this.backlight;
	}

	/**
	 * Shows the display's graphics context; its pixels are the screen's, so there is nothing to copy.
	 */
	public void flush(SGraphicsContext g, boolean waitForEndOfFlush) {
		// the display graphics context draws on the screen itself (no double buffer)
	}

	/**
	 * @return the new graphics context id, or -1 for an empty size
	 */
	public int openOffScreen(int w, int h, int unused1, int unused2, SGraphicsContext g) {
		if (w <= 0 || h <= 0) {
			return -1;
		}
		return open(g, this.nextId, w, h);
	}

	public void closeOffScreen(SGraphicsContext g) {
		this.buffers.remove(GlyphBlit.getId(g));
		GlyphBlit.setFlags(g, true, false);
	}

	/**
	 * The image takes the pixels of the graphics context, rows reversed when flipped.
	 */
	public void platformLinkImage(GlyphBlit image, int gcId, boolean flip) {
		GlyphBlit.setId(image, gcId);
		BufferedImage buffer = this.buffers.get(gcId);
		if (buffer != null) {
			GlyphBlit.setSize(image, buffer.getWidth(), buffer.getHeight());
		}
		GlyphBlit.setFlags(image, false, flip);
	}

	/**
	 * Writes the ARGB pixels of the region at <code>address + 4 * (offset + row * scan + column)</code>.
	 */
	public void getARGB(SGraphicsContext g, int address, int x, int y, int w, int h, int offset, int scan) {
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				FontData.getInstance().writeInt(address + 4 * (offset + row * scan + col), readPixel(g, x + col, y + row));
			}
		}
	}

	private static byte[] bytes(CharSource data, int length) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = FontData.getInstance().readByte(data.getAddress() + i);
		}
		return bytes;
	}

	/**
	 * Decodes an image that Java ImageIO reads (PNG, BMP, GIF, JPEG) into a new image graphics context.
	 *
	 * @return the image id, or -2 when it cannot be decoded
	 */
	public int loadImage(CharSource data, int length, int format, SGraphicsContext g) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(bytes(data, length)));
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			return -2;
		}
		int id = open(g, this.nextId, image.getWidth(), image.getHeight());
		Graphics2D g2 = this.buffers.get(id).createGraphics();
		g2.setComposite(AlphaComposite.Src);
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return id;
	}

	/**
	 * Decodes a raw "MEJ_IMG" image, as 003_imageGenerator writes it (line layout), into a new image graphics context.
	 *
	 * @return the image id, -3 when the data is not a raw image, -2 for an unknown format
	 */
	public int loadRAWImage(CharSource data, int length, boolean numericalColors, boolean unused, int format,
			SGraphicsContext g) {
		FontData memory = FontData.getInstance();
		int base = data.getAddress();
		byte[] signature = "MEJ_IMG\1".getBytes();
		if (length < 20) {
			return -3;
		}
		for (int i = 0; i < signature.length; i++) {
			if (memory.readByte(base + i) != signature[i]) {
				return -3;
			}
		}
		int w = u16(base + 8);
		int h = u16(base + 10);
		int rawFormat = memory.readByte(base + 12) & 0xFF;
		int stride = u16(base + 14);
		int pixels = base + 8 + u16(base + 16);
		int[] argb = new int[w * h];
		if (!RawDecoder.decode(rawFormat, base, pixels, w, h, stride, argb)) {
			return -2;
		}
		int id = open(g, this.nextId, w, h);
		this.buffers.get(id).setRGB(0, 0, w, h, argb, 0, w);
		return id;
	}

	private static int u16(int address) {
		return ByteOrder.readUnsignedShort(FontData.getInstance().readShort(address));
	}

	/**
	 * Draws the source image over the background colour into a new image graphics context.
	 */
	public int convertImage(GlyphBlit source, int w, int h, int format, int background, int offset, SGraphicsContext g) {
		BufferedImage pixels = source(source);
		if (pixels == null || w <= 0 || h <= 0) {
			return -2;
		}
		int id = open(g, this.nextId, w, h);
		Graphics2D g2 = this.buffers.get(id).createGraphics();
		g2.setColor(new Color(background, true));
		g2.fillRect(0, 0, w, h);
		g2.drawImage(pixels, 0, 0, null);
		g2.dispose();
		return 0;
	}

	/**
	 * @return <code>true</code> when a pixel is not opaque
	 */
	public boolean isTransparent(SGraphicsContext g) {
		BufferedImage buffer = getBuffer(g);
		if (buffer != null) {
			for (int y = 0; y < buffer.getHeight(); y++) {
				for (int x = 0; x < buffer.getWidth(); x++) {
					if ((buffer.getRGB(x, y) >>> 24) != 0xFF) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static Polygon polygon(CharSource points, int length) {
		Polygon polygon = new Polygon();
		for (int i = 0; i + 1 < length; i += 2) {
			polygon.addPoint(points.readInt(points.getAddress() + 4 * i), points.readInt(points.getAddress() + 4 * i + 4));
		}
		return polygon;
	}

	/**
	 * @param points x, y pairs
	 * @param length the number of ints
	 */
	public void drawPolygon(SGraphicsContext g, CharSource points, int length) {
		drawShape(g, polygon(points, length), false);
	}

	public void fillPolygon(SGraphicsContext g, CharSource points, int length, CharSource unused) {
		drawShape(g, polygon(points, length), true);
	}

	/**
	 * Draws the image into the quadrilateral of its corners (top-left, top-right, bottom-right, bottom-left): two
	 * triangles, each through its own affine transform.
	 */
	public void drawDeformedImage(SGraphicsContext g, GlyphBlit image, CharSource corners, CharSource unused) {
		int w = GlyphBlit.getWidth(image);
		int h = GlyphBlit.getHeight(image);
		int[] c = new int[8];
		for (int i = 0; i < 8; i++) {
			c[i] = corners.readInt(corners.getAddress() + 4 * i);
		}
		AffineTransform upper = new AffineTransform((c[2] - c[0]) / (double) w, (c[3] - c[1]) / (double) w,
				(c[6] - c[0]) / (double) h, (c[7] - c[1]) / (double) h, c[0], c[1]);
		drawTransformed(g, image, upper, new Polygon(new int[] { c[0], c[2], c[6] }, new int[] { c[1], c[3], c[7] }, 3));
		double m00 = (c[4] - c[6]) / (double) w;
		double m10 = (c[5] - c[7]) / (double) w;
		double m01 = (c[4] - c[2]) / (double) h;
		double m11 = (c[5] - c[3]) / (double) h;
		AffineTransform lower = new AffineTransform(m00, m10, m01, m11, c[4] - m00 * w - m01 * h, c[5] - m10 * w - m11 * h);
		drawTransformed(g, image, lower, new Polygon(new int[] { c[2], c[4], c[6] }, new int[] { c[3], c[5], c[7] }, 3));
	}

	/**
	 * Checks the font and fills its descriptor.
	 *
	 * @return 0, or -3 when the data is not a font
	 */
	public int fillFontData(CharSource font, Address descriptor) {
		return TextLayoutEngine.getInstance().fillGlyphInfo(font, new FontInfo(descriptor.getAddress()));
	}

	/**
	 * Fills the descriptor of the font.
	 *
	 * @return the font height, or -6 for a closed font
	 */
	public int getFontDescriptor(CharSource font, CharSource descriptor) {
		if (font == null) {
			return -6;
		}
		TextLayoutEngine.getInstance().fillGlyphInfo(font, new FontInfo(descriptor.getAddress()));
		return GlyphInfo.getHeight(new GlyphInfo(font.getAddress()));
	}

	/**
	 * Writes the font's identifier, in the target byte order.
	 *
	 * @return the number of identifiers
	 */
	public int getFontIdentifiers(CharSource font, CharSource identifiers) {
		identifiers.writeInt(identifiers.getAddress(), ByteOrder.convert(GlyphInfo.getIdentifier(new GlyphInfo(font.getAddress()))));
		return 1;
	}

	public int stringWidth(CharSource font, CharSource chars, int length, CharSource unused) {
		return TextLayoutEngine.getInstance().computeTextWidth(font, chars, length, null);
	}

	/**
	 * Draws the text in the graphics context's colour.
	 */
	public int drawString(SGraphicsContext g, CharSource font, int x, int y, CharSource chars, int length, int argb,
			CharSource unused) {
		TextLayoutEngine engine = TextLayoutEngine.getInstance();
		return engine.drawText(this, g, font, x, y, chars, length, engine.computeTextWidth(font, chars, length, null), null);
	}

	public int drawDeformedString(SGraphicsContext g, CharSource font, int x, int y, CharSource chars, int length,
			int argb, float xScale, float yScale, CharSource unused) {
		TextLayoutEngine engine = TextLayoutEngine.getInstance();
		return engine.drawScaledText(this, g, font, x, y, chars, length,
				engine.computeTextWidth(font, chars, length, null), xScale, yScale, null);
	}

	/**
	 * Draws the character at (x, y) turned by the angle around the pivot: the glyph is drawn into a temporary
	 * graphics context, then that one is turned.
	 */
	public int drawCharWithRotation(CharSource font, char c, int x, int y, SGraphicsContext g, int xPivot, int yPivot,
			float angle, int alpha, boolean nearestNeighbor, boolean unused) {
		GlyphInfo info = new GlyphInfo(font.getAddress());
		SGraphicsContext glyph = new SGraphicsContext(FontData.getInstance().map(new byte[SGraphicsContext.SIZE],
				SGraphicsContext.SIZE));
		int id = open(glyph, this.nextId, Math.max(1, GlyphInfo.getBitmapWidth(info)), Math.max(1, GlyphInfo.getHeight(info)));
		int color = SGraphicsContext.getColor(g);
		FontData.getInstance().writeInt(glyph.getAddress() + 20, color);
		TextLayoutEngine.getInstance().drawCharacter(this, font, c, glyph, 0, 0, 0, 0, 1f, false, 0xFFFFFFFF, true, false);
		// the coverage, drawn in white, becomes the alpha of the colour: the turned glyph blends over the target
		int[] pixels = ((DataBufferInt) this.buffers.get(id).getRaster().getDataBuffer()).getData();
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] << 24 | color & 0xFFFFFF;
		}
		if (nearestNeighbor) {
			rotateImageNearestNeighbor(g, glyph, x, y, xPivot, yPivot, angle, alpha, false);
		} else {
			rotateImageBilinear(g, glyph, x, y, xPivot, yPivot, angle, alpha, false);
		}
		this.buffers.remove(id);
		FontData.getInstance().unmap(glyph.getAddress());
		return 0;
	}
}
