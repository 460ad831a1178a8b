package com.sollalix.tools.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;

/**
 * Helpers of the window tests: a display is needed (under CI, its absence fails the test), and System.exit is turned
 * into an {@link Exit} exception.
 */
final class WindowTests {
	/**
	 * Unchecked, so it leaves System.exit and reaches whoever called it.
	 */
	static final class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	static void assumeDisplay() {
		// Headless runs are skipped, except under CI=true, where the test runs and fails.
		Assume.assumeTrue(!GraphicsEnvironment.isHeadless() || "true".equals(System.getenv("CI")));
	}

	@SuppressWarnings("removal")
	static void trapExit(boolean on) {
		// Newer JDKs refuse to install a security manager unless the JVM allows it.
		System.setSecurityManager(on ? new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		} : null);
	}

	/** Waits for a showing window of the given class and title. */
	static <W extends Window> W waitFor(Class<W> type, String title) throws InterruptedException {
		// Up to 100 tries 50 ms apart, about 5 s.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && title.equals(titleOf(w))) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	private static String titleOf(Window w) {
		return w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : ((java.awt.Frame) w).getTitle();
	}

	/** Paints the view on white and counts the bands of rows that hold text pixels. */
	static int textLines(ToStringView view) {
		// The view must already have a non-zero size, or BufferedImage throws.
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		view.setBackground(Color.WHITE);
		view.paint(image.getGraphics());
		int lines = 0;
		boolean inLine = false;
		for (int y = 0; y < image.getHeight(); y++) {
			boolean dark = false;
			for (int x = 0; x < image.getWidth() && !dark; x++) {
				// On a white background, a blue value below 128 counts as a text pixel.
				dark = (image.getRGB(x, y) & 0xFF) < 128;
			}
			// Counts each start of a dark band, so two lines with no blank row between them count
			// as one.
			if (dark && !inLine) {
				lines++;
			}
			inLine = dark;
		}
		return lines;
	}

	/**
	 * Direct children only; nested containers are not searched.
	 */
	static <C extends Component> List<C> components(Container parent, Class<C> type) {
		List<C> found = new ArrayList<C>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
		}
		return found;
	}
}
