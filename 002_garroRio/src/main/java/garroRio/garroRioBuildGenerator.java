/*
 * Turns a parsed System MicroUI description into an Ant project object with three targets: build,
 * extension and fonts. visitText is the entry point. It creates the shared Counter and Project,
 * then fills each target by queuing steps with addTask and moving them into the target body with
 * drainTasks. Each target must therefore be drained before the next one starts queuing.
 * addFontTasks builds the fonts target and runs visitKey over the font list, so that visitJump,
 * visitMenu and visitGroup write one descriptor line per font file into entries. The remaining
 * overridden visit methods are empty.
 */
package garroRio;

import java.io.File;
import java.util.ArrayList;

import com.fenreren.bravetor.systemmicrouigen.SystemMicroUIGenerator;
import com.fenreren.bravetor.systemmicrouigen.DefaultDirectory;

/**
 * Builds the Ant project that generates the System MicroUI extension and its fonts.
 */
public final class garroRioBuildGenerator extends garroRioTraversingVisitor implements DefaultDirectory {

	/**
	 * Tasks collected for the target being built
	 */
	private final ArrayList pendingTasks;

	/**
	 * Counter handed to every TempExpression made by addFontTasks; it is replaced on each
	 * visitText call.
	 */
	public Counter settings;
	/**
	 * Result of visitText; its description and elements are set only when no recoverable error was
	 * recorded.
	 */
	public Project buildProject;

	private SystemMicroUIGenerator config;

	public garroRioBuildGenerator(SystemMicroUIGenerator config) {
		super();
		this.config = config;
		this.pendingTasks = new ArrayList();
	}

	@Override
	public final void visitText(Text node) {
		Target extension, fonts, build, main;

		// Fresh state on each visit, so calling visitText again rebuilds the project instead of
		// adding to the previous one.
		this.settings = new Counter();
		this.buildProject = new Project("build systemmicroui", null);

		/*
		 * Prepare the extension target
		 */
		extension = new Target("extension", null);
		extension.body = new Sequence();

		/*
		 * Check the javaLibs directory for an existing systemmicroui jar
		 */
		{
			File javaLibsDir, f;

			// A missing javaLibs directory is not an error: the extension target is kept and
			// nothing is deleted. If the path exists but is a file, a non-warning error is
			// recorded and the extension target is dropped. If it is a directory holding
			// systemmicroui-<microuiVersion>.jar, a delete of that jar is queued as the extension
			// target's first step.
			if ((javaLibsDir = this.config.javaLibsDir).exists()) {
				if (!javaLibsDir.isDirectory()) {
					this.config.errors.addError(null, null, new CompilerError().withWarning(false));
					extension = null;
				} else if ((f = new File(javaLibsDir, "systemmicroui-"+ this.config.microuiVersion +".jar")).exists() && f.isFile()) {
					addTask(deleteFile(f));
				}
			}
		}

		if (extension != null) {
			Scope buildscriptPath;
			PlainElement buildscript;

			// Registers the JPF-GENERATOR.jar classpath under a reference id, then defines the
			// extension.buildscript task from it; createTaskdef reads that id back from this
			// Scope, so the path step is queued before the taskdef.
			buildscriptPath = createPath("extension.buildscript.ref",
					new PathEntry[] {
							createFileset(Utils.resolvePath(this.config.xpfDir, "build/tools") + File.separator + "JPF-GENERATOR.jar")
			});
			addTask(wrapTask(buildscriptPath));
			addTask(createTaskdef("extension.buildscript", "com.fenreren.bravetor.jpfgen.ExtensionTask", buildscriptPath));
			buildscript = new PlainElement("extension.buildscript");
			// outputdir is the parent of javaLibsDir, the same directory the build target later
			// runs extension.xml from and deletes it from.
			buildscript.attributes = new AntAttribute[] {
					AntScriptCompiler.attribute("outputdir", getBuildPath()),
					AntScriptCompiler.attribute("relativepaths", "true"),
					AntScriptCompiler.attribute("name", "systemmicroui"),
					AntScriptCompiler.attribute("firstLevelFilter", this.config.srcDir.getParentFile().getName())
				};
			// fragmentPath holds four locations, the javaLibs and javaAPIs folders of both the
			// working JPF and the xpf source; buildpath is the grandparent of srcDir.
			buildscript.children = new PlainElement[] {
					createPathNode("fragmentPath",
							new String[] {
								Utils.resolvePath(this.config.workingJpfDir, "javaLibs"),
								Utils.resolvePath(this.config.workingJpfDir, "javaAPIs"),
								Utils.resolvePath(this.config.xpfDir, "source/javaLibs"),
								Utils.resolvePath(this.config.xpfDir, "source/javaAPIs")
								}
							),
					createPathNode("buildpath",
							new String[] {
								this.config.srcDir.getParentFile().getParentFile().getAbsoluteFile().toString()
								})
				};
			addTask(new TaskStatement(buildscript));
			// Takes the optional jar delete plus the three extension steps, in the order they were
			// queued.
			extension.body.children = drainTasks();
		}

		/*
		 * Prepare the fonts target
		 */
		fonts = new Target("fonts", null);
		fonts.body = new Sequence();
		// With no font files nothing is queued, so the fonts target keeps an empty body.
		addFontTasks(node.fonts);
		fonts.body.children = drainTasks();

		/*
		 * Prepare the main target
		 */
		build = new Target("build", null);
		build.body = new Sequence();
		// Build order: fonts, then extension when it was kept, then run extension.xml from the
		// build path, then delete that file and the implementation path.
		addTask(AntScriptCompiler.antcallTask(fonts.name));
		if (extension != null) {
			addTask(AntScriptCompiler.antcallTask(extension.name));
		}
		addTask(AntScriptCompiler.antTask("extension.xml", getBuildPath()));
		addTask(deleteFile(new File(getBuildPath(), "extension.xml")));
		addTask(deleteFile(new File(this.config.getImplementationPath())));

		build.body.children = drainTasks();
		main = build;

		/*
		 * Build the project content
		 */
		if (this.config.errors.hasRecoverable()) {
			return;
		}
		this.buildProject.description = main;
		// main serves both as the description and as the first element.
		this.buildProject.elements = new Target[]{main, extension, fonts};
		this.buildProject.files = new File[0];
	}

	/*
	 * Fonts target creation
	 */
	private void addFontTasks(KeyBindings node) {
		Jump[] files;
		int i;
		Scope generator;
		LiteralExpression fonts;
		TempExpression tmp, list, outputFile;
		TaskElement task;

		// Returns without queuing anything when the font list is absent, has no units or has zero
		// units.
		if (node == null || (files = node.units) == null || files.length == 0) {
			return;
		}

		/*
		 * Font generator
		 */
		generator = createPath("fontGenerator.classpath.ref",
				new PathEntry[] {
					createFileset(Utils.resolvePath(this.config.workingJpfDir, "tools") + File.separator + "fontGenerator.jar")
		});
		addTask(wrapTask(generator));
		addTask(createTaskdef("FontGenerator", "com.fenreren.generator.font.FontGeneratorTask", generator));

		/*
		 * Put the font files in the temporary directory
		 */
		fonts = new LiteralExpression(this.config.systemMicroUIDir.getAbsolutePath(), false);
		// tmp is the staging directory: the font files are moved into it, it serves as the
		// generator classpath, and it is finally moved as a whole to the path Utils.toPath derives
		// from resources.fonts under srcDir.
		tmp = new TempExpression(this.settings, fonts, false);
		// Walks the files from last to first, so the move steps are queued in reverse file order.
		for (i = files.length; --i >= 0;) {
			addTask(new Move(
							new LiteralExpression(files[i].file.getAbsolutePath(), true),
							tmp
					));
		}

		/*
		 * Write the font list
		 */
		list = new TempExpression(this.settings, fonts, true);
		// entries is reset before visitKey because visitJump appends one line per font file; the
		// echo task then writes those lines into the list file.
		this.entries = new ArrayList();
		visitKey(node);
		task = new TaskElement("echo");
		task.children = new NamedNode[] {
					new TargetAttribute("file", list)
				};
		task.nested = (CharsNode[]) this.entries.toArray(new CharsNode[0]);
		addTask(new FilesetNode(task));

		/*
		 * FontGenerator task
		 */
		outputFile = new TempExpression(this.settings, fonts, true);
		task = new TaskElement("FontGenerator");
		// pathSeparator is passed as the Ant property reference, so Ant expands it when the task
		// runs.
		task.children = new NamedNode[] {
					new TargetAttribute("list", list),
					new TargetAttribute("classpath", tmp),
					new TargetAttribute("outputFile", outputFile),
					new ValueNode("pathSeparator", new LiteralValue("${path.separator}")),
					new ValueNode("verboseLevel", new LiteralValue("1")),
					new ValueNode("endianness", new LiteralValue(this.config.options.endianness))
				};
		addTask(new FilesetNode(task));

		/*
		 * Delete the font files from the temporary directory
		 */
		for (i = files.length; --i >= 0;) {
			task = new TaskElement("delete");
			task.children = new NamedNode[] {
						new TargetAttribute("dir", tmp),
						new ValueNode("failonerror", new LiteralValue(Boolean.toString(false))),
						new ValueNode("includes", new LiteralValue(files[i].file.getName()))
					};
			addTask(new FilesetNode(task));

		}

		/*
		 * Move the generated files to the fonts resources
		 */
		addTask(new Move(tmp, new LiteralExpression(
				new File(this.config.srcDir, Utils.toPath("resources.fonts")).getAbsolutePath(),
				false)));
	}

	private static Scope createPath(String name, PathEntry[] nested) {
		return new Scope(new LiteralValue(name), nested);
	}

	/**
	 * Builds an element with one path child per location, each carrying a location attribute; an
	 * empty array gives an element with no children.
	 */
	private PlainElement createPathNode(String name, String[] locations) {
		PlainElement node, tmp;
		int l, i;

		node = new PlainElement(name);
		node.children = new PlainElement[l = locations.length];
		for (i = -1; ++i < l;) {
			node.children[i] = tmp = new PlainElement("path");
			tmp.attributes = new AntAttribute[]{new AntAttribute("location", new LiteralValue(locations[i]))};
		}
		return node;
	}

	private static Fileset createFileset(String value) {
		Fileset prop;

		prop = new Fileset();
		prop.file = new LiteralValue(value);
		return prop;
	}

	private TaskStatement deleteFile(File f) {
		return AntScriptCompiler.deleteTask(f.getAbsolutePath(), false);
	}

	/**
	 * The cast holds for any Scope built by createPath, whose name is always a LiteralValue.
	 */
	private static TaskStatement createTaskdef(String ref, String className, Scope refid) {
		return AntScriptCompiler.taskdefTask(ref, className, ((LiteralValue)refid.name).text, true);
	}

	private static Step wrapTask(Declaration task) {
		return new HolderStep(task);
	}

	/**
	 * A Declaration is wrapped in a HolderStep before queuing, the same wrapping wrapTask applies.
	 */
	private void addTask(Declaration task) {
		this.pendingTasks.add(new HolderStep(task));
	}

	private void addTask(Step task) {
		this.pendingTasks.add(task);
	}

	/**
	 * Returns the pending tasks and clears them.
	 */
	private Step[] drainTasks() {
		Step[] tasks;

		// Copying then clearing gives each target only the steps queued since the previous drain.
		tasks = new Step[this.pendingTasks.size()];
		this.pendingTasks.toArray(tasks);
		this.pendingTasks.clear();
		return tasks;
	}

	private String getBuildPath() {
		// Parent directory of javaLibsDir; used as the extension outputdir and as the location of
		// extension.xml.
		return this.config.javaLibsDir.getParentFile().getAbsolutePath().toString();
	}

	/**
	 * These empty overrides queue no steps and don't call the superclass method.
	 */
	@Override
	public final void visitHandler(Handler node) {
	}

	@Override
	public final void visitExtended(Extended node) {
	}

	@Override
	public final void visitDisplay(Display node) {
	}

	@Override
	public final void visitPanel(Panel node) {
	}

	@Override
	public final void visitView(View node) {
	}

	@Override
	public final void visitOption(Option node) {
	}

	@Override
	public final void visitScroll(Scroll node) {
	}

	@Override
	public final void visitFont(Font node) {
	}

	/*
	 * Font listing
	 */

	private StringBuffer pathBuffer;
	/**
	 * Font list lines, reset by addFontTasks and filled by visitJump while it runs visitKey.
	 */
	private ArrayList entries;

	@Override
	public final void visitJump(Jump node) {
		// visitMenu and visitGroup append to the buffer started here, so they rely on visitJump
		// having created it. Example: file a.ttf with known range LATIN, sections 0-1, and custom
		// range 32 to 126 gives a.ttf:LATIN(0-1);32-126; while a file with no ranges gives a.ttf:.
		this.pathBuffer = new StringBuffer();
		this.pathBuffer.append(node.file.getName().toCharArray());
		this.pathBuffer.append(":");
		super.visitJump(node);
		this.entries.add(new CharsNode(this.pathBuffer.toString().toCharArray()));
	}

	@Override
	public final void visitMenu(Menu node) {
		// Written as the name, then the sections in parentheses when present, then a semicolon,
		// e.g. LATIN(0-1); or LATIN;.
		this.pathBuffer.append(node.rangeName);
		if (node.sections != null) {
			this.pathBuffer.append("(");
			this.pathBuffer.append(node.sections);
			this.pathBuffer.append(")");
		}
		this.pathBuffer.append(";");
	}

	@Override
	public final void visitGroup(Group node) {
		// Written as from-to followed by a semicolon, e.g. 32-126;.
		this.pathBuffer.append(node.from);
		this.pathBuffer.append("-");
		this.pathBuffer.append(node.to);
		this.pathBuffer.append(";");
	}

	/**
	 * Empty, so queue nodes add nothing to the font list.
	 */
	@Override
	public final void visitQueue(Queue node) {
	}
}
