package com.fenreren.microbsp.microui.natives;

import com.fenreren.microbsp.microui.Startup;

import ej.fp.Device;
import ej.microui.led.LLUILedImpl;

public class NSystemLedsImpl {
	static int ledCount = -1;

	// Invalid on Java Platform : method always exits without error
	public static int setTraceGroupID(int newState, int id) {
		return 0;
	}

	/**
	 * @return number of leds.
	 */
	public static int getNbLeds() {
		if (ledCount == -1) {
			Startup.initialize(true);
			ledCount = Device.getDevice().getWidgets(LLUILedImpl.class).size();
		}
		return ledCount;
	}

	/**
	 * Set the intensity of a led.
	 * 
	 * @param ledId
	 *            The led identifier
	 * @param ledIntensity
	 *            The new intensity
	 */
	public static void setLedIntensityNative(int ledId, int ledIntensity) {
		try {
			getLed(ledId).setIntensity(ledIntensity);
		} catch (NullPointerException e) {
			return;
		}
	}

	/**
	 * Get intensity of the led given as parameter.
	 * 
	 * @param ledID
	 *            The Java-side ID of the led
	 * @return the intensity of the led
	 */
	public static int getLedIntensityNative(int ledID) {
		try {
			return getLed(ledID).getIntensity();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	private static LLUILedImpl getLed(int ledId) {
		return (LLUILedImpl) Device.getDevice().getWidget(LLUILedImpl.class, Integer.toString(ledId));
	}
}
