/*
 * Abstract base extended by CharLiteral and IntLiteral that adds nothing to AstNode.
 */
package garroRio;

public abstract class Literal extends AstNode {

}
