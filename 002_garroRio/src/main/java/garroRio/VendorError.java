/*
 * A two-entry message table for vendor errors, built once in the static initializer. The
 * no-argument constructor selects entry 0.
 */
package garroRio;

public final class VendorError extends ErrorBase {
    private static String[] messages;


    @Override
    public final String[] getMessageTable() {
        return VendorError.messages;
    }
    static {
        final String[] table = new String[2];
        table[0] = "Internal limits (please contact your vendor).";
        // The \0 placeholder is filled from args[0] by formatMessage, and becomes "??" when no
        // argument is present.
        table[1] = "Not supported feature [\\0] (please contact your vendor).";
        VendorError.messages = table;
    }


    public VendorError() {
        this.code = 0;
    }
}
