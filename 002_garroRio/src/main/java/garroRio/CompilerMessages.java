/*
 * Static table of message templates looked up by number, where each marker of a backslash and a
 * digit shows where an argument goes.
 */
package garroRio;

public final class CompilerMessages {
    /**
     * Length 31 gives indices 0 to 30, so slots 0, 6, 7, 14, 15 and 23 stay null and any index
     * above 30 throws an out-of-bounds exception.
     */
    public static String[] MESSAGES = new String[31];
    static {
		MESSAGES[1] = "Script file is not set.";
		// The doubled backslash in the Java literal yields one backslash, so the stored text holds
		// backslash and zero as the argument marker.
		MESSAGES[2] = "Script file '\\0' does not exist.";
		MESSAGES[3] = "Script file '\\0' is invalid.";
		MESSAGES[4] = "Script file is empty.";
		MESSAGES[5] = "Duplicate symbol name: \\0.";
		MESSAGES[8] = "Invalid '\\0' value: \\1";
		MESSAGES[9] = "Invalid symbol '\\0' name";
		MESSAGES[10] = "Invalid listener name";
		MESSAGES[11] = "Only one display must be defined as default display";
		MESSAGES[12] = "Invalid touch display name.";
		MESSAGES[13] = "Invalid file path.";
		MESSAGES[16] = "Missing required attribute: \\0";
		MESSAGES[17] = "'\\0' folder is not set.";
		MESSAGES[18] = "'\\0' folder '\\1' does not exist.";
		MESSAGES[19] = "Maximum value of '\\0' is \\1.";
		MESSAGES[20] = "Minimum value of '\\0' is \\1.";
		MESSAGES[21] = "'\\0' must be in the interval [\\1,\\2]";
		MESSAGES[22] = "Only one '\\0' group must be defined.";
		MESSAGES[24] = "Invalid dir path: '\\0'";
		MESSAGES[25] = "Invalid multi touch display name.";
		MESSAGES[26] = "Invalid array name: \\0";
		MESSAGES[27] = "Invalid arrays (\\0 and \\1): arrays must have the same size, number[i] must be in [0,255] and value[i] must be in [0,number[i]-1]";
		MESSAGES[28] = "Invalid custom event generator class name ('\\0')";
		MESSAGES[29] = "There is no core library in the platform (such as EDC)";
		MESSAGES[30] = "MicroUI library is not available in the JPF";
	}
}
