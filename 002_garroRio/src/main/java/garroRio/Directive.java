/*
 * Abstract base for directive nodes; it declares no members itself.
 */
package garroRio;

public abstract class Directive extends garroRioAbstractNode implements garroRioVisitable {}
