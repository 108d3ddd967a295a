package org.pelveno.font;

import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import org.midabex.pdf.render.font.FontEncoding;
import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.glyphs.GlyphSource;

/**
 * Base of the fonts read from a PDF font dictionary: what they keep, and the registry of the
 * fonts read for rendering.
 */
public abstract class BaseFont {

	/** fonts read for rendering, under the font dictionary that they were read from */
	static Map registry = new IdentityHashMap();

	protected GlyphSource glyphMap;
	protected boolean isInitialised;
	protected PdfContext pdfContext;
	protected Hashtable fontDict;
	protected PdfDictionary descriptor;
	protected int fontTypeId;
	protected String subtype;
	protected String fontName;
	protected String baseFontName;
	protected int fontFlags;
	protected float[] widths;
	protected boolean isEmbedded;
	/**
	 * One unit of glyph space is 1/1000 of text space.
	 */
	protected float[] fontMatrix = { 0.001f, 0, 0, 0.001f, 0, 0 };
	/** glyph name to its Integer code, from /Encoding /Differences */
	protected Hashtable glyphCodes = new Hashtable();
	protected boolean loadGlyphData = true;
	protected boolean isRemapped;

	public void init(PdfContext context, Hashtable dict) {
		pdfContext = context;
		fontDict = dict;
		// [65 /Euro /X 100 /Y] gives Euro 65, X 66 and Y 100. Names before the first number start
		// at 0, and a repeated name keeps its last code.
		Vector differences = new FontEncoding(context, dict).getDifferences();
		if (differences != null) {
			int code = 0;
			for (Object item : differences) {
				if (item instanceof Number)
					code = ((Number) item).intValue();
				else
					glyphCodes.put(item.toString(), code++);
			}
		}
	}

	public abstract void initFont();

	public abstract void readFont(PdfDictionary fontObj, String name, boolean renderPage,
			Map glyphsToCache) throws Exception;

	/** the name given, or the font's /Name when none is */
	protected void initName(String name, boolean renderPage) {
		// name must not be null. When it is empty, the result is null if there is no /Name either.
		fontName = name.length() > 0 ? name : pdfContext.getString(fontDict, "Name");
	}

	protected void readFontDescriptor(PdfDictionary fontDescriptor) {
		if (fontDescriptor != null)
			fontFlags = fontDescriptor.getFlags();
	}

	/** the name given, or the font's /BaseFont when none is */
	protected void setBaseName(String name) {
		baseFontName = name.length() > 0 ? name : pdfContext.getString(fontDict, "BaseFont");
	}

	/** the /Widths of the font by code, from /FirstChar on */
	protected void readWidths(PdfDictionary fontObj) {
		// The entry must be an array. Codes below FirstChar keep width 0, so FirstChar 32 with 95
		// widths gives 127 entries.
		Vector list = (Vector) pdfContext.resolve(fontDict, "Widths");
		if (list == null)
			return;
		// 0 when there is no /FirstChar.
		int first = pdfContext.getInt(fontDict, "FirstChar");
		widths = new float[first + list.size()];
		for (int i = 0; i < list.size(); i++)
			widths[first + i] = ((Number) list.get(i)).floatValue();
	}

	protected void setEmbedded(boolean embedded) {
		isEmbedded = embedded;
	}

	public Object getFontKey() {
		return fontDict;
	}

	protected void registerFont(Object key, int count) {
		synchronized (registry) {
			registry.put(key, this);
		}
	}
}
