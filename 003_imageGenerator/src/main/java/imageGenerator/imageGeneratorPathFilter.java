/*
 * Single-method predicate on a file name, used by listAll to select entries.
 */
package imageGenerator;

public interface imageGeneratorPathFilter {
	public boolean accept(String fileName);
}
