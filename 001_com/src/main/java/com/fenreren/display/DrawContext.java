package com.fenreren.display;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import com.fenreren.bosStackB.bosStackD.GlyphInfo;

import offheap.memory.CharSource;
import offheap.memory.FontData;

/**
 * The software renderer: one ARGB {@link BufferedImage} per graphics context id, drawn through Java2D.
 * <p>
 * Every drawing is clipped by the graphics context's clip; the colour is the graphics context's, opaque. Ends of
 * lines and corners of rectangles given as points are inclusive; a rectangle, oval or arc given by its size covers
 * that many pixels. Angles are in degrees, counter-clockwise from 3 o'clock. Thick strokes lie on the pixel centres.
 */
public class DrawContext {

	/**
	 * The renderer built last, or the one last given to preDraw. It is static so that getCurrent
	 * can reach it from anywhere.
	 */
	private static DrawContext current;

	/** No font is stored outside the memory: every request fails. */
	private static final IExternalLoader EXTERNAL_LOADER = new IExternalLoader() {
		// Mapping an empty array still reserves one byte of address space, so this buffer has an
		// address of its own.
		private final CharSource buffer = new CharSource(FontData.getInstance().map(new byte[0], 0), 0, null);

		@Override
		public void release(int handle) {
		}

		@Override
		public int loadGlyph(GlyphInfo font, int offset) {
			return -1;
		}

		@Override
		public int read(int handle, int offset, int size) {
			return -1;
		}

		@Override
		public int read(int handle, int offset, int size, CharSource destination) {
			return -1;
		}

		@Override
		public CharSource getBuffer() {
			return buffer;
		}
	};

	/** Pixels of the graphics contexts, by id. */
	protected final Map<Integer, BufferedImage> buffers = new HashMap<Integer, BufferedImage>();

	public DrawContext() {
		// Building a renderer makes it current at once, so getCurrent returns it even before the
		// first preDraw.
		current = this;
	}

	/**
	 * @return the graphics context structure at the pointer's address
	 */
	public static SGraphicsContext getSGraphicsContext(CharSource source) {
		// Each call wraps the same address in a new view, so two views of one pointer read and
		// write the same memory.
		return new SGraphicsContext(source.getAddress());
	}

	public static IExternalLoader getIExternalLoader() {
		return EXTERNAL_LOADER;
	}

	/**
	 * @return the renderer drawing the current graphics context
	 */
	public static DrawContext getCurrent() {
		return current;
	}

	/**
	 * Makes this renderer the current one, before a graphics context is drawn.
	 */
	public void preDraw(SGraphicsContext g) {
		current = this;
	}

	/**
	 * @return the pixels of the image or graphics context, or <code>null</code> when it has none
	 */
	protected BufferedImage getBuffer(GlyphBlit g) {
		// An invalid link gives null, and so does an id with no buffer; every drawing method then
		// draws nothing.
		return GlyphBlit.isInvalid(g) ? null : this.buffers.get(GlyphBlit.getId(g));
	}

	/**
	 * @return <code>true</code> when rows <code>minY</code> to <code>maxY</code> meet the clip
	 */
	public boolean checkClipAndSetFlushLimits(SGraphicsContext g, int minY, int maxY) {
		// Only rows are tested, both ends inclusive. Columns are left to each drawing's own clip.
		// With a clip from row 10 to row 20, rows 0 to 10 pass and rows 21 to 30 fail.
		return maxY >= SGraphicsContext.getClipTop(g) && minY <= SGraphicsContext.getClipBottom(g);
	}

	public int argbColorToAvailableColor(int color) {
		// The alpha byte is forced to 0xFF, so drawing is always opaque; 0x80FF0000 becomes
		// 0xFFFF0000.
		return color | 0xFF000000;
	}

	/**
	 * Sets a pixel; the caller has clipped it.
	 */
	public void platformDrawARGBPixel(SGraphicsContext g, int x, int y, int argb) {
		BufferedImage buffer = getBuffer(g);
		// Pixels outside the image are dropped without a word; setRGB would throw on them.
		if (buffer != null && x >= 0 && y >= 0 && x < buffer.getWidth() && y < buffer.getHeight()) {
			buffer.setRGB(x, y, argbColorToAvailableColor(argb));
		}
	}

	/**
	 * @return the ARGB colour of the pixel, 0 outside the image
	 */
	public int readPixel(GlyphBlit g, int x, int y) {
		BufferedImage buffer = getBuffer(g);
		if (buffer == null || x < 0 || y < 0 || x >= buffer.getWidth() || y >= buffer.getHeight()) {
			return 0;
		}
		// The bounds are tested before the flip. A flipped image counts rows from the bottom: with
		// height 20, y 0 reads row 19.
		return buffer.getRGB(x, GlyphBlit.isFlipped(g) ? buffer.getHeight() - 1 - y : y);
	}

	/**
	 * @return a Java2D graphics on the context's pixels, with its clip and colour, or <code>null</code>
	 */
	private Graphics2D graphics(SGraphicsContext g) {
		BufferedImage buffer = getBuffer(g);
		if (buffer == null) {
			return null;
		}
		Graphics2D g2 = buffer.createGraphics();
		int left = SGraphicsContext.getClipLeft(g);
		int top = SGraphicsContext.getClipTop(g);
		// The clip corners are inclusive, but Java2D takes a size: a clip from 0 to 127 is 128
		// wide. When right is below left, the size is zero or less and nothing is drawn.
		g2.setClip(left, top, SGraphicsContext.getClipRight(g) - left + 1, SGraphicsContext.getClipBottom(g) - top + 1);
		// The second argument keeps the alpha byte, which was forced opaque above.
		g2.setColor(new Color(argbColorToAvailableColor(SGraphicsContext.getColor(g)), true));
		return g2;
	}

	/**
	 * Fills or draws the outline of a shape with the graphics context's colour.
	 */
	protected void drawShape(SGraphicsContext g, Shape shape, boolean fill) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			if (fill) {
				g2.fill(shape);
			} else {
				g2.draw(shape);
			}
			// Each call gets a fresh Graphics2D, so a stroke, hint or composite set here never
			// carries over to the next drawing.
			g2.dispose();
		}
	}

	/**
	 * Draws a stroke of the given thickness along the shape, antialiased or not, inside the side when there is one.
	 */
	private void stroke(SGraphicsContext g, Shape shape, int thickness, int cap, boolean antialiased, Shape side) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			if (side != null) {
				// Intersects with the context clip, so the stroke stays inside both.
				g2.clip(side);
			}
			if (antialiased) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			// Cap codes: 0 is butt, 1 is round, and any other value is square.
			int javaCap = cap == 0 ? BasicStroke.CAP_BUTT : cap == 1 ? BasicStroke.CAP_ROUND : BasicStroke.CAP_SQUARE;
			g2.setStroke(new BasicStroke(thickness, javaCap, BasicStroke.JOIN_ROUND));
			g2.draw(shape);
			g2.dispose();
		}
	}

	/**
	 * Strokes the shape antialiased, with the start cap behind the line through (x, y) at the angle (radians, from the
	 * start towards the end) and the end cap in front of it.
	 */
	private void stroke(SGraphicsContext g, Shape shape, int thickness, int startCap, int endCap, double x, double y,
			double angle) {
		// Two passes over the whole shape. The first keeps the half-plane behind the divider and
		// draws it with the start cap; the second is turned by pi, keeps the half in front, and
		// uses the end cap. The divider runs square to the angle through (x, y). The rectangle
		// spans x from -100000 to 0 in the turned frame, which reaches well past any 16-bit clip
		// coordinate.
		for (int end = 0; end < 2; end++) {
			AffineTransform side = AffineTransform.getTranslateInstance(x, y);
			side.rotate(angle + end * Math.PI);
			stroke(g, shape, thickness, end == 0 ? startCap : endCap, true,
					side.createTransformedShape(new Rectangle(-100000, -100000, 100000, 200000)));
		}
	}

	public void drawPixel(SGraphicsContext g, int x, int y) {
		// fillRect takes inclusive corners, so equal corners cover exactly one pixel.
		fillRect(g, x, y, x, y);
	}

	public void drawLine(SGraphicsContext g, int x1, int y1, int x2, int y2) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			// Java2D's drawLine includes both end points.
			g2.drawLine(x1, y1, x2, y2);
			g2.dispose();
		}
	}

	public void drawHLine(SGraphicsContext g, int x1, int x2, int y) {
		drawLine(g, x1, y, x2, y);
	}

	public void drawVLine(SGraphicsContext g, int x, int y1, int y2) {
		drawLine(g, x, y1, x, y2);
	}

	public void drawRect(SGraphicsContext g, int x1, int y1, int x2, int y2) {
		// A Java2D outline of width x2 - x1 touches both x1 and x2. Corners 80 and 89 give a frame
		// over columns 80 to 89.
		drawShape(g, new Rectangle(x1, y1, x2 - x1, y2 - y1), false);
	}

	public void fillRect(SGraphicsContext g, int x1, int y1, int x2, int y2) {
		// The +1 is needed because a fill covers exactly its width: corners 10 and 14 give width
		// 5.
		drawShape(g, new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1), true);
	}

	public void drawRoundRect(SGraphicsContext g, int x, int y, int w, int h, int aw, int ah) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			// An outline of size w - 1 spans w pixels, while the fill below uses w as it is. The
			// same rule holds for arcs and ovals.
			g2.drawRoundRect(x, y, w - 1, h - 1, aw, ah);
			g2.dispose();
		}
	}

	public void fillRoundRect(SGraphicsContext g, int x, int y, int w, int h, int aw, int ah) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			g2.fillRoundRect(x, y, w, h, aw, ah);
			g2.dispose();
		}
	}

	public void drawArc(SGraphicsContext g, int x, int y, int w, int h, float start, float arc) {
		drawShape(g, new Arc2D.Float(x, y, w - 1, h - 1, start, arc, Arc2D.OPEN), false);
	}

	public void fillArc(SGraphicsContext g, int x, int y, int w, int h, float start, float arc) {
		// A PIE arc fills the wedge down to the centre.
		drawShape(g, new Arc2D.Float(x, y, w, h, start, arc, Arc2D.PIE), true);
	}

	public void drawEllipse(SGraphicsContext g, int x, int y, int w, int h) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			g2.drawOval(x, y, w - 1, h - 1);
			g2.dispose();
		}
	}

	public void fillEllipse(SGraphicsContext g, int x, int y, int w, int h) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			g2.fillOval(x, y, w, h);
			g2.dispose();
		}
	}

	public void drawCircle(SGraphicsContext g, int x, int y, int d) {
		drawEllipse(g, x, y, d, d);
	}

	public void fillCircle(SGraphicsContext g, int x, int y, int d) {
		fillEllipse(g, x, y, d, d);
	}

	public void drawAAPoint(SGraphicsContext g, int thickness, int fade, int x, int y) {
		Graphics2D g2 = graphics(g);
		if (g2 != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// A disc of diameter thickness, centred on the pixel's centre. Thickness 5 at x 100
			// spans 98 to 103, which covers pixels 98 to 102.
			g2.fill(new Ellipse2D.Float(x + 0.5f - thickness / 2f, y + 0.5f - thickness / 2f, thickness, thickness));
			g2.dispose();
		}
	}

	public void drawAALine(SGraphicsContext g, int thickness, int fade, int x1, int y1, int x2, int y2, int startCap,
			int endCap) {
		// The +0.5 puts the ends on pixel centres. The divider sits at the midpoint of those
		// centres, and the direction runs from start to end. For (5, 5) to (20, 5): the divider is
		// at x 13 and the angle is 0.
		stroke(g, new Line2D.Float(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f), thickness, startCap, endCap,
				(x1 + x2 + 1) / 2d, (y1 + y2 + 1) / 2d, Math.atan2(y2 - y1, x2 - x1));
	}

	public void drawAACircle(SGraphicsContext g, int thickness, int fade, int x, int y, int d) {
		drawAAEllipse(g, thickness, fade, x, y, d, d);
	}

	public void drawAACircleArc(SGraphicsContext g, int thickness, int fade, int x, int y, int d, float start,
			float arc, int startCap, int endCap) {
		// The direction is the tangent at the middle of the arc, pointing from start to end, so
		// the divider is the radius through the arc's middle. The angle is negated because
		// Java2D's y axis points down. Start 0 and arc 90 give a middle at 45 and a direction of
		// 135 degrees.
		stroke(g, new Arc2D.Float(x + 0.5f, y + 0.5f, d - 1, d - 1, start, arc, Arc2D.OPEN), thickness, startCap, endCap,
				x + d / 2d, y + d / 2d, -Math.toRadians(start + arc / 2 + Math.copySign(90, arc)));
	}

	public void drawAAEllipse(SGraphicsContext g, int thickness, int fade, int x, int y, int w, int h) {
		// An ellipse has no ends, so one stroke is enough, with no side and no cap.
		stroke(g, new Ellipse2D.Float(x + 0.5f, y + 0.5f, w - 1, h - 1), thickness, 0, true, null);
	}

	public void drawThickLine(SGraphicsContext g, int thickness, int x1, int y1, int x2, int y2) {
		// Butt caps, not antialiased, centred on pixel centres.
		stroke(g, new Line2D.Float(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f), thickness, 0, false, null);
	}

	public void drawThickCircle(SGraphicsContext g, int thickness, int x, int y, int d) {
		stroke(g, new Ellipse2D.Float(x + 0.5f, y + 0.5f, d - 1, d - 1), thickness, 0, false, null);
	}

	public void drawThickCircleArc(SGraphicsContext g, int thickness, int x, int y, int d, float start, float arc) {
		stroke(g, new Arc2D.Float(x + 0.5f, y + 0.5f, d - 1, d - 1, start, arc, Arc2D.OPEN), thickness, 0, false, null);
	}

	/**
	 * @return the image's pixels as they are seen (rows of a flipped link reversed), or <code>null</code>
	 */
	protected BufferedImage source(GlyphBlit image) {
		BufferedImage buffer = getBuffer(image);
		// An image that is not flipped is returned as is, not copied.
		if (buffer == null || !GlyphBlit.isFlipped(image)) {
			return buffer;
		}
		BufferedImage flipped = new BufferedImage(buffer.getWidth(), buffer.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = flipped.createGraphics();
		int w = buffer.getWidth();
		int h = buffer.getHeight();
		// Destination rows h down to 0 reverse the rows.
		g2.drawImage(buffer, 0, h, w, 0, 0, 0, w, h, null);
		g2.dispose();
		return flipped;
	}

	/**
	 * Draws the region of the image through the transform (from region coordinates), with the given opacity.
	 */
	private void drawRegion(SGraphicsContext g, GlyphBlit image, int srcX, int srcY, int w, int h,
			AffineTransform transform, int alpha, boolean bilinear) {
		BufferedImage source = source(image);
		Graphics2D g2 = source == null ? null : graphics(g);
		if (source == null || g2 == null) {
			return;
		}
		// The region is clamped to the source. Size 30 at (10, 10) on a 20 by 20 image becomes
		// (10, 10, 10, 10).
		Rectangle region = new Rectangle(srcX, srcY, w, h).intersection(new Rectangle(source.getWidth(), source.getHeight()));
		if (!region.isEmpty()) {
			// a copy: the source may be the destination
			BufferedImage copy = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D c = copy.createGraphics();
			c.drawImage(source, -region.x, -region.y, null);
			c.dispose();
			// Shifts by the part cut off at the top-left, so the kept pixels stay where they would
			// have been. srcX -5 gives region.x 0 and a shift of +5. This changes the caller's
			// transform.
			transform.translate(region.x - srcX, region.y - srcY);
			// Alpha is clamped to 0 to 255: 300 draws opaque and -1 draws nothing.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(255, alpha)) / 255f));
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, bilinear ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
					: RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2.drawImage(copy, transform, null);
		}
		g2.dispose();
	}

	public void drawImage(SGraphicsContext g, GlyphBlit image, int dstX, int dstY, int srcX, int srcY, int w, int h,
			int alpha) {
		drawRegion(g, image, srcX, srcY, w, h, AffineTransform.getTranslateInstance(dstX, dstY), alpha, false);
	}

	/**
	 * Draws the region turned by 90 degrees times (flip &amp; 3) counter-clockwise, mirrored first when flip &amp; 4,
	 * with its top-left corner at the destination.
	 */
	public void flipImage(SGraphicsContext g, GlyphBlit image, int dstX, int dstY, int srcX, int srcY, int w, int h,
			int flip, int alpha) {
		// Negative quadrants turn counter-clockwise on screen, where y points down. The mirror is
		// concatenated, so it applies to points before the turn; it maps x to w - x, which keeps
		// the region within 0 to w.
		AffineTransform turn = AffineTransform.getQuadrantRotateInstance(-(flip & 3));
		if ((flip & 4) != 0) {
			turn.concatenate(new AffineTransform(-1, 0, 0, 1, w, 0));
		}
		// A quarter turn of a 20 by 10 region lands with y from -20 to 0. Shifting by the bounds'
		// origin puts its top-left corner at the destination.
		Rectangle2D bounds = turn.createTransformedShape(new Rectangle(0, 0, w, h)).getBounds2D();
		AffineTransform transform = AffineTransform.getTranslateInstance(dstX - bounds.getX(), dstY - bounds.getY());
		transform.concatenate(turn);
		drawRegion(g, image, srcX, srcY, w, h, transform, alpha, false);
	}

	/**
	 * Draws the image at (x, y), turned by the angle around the pivot (xPivot, yPivot).
	 */
	public void rotateImageNearestNeighbor(SGraphicsContext g, GlyphBlit image, int x, int y, int xPivot, int yPivot,
			float angle, int alpha, boolean unused) {
		rotate(g, image, x, y, xPivot, yPivot, angle, alpha, false);
	}

	public void rotateImageBilinear(SGraphicsContext g, GlyphBlit image, int x, int y, int xPivot, int yPivot,
			float angle, int alpha, boolean unused) {
		rotate(g, image, x, y, xPivot, yPivot, angle, alpha, true);
	}

	private void rotate(SGraphicsContext g, GlyphBlit image, int x, int y, int xPivot, int yPivot, float angle,
			int alpha, boolean bilinear) {
		// The translate applies first: the image is set at (x, y), then turned around the pivot.
		// The angle is negated so that positive angles turn counter-clockwise on screen.
		AffineTransform transform = AffineTransform.getRotateInstance(-Math.toRadians(angle), xPivot, yPivot);
		transform.translate(x, y);
		drawRegion(g, image, 0, 0, GlyphBlit.getWidth(image), GlyphBlit.getHeight(image), transform, alpha, bilinear);
	}

	public void scaleImageNearestNeighbor(SGraphicsContext g, GlyphBlit image, int x, int y, float xFactor,
			float yFactor, int alpha, boolean unused) {
		scale(g, image, x, y, xFactor, yFactor, alpha, false);
	}

	public void scaleImageBilinear(SGraphicsContext g, GlyphBlit image, int x, int y, float xFactor, float yFactor,
			int alpha, boolean unused) {
		scale(g, image, x, y, xFactor, yFactor, alpha, true);
	}

	private void scale(SGraphicsContext g, GlyphBlit image, int x, int y, float xFactor, float yFactor, int alpha,
			boolean bilinear) {
		AffineTransform transform = AffineTransform.getTranslateInstance(x, y);
		// Scales about the image's top-left corner at (x, y). 20 pixels at factor 2 cover 40, from
		// 80 to 119.
		transform.scale(xFactor, yFactor);
		drawRegion(g, image, 0, 0, GlyphBlit.getWidth(image), GlyphBlit.getHeight(image), transform, alpha, bilinear);
	}

	/**
	 * Draws the image through the transform, inside the given area of the destination.
	 */
	protected void drawTransformed(SGraphicsContext g, GlyphBlit image, AffineTransform transform, Shape area) {
		BufferedImage source = source(image);
		Graphics2D g2 = source == null ? null : graphics(g);
		if (source != null && g2 != null) {
			// The area is in destination coordinates and is intersected with the context clip.
			g2.clip(area);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(source, transform, null);
			g2.dispose();
		}
	}
}
