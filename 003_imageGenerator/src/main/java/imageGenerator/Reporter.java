package imageGenerator;

import java.util.ArrayList;

/**
 * Collects the errors and warnings reported while a product runs, and prints them to the console.
 */
public class Reporter {
	/** The reported messages, each followed by the label of the file being read. */
	private final ArrayList<Object[]> messages = new ArrayList<Object[]>();
	/** The label of the file being read. */
	private String label;

	/**
	 * Tells that the following messages are about the given file.
	 *
	 * @param chars the contents of the file
	 * @param label the name of the file
	 */
	public void reportLoad(char[] chars, String label) {
		this.label = label;
	}

	public void report(ErrorMessage message) {
		this.messages.add(new Object[] { message, this.label });
	}

	public void report(char[] chars, String label, ErrorMessage message) {
		this.messages.add(new Object[] { message, label });
	}

	/**
	 * @return <code>true</code> if an error (not a warning) was reported
	 */
	public boolean hasErrors() {
		for (Object[] m : this.messages) {
			if (!((ErrorMessage) m[0]).warning) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prints the reported messages and forgets them.
	 *
	 * @return <code>true</code> if an error was reported
	 */
	public boolean finish() {
		boolean errors = hasErrors();
		for (Object[] m : this.messages) {
			System.out.println(((ErrorMessage) m[0]).getMessage() + (m[1] == null ? "" : " (in " + m[1] + ")"));
		}
		this.messages.clear();
		return errors;
	}
}
