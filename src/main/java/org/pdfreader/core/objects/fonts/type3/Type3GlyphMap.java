package org.pdfreader.core.objects.fonts.type3;

import org.pdfreader.core.objects.glyphs.GlyphSource;

/**
 * The glyphs of a Type 3 font: a Type3Glyph under each code.
 */
public class Type3GlyphMap extends GlyphSource {
}
