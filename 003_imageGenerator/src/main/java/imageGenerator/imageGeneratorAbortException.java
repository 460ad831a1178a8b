package imageGenerator;

/**
 * Thrown by a path filter to stop the listing of a source.
 */
public class imageGeneratorAbortException extends RuntimeException {
}
