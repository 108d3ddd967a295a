package org.pelveno.font;

import java.util.Hashtable;
import java.util.Vector;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfStream;
import org.pelveno.core.graphics.PdfRectangle;

/**
 * A font's dictionary, mostly its FontDescriptor, read through the context it came from.
 */
public class PdfDictionary extends Hashtable {

	/**
	 * Checked in this order, and the first key present wins.
	 */
	private static final String[] FONT_FILES = { "FontFile", "FontFile2", "FontFile3" };

	private PdfContext context;

	public PdfDictionary(PdfContext context) {
		this.context = context;
	}

	public static PdfDictionary fromHashtable(PdfContext context, Hashtable table) {
		PdfDictionary dict = new PdfDictionary(context);
		// Entries are copied, but the values themselves are shared with the table.
		dict.putAll(table);
		return dict;
	}

	public PdfStream getStream(String key) {
		Object value = context.resolve(this, key);
		// Null when the entry is missing or is not a stream.
		return value instanceof PdfStream ? (PdfStream) value : null;
	}

	/** the /FontBBox [llx lly urx ury] as corner, width and height; null without one */
	public PdfRectangle getBoundingBox() {
		// Expects four numbers: [0 -200 1000 900] gives x 0, y -200, width 1000 and height 1100.
		Vector box = (Vector) context.resolve(this, "FontBBox");
		if (box == null)
			return null;
		float[] v = new float[4];
		for (int i = 0; i < 4; i++)
			v[i] = ((Number) box.get(i)).floatValue();
		return new PdfRectangle(v[0], v[1], v[2] - v[0], v[3] - v[1]);
	}

	/** the PostScript name under /FontName */
	public String getBaseFont() {
		return context.getString(this, "FontName");
	}

	public int getFlags() {
		// 0 when there is no /Flags.
		return context.getInt(this, "Flags");
	}

	/** the key of the font program that it holds, or null */
	String getFontFileKey() {
		for (String key : FONT_FILES)
			if (containsKey(key))
				return key;
		return null;
	}
}
