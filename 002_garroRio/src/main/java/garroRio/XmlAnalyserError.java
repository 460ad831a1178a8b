/*
 * Carries the position and message code of a structural xml error; its text comes from the shared
 * XmlErrorMessages table, and getLine and getColumn return the two stored ints as given.
 */
package garroRio;

/** Error raised while validating the structure of an xml document. */
public final class XmlAnalyserError extends ErrorBase{

    private int start;
    private int end;

    public XmlAnalyserError(int start, int end){
        this.start = start;
        this.end = end;
    }

    /**
     * Uses the node's line and column, so getLine and getColumn report that node's position.
     */
    public XmlAnalyserError(Node node){
        this.start = node.line;
        this.end = node.column;
    }

    @Override
    public final String[] getMessageTable(){
        return XmlErrorMessages.MESSAGES;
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
        return "Xml Analyser Error";
    }
}
