package com.fenreren.microbsp.microui;

import com.fenreren.display.TextEngine;

import ej.fp.Device;
import ej.fp.FrontPanel;

public class Startup {

	private static Device device;

	/**
	 * Gets the device, creating and configuring it on first call.
	 *
	 * @param checkVersion
	 *            if true, the Front Panel version is checked against the UI pack one.
	 *
	 * @return the device instance using {@code Device.getDevice()} method.
	 */
	public static Device initialize(boolean checkVersion) {
		if (checkVersion) {
			checkFrontPanelVersion();
		}

		if (device == null) {
			device = Device.getDevice();
			// one-time engine configuration with fixed sizes
			TextEngine.configure(0, 4, 25165824, 25165824, 1048576, true);
		}

		return device;
	}

	/**
	 * Ensures {@link FrontPanel} version against current project runtime.
	 */
	private static void checkFrontPanelVersion() {
		final String userVersion = System.getProperty("frontpanel.widget-microui.user.version");
		final String internVersion = System.getProperty("frontpanel.widget-microui.intern.version");

		if (userVersion == null) {
			throw new RuntimeException("Front Panel runtime error: front panel project has not fetched the "
					+ "library \"com.bravetor.pack.ui#ui-pack(frontpanel)\" which is required to run front panel engine.");
		}

		try {
			FrontPanel.getFrontPanel().checkVersion(internVersion, userVersion);
		} catch (Exception e) {
			throw new RuntimeException(
					"Front Panel runtime error: front panel project has fetched the library "
							+ "\"com.bravetor.pack.ui#ui-pack(frontpanel)\" whose version is not compatible with UI pack used "
							+ "to build the platform; ensure to use same pack version between platform and front panel project.",
					e);
		}
	}

}
