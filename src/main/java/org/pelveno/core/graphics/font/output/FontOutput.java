package org.pelveno.core.graphics.font.output;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of a font to be written out; in embedded mode they are the font's own
 * program.
 */
public class FontOutput extends ByteArrayOutputStream {
	private boolean embeddedMode;

	/**
	 * Only a flag; it does not change what is written.
	 */
	public void setEmbeddedMode(boolean embeddedMode) {
		this.embeddedMode = embeddedMode;
	}

	public boolean isEmbeddedMode() {
		return embeddedMode;
	}
}
