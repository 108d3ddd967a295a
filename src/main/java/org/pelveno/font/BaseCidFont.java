package org.pelveno.font;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.apache.fontbox.cmap.CMap;
import org.apache.fontbox.cmap.CMapParser;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.pdfreader.core.io.DebugLog;
import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.fonts.truetype.TrueTypeGlyphMap;
import org.pelveno.core.graphics.font.output.FontOutput;
import org.pelveno.core.graphics.font.output.FontOutputStream;

/**
 * Base of the CID-keyed fonts: a TrueType program read into a TrueTypeGlyphMap, and the CMap
 * that maps the font's codes.
 */
public abstract class BaseCidFont extends BaseFont {

	/** a TrueType program to draw with when the font has no descriptor */
	private static final String FALLBACK = "/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf";

	protected boolean isDoubleByte;
	protected boolean isUnicodeCMap;
	protected int cidType;
	protected String cmapName;
	/** reads the font programs; lenient, as embedded programs are often subsets */
	protected TTFParser fontParser = new TTFParser(true);
	/** reads the CMaps */
	protected CMapParser cmapParser = new CMapParser();
	protected CMap cMap;
	protected boolean hasCMap;
	protected FontOutputStream output = new FontOutputStream(false);

	/** the descendant's FontDescriptor becomes this font's descriptor */
	protected void checkDescendant(PdfContext context, Hashtable type0Dict, Hashtable descendant) {
		// PdfDictionary is tested first because it is also a Hashtable. A plain Hashtable is
		// copied into a new PdfDictionary. Any other value leaves the descriptor as it was.
		Object desc = context.resolve(descendant, "FontDescriptor");
		if (desc instanceof PdfDictionary)
			descriptor = (PdfDictionary) desc;
		else if (desc instanceof Hashtable)
			descriptor = PdfDictionary.fromHashtable(context, (Hashtable) desc);
	}

	/**
	 * Parses a program into the glyph map: an OpenType one when it came as /FontFile3, else a
	 * TrueType one. When embed is set, its bytes also go to the output in embedded mode.
	 */
	protected void readEmbeddedFont(byte[] fontData, String fontFileName, TTFParser parser,
			boolean embed) throws IOException {
		// Every other key parses with the parser passed in.
		if ("FontFile3".equals(fontFileName))
			parser = new OTFParser(true);
		((TrueTypeGlyphMap) glyphMap).setFont(parser.parse(new RandomAccessReadBuffer(fontData)));
		if (embed) {
			// Each call appends, so loading twice writes both programs.
			output.write(fontData);
			output.setEmbeddedMode(true);
		}
	}

	/** embeds a font program, named by the key that it came under */
	public void load(byte[] fontFile, String fontFileName) throws IOException {
		readEmbeddedFont(fontFile, fontFileName, fontParser, true);
	}

	/** parses a predefined CMap, such as Identity-H, by its name */
	protected void loadCMap(String name, CMapParser parser) throws IOException {
		// An unknown name throws an IOException.
		cMap = parser.parsePredefined(name);
	}

	/** maps each two-byte CID to the glyph of the same id */
	protected void createDefaultMap() {
		// 65536 entries cover every two-byte CID, from 0 to 65535. CID 1234 maps to glyph 1234.
		int[] map = new int[65536];
		for (int i = 0; i < map.length; i++)
			map[i] = i;
		((TrueTypeGlyphMap) glyphMap).setCidToGid(map);
	}

	/** draws with a TrueType program of PDFBox's in place of embedded data */
	protected void useFallback() {
		// On an IOException only a warning is logged, and the font stays as it was.
		try (InputStream in = BaseCidFont.class.getResourceAsStream(FALLBACK)) {
			((TrueTypeGlyphMap) glyphMap).setFont(fontParser.parse(new RandomAccessReadBuffer(in)));
		} catch (IOException e) {
			DebugLog.warn("[PDF] fallback font " + e);
		}
	}

	public FontOutput getWriter() {
		return output;
	}
}
