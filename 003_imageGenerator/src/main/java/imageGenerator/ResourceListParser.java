package imageGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a resource list: one resource a line, <code>path[:FORMAT[:option...]]</code>; blank lines and lines
 * starting with <code>#</code> are skipped.
 */
public final class ResourceListParser {
	private final imageGeneratorSupport file;

	public ResourceListParser(imageGeneratorSupport file) {
		this.file = file;
	}

	/**
	 * @param reporter the reporter of the errors on the entries
	 * @param sources the sources where the resources are searched
	 * @return the entries of the list
	 */
	public ResourceEntry[] parse(Reporter reporter, imageGeneratorSource[] sources) {
		List factories = imageGeneratorUtils.loadServices(GeneratorExceptionFactory.class);
		GeneratorExceptionFactory factory = (GeneratorExceptionFactory) factories.get(0);
		ArrayList<ResourceEntry> entries = new ArrayList<ResourceEntry>();
		for (String line : new String(this.file.chars).split("\r?\n|\r")) {
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			ErrorMessage[] errors = { factory.createException(6, 0, false), factory.createException(16, 0, false) };
			entries.add(new ResourceEntry(line.split(":"), reporter, errors, this.file, sources));
		}
		return entries.toArray(new ResourceEntry[entries.size()]);
	}
}
