/*
 * Error record whose with* methods each set a message code and arguments on this instance and
 * return it, so a caller can build the error in one expression. Each call overwrites the code left
 * by an earlier one. Messages come from CompilerMessages.MESSAGES, and the warning flag chooses
 * the type label.
 */
package garroRio;

public final class CompilerError extends PositionedError {
    private boolean warning;
    
    public CompilerError(final Location source) {
        super(source);
    }
    
    public CompilerError() {
        super(-1, -1);
    }
    
    public final String[] getMessageTable() {
        return CompilerMessages.MESSAGES;
    }
    
    public final String getType() {
        return this.warning ? "MICROUI COMPILER WARNING" : "MICROUI COMPILER ERROR";
    }
    
    public final boolean isFatal() {
        return this.warning;
    }
    
    public final boolean isRecoverable() {
        return !this.warning;
    }
    
    public final ErrorBase withSymbol(final char[] featureName, final String symbolName) {
        this.code = 8;
        this.args = new char[][] { featureName, symbolName.toCharArray() };
        return this;
    }
    
    public final ErrorBase withName(final char[] name) {
        this.code = 9;
        this.args = new char[][] { name };
        return this;
    }
    
    /**
     * Bounds are written in decimal, so min 0 and max 255 give the arguments featureName, "0" and
     * "255".
     */
    public final ErrorBase withRange(final char[] featureName, final int min, final int max) {
        this.code = 21;
        this.args = new char[][] { featureName, Integer.toString(min).toCharArray(), Integer.toString(max).toCharArray() };
        return this;
    }
    
    public final ErrorBase withGroup(final char[] message) {
        this.code = 22;
        this.args = new char[][] { message };
        return this;
    }
    
    /**
     * Sets only the code and the flag; args keep whatever an earlier call stored.
     */
    public final ErrorBase withWarning(final boolean warning) {
        this.code = 13;
        this.warning = warning;
        return this;
	}
	
	public final ErrorBase withPath(char[] src) {
		this.code = 26;
        this.args = new char[][] { src };
        return this;
	}

}
