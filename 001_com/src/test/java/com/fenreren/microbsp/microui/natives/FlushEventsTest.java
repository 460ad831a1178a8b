/*
 * Checks that flushes and render or flush requests turn into events read from the pump, in order.
 * An event registered with addEndOfFlushEvent comes out after the next flushScreen, and each
 * DisplaySystemWrapper request posts one event that the test compares as a fixed int.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlushEventsTest {
	@Test
	public void endOfFlushAndDisplayEventsComeThroughThePump() {
		byte[] gc = Natives.display();
		NSystemPump.initialize();
		// Registration is accepted with 0.
		assertEquals(0, NSystemDisplay.addEndOfFlushEvent(0x1234));
		NSystemDisplay.flushScreen(gc, false);
		assertEquals(0x1234, NSystemPump.read());

		DisplaySystemWrapper display = new DisplaySystemWrapper();
		display.requestRender();
		display.requestFlush(true);
		assertEquals(0x0E000000, NSystemPump.read());
		assertEquals(0x0C000000, NSystemPump.read());
		display.requestFlush(false);
		assertEquals(0x0B000000, NSystemPump.read());

		// the end-of-flush event is sent once
		NSystemDisplay.flushScreen(gc, false);
		display.requestRender();
		// The second flush posts nothing, so the next read yields the render request's event.
		assertEquals(0x0E000000, NSystemPump.read());
	}
}
