/*
 * Checks the event pump, whose queue holds 2 events as Natives sets it: reads come first in, first
 * out; an interrupt makes one read return without waiting; a read blocks until another thread
 * adds; a full queue refuses events and clearQueue empties it.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PumpTest {
	@Test
	public void readsInOrderStopsOnceOnInterruptThenBlocksAgain() throws Exception {
		Natives.display();
		NSystemPump.initialize();
		assertTrue(NSystemPump.add(1));
		assertTrue(NSystemPump.add(2));
		assertEquals(1, NSystemPump.read());
		assertEquals(2, NSystemPump.read());

		// an interrupt before the read: one NO_EVENT
		NSystemPump.interrupt();
		assertEquals(0x06000000, NSystemPump.read());

		// then the read waits for the next event
		Thread writer = new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			NSystemPump.add(5);
		});
		long start = System.nanoTime();
		writer.start();
		assertEquals(5, NSystemPump.read());
		// The 250 ms bound leaves margin under the 300 ms sleep for timer granularity.
		assertTrue(System.nanoTime() - start >= 250_000_000L);
		writer.join();
	}

	@Test
	public void aFullQueueRefusesEventsAndClearEmptiesIt() {
		Natives.display();
		NSystemPump.initialize();
		assertTrue(NSystemPump.add(1));
		assertTrue(NSystemPump.add(2));
		// The queue size is 2, so the third add is refused.
		assertFalse(NSystemPump.add(3));
		NSystemPump.clearQueue();
		assertTrue(NSystemPump.add(4));
		assertEquals(4, NSystemPump.read());
	}
}
