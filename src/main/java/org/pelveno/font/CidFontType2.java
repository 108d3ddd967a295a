package org.pelveno.font;

import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.Map;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.io.DebugLog;
import org.pdfreader.core.objects.fonts.truetype.TrueTypeGlyphMap;
import org.pdfreader.core.objects.PdfStream;

/**
 * TrueType-based CID font; glyph data comes from the FontFile2 of the descendant font's
 * descriptor.
 */
public class CidFontType2 extends BaseCidFont {

	/** descendant font dictionary */
	private Hashtable cidFontDict;

	/** constructor for CID Font */
	public CidFontType2(PdfContext contextToUse, Hashtable fontObj,
			Hashtable fontDict, String cmapName) {

		isDoubleByte = true;
		isUnicodeCMap = true;

		subtype = "CIDFontType2";
		super.cidType = 2;

		glyphMap = new TrueTypeGlyphMap();

		init(contextToUse, fontObj);

		// Set after init, so this dictionary and CMap name apply to the readFont call made later.
		cidFontDict = fontDict;
		this.cmapName = cmapName;

	}

	/** constructor with explicit CMap flag */
	public CidFontType2(PdfContext contextToUse, Hashtable fontObj,
			boolean isUnicodeCMap) {

		isDoubleByte = true;
		this.isUnicodeCMap = isUnicodeCMap;
		glyphMap = new TrueTypeGlyphMap();

		init(contextToUse, fontObj);
	}

	/** constructor for CID Font without descendant dictionary */
	public CidFontType2(PdfContext contextToUse, Hashtable fontObj) {

		isDoubleByte = true;
		isUnicodeCMap = true;

		subtype = "CIDFontType2";
		super.cidType = 2;

		glyphMap = new TrueTypeGlyphMap();

		init(contextToUse, fontObj);
	}

	/** init the font - OK to call twice */
	@Override
	public void initFont() {

		if (isInitialised) {
			return;
		}

		try {

			this.readFont(descriptor, "", true, null);
		} catch (Exception e) {
			// A program that fails to load is replaced by the fallback.
			DebugLog.warn("[PDF] CID font " + e);
			if (((TrueTypeGlyphMap) glyphMap).getFont() == null)
				useFallback();
		}

		// With no descriptor, a fallback font is used in place of embedded data.
		if (descriptor == null) {
			useFallback();
		}

		isInitialised = true;
	}

	/**
	 * read in details from the embedded font file and the PDF object data
	 */
	@Override
	public void readFont(PdfDictionary fontObj, String name,
			boolean renderPage, Map glyphsToCache) throws Exception {

		DebugLog.log("{readFontType0 " + name + '}', 0);

		fontTypeId = -1684566724;

		/** assign the PDF font name */
		fontName = name;

		/**
		 * extract the embedded FontFile2 of the descendant font if present
		 */
		if (cidFontDict != null) {

			checkDescendant(pdfContext,
					fontDict, cidFontDict);

			Object fontDescriptor = pdfContext.resolve(cidFontDict,
					"FontDescriptor");

			if (fontDescriptor != null) {
				// checkDescendant has taken it as a PdfDictionary, wrapping a plain Hashtable.
				if (descriptor != null) {

					// get FontFile2
					byte fontData[] = null;

					PdfStream decodedStream = descriptor
							.getStream("FontFile2");

					if (decodedStream != null) {
						fontData = decodedStream.getDecodedData();

						if (fontData != null) {
							readEmbeddedFont(fontData, null, fontParser, false);
						}
					}
				}
			}
		}

		// A named CMap is loaded once, only when rendering; isRemapped then prevents reloading on
		// later reads.
		if ((renderPage == true) && (isRemapped == false) && (cmapName != null)) {

			// load pdf cmap
			loadCMap(cmapName, cmapParser);

			hasCMap = true;
			isRemapped = true;
			glyphMap.setRemapped(true);
		}

		if (renderPage == true) {
			registerFont(getFontKey(), 1);

		}

		// Fonts with no CMap remapping get a default code-to-glyph map.
		if (isRemapped == false) {
			createDefaultMap();
		}
	}

	private void skipEntries() {

	}

	private void parseCMapLines(BufferedReader cmapData) {
	}

	private void parseCMapHeader(BufferedReader cmapData) {
	}
}
