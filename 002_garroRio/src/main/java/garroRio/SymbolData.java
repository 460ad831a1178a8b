/*
 * A bundle of a symbol's text and its parts, with names paired index by index with boolean flags.
 */
package garroRio;

public final class SymbolData {
    
    public char[] chars;
    public char[][] parts;
    public char[][] names;
    public boolean[] flags;
    
    public SymbolData(char[]chars,char[][]parts,char[][]names,boolean[]flags) {
        if(chars==null)
            throw new IllegalArgumentException();
        // names and flags must line up one to one, and a null names array fails with
        // NullPointerException rather than this check.
        if(names.length!=flags.length)
            throw new IllegalArgumentException();
        this.chars=chars;
        this.parts=parts;
        this.names=names;
        this.flags=flags;
    }
}
