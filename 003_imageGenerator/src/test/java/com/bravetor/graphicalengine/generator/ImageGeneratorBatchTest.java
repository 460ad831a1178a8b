/*
 * Drives ImageGeneratorBatch end to end on resources that TestImages writes into a temporary
 * folder. It compares raw files byte for byte in hex, the padded copies of unconverted images, the
 * generated resource list and link file, a jar classpath found by list extension, and the messages
 * printed for each error case.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageGeneratorBatchTest {
	/** "MEJ_IMG", version 1, then width 3 and height 2 in little endian. */
	private static final String HEADER_3X2 = "4d454a5f494d4701" + "0300" + "0200";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * All output goes to out under the temporary root, and every test reads its results from
	 * there.
	 */
	private File out() {
		return new File(tmp.getRoot(), "out");
	}

	/**
	 * Fixed options shared by every run, with extra arguments appended; the error test later adds
	 * to or removes from this list.
	 */
	private List<String> options(File classpath, String... more) {
		List<String> args = new ArrayList<String>(Arrays.asList("-classpath", classpath.getPath(), "-outputDirectory",
				out().getPath(), "-endianness", "little", "-bpp", "16", "-pixel", "4", "-layout", "line", "-byte",
				"line"));
		args.addAll(Arrays.asList(more));
		return args;
	}

	private String[] args(File res) {
		List<String> args = options(res, "-list", new File(res, "images.list").getPath());
		return args.toArray(new String[0]);
	}

	@Test
	public void mainConvertsCopiesAndWritesTheListAndLinkFiles() throws Exception {
		// The leading slash, the comment line and the blank line are all accepted: only two
		// outputs result, and a.png's raw file lands at images/a.png_raw.
		File res = TestImages.writeResources(tmp.getRoot(), "/images/a.png:ARGB8888", "# a comment", "", "images/b.png");
		ImageGeneratorBatch.main(args(res));

		assertEquals(HEADER_3X2 + "02" + "00" + "0300" + "0c000c00" + "0000ffff0000ffff00ff00ff00000000ff000080ffffffff",
				TestImages.hex(new File(out(), "images/a.png_raw")));
		byte[] png = Files.readAllBytes(new File(res, "images/b.png").toPath());
		byte[] copy = Files.readAllBytes(new File(out(), "images/b.png").toPath());
		// An entry with no format is copied as is and padded to a multiple of 4 bytes, so a
		// 45-byte PNG would give 48.
		assertEquals((png.length + 3) & ~3, copy.length);
		// The padding is appended, so the copy starts with the unchanged PNG bytes.
		assertArrayEquals(png, Arrays.copyOf(copy, png.length));
		// The list names the outputs in list order, relative to the output folder.
		assertEquals(Arrays.asList("images/a.png_raw", "images/b.png"),
				Files.readAllLines(new File(out(), "generated_images.resources.list").toPath()));
		String lscf = new String(Files.readAllBytes(new File(out(), "generated_images.lscf").toPath()));
		assertTrue(lscf.contains("<defSection name=\".rodata.images\" start=\"0\" end=\"0x7fffffff\" align=\"4\"/>"));
		assertTrue(lscf.contains("<sectionRef name=\"*\" symbol=\"_java_rodata_resource_java_Pimages_a.png_1raw\"/>"));
	}

	@Test
	public void encodersWriteRgb565PackedAlphaAndRle() throws Exception {
		File res = TestImages.writeResources(tmp.getRoot(), "images/a.png:RGB565", "images/b.png:a4", "images/c.png:RLE1",
				"images/red.png:RLE1", "images/many.png:LRGB888", "images/many2.png:RGB888");
		// This gives 272 distinct opaque colours: i * 0x103 differs for each i, and 17 × 16 pixels
		// is more than 256.
		int[] colors = new int[17 * 16];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = 0xFF000000 | i * 0x103;
		}
		// A width of 17 with 272 colours makes a 17 by 16 image.
		TestImages.writePng(new File(res, "images/many.png"), 17, colors);
		TestImages.writePng(new File(res, "images/many2.png"), 17, colors);
		// An empty result from run means nothing was printed.
		assertEquals("", TestImages.run(args(res)));
		// more than 256 colours: the palette format falls back to RGB888, header included
		assertEquals(TestImages.hex(new File(out(), "images/many2.png_raw")),
				TestImages.hex(new File(out(), "images/many.png_raw")));

		// stride rounded to even, flags: display format and opaque
		assertEquals(HEADER_3X2 + "04" + "06" + "0400" + "0c000c00" + "00f800f8e0070000" + "00001f00ffff0000",
				TestImages.hex(new File(out(), "images/a.png_raw")));
		// 4 bits a pixel, even x in the low nibble, stride in bytes
		assertEquals(HEADER_3X2 + "07" + "00" + "0200" + "0c000c00" + "aa06" + "7000",
				TestImages.hex(new File(out(), "images/b.png_raw")));
		// 2 EQUAL red, 1 ALONE green, 2 EMPTY, 1 EQUAL white, end
		assertEquals(HEADER_3X2 + "01" + "02" + "0300" + "0c000c00" + "020000f8" + "0140e007" + "02c0" + "0100ffff" + "00c0",
				TestImages.hex(new File(out(), "images/c.png_raw")));
		// 4 EQUAL red, end, padding; flagged opaque
		assertEquals("4d454a5f494d4701" + "0200" + "0200" + "01" + "06" + "0200" + "0c000c00" + "040000f8" + "00c0" + "0000",
				TestImages.hex(new File(out(), "images/red.png_raw")));
	}

	@Test
	public void jarClasspathWithListExtensionGivesTheSameFiles() throws Exception {
		File res = TestImages.writeResources(tmp.getRoot(), "images/a.png:RLE1", "images/b.png");
		File jar = new File(tmp.getRoot(), "res.jar");
		// The jar repeats the three files at its root, so the same relative paths resolve from it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] { "images.list", "images/a.png", "images/b.png" }) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(new File(res, name).toPath()));
			}
		}
		assertEquals("", TestImages.run(args(res)));
		String raw = TestImages.hex(new File(out(), "images/a.png_raw"));
		String copy = TestImages.hex(new File(out(), "images/b.png"));
		// Outputs are deleted between runs so the second run's files cannot be leftovers of the
		// first.
		for (File f : new File(out(), "images").listFiles()) {
			f.delete();
		}

		// No -list this time: -listExtension .list picks images.list out of the jar.
		assertEquals("", TestImages.run(options(jar, "-listExtension", ".list").toArray(new String[0])));
		assertEquals(raw, TestImages.hex(new File(out(), "images/a.png_raw")));
		assertEquals(copy, TestImages.hex(new File(out(), "images/b.png")));
		assertEquals(Arrays.asList("images/a.png_raw", "images/b.png"),
				Files.readAllLines(new File(out(), "generated_images.resources.list").toPath()));
	}

	@Test
	public void errorsAreReportedWithTheirCodes() throws Exception {
		File res = TestImages.writeResources(tmp.getRoot());
		File list = new File(res, "images.list");
		// Triples of list content, extra arguments and expected message prefix; null content means
		// no -list option is passed.
		String[] cases = {
				// list content, arguments, expected message
				null, "-list missing.list", "IMAGE GENERATOR ERROR [M2] - File not found: missing.list",
				null, "", "IMAGE GENERATOR ERROR [M1] - ",
				"", "", "IMAGE GENERATOR WARNING [M4] - ",
				"images/none.png:RGB565", "", "IMAGE GENERATOR ERROR [M6] - ",
				"images/a.png:FOO", "", "IMAGE GENERATOR ERROR [M16] - ",
				"images/a.png:RGB565\nimages/a.png:A8", "", "IMAGE GENERATOR ERROR [M17] - File 'images/a.png' is listed"
						+ " at least two times with two differents output format: 'RGB565' and 'A8'.",
				"images/a.png", "-outputDirectory", "IMAGE GENERATOR ERROR [M14] - ",
				"images/a.png", "-endianness middle", "IMAGE GENERATOR ERROR [M10] - Specified endianness is invalid: 'middle'", };
		for (int i = 0; i < cases.length; i += 3) {
			List<String> args = options(res);
			if (cases[i] != null) {
				Files.write(list.toPath(), cases[i].getBytes());
				args.addAll(Arrays.asList("-list", list.getPath()));
			}
			// This marker removes -outputDirectory and its value instead of adding arguments.
			if (cases[i + 1].equals("-outputDirectory")) {
				args.removeAll(Arrays.asList("-outputDirectory", out().getPath()));
			} else if (cases[i + 1].length() != 0) {
				args.addAll(Arrays.asList(cases[i + 1].split(" ")));
			}
			String printed = TestImages.run(args.toArray(new String[0]));
			// A prefix match leaves room for text after the message, and the printed output
			// doubles as the failure text.
			assertTrue(printed, printed.startsWith(cases[i + 2]));
			// No resource list file is written in any of these cases, including the empty-list
			// warning.
			assertFalse(new File(out(), "generated_images.resources.list").exists());
		}
	}
}
