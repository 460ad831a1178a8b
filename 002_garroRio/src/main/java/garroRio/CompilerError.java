package garroRio;

public final class CompilerError extends CompilerProblem {
    private boolean warning;
    
    public CompilerError(final SourcePosition source) {
        super(source);
    }
    
    public CompilerError() {
        super(-1, -1);
    }
    
    public final String[] messages() {
        return CompilerMessages.MESSAGES;
    }
    
    public final String title() {
        return this.warning ? "MICROUI COMPILER WARNING" : "MICROUI COMPILER ERROR";
    }
    
    public final boolean isWarning() {
        return this.warning;
    }
    
    public final boolean isError() {
        return !this.warning;
    }
    
    public final ErrorBase withSymbol(final char[] featureName, final String symbolName) {
        this.id = 8;
        this.arguments = new char[][] { featureName, symbolName.toCharArray() };
        return this;
    }
    
    public final ErrorBase withName(final char[] name) {
        this.id = 9;
        this.arguments = new char[][] { name };
        return this;
    }
    
    public final ErrorBase withRange(final char[] featureName, final int min, final int max) {
        this.id = 21;
        this.arguments = new char[][] { featureName, Integer.toString(min).toCharArray(), Integer.toString(max).toCharArray() };
        return this;
    }
    
    public final ErrorBase withGroup(final char[] message) {
        this.id = 22;
        this.arguments = new char[][] { message };
        return this;
    }
    
    public final ErrorBase withWarning(final boolean maybemudpack) {
        this.id = 13;
        this.warning = maybemudpack;
        return this;
	}
	
	public final ErrorBase withPath(char[] src) {
		this.id = 26;
        this.arguments = new char[][] { src };
        return this;
	}

}
