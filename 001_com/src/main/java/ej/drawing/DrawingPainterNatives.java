/*
 * Exposes the drawing library's native entry points as static methods and forwards each call to
 * the NSystemDisplay method of the same kind. No method here checks, clips or changes its
 * arguments. Each destination and source goes on as the same byte array it arrived as, and the int
 * results of the character methods are returned unchanged. Only drawScaledCharsBilinear does more
 * than pass its arguments through in order.
 */
package ej.drawing;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

public class DrawingPainterNatives {
	/**
	 * The faded variants take fade right after thickness, while the plain thick variants further
	 * down have no fade argument.
	 */
	public static void drawThickFadedPoint(byte[] image, int x, int y, int thickness, int fade) {
		NSystemDisplay.drawThickFadedPoint(image, x, y, thickness, fade);
	}

	public static void drawThickFadedLine(byte[] image, int x1, int y1, int x2, int y2, int thickness, int fade, int startCap, int endCap) {
		NSystemDisplay.drawThickFadedLine(image, x1, y1, x2, y2, thickness, fade, startCap, endCap);
	}

	/**
	 * The caps come last and go through unchanged, so their meaning is set entirely by
	 * NSystemDisplay.
	 */
	public static void drawThickFadedCircleArc(byte[] image, int x, int y, int diameter, float startAngle, float arcAngle, int thickness, int fade, int startCap,
			int endCap) {
		NSystemDisplay.drawThickFadedCircleArc(image, x, y, diameter, startAngle, arcAngle, thickness, fade, startCap, endCap);
	}

	public static void drawThickFadedEllipse(byte[] image, int x, int y, int width, int height, int thickness, int fade) {
		NSystemDisplay.drawThickFadedEllipse(image, x, y, width, height, thickness, fade);
	}

	public static void drawThickFadedCircle(byte[] image, int x, int y, int diameter, int thickness, int fade) {
		NSystemDisplay.drawThickFadedCircle(image, x, y, diameter, thickness, fade);
	}

	public static void drawThickLine(byte[] image, int x1, int y1, int x2, int y2, int thickness) {
		NSystemDisplay.drawThickLine(image, x1, y1, x2, y2, thickness);
	}

	public static void drawThickCircleArc(byte[] image, int x, int y, int diameter, float startAngle, float arcAngle, int thickness) {
		NSystemDisplay.drawThickCircleArc(image, x, y, diameter, startAngle, arcAngle, thickness);
	}

	public static void drawThickCircle(byte[] image, int x, int y, int diameter, int thickness) {
		NSystemDisplay.drawThickCircle(image, x, y, diameter, thickness);
	}

	public static void drawThickEllipse(byte[] image, int x, int y, int width, int height, int thickness) {
		NSystemDisplay.drawThickEllipse(image, x, y, width, height, thickness);
	}

	/**
	 * The graphics context comes before the image here, while the scaled, flipped and rotated
	 * image methods below take the image first, so the order must match each NSystemDisplay
	 * signature.
	 */
	public static void drawDeformedImage(byte[] graphicsContext, byte[] image, int[] coordinates, byte[] borderColor) {
		NSystemDisplay.drawDeformedImage(graphicsContext, image, coordinates, borderColor);
	}

	public static void drawScaledImageNearestNeighbor(byte[] image, byte[] graphicsContext, int dx, int dy, float sw, float sh, int opacity) {
		NSystemDisplay.drawScaledImageNearestNeighbor(image, graphicsContext, dx, dy, sw, sh, opacity);
	}

	/**
	 * The bilinear scale names its position srcX and srcY where the nearest-neighbor one says dx
	 * and dy, but both forward those two ints in the same slot.
	 */
	public static void drawScaledImageBilinear(byte[] image, byte[] graphicsContext, int srcX, int srcY, float scaleX, float scaleY, int opacity) {
		NSystemDisplay.drawScaledImageBilinear(image, graphicsContext, srcX, srcY, scaleX, scaleY, opacity);
	}

	public static void drawFlippedImage(byte[] image, byte[] graphicsContext, int dstX, int dstY, int width, int height, int srcX, int srcY, int flip, int opacity) {
		NSystemDisplay.drawFlippedImage(image, graphicsContext, dstX, dstY, width, height, srcX, srcY, flip, opacity);
	}

	public static void drawRotatedImageBilinear(byte[] image, byte[] graphicsContext, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		NSystemDisplay.drawRotatedImageBilinear(image, graphicsContext, dx, dy, xPivot, yPivot, angle, opacity);
	}

	public static void drawRotatedImageNearestNeighbor(byte[] image, byte[] graphicsContext, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		NSystemDisplay.drawRotatedImageNearestNeighbor(image, graphicsContext, dx, dy, xPivot, yPivot, angle, opacity);
	}

	/**
	 * Returns whatever int NSystemDisplay returns for the drawn character.
	 */
	public static int drawCharWithRotationBil(byte[] graphicsContext, byte[] font, char c, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		return NSystemDisplay.drawCharWithRotationBil(graphicsContext, font, c, dx, dy, xPivot, yPivot, angle, opacity);
	}

	public static int drawCharWithRotationNN(byte[] graphicsContext, byte[] font, char c, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		return NSystemDisplay.drawCharWithRotationNN(graphicsContext, font, c, dx, dy, xPivot, yPivot, angle, opacity);
	}

	/**
	 * The shader addresses arrive as an int array here but as a byte array in fillPolygon.
	 */
	public static int drawScaledCharsBilinear(byte[] graphicsContext, char[] text, int length, byte[] font, int dx, int dy, float scaleX, float scaleY, int[] shaderImageAddress,
			int defaultColor) {
		// Arguments are reordered for drawDeformedChars: font moves ahead of the position, text
		// follows it with a literal 0 and then length, and defaultColor comes before the two scale
		// factors.
		return NSystemDisplay.drawDeformedChars(graphicsContext, font, dx, dy, text, 0, length, defaultColor, scaleX, scaleY, shaderImageAddress);
	}

	/**
	 * points and length are passed on as given, and neither is checked against the other here.
	 */
	public static void drawPolygon(byte[] graphicsContext, int[] points, int length) {
		NSystemDisplay.drawPolygon(graphicsContext, points, length);
	}

	public static void fillPolygon(byte[] graphicsContext, int[] points, int length, byte[] shaderImageAddress) {
		NSystemDisplay.fillPolygon(graphicsContext, points, length, shaderImageAddress);
	}
}
