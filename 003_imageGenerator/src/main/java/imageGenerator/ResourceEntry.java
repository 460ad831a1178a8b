package imageGenerator;

/**
 * A line of a resource list: the resource's configuration, where it was read and what reports on it.
 */
public final class ResourceEntry {
	private final String[] configuration;
	private final Reporter logger;
	private final ErrorMessage[] errors;
	private final imageGeneratorSupport label;
	private final imageGeneratorSource[] sources;

	/**
	 * @param configuration the path, then the format and its options
	 * @param logger the reporter of the errors on this entry
	 * @param errors the messages prepared for this entry
	 * @param label the list file
	 * @param sources the sources where the resource is searched
	 */
	public ResourceEntry(String[] configuration, Reporter logger, ErrorMessage[] errors, imageGeneratorSupport label,
			imageGeneratorSource[] sources) {
		this.configuration = configuration;
		this.logger = logger;
		this.errors = errors;
		this.label = label;
		this.sources = sources;
	}

	public String[] getConfiguration() {
		return this.configuration;
	}

	public Reporter getLogger() {
		return this.logger;
	}

	public ErrorMessage[] getErrors() {
		return this.errors;
	}

	public imageGeneratorSupport getLabel() {
		return this.label;
	}

	public imageGeneratorSource[] getSources() {
		return this.sources;
	}
}
