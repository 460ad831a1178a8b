/*
 * A character data node that carries its text and source span and dispatches to the visitor's
 * char-data callback.
 */
package garroRio;

/**
 * Character data for an xml element.
 */
public final class CharData extends Content implements XmlEntities {
    public char[] text;


    public CharData(int start, int end, char[] text) {
        super(start, end);
        this.text = text;
    }


    /**
     * For text built in memory, the span runs from 0 to the array length, so a null array throws
     * here.
     */
    public CharData(char[] chars) {
        this(0, chars.length, chars);
    }


    @Override
    public final void accept(XmlVisitor v) {
        v.visitCharData(this);
    }
}
