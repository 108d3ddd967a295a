package org.viewer.pdf.util;

import java.awt.Font;

/**
 * Reads style and family from font names.
 */
public class FontNameUtil {

	/** the java.awt.Font style that Bold, Italic or Oblique in the name asks for */
	public static int getFontStyle(String name) {
		int style = Font.PLAIN;
		// The match is case-sensitive; "Arial,BoldItalic" gives BOLD | ITALIC.
		if (name.indexOf("Bold") >= 0)
			style |= Font.BOLD;
		if (name.indexOf("Italic") >= 0 || name.indexOf("Oblique") >= 0)
			style |= Font.ITALIC;
		return style;
	}

	/** the family of a PostScript name: "DejaVuSans-Bold" gives "DejaVuSans" */
	public static String toFamilyName(String psName) {
		// The name is cut at the first hyphen, so "A-B-C" gives "A".
		int end = psName.indexOf('-');
		return end < 0 ? psName : psName.substring(0, end);
	}

	/** a family name without its spaces, to be compared case aside */
	public static String normalizeFamilyName(String family) {
		// Only spaces are removed; case is left to the caller.
		return family.replace(" ", "");
	}
}
