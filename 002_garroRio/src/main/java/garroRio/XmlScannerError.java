/*
 * Reports a character-level xml error spanning a start and end, with its text drawn from
 * XmlErrorMessages.
 */
package garroRio;

/** Error raised while scanning the characters of an xml document. */
public final class XmlScannerError extends ErrorBase{

    private int start;
    private int end;

    public XmlScannerError(int start, int end){
        this.start = start;
        this.end = end;
    }

    @Override
    public final String[] getMessageTable(){
        return XmlErrorMessages.MESSAGES;
    }

    /**
     * Sets code 0, "Expected \0", with the character as its single argument, then throws this same
     * instance, so the call never returns normally.
     */
    public final void throwUnexpected(char c){
        this.code = 0;
        this.args = new char[][]{{c}};
        throw this;
    }

    @Override
    public final int getLine(){
        return this.start;
    }

    @Override
    public final int getColumn(){
        return this.end;
    }

    @Override
    public final String getType(){
        return "Xml Scanner Error";
    }
}
