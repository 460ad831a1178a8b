package garroRio;

/**
 * Visitor that builds the text of a {@link garroRioSnippetTable}.
 */
public interface garroRioSnippetVisitor {
	/**
	 * Writes the given table.
	 * @param node the node.
	 */
	void writeTable(garroRioSnippetTable node);

	/**
	 * Writes an <code>#ifndef</code> directive.
	 * @param node the node.
	 */
	void writeIfndef(Ifndef node);
	
	/**
	 * Writes an <code>#ifdef</code> directive.
	 * @param node the node.
	 */
	void writeIfdef(Ifdef node);

	/**
	 * Writes an <code>#endif</code> directive.
	 */
	void writeEndif();
	
	/**
	 * Writes the start or the end of an <code>extern "C"</code> block.
	 * @param node the node.
	 */
	void writeExternC(ExternC node);

	/**
	 * Writes a <code>#define</code> directive.
	 * @param node the node.
	 */
	void writeDefine(garroRioDefine node);
	

}
