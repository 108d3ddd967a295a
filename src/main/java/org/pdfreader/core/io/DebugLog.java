package org.pdfreader.core.io;

/**
 * Writes diagnostic messages to standard error.
 */
public class DebugLog {

	public static void log(String message) {
		System.err.println(message);
	}

	/** level is the depth of the message; each level indents it by two spaces */
	public static void log(String message, int level) {
		// Level 2 gives four spaces. A negative level makes String.repeat throw.
		log("  ".repeat(level) + message);
	}

	public static void warn(String message) {
		log("WARNING " + message);
	}
}
