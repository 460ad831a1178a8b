/*
 * Starts Dialog.main three times, answering Yes, then No, then closing the window, and checks that
 * each path calls System.exit with status 0 and disposes the dialog.
 */
package com.sollalix.tools.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import org.junit.Test;

public class DialogTest {
	@Test
	public void asksTheQuestionAndExitsOnTheAnswerOrOnClose() throws Exception {
		WindowTests.assumeDisplay();
		WindowTests.trapExit(true);
		try {
			for (int answer = 0; answer < 3; answer++) {
				// The one-slot array lets the lambda hand the exit status back; -1 stays if main
				// returns without exiting.
				final int[] status = { -1 };
				Thread main = new Thread(() -> {
					try {
						Dialog.main(new String[0]);
					} catch (WindowTests.Exit e) {
						status[0] = e.status;
					}
				});
				main.start();
				// waitFor polls for the titled dialog, up to 100 tries 50 ms apart.
				java.awt.Dialog dialog = WindowTests.waitFor(java.awt.Dialog.class, "? ? ?");
				assertEquals(2, WindowTests.textLines(WindowTests.components(dialog, ToStringView.class).get(0)));
				List<Button> buttons = WindowTests.components(dialog, Button.class);
				assertEquals("Yes", buttons.get(0).getLabel());
				assertEquals("No ", buttons.get(1).getLabel());
				final int pressed = answer;
				EventQueue.invokeAndWait(() -> {
					// Answer 0 presses Yes, 1 presses No, and 2 sends a window-closing event
					// instead.
					if (pressed < 2) {
						Button b = buttons.get(pressed);
						b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
					} else {
						dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
					}
				});
				// The join is bounded at 5 seconds, so a dialog that never exits fails the status
				// check rather than hanging the test.
				main.join(5000);
				assertEquals(0, status[0]);
				assertFalse(dialog.isDisplayable());
			}
		} finally {
			WindowTests.trapExit(false);
		}
	}
}
