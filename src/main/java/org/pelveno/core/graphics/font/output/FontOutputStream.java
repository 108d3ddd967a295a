package org.pelveno.core.graphics.font.output;

/**
 * The output of a font with what it is written with: whether an encoding must go with it, and
 * the name of the standard font that it stands for.
 */
public class FontOutputStream extends FontOutput {
	public boolean needsEncoding;
	public String baseFontName;

	/**
	 * baseFontName starts as null.
	 */
	public FontOutputStream(boolean needsEncoding) {
		this.needsEncoding = needsEncoding;
	}
}
