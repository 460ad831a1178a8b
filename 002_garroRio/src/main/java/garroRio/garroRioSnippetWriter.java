package garroRio;

/**
 * Makes the content of the visitor.
 */
public final class garroRioSnippetWriter implements garroRioSnippetVisitor {
	
	/**
	 * Associated {@link StringBuffer}.
	 */
	private StringBuffer buffer;
	
	/**
	 * Current column that is defining the current indent value in front of each line.
	 */
	private int indent;
	
	/**
	 * Line separator of the platform.
	 */
	private String lineSeparator;
	
	/**
	 * Constructor.
	 */
	public garroRioSnippetWriter() {
		indent = 0;
		buffer = new StringBuffer();
		lineSeparator = System.getProperty("line.separator");
	}
	
	/**
	 * Returns the associated {@link StringBuffer}.
	 * @return the {@link StringBuffer}.
	 */
	public final StringBuffer getBuffer() {
		return buffer;
	}
	
	/**
	 * Adds a carriage return and the given number of tabulations.
	 */
	private void newlineAndIndent(int number) {
		for (int n = 1; --n >= 0;) {
			buffer.append(lineSeparator);
		}
		for (int i = number;
			--i >= 0;) {
			buffer.append('\t');
		}
	}
	
	@Override
	public final void writeTable(garroRioSnippetTable node) {
		
		final garroRioVisitable[][] array = node.table.slots;
		final int[] indices = node.table.lastIndex;
		boolean isLastWasLeaf = false;
		
		for (int f = -1;
				++f < array.length;) {
			for (int e = -1;
					// indices.length not used!!
					++e < indices[f]+1;) {

				garroRioVisitable current = array[f][e];
				
				if (current.isLeaf()) {
					newlineAndIndent(0);
					isLastWasLeaf = true;
				}
				else if (isLastWasLeaf) {
					newlineAndIndent(0);
					isLastWasLeaf = false;
				}
				
				current.accept(this);
				newlineAndIndent(0);
			}
		}
	}

	@Override
	public final void writeDefine(garroRioDefine node) {
		buffer.append("#define ");
		buffer.append(node.name);
		buffer.append(' ');
		if (node.qualifier != null) {
			buffer.append(node.qualifier);
		}
	}
	
	@Override
	public final void writeEndif() {
		buffer.append("#endif");
	}
	
	@Override
	public final void writeExternC(ExternC node) {
		String extern = "\t";
		if (node.enabled) {
			extern += "extern \"C\" {";
		}
		else {
			extern += "}";
		}
		buffer.append(extern);
	}

	@Override
	public final void writeIfdef(Ifdef node) {
		buffer.append("#ifdef ");
		buffer.append(new String(node.name));
	}

	@Override
	public final void writeIfndef(Ifndef node) {
		buffer.append("#ifndef ");
		buffer.append(new String(node.name));
	}

	@Override
	public final String toString() {
		return buffer.toString();
	}
}
