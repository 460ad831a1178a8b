package garroRio;

/**
 * Location of ASTs
 */
public final class Location {

/** Node */
public Node node;

/**
 * Creates a new location.
 * @param text text
 * @param node referenced node
 */
public Location (Text text, Node node) {
	this.node=node;
}
}
