package org.viewer.pdf.parser.font.glyph;

import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.font.encoding.Encoding;
import org.apache.pdfbox.pdmodel.font.encoding.GlyphList;
import org.apache.pdfbox.pdmodel.font.encoding.MacRomanEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.StandardEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

/**
 * A single-byte base encoding: maps a code to its character.
 */
public class GlyphEncoding {

	/** null for PDFDocEncoding, which is read through COSString */
	private Encoding encoding;

	/**
	 * Private, so instances come only from the four factories below.
	 */
	private GlyphEncoding(Encoding encoding) {
		this.encoding = encoding;
	}

	/** the character of a glyph name, -1 when the glyph list does not know it */
	public static int codeOf(String glyphName) {
		String unicode = GlyphList.getAdobeGlyphList().toUnicode(glyphName);
		// Only the first char of the mapping is kept, so a glyph for several characters gives just
		// the first.
		return unicode == null ? -1 : unicode.charAt(0);
	}

	public static GlyphEncoding standardEncoding() {
		return new GlyphEncoding(StandardEncoding.INSTANCE);
	}

	public static GlyphEncoding macRomanEncoding() {
		return new GlyphEncoding(MacRomanEncoding.INSTANCE);
	}

	public static GlyphEncoding winAnsiEncoding() {
		return new GlyphEncoding(WinAnsiEncoding.INSTANCE);
	}

	public static GlyphEncoding pdfDocEncoding() {
		return new GlyphEncoding(null);
	}

	/** the character of a code; a code with no glyph maps to itself */
	public char mapChar(char code) {
		// The (byte) cast keeps the low 8 bits, and that one byte is decoded as a PDFDocEncoding
		// string.
		if (encoding == null)
			return new COSString(new byte[] { (byte) code }).getString().charAt(0);
		int unicode = codeOf(encoding.getName(code));
		return unicode == -1 ? code : (char) unicode;
	}
}
