package com.fenreren.bravetor.systemmicrouigen;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

import garroRio.garroRioHeaderVisitor;
import garroRio.Document;
import garroRio.Utils;
import garroRio.garroRioPropertiesCollector;
import garroRio.garroRioDeprecatedConstantsVisitor;
import garroRio.CompilerError;
import garroRio.garroRioSnippetWriter;
import garroRio.garroRioBspConstantsVisitor;
import garroRio.IceTeaWriter;
import garroRio.ModuleDescriptorGenerator;
import garroRio.EventGeneratorListGenerator;
import garroRio.garroRioBuildGenerator;
import garroRio.CallChainWalker;
import garroRio.ProjectWalker;
import garroRio.AntToXml;
import garroRio.Text;
import garroRio.SourceWriter;
import garroRio.Project;
import garroRio.XmlWriter;

/**
 * Ant task. Setters copy attributes into options, the create methods receive nested path elements,
 * and execute parses the script and runs each output stage in turn.
 */
public class SystemMicroUITask extends Task {

	/**
	 * XPF directory option name
	 */
	public static final String DIR_XPF_OPTION = "XPF";

	/**
	 * jpf directory option name
	 */
	public static final String DIR_WORKING_JPF_OPTION = "working JPF";

	/**
	 * Java libraries directory option name.
	 */
	public static final String OUTPUT_DIR_JAVALIB_OPTION = "Java libs";

	/**
	 * Java APIs directory option name.
	 */
	public static final String OUTPUT_DIR_JAVAAPI_OPTION = "Java APIs";
	
	/**
	 * SystemMicroUI directory option name
	 */
	public static final String OUTPUT_DIR_SYSTEMMICROUI_OPTION = "SystemMicroUI";
	
	/**
	 * Front Panel Extension directory option name
	 */
	public static final String OUTPUT_DIR_DUIK_OPTION = "Front Panel Extension";
	
	/**
	 * Icetea directory option name
	 */
	public static final String OUTPUT_DIR_ICETEA_OPTION = "Icetea";
	
	/**
	 * Link directory option name
	 */
	public static final String OUTPUT_DIR_LINK_OPTION = "Link";
	
	/**
	 * Include directory option name
	 */
	public static final String OUTPUT_DIR_C_OPTION = "Include";
	
	/**
	 * XPF properties file name
	 */
	public static final String XPF_PROPERTIES = "xpf.properties";

	/**
	 * Java libraries directory key in xpf properties
	 */
	public static final String XPF_JAVALIBS = "javalibs.dir";

	/**
	 * Java APIs directory key in xpf properties
	 */
	public static final String XPF_JAVAAPIS = "javaapis.dir";

	/**
	 * Tools directory key in xpf properties
	 */
	public static final String XPF_TOOLS = "tools.dir";

	/**
	 * header file name key in xpf properties
	 */
	public static final String XPF_JPFGEN = "jpfgenerator.header.name";
	
	/**
	 * Front Panel properties file name
	 */
	public static final String FP_PROPERTIES = "microui.properties";

	public Path buildPath;
	public Path srcPath;
	public Path resourcesPath;
	public GeneratorOptions options;

	public SystemMicroUITask()
	{
		super();
		options = new GeneratorOptions();
	}
	
	/**
	 * Set the script to use.
	 */
	public void setScript(String s) {
		options.script = s;
	}

	/**
	 * Set the working_jpf directory.
	 */
	public void setworkingJPFDir(String s) {
		options.workingJpfDir = s;
	}

	/**
	 * Set the output directory for Java libraries.
	 */
	public void setjavaLibOutputDir(String s) {
		options.javaLibsOutputDir = s;
	}

	/**
	 * Set the output directory for SystemMicroUI.
	 */
	public void setSystemMicroUIOutputDir(String s) {
		options.systemMicroUIOutputDir = s;
	}
	
	/**
	 * Set the output directory for Front Panel Extension.
	 */
	public void setFrontPanelExtensionOutputDir(String s) {
		options.frontPanelOutputDir = s;
	}
	
	/**
	 * Set the output directory for Icetea.
	 */
	public void setIceteaOutputDir(String s) {
		options.iceteaOutputDir = s;
	}
	
	/**
	 * Set the output directory for Include.
	 */
	public void setIncludeOutputDir(String s) {
		options.includeOutputDir = s;
	}
	
	/**
	 * Set the output directory for Link.
	 */
	public void setLinkOutputDir(String s) {
		options.linkOutputDir = s;
	}
	
	/**
	 * Set the XPF directory.
	 */
	public void setXpfDir(String s) {
		options.xpfDir = s;
	}

	/**
	 * Set the endianness.
	 */
	public void setEndianness(String s) {
		options.endianness = s;
	}

	public Path createBuildPath()
	{
		// Each call replaces the earlier Path, so only the last nested element of this kind is
		// kept.
		buildPath = new Path(getProject());
		return buildPath;
	}
	
	public Path createSrc()
	{
		srcPath = new Path(getProject());
		return srcPath;
	}

	public Path createResources()
	{
		resourcesPath = new Path(getProject());
		return resourcesPath;
	}

	/**
	 * Set the verbose mode.
	 * 
	 * <ul>
	 * <li>a number bigger than 9 is equivalent to 9 : the most verbose level
	 * <li>a number below than 0 is equivalent to 0 : the less verbose level
	 * <li>8 and more: dump of the parsed script
	 * </ul>
	 */
	public void setVerbose(String level) {
		int verboseLevel;
		try {
			// Unparsable text, including null, counts as level 0. The value is then clamped to the
			// range 0 to 9.
			verboseLevel = Integer.parseInt(level);
		} catch (Exception e) {
			// unknown level => less verbose level
			verboseLevel = 0;
		}
		// Update the level
		if (verboseLevel < 0) {
			options.verbose = 0;
		} else if (verboseLevel > 9) {
			options.verbose = 9;
		} else {
			options.verbose = verboseLevel;
		}
	}

	@Override
	public void execute()
	{
		// Nested path elements that were never given become empty arrays, not null.
		options.buildPaths = getPath(buildPath);
		String[] srcPaths = getPath(srcPath);
		String[] resPaths = getPath(resourcesPath);

		SystemMicroUIGenerator gen = new SystemMicroUIGenerator(options);
		try
		{
			// Any break skips every later stage but still reaches the error report after this
			// block.
			generation:
			{
				String script = gen.options.script;
				if (script == null)
				{
					// no script defined
					CompilerError error = new CompilerError();
					error.code = 1;
					gen.errors.addError(null, null, error);
					break generation;
				}
				File scriptFile = new File(script);
				if (!scriptFile.exists())
				{
					// script not found
					CompilerError error = new CompilerError();
					error.code = 2;
					error.args = new char[][] { script.toCharArray() };
					gen.errors.addError(null, null, error);
					break generation;
				}
				if (!scriptFile.isFile() || !scriptFile.canRead())
				{
					// script not readable
					CompilerError error = new CompilerError();
					error.code = 3;
					error.args = new char[][] { script.toCharArray() };
					gen.errors.addError(null, null, error);
					break generation;
				}
				gen.inputFile = scriptFile;

				// Search directories: the script directory, then the absolute build path directories
				String[] buildPaths = gen.options.buildPaths;
				// The array leaves room for the script directory plus every build path. It is
				// trimmed afterwards because relative, missing or non-directory build paths are
				// dropped.
				int length = buildPaths.length;
				File[] dirs = new File[length + 1];
				int count = 0;
				// The script's own directory is always searched first.
				dirs[count++] = scriptFile.getAbsoluteFile().getParentFile();
				for (int i = 0; i < length; i++)
				{
					File dir = new File(buildPaths[i]);
					if (dir.exists() && dir.isDirectory() && dir.isAbsolute())
					{
						dirs[count++] = dir;
					}
				}
				File[] searchDirs = new File[count];
				System.arraycopy(dirs, 0, searchDirs, 0, count);
				gen.searchDirs = searchDirs;

				// Parse the script
				Text parsedScript = new SystemMicroUIParser(gen).parse();
				// Parse errors stop before generate, so no directory is created and no library is
				// checked.
				if (gen.errors.hasRecoverable())
				{
					break generation;
				}
				// Only levels 8 and 9 dump the parsed script.
				if (gen.options.verbose >= 8)
				{
					System.out.println(parsedScript.toString());
				}

				boolean generated = gen.generate(parsedScript);
				if (gen.errors.hasRecoverable())
				{
					break generation;
				}

				// If generate returns false without logging an error, for example because an
				// output option was unset, these two descriptor files are skipped. The later
				// optional stages still run.
				if (generated)
				{
					// SystemMicroUI implementation file
					ModuleDescriptorGenerator implementationGenerator = new ModuleDescriptorGenerator(gen);
					parsedScript.accept(implementationGenerator);
					// Each stage checks errors after visiting, so nothing is written from a failed
					// model. It checks again after writing, so the first failing stage ends
					// generation.
					if (!gen.errors.hasRecoverable())
					{
						XmlWriter writer = new XmlWriter();
						implementationGenerator.document.accept(writer);
						// getBytes uses the platform default charset.
						SystemMicroUIGenerator.writeBytes(gen.getImplementationPath(), writer.toString().getBytes());
					}
					if (gen.errors.hasRecoverable())
					{
						break generation;
					}

					// SystemMicroUI description file
					File systemMicroUIDir = gen.systemMicroUIDir;
					garroRioBuildGenerator modelBuilder = new garroRioBuildGenerator(gen);
					parsedScript.accept(modelBuilder);
					if (!gen.errors.hasRecoverable())
					{
						AntToXml converter = new AntToXml();
						Project model = modelBuilder.buildProject;
						new ProjectWalker().walkRoot(model);
						new CallChainWalker().walkRoot(model);
						Document document = converter.compile(model);
						XmlWriter writer = new XmlWriter();
						document.accept(writer);
						SystemMicroUIGenerator.writeBytes(systemMicroUIDir.getAbsoluteFile() + File.separator
								+ "systemmicroui.xml", writer.toString().getBytes());
					}
					if (gen.errors.hasRecoverable())
					{
						break generation;
					}
				}

				// Front Panel Extension sources
				File frontPanelDir = gen.resolveDirectory(OUTPUT_DIR_DUIK_OPTION, gen.options.frontPanelOutputDir, true);
				if (frontPanelDir != null)
				{
					garroRioDeprecatedConstantsVisitor frontPanelGenerator = new garroRioDeprecatedConstantsVisitor(gen.tools);
					parsedScript.accept(frontPanelGenerator);
					if (!gen.errors.hasRecoverable())
					{
						new SourceWriter().writeFile(frontPanelGenerator.owner, frontPanelDir.getAbsolutePath());
					}
				}
				if (gen.errors.hasRecoverable())
				{
					break generation;
				}

				// Front Panel Extension properties
				File frontPanelPropertiesDir = gen.resolveDirectory(OUTPUT_DIR_DUIK_OPTION, gen.options.frontPanelOutputDir, true);
				if (frontPanelPropertiesDir != null)
				{
					garroRioPropertiesCollector propertiesGenerator = new garroRioPropertiesCollector(gen.tools);
					parsedScript.accept(propertiesGenerator);
					if (!gen.errors.hasRecoverable())
					{
						Utils.storeProperties(propertiesGenerator.properties, new File(gen.options.frontPanelOutputDir), FP_PROPERTIES);
					}
				}
				if (gen.errors.hasRecoverable())
				{
					break generation;
				}

				// Icetea sources
				File iceteaDir = gen.resolveDirectory(OUTPUT_DIR_ICETEA_OPTION, gen.options.iceteaOutputDir, true);
				if (iceteaDir != null)
				{
					garroRioBspConstantsVisitor iceteaGenerator = new garroRioBspConstantsVisitor(gen.tools);
					parsedScript.accept(iceteaGenerator);
					if (!gen.errors.hasRecoverable())
					{
						new IceTeaWriter().writeFile(iceteaGenerator.owner, iceteaDir.getAbsolutePath());
					}
				}
				if (gen.errors.hasRecoverable())
				{
					break generation;
				}

				// Link file
				File linkDir = gen.resolveDirectory(OUTPUT_DIR_LINK_OPTION, gen.options.linkOutputDir, true);
				if (linkDir != null)
				{
					EventGeneratorListGenerator linkGenerator = new EventGeneratorListGenerator(gen);
					parsedScript.accept(linkGenerator);
					if (!gen.errors.hasRecoverable())
					{
						XmlWriter writer = new XmlWriter();
						linkGenerator.document.accept(writer);
						SystemMicroUIGenerator.writeBytes(linkDir.getAbsoluteFile() + File.separator
								+ "systemmicroui.lscf", writer.toString().getBytes());
					}
				}
				if (gen.errors.hasRecoverable())
				{
					break generation;
				}

				// C header file
				File includeDir = gen.resolveDirectory(OUTPUT_DIR_C_OPTION, gen.options.includeOutputDir, true);
				if (includeDir != null)
				{
					garroRioHeaderVisitor constantsCollector = new garroRioHeaderVisitor();
					parsedScript.accept(constantsCollector);
					if (!gen.errors.hasRecoverable())
					{
						garroRioSnippetWriter headerBuilder = new garroRioSnippetWriter();
						headerBuilder.writeTable(constantsCollector.output);
						byte[] bytes = headerBuilder.getBuffer().toString().getBytes();
						SystemMicroUIGenerator.writeBytes(includeDir.getAbsoluteFile()
								+ File.separator + "microui_constants.h", bytes);
					}
				}
			}

			// Display all errors and warnings
			if (gen.errors.printAll(System.out))
			{
				throw new BuildException("Ends with errors.");
			}
		} catch (BuildException e)
		{
			throw e;
		} catch (Throwable e)
		{
			throw new BuildException(e);
		}
	}
	
	private String[] getPath(Path path)
	{
		if( path == null)
		{
			return new String[0];
		}
		else
		{
			return path.list();
		}
	}
}
