/*
 * Abstract base for steps; it adds nothing beyond XmlNode itself.
 */
package garroRio;

public abstract class Step extends XmlNode
{
}
