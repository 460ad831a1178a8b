package imageGenerator;

import com.fenreren.product.ProductOptions;

import java.io.File;
import java.io.PrintStream;

/**
 * Options common to the resource generators.
 */
public class GeneratorOptions extends ProductOptions {
	/** A resource list file. */
	public String list;
	/** The folders and jars where the lists and resources are searched. */
	public String classpath;
	/** The separator of the classpath entries. */
	public char pathSeparator = File.pathSeparatorChar;
	/** Selects the resource lists in the classpath. */
	public PathFilter patterns;
	/** Suffix of the resource lists in the classpath. */
	public String listExtension;
	/** The folder where the files are generated. */
	public String outputDirectory;
	/** Id of the Ant reference listing extra classpaths. */
	public String extraClasspaths;

	/**
	 * @param separator the separator, one character
	 */
	public void setPathSeparator(String separator) {
		if (separator.length() != 1) {
			throw new OptionException(separator);
		}
		this.pathSeparator = separator.charAt(0);
	}

	/**
	 * Sets an option from the command line.
	 *
	 * @param key the option
	 * @param value its value
	 * @return <code>true</code> if the option is known
	 */
	public boolean setOption(String key, String value) {
		if (key.equals("-list")) {
			this.list = value;
		} else if (key.equals("-classpath")) {
			this.classpath = value;
		} else if (key.equals("-pathSeparator")) {
			setPathSeparator(value);
		} else if (key.equals("-listExtension")) {
			this.listExtension = value;
		} else if (key.equals("-outputDirectory")) {
			this.outputDirectory = value;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean handleOptionValue(String argument, String next) {
		return setOption(argument, next);
	}

	@Override
	public void printUsage(PrintStream out) {
		super.printUsage(out);
		out.print("-list <file>\n\ta resource list file\n"
				+ "-listExtension <suffix>\n\tloads the resource lists of the classpath ending with this suffix\n"
				+ "-classpath <path>\n\tfolders and jars where the lists and resources are searched\n"
				+ "-pathSeparator <char>\n\tseparator of the classpath entries\n"
				+ "-outputDirectory <folder>\n\tfolder where the files are generated\n");
	}
}
