package garroRio;

/**
 * Xml Parse Exception
 */
public final class XmlParseException extends ErrorBase {

/** Position */
public int line;

/** Position */
public int column;

/** Expected token(s) */
private String[] expected;

/** Expansions */
private static String[][] expansions= {
	{"xmlDocument", "StartElementName"}, 
	{"xmlElement", "StartElementName"}, 
	{"xmlElementEmptyOrNot", ">", "EndEmptyElement"}, 
	{"contents", "CharData", "StartElementName", "Comment"}, 
	{"content", "CharData", "StartElementName", "Comment"},
	{"attribute", "="}
	};

/**
 * Expands the token list.
 * @return the expanded list.
 */
private static String[] expand (String[] tokens) {
	int[] expansionIndex;
	String[] result, expansion;
	int j, k, expansionCount;
	
	expansionCount=0;
	expansionIndex=new int[tokens.length];
	for (k=0; k<tokens.length; k++) {
		for (j=expansions.length; --j>=0;) {
			if (expansions[j][0].equals(tokens[k])) {
				expansionIndex[k]=j;
				expansionCount+=expansions[j].length-1;
				break;
			}
		}
		if (j<0) {
			expansionCount++;
		}
	}
	result=new String[expansionCount];
	for (j=0, k=0; j<tokens.length; j++) {
		if (expansionIndex[j]==0) {
			result[k++]=tokens[j];
		} else {
			expansion=expansions[expansionIndex[j]];
			System.arraycopy(expansion, 1, result, k, expansion.length-1);
			k+=expansion.length-1;
		}
	}
	return result;
}

/**
 * Creates an exception.
 */
public XmlParseException (String[] expected) {
	super();
	this.expected=expected;
}

/**
 * Gets the line number.
 * @return the line number.
 */
@Override
public final int getLine () {
	return this.line;
}

/**
 * Gets the column number.
 * @return the column number
 */
@Override
public final int getColumn () {
	return this.column;
}

/**
 * Gets the message listing the expected tokens.
 * @return the message.
 */
@Override
public final String getMessage () {
	StringBuffer buffer;
	String[] tokens;
	int i;

	buffer=new StringBuffer();
	tokens=expand(expected);
	buffer.append("Expecting :");
	for (i=0; i<tokens.length; i++) {
		buffer.append('\t');
		buffer.append(tokens[i]);
	}
	return buffer.toString();
}

/**
 * Gets the message table.
 */
@Override
public final String[] getMessageTable () {
	return new String[] {getMessage()};
}

/**
 * Gets the exception type;
 */
@Override
public final String getType () {
	return "Xml Parser Error";
}

}
