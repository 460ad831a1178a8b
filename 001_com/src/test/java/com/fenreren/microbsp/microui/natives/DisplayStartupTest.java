/*
 * Tests display start-up in two ways. One check runs in this JVM and covers the display graphics
 * context and its reported characteristics. The other launches separate JVMs with chosen system
 * properties and checks their printed text, either for the success line or for each start-up
 * error.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DisplayStartupTest {
	@Test
	public void startsTheDisplayAndGivesItsCharacteristics() {
		assertEquals(1, Natives.NEXT_ID);
		ByteBuffer struct = Natives.struct(Natives.DISPLAY);
		assertEquals(0, struct.getInt(0));
		assertEquals(128, struct.getShort(4));
		assertEquals(128, struct.getShort(6));
		// Clip corners are inclusive, so a 128x128 context resets to 0, 0, 127, 127, the width - 1
		// and height - 1 that resetClip writes.
		assertArrayEquals(new int[] { 0, 0, 127, 127 }, Natives.clip(Natives.DISPLAY));
		assertEquals(32, NSystemDisplay.getNbBitsPerPixel());
		assertTrue(NSystemDisplay.isColor());
		assertEquals(1 << 24, NSystemDisplay.getNumberOfColors());
		assertFalse(NSystemDisplay.isDoubleBuffered());
		assertTrue(NSystemDisplay.hasBacklight());
		NSystemDisplay.setContrast(40);
		NSystemDisplay.setBacklight(80);
		assertEquals(40, NSystemDisplay.getContrast());
		assertEquals(80, NSystemDisplay.getBacklight());
	}

	/** Runs the start-up in a fresh JVM with the given properties; returns what it printed. */
	private static String startWith(String... properties) throws Exception {
		// Reuses this JVM's java executable and class path, so the probe class resolves in the
		// child process.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path")));
		// The properties must precede the class name so that the JVM takes them as -D options, not
		// program arguments.
		command.addAll(Arrays.asList(properties));
		command.add(StartupProbe.class.getName());
		// Merging stderr into stdout lets the assertions find error messages in the same printed
		// text.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe. The exit
		// code is not checked.
		String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return printed;
	}

	@Test
	public void startUpFailsOnMissingOrWrongVersionsAndBadEndianness() throws Exception {
		String ok = "-Dfrontpanel.widget-microui.user.version=1";
		// Each case gets its own process, so properties set for one run never reach another run or
		// this JVM.
		assertTrue(startWith(ok, "-Dfrontpanel.widget-microui.intern.version=1.2", "-Darch.endianness=big")
				.startsWith("next id 1"));
		assertTrue(startWith("-Darch.endianness=little").contains("front panel project has not fetched the library"));
		assertTrue(startWith(ok, "-Dfrontpanel.widget-microui.intern.version=2", "-Darch.endianness=little")
				.contains("whose version is not compatible with UI pack"));
		assertTrue(startWith(ok, "-Dfrontpanel.widget-microui.intern.version=1", "-Darch.endianness=middle")
				.contains("Invalid architecture endianness: ${arch.endianness} = 'middle'"));
	}
}
