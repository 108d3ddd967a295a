package org.pdfreader.core.objects.fonts.type3;

import org.pdfreader.core.objects.glyphs.GlyphCommands;

/**
 * A Type 3 glyph: the commands of its procedure and its name.
 */
public class Type3Glyph {

	private GlyphCommands commands;
	private String name;

	/** startChar, endChar and hasChar give a range of characters that the glyph draws; none is kept */
	public Type3Glyph(GlyphCommands commands, int startChar, int endChar, boolean hasChar, String name) {
		this.commands = commands;
		this.name = name;
	}

	public GlyphCommands getCommands() {
		// Returns the same GlyphCommands it was given.
		return commands;
	}

	public String getName() {
		return name;
	}
}
