package com.fenreren.bravetor.systemmicrouigen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.sollalix.tools.CharArrayPool;

import garroRio.ErrorLog;
import garroRio.Utils;
import garroRio.CompilerError;
import garroRio.Text;
import garroRio.SystemImplGenerator;
import garroRio.SourceWriter;

/**
 * Holds the options, the error log, the resolved directories and the library versions found. The
 * task reads these fields once generate has run.
 */
public final class SystemMicroUIGenerator implements Keywords, DefaultDirectory 
{
	public ErrorLog errors;
	public CharArrayPool tools;
	public GeneratorOptions options;
	public MicroUINames names;
	public File inputFile;
	public File[] searchDirs;
	public File xpfDir;
	public File workingJpfDir;
	public File systemMicroUIDir;
	public File srcDir;
	public File javaLibsDir;
	public String libraryKind;
	public String libraryVersion;
	public String microuiVersion;
	
	public SystemMicroUIGenerator(GeneratorOptions options)
	{
		this.options = options;
		this.errors = new ErrorLog();
		this.tools = new CharArrayPool();
		this.names = new MicroUINames(this.tools);
	}

	/**
	 * Prepares the directories, checks the libraries and generates the SystemMicroUI sources and properties.
	 * @return <code>true</code> if succeeds, <code>false</code> if fails
	 */
	public final boolean generate(Text e)
	{
		// Create directories if needed
		// java libs directory
		javaLibsDir = resolveDirectory(SystemMicroUITask.OUTPUT_DIR_JAVALIB_OPTION, options.javaLibsOutputDir, true);
		// Null means either error 18 was logged or the option was unset. In the unset case
		// generation stops here with no logged error.
		if (javaLibsDir == null)
		{
			return false;
		}
		
		// xpf directory
		xpfDir = resolveDirectory(SystemMicroUITask.DIR_XPF_OPTION, options.xpfDir, true);
		if (xpfDir == null)
		{
			return false;
		}
		
		// working jpf directory
		workingJpfDir = resolveDirectory(SystemMicroUITask.DIR_WORKING_JPF_OPTION, options.workingJpfDir, true);
		if (workingJpfDir == null)
		{
			return false;
		}
		
		// Foundation libraries are checked before MicroUI. Each check logs its own error, so a
		// false result needs no extra report.
		if (!checkFoundationLibs()) {
			return false;
		}
		
		if (!checkMicroUILib()) {
			return false;
		}

		// system microUI Root directory
		File dir=resolveDirectory(SystemMicroUITask.OUTPUT_DIR_SYSTEMMICROUI_OPTION, options.systemMicroUIOutputDir, true);
		// An unset SystemMicroUI option falls back to tempBuildDir, created on demand.
		if (dir == null)
		{
			// no directory asked: use default
			dir = new File(tempBuildDir);
			dir.mkdirs();
		}
		systemMicroUIDir = dir;

		srcDir = new File(systemMicroUIDir, "src");
		
		SystemImplGenerator implGenerator = new SystemImplGenerator(this.tools);
		e.accept(implGenerator);
		// Errors raised while the visitor walks the script stop generation before any source or
		// properties file is written.
		if (this.errors.hasRecoverable()) {
			return false;
		}
		SourceWriter writer = new SourceWriter();
		writer.writeFile(implGenerator.owner, srcDir.getAbsolutePath());
		
		// Lands in src/properties. The replace call leaves "properties" unchanged because it
		// contains no separator.
		Utils.storeProperties(implGenerator.initialProperties, new File(srcDir.getAbsolutePath(),"properties".replace(File.separatorChar, '.')), "SystemMicroUIImpl" + ".system.properties");
		Utils.storeProperties(implGenerator.properties, javaLibsDir, "systemmicroui.properties");

		// The fonts folder is created only when the script declares fonts.
		if(e.fonts != null){//Create the fonts folder
			File fontDirectory = new File(srcDir.getAbsoluteFile(),Utils.toPath("resources.fonts"));
			fontDirectory.mkdirs();
		}
		
		return true;
	}
	
	/**
	 * Valid only after generate has set systemMicroUIDir. Before that the dereference throws
	 * NullPointerException.
	 */
	public final String getImplementationPath() {
		return systemMicroUIDir.getAbsoluteFile() + File.separator + "SystemMicroUIImpl.bravetor";
	}
	
	/**
	 * Resolve a directory path setting specified by name in the options.
	 * A directory that does not exist is created.
	 * @param name name of the directory in the options
	 * @param path directory path
	 * @param create if <code>false</code>, a missing path is reported as an error
	 * @return a directory, <code>null</code> if path is <code>null</code> or empty, or is not a directory
	 */
	public final File resolveDirectory(String name, String path, boolean create)
	{
		// A missing but named directory is created whatever create says. Create only decides
		// whether an unset path is reported as code 17. A path naming a non-directory reports code
		// 18 and yields null.
		File dir = null;
		if (path != null && path.length() != 0)
		{
			dir = new File(path);
			if (!dir.exists())
			{
				dir.mkdirs();
			} else if (!dir.isDirectory())
			{
				// invalid directory
				CompilerError error = new CompilerError();
				error.code = 18;
				error.args = new char[][] { name.toCharArray(), path.toCharArray() };
				errors.addError(null, null, error);
				dir = null;
			}
		} else
		{
			if (!create)
			{
				// missing directory definition
				CompilerError error = new CompilerError();
				error.code = 17;
				error.args = new char[][] { name.toCharArray() };
				errors.addError(null, null, error);
			}
		}
		return dir;
	}
		
	/**
	 * Writes the given bytes to the file; I/O errors are ignored.
	 * @param file path of the file to write
	 * @param bytes data to write, nothing is written if <code>null</code>
	 */
	public static void writeBytes(String file, byte[] bytes) {
		if (bytes == null) return;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			// Only an IOException from opening or writing propagates, wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		} finally {
			try {
				// Failures on close are swallowed, including out still being null when opening
				// failed, so they never replace the exception above.
				out.close();
			} catch (Throwable t) {
			}
		}
	}
	
	/**
	 * @return true if works, false otherwise
	 */
	private boolean checkFoundationLibs() {
		try {
			// cldc is tried before edc. The first one found sets libraryKind and libraryVersion,
			// and edc is then never looked at.
			if (findLibrary("cldc")) {
				return true;
			} else if (findLibrary("edc")) {
				return true;
			} else {
				// no foundation library found
				CompilerError error = new CompilerError();
				error.code = 29;
				errors.addError(null, null, error);
				return false;
			}
		} catch (IllegalAccessError e) {
			return false;
		}
	}
	
	/**
	 * @return true if works, false otherwise
	 */
	private boolean checkMicroUILib() {
		try {
			String version = findLibraryVersion("microui", true);
			if (version == null) {
				// no MicroUI library found
				CompilerError error = new CompilerError();
				error.code = 30;
				errors.addError(null, null, error);
				return false;
			} else {
				microuiVersion = version;
				return true;
			}
		} catch (IllegalAccessError e) {
			return false;
		}
	}
	
	/**
	 * @return true if works, false otherwise
	 */
	private boolean findLibrary(String libname) {
		String version = findLibraryVersion(libname, false);
		if (version != null) {
			this.libraryVersion = version;
			this.libraryKind = libname;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return String version null if not found
	 */
	private String findLibraryVersion(final String libname, boolean javaLibs) {
		String name;
		String template;
		final int rightShift;
		if (javaLibs) {
			name = "javaLibs";
			template = SystemMicroUITask.OUTPUT_DIR_JAVALIB_OPTION;
			rightShift = 1;
		} else {
			name = "javaAPIs";
			template = SystemMicroUITask.OUTPUT_DIR_JAVAAPI_OPTION;
			rightShift = 2;
		}
		// rightShift is both the number of dash parts after the library name and the position of
		// the version counted from the end.
		File dir = new File(options.workingJpfDir, name);
		if (resolveDirectory(template, dir.getAbsolutePath(), false) == null) {
			throw new IllegalAccessError();
		}
		File[] files = dir.listFiles(
				new LibraryFileFilter(libname, rightShift));
		if (files.length == 0) {
			return null;
		} else {
			// File.listFiles guarantees no order, so with several matching jars the one chosen
			// here is unspecified.
			String filename = files[0].getName();
			String[] values = filename.split("-");
			// "edc-1.2-x.jar" splits into ["edc", "1.2", "x.jar"]. Index length - 2 gives "1.2".
			// For "microui-2.0.jar" with shift 1, "2.0.jar" becomes "2.0".
			return values[values.length - rightShift].split(".jar")[0];
		}
	}
}
