/*
 * Checks the output of the systemmicroui Ant task end to end. generate builds a small platform
 * layout in one temporary folder, copies the example script and font, runs the task once through
 * runTask and keeps what it printed; most tests then read one generated file under out and check
 * fragments of it. runTask writes a build.xml for each run, captures System.out while Ant executes
 * it, and appends any build failure message, so success output and errors can be checked in one
 * string. The error and extra-case tests rerun the task into other output folders or with edited
 * scripts, and they rename platform jars away only for the length of a single case.
 */
package com.fenreren.bravetor.systemmicrouigen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the task in Ant on the example microui.xml, once, and checks each output.
 */
public class SystemMicroUITaskTest {
	/**
	 * One folder serves the whole class: every test shares it, and it is deleted after the last
	 * one; the static fields below depend on it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File dir;
	/**
	 * Holds what the main run in generate printed, which modelDumpAtVerbose8 reads.
	 */
	private static String console;

	/**
	 * Resolves the outputs of the main run, all of which are under dir/out.
	 */
	private static File out(String path) {
		return new File(dir, "out/" + path);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static Properties properties(File file) throws Exception {
		Properties properties = new Properties();
		// Loads a properties file, and closes the stream even when loading fails.
		try (FileInputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	/**
	 * Runs the task with the given attributes, its Java outputs under the folder out; returns what it printed, then the
	 * build failure if any.
	 */
	private static String runTask(String script, String out, String attributes) throws Exception {
		// The script attribute is left out when script is null, to reach the missing-script error.
		// Java libraries and task output go under dir/out, and the extra attributes are appended
		// as given.
		File build = new File(dir, "build.xml");
		Files.write(build.toPath(), ("<project default=\"gen\"><taskdef name=\"systemmicroui\""
				+ " classname=\"com.fenreren.bravetor.systemmicrouigen.SystemMicroUITask\"/><target name=\"gen\">"
				+ "<systemmicroui workingJPFDir=\"" + dir + "/jpf\" xpfDir=\"" + dir + "/xpf\" javaLibOutputDir=\"" + dir
				+ "/" + out + "/javaLibs\" SystemMicroUIOutputDir=\"" + dir + "/" + out
				+ "/systemmicroui\" endianness=\"little\" "
				+ (script == null ? "" : "script=\"" + dir + "/" + script + "\" ") + attributes
				+ "/></target></project>").getBytes(StandardCharsets.UTF_8));
		// System.out is swapped for an autoflushing buffer and restored in finally, so a failing
		// build cannot leave the test run without its console.
		PrintStream saved = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Project project = new Project();
			project.init();
			ProjectHelper.configureProject(project, build);
			project.executeTarget("gen");
		} catch (BuildException e) {
			printed.write(("BUILD FAILED: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} finally {
			System.setOut(saved);
		}
		return printed.toString("UTF-8");
	}

	@BeforeClass
	public static void generate() throws Exception {
		// Builds the platform folders the task looks into. The two jars are empty files whose
		// presence alone matters, as the error cases show by renaming them away.
		dir = tmp.getRoot();
		new File(dir, "jpf/javaAPIs").mkdirs();
		new File(dir, "jpf/javaLibs").mkdirs();
		new File(dir, "jpf/tools").mkdirs();
		new File(dir, "fonts").mkdirs();
		Files.copy(new File("example/microui.xml").toPath(), new File(dir, "microui.xml").toPath());
		Files.copy(new File("example/fonts/a.ejf").toPath(), new File(dir, "fonts/a.ejf").toPath());
		new File(dir, "jpf/javaAPIs/edc-1.3.0-api.jar").createNewFile();
		new File(dir, "jpf/javaLibs/microui-2.2.0.jar").createNewFile();
		// The font tool jar holds only the FontGeneratorTask class taken from target/test-classes,
		// so the test classes must be compiled before this runs.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "jpf/tools/fontGenerator.jar")))) {
			String task = "com/fenreren/generator/font/FontGeneratorTask.class";
			jar.putNextEntry(new ZipEntry(task));
			jar.write(Files.readAllBytes(new File("target/test-classes", task).toPath()));
		}
		// This is the main run: every output folder is set, and verbose 8 makes the task print its
		// model.
		console = runTask("microui.xml", "out", "FrontPanelExtensionOutputDir=\"" + dir + "/out/frontpanel\" IceteaOutputDir=\""
				+ dir + "/out/icetea\" LinkOutputDir=\"" + dir + "/out/link\" IncludeOutputDir=\"" + dir
				+ "/out/include\" verbose=\"8\"");
	}

	@Test
	public void javaImplementationAndProperties() throws Exception {
		String impl = read(out("systemmicroui/src/ej/microui/SystemMicroUIImpl.java"));
		assertTrue(impl.contains("public class SystemMicroUIImpl extends ej.microui.SystemMicroUI {"));
		// Tabs and line breaks in the expected text must match exactly, so any change to the
		// generated indentation fails this check.
		assertTrue(impl.contains("\t\tdisplay0 = ej.microui.display.DisplayFactory.newDisplay();\n\t\tdisplay0.setPriority(5);\n"
				+ "\t\tinputPump = ej.microui.MicroUIFactory.getInstance().createPump();\n\t\tinputPump.setPriority(4);\n"));
		assertTrue(impl.contains("multitouch4 = new com.fenreren.microbsp.microui.geg.multitouch.Multitouch(display0, 2);"));
		assertTrue(impl.contains("states5 = new com.fenreren.microbsp.microui.geg.SystemStates(new int[] {3, 2}, new int[] {2, 1});"));
		assertTrue(impl.contains("generic6 = this.newGenericEventGenerator(\"com.example.MyGenerator\");"));
		assertTrue(impl.contains("generic6.setProperty(\"speed\", \"10\");"));
		assertTrue(impl.contains("ej.microui.display.Display.getDisplay().getGraphicsContext().resetContext();"));
		// For this example the system properties file exists but holds no entries.
		assertTrue(properties(out("systemmicroui/src/properties/SystemMicroUIImpl.system.properties")).isEmpty());
		Properties libs = properties(out("javaLibs/systemmicroui.properties"));
		assertEquals("ej.microui.SystemMicroUIImpl", libs.getProperty("microui.require"));
		assertEquals("com.example.MyGenerator", libs.getProperty("microui.eventgen"));
		// In the fonts property each font path is followed by ':', while in microui.resources each
		// entry ends with an Ant path separator reference.
		assertEquals("/resources/fonts/a.ejf_raw:", libs.getProperty("ej.microui.system.fonts"));
		assertEquals("resources/fonts/a.ejf_raw${path.separator}", libs.getProperty("microui.resources"));
	}

	@Test
	public void moduleDescriptor() throws Exception {
		// Line breaks and the spaces around them are removed, so the check ignores how the
		// descriptor is indented.
		String descriptor = read(out("systemmicroui/SystemMicroUIImpl.bravetor")).replaceAll("\\s*\n\\s*", "");
		assertTrue(descriptor, descriptor.startsWith("<bravetor><extension name=\"systemmicroui\"><javalibraryref api=\"false\""
				+ " name=\"systemmicroui\" version=\"2.2.0\"/></extension><javalibrary name=\"systemmicroui\" version=\"2.2.0\""
				+ " internal=\"1.0\"><source><path name=\"systemmicroui\"><path name=\"src\"/></path></source><against>"
				+ "<javalibraryref api=\"true\" name=\"edc\" version=\"1.3.0\"/><javalibraryref api=\"false\" name=\"microui\""
				+ " version=\"2.2.0\"/></against><resources includes=\"properties/**/*.system.properties\">"));
		assertTrue(descriptor.contains("<resources includes=\"resources/fonts/*\">"));
	}

	@Test
	public void buildScriptRunsInAnt() throws Exception {
		File script = out("systemmicroui/systemmicroui.xml");
		assertTrue(read(script).contains("<project name=\"build systemmicroui\" default=\"build\">"));
		// The generated script is loaded into a new Ant project, and its fonts target must copy
		// the font into the resources folder with the same content.
		Project project = new Project();
		project.init();
		ProjectHelper.configureProject(project, script);
		assertTrue(project.getTargets().keySet().containsAll(Arrays.asList("build", "extension", "fonts")));
		project.executeTarget("fonts");
		assertEquals(read(new File(dir, "fonts/a.ejf")), read(out("systemmicroui/src/resources/fonts/a.ejf_raw")));
		// the temporary files and folder are deleted
		String[] left = out("systemmicroui").list();
		// File.list returns names in no fixed order, so they are sorted before the comparison.
		Arrays.sort(left);
		assertEquals(Arrays.asList("SystemMicroUIImpl.bravetor", "src", "systemmicroui.xml"), Arrays.asList(left));

		// a project with a base folder, and a plain pair written as an empty target
		garroRio.Project model = new garroRio.Project("p", "/base");
		model.files = new File[0];
		// The description is a supplementary character given as a surrogate pair; the writer must
		// output it as one hex character reference, not two.
		model.elements = new garroRio.Pair[] { new garroRio.Pair("t", "\uD835\uDC9C") };
		garroRio.XmlWriter writer = new garroRio.XmlWriter();
		// The model is compiled to an XML tree and written with XmlWriter; the expected text uses
		// the platform line separator.
		new garroRio.AntToXml().compile(model).accept(writer);
		assertTrue(writer.toString(), writer.toString().endsWith("<project name=\"p\" basedir=\"/base\">"
				+ System.lineSeparator() + "\t<target name=\"t\" description=\"&#x1d49c;\"></target>" + System.lineSeparator()
				+ "</project>"));
	}

	@Test
	public void frontPanelConstantsCompileAndIdsAreProperties() throws Exception {
		File constants = out("frontpanel/com/fenreren/bravetor/microui/Constants.java");
		assertTrue(read(constants).contains("\t/**\n\t * @see {@link Constants} interface comment\n\t * @deprecated\n\t */\n"
				+ "\tpublic static final int COMMANDS = 0;"));
		// Compiles the generated file into a new temporary folder, where 0 means no errors; this
		// needs a JDK, because getSystemJavaCompiler has no compiler to return otherwise.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.newFolder().getPath(),
				constants.getPath()));
		Properties ids = properties(out("frontpanel/microui.properties"));
		// Exactly seven generator ids are expected in the properties file.
		assertEquals(7, ids.size());
		assertEquals("0", ids.getProperty("COMMANDS"));
		assertEquals("6", ids.getProperty("GEN"));
	}

	@Test
	public void iceteaConstants() throws Exception {
		String icetea = read(out("icetea/com/fenreren/bravetor/microui/bsp/Constants.iceTea"));
		assertTrue(icetea.contains("public static final int MICROUI_EVENTGEN_ID_MTOUCH = 4;"));
		assertTrue(icetea.contains("public static final iceTea.lang.String MICROUI_EVENTGEN_SYMBOL_MTOUCH = \"MICROUI_EVENTGEN_MTOUCH\";"));
	}

	@Test
	public void linkFile() throws Exception {
		String link = read(out("link/systemmicroui.lscf"));
		// The entries are checked only at the start and end of the file, with exact tabs and line
		// breaks.
		assertTrue(link.startsWith("<entries>\n\t<entry name=\"MICROUI_EVENTGEN_COMMANDS\" value=\"0\"/>\n"));
		assertTrue(link.contains("<entry name=\"MICROUI_EVENTGEN_GEN\" value=\"6\"/>\n</entries>"));
	}

	@Test
	public void cHeader() throws Exception {
		String header = read(out("include/microui_constants.h"));
		// The header must open with an include guard and a C++ extern block, and both must be
		// closed at its end.
		assertTrue(header.startsWith("#ifndef _microui_constants_\n#define _microui_constants_ \n#ifdef __cplusplus\n\textern \"C\" {"));
		assertTrue(header.contains("#define _MICROUI_EVENTGEN_DISABLED_ 0xff\n#define MICROUI_EVENTGEN_COMMANDS 0\n"));
		assertTrue(header.contains("#define MICROUI_EVENTGEN_GEN 6\n#ifdef __cplusplus\n\t}\n#endif\n#endif"));
	}

	@Test
	public void modelDumpAtVerbose8() throws Exception {
		// Checks the dump against the output captured by the main run in generate.
		assertTrue(console, console.startsWith("System MicroUI file: "));
		assertTrue(console.contains("\tEvent generators\n\t\tpriority = 4\n\t\tCommands\n\t\t\tname = COMMANDS\n\t\t\tid = 0\n"));
		assertTrue(console.contains("\t\t\tProperties:\n\t\t\t\tspeed = 10\n"));
		assertTrue(console.contains("\t\tFile: "));

		// a font without ranges written as an empty element, and an empty fonts group
		String example = read(new File("example/microui.xml"));
		// In Java regular expressions '.' does not match line breaks, so each replacement works
		// within one line of the example.
		Files.write(new File(dir, "emptyfont.xml").toPath(), example.replaceAll("\">.*</font>", "\"/>")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "emptyfonts.xml").toPath(), example.replaceAll("<fonts>.*</fonts>", "<fonts/>")
				.getBytes(StandardCharsets.UTF_8));
		// A font without ranges prints the all-characters marker under its file path.
		String printed = runTask("emptyfont.xml", "out-emptyfont", "verbose=\"8\"");
		assertTrue(printed, printed.contains("\t\tFile: " + dir + "/fonts/a.ejf\n\t\t\t(all characters)\n"));
		// An empty fonts group still produces the fonts property, set to the empty string.
		runTask("emptyfonts.xml", "out-emptyfonts", "");
		assertEquals("", properties(new File(dir, "out-emptyfonts/javaLibs/systemmicroui.properties"))
				.getProperty("ej.microui.system.fonts"));
	}

	@Test
	public void errorsAreReportedAndFailTheBuild() throws Exception {
		String example = read(new File("example/microui.xml"));
		// bad.xml carries two errors at once, a priority out of range and a duplicated name, so
		// both must be reported by one run.
		Files.write(new File(dir, "bad.xml").toPath(), example
				.replace("<display name=\"DISPLAY\"/>", "<display name=\"DISPLAY\" priority=\"40\"/>")
				.replace("<command name=\"COMMANDS\"/>", "<command name=\"COMMANDS\"/><buttons name=\"COMMANDS\"/>")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "nested.xml").toPath(), example.replace("<fonts>", "<fonts><display name=\"X\"/>")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "malformed.xml").toPath(), example.replace("<display name=", "<display name ")
				.getBytes(StandardCharsets.UTF_8));
		// Each row holds the script (null for none), a jar path under dir to remove for that run
		// (empty for none), and a fragment the output must contain.
		String[][] cases = {
				// script, jar to remove, expected message
				{ "bad.xml", "", "1 : MICROUI COMPILER ERROR :\n[M21] - 'priority' must be in the interval [1,10]\n(line 2 of "
						+ dir + "/bad.xml)\n  <display name=\"DISPLAY\" priority=\"40\"/>\n  ^^^^^" },
				{ "bad.xml", "", "2 : MICROUI COMPILER ERROR :\n[M5] - Duplicate symbol name: COMMANDS.\n(line 4 of " },
				{ "nested.xml", "", "1 : Xml Analyser Error :\n[M7] - Invalid nested element\n(line 14 of " },
				{ "malformed.xml", "", "1 : Xml Parser Error :\n[M0] - Expecting :\t=\n(line 2 of " + dir
						+ "/malformed.xml)\n  <display name \"DISPLAY\"/>\n                ^" },
				{ null, "", "[M1] - Script file is not set." },
				{ "nope.xml", "", "[M2] - Script file '" + dir + "/nope.xml' does not exist." },
				{ "microui.xml", "jpf/javaLibs/microui-2.2.0.jar", "[M30] - MicroUI library is not available in the JPF" },
				{ "microui.xml", "jpf/javaAPIs/edc-1.3.0-api.jar", "[M29] - There is no core library in the platform" }, };
		for (String[] c : cases) {
			File jar = new File(dir, c[1]);
			// The jar is moved aside rather than deleted, so finally can put it back for the next
			// cases; when nothing was moved, the rename back finds no removed.jar and does
			// nothing.
			if (c[1].length() != 0) {
				assertTrue(jar.renameTo(new File(dir, "removed.jar")));
			}
			try {
				String printed = runTask(c[0], "out", "");
				assertTrue(printed, printed.contains(c[2]));
				// Every case must end the build with the same final failure message.
				assertTrue(printed, printed.endsWith("BUILD FAILED: Ends with errors."));
			} finally {
				new File(dir, "removed.jar").renameTo(jar);
			}
		}
		// an output that cannot be written fails the build
		assertTrue(new File(dir, "afile").createNewFile());
		String printed = runTask("microui.xml", "out-unwritable", "LinkOutputDir=\"" + dir + "/afile/link\"");
		// The failure must reach the build as a RuntimeException wrapping the file error.
		assertTrue(printed, printed.contains("BUILD FAILED: java.lang.RuntimeException: java.io.FileNotFoundException: "));
	}
}
