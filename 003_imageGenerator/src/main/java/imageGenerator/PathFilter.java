/*
 * A single-method test on path strings; GeneratorOptions keeps one in its patterns field.
 */
package imageGenerator;

/**
 * Selects paths.
 */
public interface PathFilter {
	public boolean isAccepted(String path);
}
