/*
 * Tests the image generator's Ant task by writing a build file that declares it, running the file
 * in a fresh Ant project and checking the files it writes. Each test writes PNG resources and a
 * list file, then adds its own endianness and alignment attributes to the fixed bits-per-pixel,
 * pixel and layout attributes. Outputs are compared as hex strings, either against a command-line
 * run or against expected bytes. A rejected option is checked both without and with a nested error
 * container.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageGeneratorTaskTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the task in Ant with the given attributes and nested elements, as a build file declares it. */
	private Project runAnt(String attributes, String nested) throws Exception {
		File build = new File(tmp.getRoot(), "build.xml");
		String dir = tmp.getRoot().getPath();
		// The list pattern set picks up res/images.list, and its entries resolve against the res
		// class path.
		Files.write(build.toPath(), ("<project default=\"images\">"
				+ "<taskdef name=\"imageGenerator\" classname=\"com.bravetor.graphicalengine.generator.ImageGeneratorTask\"/>"
				+ "<target name=\"images\"><imageGenerator classpath=\"" + dir + "/res\" pathSeparator=\"${path.separator}\""
				+ " outputDirectory=\"" + dir + "/outant\" bpp=\"16\" pixel=\"4\" memoryLayout=\"line\" byteLayout=\"line\" " + attributes
				+ "><listPatternSet includes=\"**.list\"/>" + nested + "</imageGenerator></target></project>").getBytes());
		Project project = new Project();
		project.init();
		// Parsing and running go through Ant itself, so a task failure reaches the caller as a
		// BuildException from executeTarget.
		ProjectHelper.configureProject(project, build);
		project.executeTarget("images");
		return project;
	}

	@Test
	public void taskGivesTheSameFilesAsTheCommandLine() throws Exception {
		File res = TestImages.writeResources(tmp.getRoot(), "images/a.png:RGB565", "images/b.png:RLE1", "images/c.png");
		runAnt("endianness=\"little\" alignment=\"4\"", "");
		// The command line writes to out rather than outant, so both trees can be compared name by
		// name.
		TestImages.run("-list", new File(res, "images.list").getPath(), "-classpath", res.getPath(), "-outputDirectory",
				new File(tmp.getRoot(), "out").getPath(), "-endianness", "little", "-bpp", "16", "-pixel", "4",
				"-layout", "line", "-byte", "line");
		for (String name : new String[] { "images/a.png_raw", "images/b.png_raw", "images/c.png",
				"generated_images.resources.list", "generated_images.lscf" }) {
			assertEquals(name, TestImages.hex(new File(tmp.getRoot(), "out/" + name)),
					TestImages.hex(new File(tmp.getRoot(), "outant/" + name)));
		}
	}

	@Test
	public void bigEndianWithAlignment8() throws Exception {
		TestImages.writeResources(tmp.getRoot(), "images/red.png:RLE1");
		runAnt("endianness=\"big\" alignment=\"8\"", "");
		// 24-byte header, data offsets 0x10, then 4 EQUAL red and the end, padded to 8
		assertEquals("4d454a5f494d4701" + "0002" + "0002" + "01" + "06" + "0002" + "0010" + "0010" + "00000000"
				+ "0004f800" + "c0000000", TestImages.hex(new File(tmp.getRoot(), "outant/images/red.png_raw")));
	}

	@Test
	public void badOptionFailsTheBuildUnlessAnErrorContainerTakesIt() throws Exception {
		TestImages.writeResources(tmp.getRoot(), "images/a.png:RGB565");
		try {
			runAnt("endianness=\"middle\"", "");
			fail();
		} catch (BuildException e) {
			assertEquals("Terminated with errors", e.getMessage());
		}
		// With the container nested, the same failure runs the container's tasks instead of ending
		// the build.
		Project project = runAnt("endianness=\"middle\"",
				"<errorTaskContainer><property name=\"handled\" value=\"yes\"/></errorTaskContainer>");
		assertEquals("yes", project.getProperty("handled"));
		// The failed run still writes no resources list.
		assertFalse(new File(tmp.getRoot(), "outant/generated_images.resources.list").exists());
	}
}
