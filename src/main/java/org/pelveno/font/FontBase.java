package org.pelveno.font;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfStream;
import org.pelveno.core.graphics.font.output.FontOutput;

/**
 * Base of the fonts that are written out: their descriptor, their font program and the output
 * that holds it.
 */
public abstract class FontBase {

	/** fonts read for inclusion, under the font dictionary that they were read from */
	static Map registry = new IdentityHashMap();

	/** width of a glyph when there is no program, from /DW */
	static final int DEFAULT_WIDTH = 1000;

	protected FontOutput output;
	protected boolean cidKeyed;
	protected boolean embedFlag;
	protected String subtype;
	protected int fontType;
	protected int fontFlags;
	protected String name;
	protected PdfContext pdfContext;
	protected Hashtable doc;
	protected float[] fontBBox;
	protected int defaultWidth;
	protected boolean embedded;
	protected byte[] fontFile;
	protected String fontFileName;
	protected boolean useEmbedder;

	public void initialize(PdfContext context, Hashtable fontDict) {
		pdfContext = context;
		doc = fontDict;
	}

	public abstract void readFont(PdfDictionary fontDesc, String fontName, boolean inclusion,
			Map options) throws Exception;

	/** puts each entry of the properties into the font dictionary */
	protected void applyProperties(PdfContext context, Hashtable fontDict, Hashtable properties) {
		// Each value is resolved before it is stored, so references go in as the objects they
		// point to. Keys must be Strings. An entry already present is replaced.
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			fontDict.put(key, context.resolve(properties, (String) key));
		}
	}

	/** reads /Flags and the font program that the descriptor holds */
	protected void readDescriptor(PdfDictionary fontDesc) throws Exception {
		fontFlags = fontDesc.getFlags();
		// The first of FontFile, FontFile2 and FontFile3 that is present wins.
		String key = fontDesc.getFontFileKey();
		// When the entry is not a stream, fontFile and fontFileName keep their earlier values.
		PdfStream stream = key == null ? null : fontDesc.getStream(key);
		if (stream != null) {
			fontFile = stream.getDecodedData();
			fontFileName = key;
		}
	}

	/** the metrics used with no font program: the /DW width and, when there is none, a full em box */
	protected void loadDefaults() {
		Object dw = pdfContext.resolve(doc, "DW");
		// A /DW that is missing or not a number gives 1000. A fractional /DW is truncated.
		defaultWidth = dw instanceof Number ? ((Number) dw).intValue() : DEFAULT_WIDTH;
		// A box that is already set is kept. The default is 0 0 1000 1000.
		if (fontBBox == null)
			fontBBox = new float[] { 0, 0, DEFAULT_WIDTH, DEFAULT_WIDTH };
	}

	public Object getKey() {
		return doc;
	}

	protected void register(Object key, int count) {
		synchronized (registry) {
			registry.put(key, this);
		}
	}

	public FontOutput getWriter() {
		return output;
	}
}
