package garroRio;

import java.io.File;
import java.util.ArrayList;

import com.fenreren.bravetor.systemmicrouigen.garroRioConfiguration;
import com.fenreren.bravetor.systemmicrouigen.garroRioGenerator;

/**
 * Builds the Ant project that generates the System MicroUI extension and its fonts.
 */
public final class garroRioBuildGenerator extends garroRioSystemFileVisitor implements garroRioGenerator {

	/**
	 * Tasks collected for the target being built
	 */
	private final ArrayList pendingTasks;

	public garroRioSettings settings;
	public garroRioProject buildProject;

	private garroRioConfiguration config;

	public garroRioBuildGenerator(garroRioConfiguration config) {
		super();
		this.config = config;
		this.pendingTasks = new ArrayList();
	}

	@Override
	public final void visitText(garroRioSystemFile node) {
		Target extension, fonts, build, main;

		this.settings = new garroRioSettings();
		this.buildProject = new garroRioProject("build systemmicroui", null);

		/*
		 * Prepare the extension target
		 */
		extension = new Target("extension", null);
		extension.body = new garroRioTargetBody();

		/*
		 * Check the javaLibs directory for an existing systemmicroui jar
		 */
		{
			File javaLibsDir, f;

			if ((javaLibsDir = this.config.javaLibsDir).exists()) {
				if (!javaLibsDir.isDirectory()) {
					this.config.errors.addError(null, null, new garroRioProblemFactory().withWarning(false));
					extension = null;
				} else if ((f = new File(javaLibsDir, "systemmicroui-"+ this.config.microuiVersion +".jar")).exists() && f.isFile()) {
					addTask(toFileResource(f));
				}
			}
		}

		if (extension != null) {
			garroRioPathDefinition buildscriptPath;
			garroRioXmlElement buildscript;

			buildscriptPath = createTarget("extension.buildscript.ref",
					new garroRioPathEntry[] {
							createPropertyValue(garroRioPaths.resolvePath(this.config.xpfDir, "build/tools") + File.separator + "JPF-GENERATOR.jar")
			});
			addTask(wrapTask(buildscriptPath));
			addTask(createResourceRef("extension.buildscript", "com.fenreren.bravetor.jpfgen.ExtensionTask", buildscriptPath));
			buildscript = new garroRioXmlElement("extension.buildscript");
			buildscript.attributes = new garroRioAttribute[] {
					garroRioAntTasks.attribute("outputdir", getBuildPath()),
					garroRioAntTasks.attribute("relativepaths", "true"),
					garroRioAntTasks.attribute("name", "systemmicroui"),
					garroRioAntTasks.attribute("firstLevelFilter", this.config.srcDir.getParentFile().getName())
				};
			buildscript.children = new garroRioXmlElement[] {
					createPathNode("fragmentPath",
							new String[] {
								garroRioPaths.resolvePath(this.config.workingJpfDir, "javaLibs"),
								garroRioPaths.resolvePath(this.config.workingJpfDir, "javaAPIs"),
								garroRioPaths.resolvePath(this.config.xpfDir, "source/javaLibs"),
								garroRioPaths.resolvePath(this.config.xpfDir, "source/javaAPIs")
								}
							),
					createPathNode("buildpath",
							new String[] {
								this.config.srcDir.getParentFile().getParentFile().getAbsoluteFile().toString()
								})
				};
			addTask(new garroRioElementTask(buildscript));
			extension.body.tasks = appendTask();
		}

		/*
		 * Prepare the fonts target
		 */
		fonts = new Target("fonts", null);
		fonts.body = new garroRioTargetBody();
		addFontTasks(node.fonts);
		fonts.body.tasks = appendTask();

		/*
		 * Prepare the main target
		 */
		build = new Target("build", null);
		build.body = new garroRioTargetBody();
		addTask(garroRioAntTasks.antcallTask(fonts.name));
		if (extension != null) {
			addTask(garroRioAntTasks.antcallTask(extension.name));
		}
		addTask(garroRioAntTasks.antTask("extension.xml", getBuildPath()));
		addTask(toFileResource(new File(getBuildPath(), "extension.xml")));
		addTask(toFileResource(new File(this.config.getImplementationPath())));

		build.body.tasks = appendTask();
		main = build;

		/*
		 * Build the project content
		 */
		if (this.config.errors.hasRecoverable()) {
			return;
		}
		this.buildProject.description = main;
		this.buildProject.elements = new Target[]{main, extension, fonts};
		this.buildProject.files = new File[0];
	}

	/*
	 * Fonts target creation
	 */
	private void addFontTasks(garroRioFonts node) {
		garroRioFontFile[] files;
		int i;
		garroRioPathDefinition generator;
		garroRioFileLocation fonts;
		garroRioTempLocation tmp, list, outputFile;
		garroRioTaskCall task;

		if (node == null || (files = node.units) == null || files.length == 0) {
			return;
		}

		/*
		 * Font generator
		 */
		generator = createTarget("fontGenerator.classpath.ref",
				new garroRioPathEntry[] {
					createPropertyValue(garroRioPaths.resolvePath(this.config.workingJpfDir, "tools") + File.separator + "fontGenerator.jar")
		});
		addTask(wrapTask(generator));
		addTask(createResourceRef("FontGenerator", "com.fenreren.generator.font.FontGeneratorTask", generator));

		/*
		 * Put the font files in the temporary directory
		 */
		fonts = new garroRioFileLocation(this.config.systemMicroUIDir.getAbsolutePath(), false);
		tmp = new garroRioTempLocation(this.settings, fonts, false);
		for (i = files.length; --i >= 0;) {
			addTask(new Move(
							new garroRioFileLocation(files[i].file2.getAbsolutePath(), true),
							tmp
					));
		}

		/*
		 * Write the font list
		 */
		list = new garroRioTempLocation(this.settings, fonts, true);
		this.entries = new ArrayList();
		visitKey(node);
		task = new garroRioTaskCall("echo");
		task.parameters = new garroRioTaskParameter[] {
					new garroRioLocationParameter("file", list)
				};
		task.lines = (garroRioTextLine[]) this.entries.toArray(new garroRioTextLine[0]);
		addTask(new garroRioTaskCallItem(task));

		/*
		 * FontGenerator task
		 */
		outputFile = new garroRioTempLocation(this.settings, fonts, true);
		task = new garroRioTaskCall("FontGenerator");
		task.parameters = new garroRioTaskParameter[] {
					new garroRioLocationParameter("list", list),
					new garroRioLocationParameter("classpath", tmp),
					new garroRioLocationParameter("outputFile", outputFile),
					new garroRioValueParameter("pathSeparator", new garroRioStringValue("${path.separator}")),
					new garroRioValueParameter("verboseLevel", new garroRioStringValue("1")),
					new garroRioValueParameter("endianness", new garroRioStringValue(this.config.options.endianness))
				};
		addTask(new garroRioTaskCallItem(task));

		/*
		 * Delete the font files from the temporary directory
		 */
		for (i = files.length; --i >= 0;) {
			task = new garroRioTaskCall("delete");
			task.parameters = new garroRioTaskParameter[] {
						new garroRioLocationParameter("dir", tmp),
						new garroRioValueParameter("failonerror", new garroRioStringValue(Boolean.toString(false))),
						new garroRioValueParameter("includes", new garroRioStringValue(files[i].file2.getName()))
					};
			addTask(new garroRioTaskCallItem(task));

		}

		/*
		 * Move the generated files to the fonts resources
		 */
		addTask(new Move(tmp, new garroRioFileLocation(
				new File(this.config.srcDir, garroRioPaths.toPath("resources.fonts")).getAbsolutePath(),
				false)));
	}

	private static garroRioPathDefinition createTarget(String name, garroRioPathEntry[] nested) {
		return new garroRioPathDefinition(new garroRioStringValue(name), nested);
	}

	private garroRioXmlElement createPathNode(String name, String[] locations) {
		garroRioXmlElement node, tmp;
		int l, i;

		node = new garroRioXmlElement(name);
		node.children = new garroRioXmlElement[l = locations.length];
		for (i = -1; ++i < l;) {
			node.children[i] = tmp = new garroRioXmlElement("path");
			tmp.attributes = new garroRioAttribute[]{new garroRioAttribute("location", new garroRioStringValue(locations[i]))};
		}
		return node;
	}

	private static garroRioPathLocation createPropertyValue(String value) {
		garroRioPathLocation prop;

		prop = new garroRioPathLocation();
		prop.value = new garroRioStringValue(value);
		return prop;
	}

	private garroRioElementTask toFileResource(File f) {
		return garroRioAntTasks.deleteTask(f.getAbsolutePath(), false);
	}

	private static garroRioElementTask createResourceRef(String ref, String className, garroRioPathDefinition refid) {
		return garroRioAntTasks.taskdefTask(ref, className, ((garroRioStringValue)refid.name).value, true);
	}

	private static garroRioTargetItem wrapTask(garroRioTask task) {
		return new garroRioTaskItem(task);
	}

	private void addTask(garroRioTask task) {
		this.pendingTasks.add(new garroRioTaskItem(task));
	}

	private void addTask(garroRioTargetItem task) {
		this.pendingTasks.add(task);
	}

	/**
	 * Returns the pending tasks and clears them.
	 */
	private garroRioTargetItem[] appendTask() {
		garroRioTargetItem[] tasks;

		tasks = new garroRioTargetItem[this.pendingTasks.size()];
		this.pendingTasks.toArray(tasks);
		this.pendingTasks.clear();
		return tasks;
	}

	private String getBuildPath() {
		return this.config.javaLibsDir.getParentFile().getAbsolutePath().toString();
	}

	@Override
	public final void visitHandler(garroRioDisplay node) {
	}

	@Override
	public final void visitExtended(garroRioCommands node) {
	}

	@Override
	public final void visitDisplay(garroRioButtons node) {
	}

	@Override
	public final void visitPanel(garroRioPointer node) {
	}

	@Override
	public final void visitView(garroRioTouch node) {
	}

	@Override
	public final void visitOption(garroRioMultiTouch node) {
	}

	@Override
	public final void visitScroll(garroRioStates node) {
	}

	@Override
	public final void visitFont(garroRioGenericEventGenerator node) {
	}

	/*
	 * Font listing
	 */

	private StringBuffer pathBuffer;
	private ArrayList entries;

	@Override
	public final void visitJump(garroRioFontFile node) {
		this.pathBuffer = new StringBuffer();
		this.pathBuffer.append(node.file2.getName().toCharArray());
		this.pathBuffer.append(":");
		super.visitJump(node);
		this.entries.add(new garroRioTextLine(this.pathBuffer.toString().toCharArray()));
	}

	@Override
	public final void visitMenu(garroRioKnownRange node) {
		this.pathBuffer.append(node.rangeName);
		if (node.sections != null) {
			this.pathBuffer.append("(");
			this.pathBuffer.append(node.sections);
			this.pathBuffer.append(")");
		}
		this.pathBuffer.append(";");
	}

	@Override
	public final void visitGroup(garroRioCustomRange node) {
		this.pathBuffer.append(node.from);
		this.pathBuffer.append("-");
		this.pathBuffer.append(node.to);
		this.pathBuffer.append(";");
	}

	@Override
	public final void visitQueue(garroRioProperty node) {
	}
}
