package org.viewer.pdf.parser.font.glyph;

import java.awt.Font;

/**
 * A java.awt font bound to a PDF font, with the unicode map and the flags it is drawn with.
 */
public class FontWrapper {

	private Font font;
	private char[] unicodeMap;
	private boolean fakeBold;
	private boolean unicode;

	/**
	 * Only the font is set here. The unicode map stays null and both flags stay false until their
	 * setters run.
	 */
	public FontWrapper(Font font) {
		this.font = font;
	}

	public String getName() {
		return font.getName();
	}

	public Font getFont() {
		return font;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setUnicodeMap(char[] unicodeMap) {
		this.unicodeMap = unicodeMap;
	}

	public char[] getUnicodeMap() {
		return unicodeMap;
	}

	public void setFakeBold(boolean fakeBold) {
		this.fakeBold = fakeBold;
	}

	public void setUnicode(boolean unicode) {
		this.unicode = unicode;
	}

	public boolean isUnicode() {
		return unicode;
	}
}
