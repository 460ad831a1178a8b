package imageGenerator;

/**
 * The messages common to the resource generators.
 */
public class GeneratorMessages {

	/**
	 * Returns the common messages; a generator copies them and appends its own.
	 *
	 * @return the common messages
	 */
	public static String[] getCommonMessages() {
		return new String[] {
				"Unexpected error \\0", //$NON-NLS-1$
				"No resource list given: set a list file, list patterns or a list extension.", //$NON-NLS-1$
				"File not found: \\0", //$NON-NLS-1$
				"I/O error while reading \\0", //$NON-NLS-1$
				"The resource list is empty.", //$NON-NLS-1$
				"Cannot write \\0", //$NON-NLS-1$
				"Invalid resource path", //$NON-NLS-1$
				"Invalid option value: \\0", //$NON-NLS-1$
		};
	}
}
