package ej.drawing;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

public class DrawingPainterNatives {
	public static void drawThickFadedPoint(byte[] image, int x, int y, int thickness, int color) {
		NSystemDisplay.drawThickFadedPoint(image, x, y, thickness, color);
	}

	public static void drawThickFadedLine(byte[] image, int x1, int y1, int x2, int y2, int width, int color, int fromAlpha, int toAlpha) {
		NSystemDisplay.drawThickFadedLine(image, x1, y1, x2, y2, width, color, fromAlpha, toAlpha);
	}

	public static void drawThickFadedCircleArc(byte[] image, int xCenter, int yCenter, int diameter, float startAngle, float endAngle, int thickness, int colorFrom, int colorTo,
			int section) {
		NSystemDisplay.drawThickFadedCircleArc(image, xCenter, yCenter, diameter, startAngle, endAngle, thickness, colorFrom, colorTo, section);
	}

	public static void drawThickFadedEllipse(byte[] image, int x, int y, int xRadius, int yRadius, int thickness, int color) {
		NSystemDisplay.drawThickFadedEllipse(image, x, y, xRadius, yRadius, thickness, color);
	}

	public static void drawThickFadedCircle(byte[] image, int xCenter, int yCenter, int diameter, int thickness, int color) {
		NSystemDisplay.drawThickFadedCircle(image, xCenter, yCenter, diameter, thickness, color);
	}

	public static void drawThickLine(byte[] image, int x1, int y1, int x2, int y2, int width) {
		NSystemDisplay.drawThickLine(image, x1, y1, x2, y2, width);
	}

	public static void drawThickCircleArc(byte[] image, int xCenter, int yCenter, int diameter, float startAngle, float endAngle, int thickness) {
		NSystemDisplay.drawThickCircleArc(image, xCenter, yCenter, diameter, startAngle, endAngle, thickness);
	}

	public static void drawThickCircle(byte[] buffer, int xCenter, int yCenter, int diameter, int thickness) {
		NSystemDisplay.drawThickCircle(buffer, xCenter, yCenter, diameter, thickness);
	}

	public static void drawThickEllipse(byte[] image, int x, int y, int xRadius, int yRadius, int thickness) {
		NSystemDisplay.drawThickEllipse(image, x, y, xRadius, yRadius, thickness);
	}

	public static void drawDeformedImage(byte[] image, byte[] graphicsContext, int[] coordinates, byte[] borderColor) {
		NSystemDisplay.drawDeformedImage(image, graphicsContext, coordinates, borderColor);
	}

	public static void drawScaledImageNearestNeighbor(byte[] image, byte[] graphicsContext, int dx, int dy, float sw, float sh, int opacity) {
		NSystemDisplay.drawScaledImageNearestNeighbor(image, graphicsContext, dx, dy, sw, sh, opacity);
	}

	public static void drawScaledImageBilinear(byte[] image, byte[] graphicsContext, int srcX, int srcY, float scaleX, float scaleY, int opacity) {
		NSystemDisplay.drawScaledImageBilinear(image, graphicsContext, srcX, srcY, scaleX, scaleY, opacity);
	}

	public static void drawFlippedImage(byte[] image, byte[] graphicsContext, int srcX, int srcY, int w, int h, int width, int height, int dstX, int dstY) {
		NSystemDisplay.drawFlippedImage(image, graphicsContext, srcX, srcY, w, h, width, height, dstX, dstY);
	}

	public static void drawRotatedImageBilinear(byte[] dst, byte[] image, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		NSystemDisplay.drawRotatedImageBilinear(dst, image, dx, dy, xPivot, yPivot, angle, opacity);
	}

	public static void drawRotatedImageNearestNeighbor(byte[] dst, byte[] image, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		NSystemDisplay.drawRotatedImageNearestNeighbor(dst, image, dx, dy, xPivot, yPivot, angle, opacity);
	}

	public static int drawCharWithRotationBil(byte[] src, byte[] g, char c, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		return NSystemDisplay.drawCharWithRotationBil(src, g, c, dx, dy, xPivot, yPivot, angle, opacity);
	}

	public static int drawCharWithRotationNN(byte[] src, byte[] g, char c, int dx, int dy, int xPivot, int yPivot, float angle, int opacity) {
		return NSystemDisplay.drawCharWithRotationNN(src, g, c, dx, dy, xPivot, yPivot, angle, opacity);
	}

	public static int drawScaledCharsBilinear(byte[] graphicsContext, char[] text, int length, byte[] font, int dx, int dy, float scaleX, float scaleY, int[] shaderImageAddress,
			int defaultColor) {
		return NSystemDisplay.drawDeformedChars(graphicsContext, font, dx, dy, text, 0, length, defaultColor, scaleX, scaleY, shaderImageAddress);
	}

	public static void drawPolygon(byte[] graphicsContext, int[] points, int length) {
		NSystemDisplay.drawPolygon(graphicsContext, points, length);
	}

	public static void fillPolygon(byte[] graphicsContext, int[] points, int length, byte[] shaderImageAddress) {
		NSystemDisplay.fillPolygon(graphicsContext, points, length, shaderImageAddress);
	}
}
