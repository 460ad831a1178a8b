/*
 * Stand-in for the front-panel framework (the simulator host is not part of this project): the version check of the
 * front-panel library.
 */
package ej.fp;

public class FrontPanel {

	private static final FrontPanel FRONT_PANEL = new FrontPanel();

	public static FrontPanel getFrontPanel() {
		return FRONT_PANEL;
	}

	/**
	 * Checks that the front-panel library the platform was built with matches the one the project uses.
	 *
	 * @throws IllegalStateException when <code>intern</code> is missing or its major number differs from
	 *             <code>user</code>'s
	 */
	public void checkVersion(String intern, String user) {
		if (intern == null || !major(intern).equals(major(user))) {
			throw new IllegalStateException("front panel version " + user + " does not match " + intern);
		}
	}

	private static String major(String version) {
		int dot = version.indexOf('.');
		return dot < 0 ? version : version.substring(0, dot);
	}
}
