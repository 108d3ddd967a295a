package org.pdfreader.core.objects;

import java.util.Hashtable;

/**
 * The resources dictionary of a content stream, and the font whose glyphs the stream draws.
 */
public class PdfResources {

	private Hashtable dict;
	private Object font;

	public PdfResources(Hashtable dict) {
		// The dictionary itself is kept, so later changes to it show here.
		this.dict = dict;
	}

	public void setFont(Object font) {
		this.font = font;
	}
}
