package org.pdfreader.core.objects.glyphs;

import java.util.Hashtable;

/**
 * The glyphs of a font, kept under their character codes.
 */
public abstract class GlyphSource {

	private Hashtable glyphs = new Hashtable();

	/** true once the codes go through the font's CMap */
	private boolean remapped;

	/** offset is where the glyph stands in the font program, -1 for none */
	public void addGlyph(int code, int offset, Object glyph) {
		// A later glyph for the same code replaces the earlier one. Hashtable throws on a null
		// glyph.
		glyphs.put(code, glyph);
	}

	public Object getGlyph(int code) {
		// Null for a code that has no glyph.
		return glyphs.get(code);
	}

	public void setRemapped(boolean remapped) {
		this.remapped = remapped;
	}

	public boolean isRemapped() {
		return remapped;
	}
}
