package org.pdfreader.core.objects.fonts.truetype;

import java.io.IOException;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.pdfreader.core.objects.glyphs.GlyphSource;

/**
 * The glyphs of a TrueType program, and the map from CIDs to its glyph ids.
 */
public class TrueTypeGlyphMap extends GlyphSource {

	private TrueTypeFont font;
	private int glyphCount;
	private int[] cidToGid;

	public void setFont(TrueTypeFont font) throws IOException {
		this.font = font;
		// The count is read once, when the font is set.
		glyphCount = font.getNumberOfGlyphs();
	}

	public TrueTypeFont getFont() {
		return font;
	}

	public int getGlyphCount() {
		return glyphCount;
	}

	public void setCidToGid(int[] cidToGid) {
		// The array is kept as given. Its index is the CID and its value the glyph id.
		this.cidToGid = cidToGid;
	}

	public int[] getCidToGid() {
		return cidToGid;
	}
}
