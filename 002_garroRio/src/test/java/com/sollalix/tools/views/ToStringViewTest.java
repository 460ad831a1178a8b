/*
 * Shows three arguments in a ToStringView frame, checks they paint as three text lines, then
 * checks that closing the frame exits with status 0 and disposes it.
 */
package com.sollalix.tools.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class ToStringViewTest {
	@Test
	public void showsItsArgumentsOneALineAndExitsOnClose() throws Exception {
		WindowTests.assumeDisplay();
		ToStringView.main(new String[] { "first", "second", "third" });
		Frame frame = WindowTests.waitFor(Frame.class, "Test ToStringView");
		assertEquals(3, WindowTests.textLines(WindowTests.components(frame, ToStringView.class).get(0)));
		WindowTests.trapExit(true);
		try {
			EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			fail("no exit");
		} catch (InvocationTargetException e) {
			// invokeAndWait wraps the Exit thrown on the event dispatch thread in an
			// InvocationTargetException, so the status is read from its cause.
			assertEquals(0, ((WindowTests.Exit) e.getCause()).status);
		} finally {
			WindowTests.trapExit(false);
		}
		assertFalse(frame.isDisplayable());
	}
}
