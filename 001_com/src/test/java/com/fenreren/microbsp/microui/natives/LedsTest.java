/*
 * Checks the LED natives over the two LED widgets that Natives registers: the count, an intensity
 * set and read back, and an index out of range that is ignored on write and reads 0.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LedsTest {
	@Test
	public void countsSetsAndReadsTheLedsAndIgnoresUnknownOnes() {
		// Calling it loads Natives, whose static block adds the two LED widgets.
		Natives.display();
		assertEquals(2, NSystemLedsImpl.getNbLeds());
		NSystemLedsImpl.setLedIntensityNative(1, 128);
		NSystemLedsImpl.setLedIntensityNative(9, 50);
		assertEquals(128, NSystemLedsImpl.getLedIntensityNative(1));
		assertEquals(0, NSystemLedsImpl.getLedIntensityNative(0));
		assertEquals(0, NSystemLedsImpl.getLedIntensityNative(9));
	}
}
