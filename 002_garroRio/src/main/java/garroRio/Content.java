package garroRio;

/**
 * classes to implement this are CharData, Comment and all Element's
 */
public abstract class Content extends Node {


    public Content(int start, int end) {
        super(start, end);
    }
}
