/*
 * Holds the message texts, indexed by the error code set on scanner and analyser errors; a \0
 * marks where a name from the error's args belongs.
 */
package garroRio;

public final class XmlErrorMessages{

    /**
     * Codes 0, 3, 6 and 9 are the ones raised with args.
     */
    public static String[] MESSAGES = new String[10];

    static{
        MESSAGES[0] = "Expected \\0";

        MESSAGES[1] = "Invalid entity reference (&apos;, &quot;, &amp;, &gt;, &lt;, &shy;)";

        MESSAGES[2] = "Expected a name";

        MESSAGES[3] = "Expected end of element \\0";

        MESSAGES[4] = "Duplicate attribute";

        MESSAGES[5] = "Unknown xml element";

        MESSAGES[6] = "Invalid document root (expected \\0)";

        MESSAGES[7] = "Invalid nested element";

        MESSAGES[8] = "Unknown xml attribute";

        MESSAGES[9] = "Missing xml attribute: \\0";
    }
}
