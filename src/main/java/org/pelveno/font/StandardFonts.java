package org.pelveno.font;

import java.util.Hashtable;

import org.apache.fontbox.afm.CharMetric;
import org.apache.fontbox.afm.FontMetrics;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * The 14 standard fonts, and the widths of those that have been registered.
 */
public class StandardFonts {

	public static final String[] NAMES = { "Courier", "Courier-Bold", "Courier-Oblique",
			"Courier-BoldOblique", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique",
			"Helvetica-BoldOblique", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
			"Symbol", "ZapfDingbats" };

	/** index for index, another common name of each standard font */
	public static final String[] ALIASES = { "CourierNew", "CourierNew,Bold", "CourierNew,Italic",
			"CourierNew,BoldItalic", "Arial", "Arial,Bold", "Arial,Italic", "Arial,BoldItalic",
			"TimesNewRoman", "TimesNewRoman,Bold", "TimesNewRoman,Italic",
			"TimesNewRoman,BoldItalic", "SymbolMT", "ZapfDingbatsITC" };

	/** font name to its widths by code in the font's own encoding, in text space units */
	static Hashtable widths = new Hashtable();

	/** keeps the widths of a standard font from its metrics, once per name */
	public static synchronized void registerFont(String name) {
		// Metrics are looked up before the duplicate check. A name with no metrics keeps no entry,
		// so a later call looks it up again.
		FontMetrics metrics = Standard14Fonts.getAFM(name);
		if (metrics == null || widths.containsKey(name))
			return;
		// A code with no metric keeps width 0.
		float[] table = new float[256];
		for (CharMetric metric : metrics.getCharMetrics()) {
			int code = metric.getCharacterCode();
			// Codes outside 0 to 255 are dropped. Wx is in thousandths, so 600 is kept as 0.6.
			if (code >= 0 && code < 256)
				table[code] = metric.getWx() * 0.001f;
		}
		widths.put(name, table);
	}
}
