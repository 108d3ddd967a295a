/*
 * Turns a PDF Type 1 font dictionary into a usable font program. It maps the base font name to one
 * of the 14 standard fonts, or picks a Courier, Times or Helvetica variant from the descriptor
 * flags. It then loads and parses that font's bytes from classpath resources and builds a per-code
 * width table from the Widths array. The expected order is construct, then initFont, which runs
 * readType1Font; that in turn calls loadEmbeddedFont and computeWidths. A static properties table,
 * shared by all instances, maps font names to resource files and byte lengths.
 */
package org.pelveno.font;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.io.DebugLog;
import org.pelveno.core.graphics.font.output.FontOutputStream;

public class Type1Font extends FontProgram {

	/**
	 * Loaded lazily on the first loadEmbeddedFont call; it is never reloaded, even if that first
	 * load found no resource.
	 */
	private static Properties fontProperties;
	private static ClassLoader classLoader = Type1Font.class.getClassLoader();

	public Type1Font(PdfContext context, Hashtable fontMap) {
		init(context, fontMap);
		fontOutput = new FontOutputStream(false);
	}

	@Override
	public void initFont() {
		// Any exception from readType1Font is discarded and the flag is still set, so a failed
		// read is not retried.
		if (initialized)
			return;

		// The descriptor may arrive already wrapped or as a raw Hashtable, which is converted; any
		// other type leaves fontDescriptor unchanged.
		Object obj = pdfContext.getObject(fontDict, "FontDescriptor");
		if (obj instanceof PdfDictionary)
			fontDescriptor = (PdfDictionary)obj;
		else if (obj instanceof Hashtable)
			fontDescriptor = PdfDictionary.fromHashtable(pdfContext, (Hashtable)obj);

		try {
			readType1Font(fontDescriptor, "",  true, null);
		} catch (Exception e) {
		}

		initialized = true;
	}

	@Override
	public void readType1Font(PdfDictionary fontDescriptor, String fontColl, boolean partOfFile, Map fontMap) throws Exception {
		DebugLog.log("{readType1Font}", 0);

		String realFontname = null;
		this.fontType = "Type1";
		// Reset before computeWidths, which checks this value to choose how raw widths are scaled.
		widthScale = -1;
		baseFont = pdfContext.getString(fontDict, "BaseFont");
		initBaseFont(fontColl, partOfFile);

		applyDescriptor(fontDescriptor);		
		readFlags(fontDescriptor);

		// get true value of baseFont
		if (fontDescriptor != null) {
			baseFont = fontDescriptor.getBaseFont();
		} else
			baseFont = pdfContext.getString(fontDict, "BaseFont");
		// Matches case-insensitively against the 14 standard names first, then against their
		// aliases at the same index.
		for (int i = 0; i < 14; i++) {
			if (baseFont.equalsIgnoreCase(StandardFonts.NAMES[i])) {
				realFontname = baseFont;
				break;
			}
		}

		if (realFontname == null) {
			for (int i = 0; i < 14; i++) {
				if (baseFont.equalsIgnoreCase(StandardFonts.ALIASES[i])) {
					realFontname = StandardFonts.NAMES[i];
					break;
				}
			}
		}

		String fontName = trimFontName(baseFont);

		// These name overrides make fontName non-null, so the flag-based substitution below is
		// skipped.
		if (baseFont.equals("Wingdings"))
			fontName = "Symbol";
		else if (baseFont.indexOf("SimSun") >= 0)
			fontName = "Courier";

		// use substitute if available
		if (fontName == null) {
			//select an alternative looking font
			if (fontDescriptor == null)
				fontName = "Times-Roman";
			else {
				//take values from baseName
				if (baseFont.indexOf("Roman") != -1)
					fontName = "Times-Roman";
				else {
					// Example: flags 0x40002 with no "Bold" or "Italic" gives style 1 through the
					// force-bold bit 0x40000; bit 1 is clear and bit 2 is set, so the serif branch
					// picks Times-Bold. The "Bold" name test needs the word after position 0.
					int flags = fontDescriptor.getFlags();
					// style bits: 1 = bold, 2 = italic
					int style = 0;
					if ((flags & 0x40000) != 0)
						style = 1;
					if (baseFont.indexOf("Bold") > 0)
						style = style | 1;
					// 0x40 is the Italic bit of the descriptor flags.
					if ((flags & 0x40) != 0)
						style = style | 2;
					//take data from flags and use to derive font to use
					if ((flags & 1) != 0) { //fixed
						if ((style & 1) > 0 && (style & 2) > 0)
							fontName = "Courier-BoldOblique";
						else if ((style & 1) > 0)
							fontName = "Courier-Bold";
						else if ((style & 2) > 0)
							fontName = "Courier-Oblique";
						else
							fontName = "Courier";
					} else if ((flags & 2) != 0) { //serif
						if ((style & 1) > 0 && (style & 2) > 0)
							fontName = "Times-BoldItalic";
						else if ((style & 1) > 0)
							fontName = "Times-Bold";
						else if ((style & 2) > 0)
							fontName = "Times-Italic";
						else
							fontName = "Times-Roman";
					} else { //sans/default
						if ((style & 1) > 0 && (style & 2) > 0)
							fontName = "Helvetica-BoldOblique";
						else if ((style & 1) > 0)
							fontName = "Helvetica-Bold";
						else if ((style & 2) > 0)
							fontName = "Helvetica-Oblique";
						else
							fontName = "Helvetica";
					}
				}
			}
		}
		// From here on baseFont holds the substitute name, which keys the resource lookup and
		// width registration.
		baseFont = fontName;

		loadEmbeddedFont(baseFont);

		// extract Widths
		computeWidths(true);

		if (partOfFile)
			emitFontData(buildFontData(), 1);
	}

	protected void loadEmbeddedFont(String substituteName) throws Exception {
		if (substituteName == null)
			return;
		
		// If the properties resource is absent, load receives null and throws
		// NullPointerException, which is caught here; the table stays empty, so every name is then
		// rejected as unknown.
		String basePath = "org/res/pdf/defaults/";
		if (fontProperties == null) {
			fontProperties = new Properties();
			try {
				fontProperties.load(classLoader.getResourceAsStream(basePath + "YZFonts.properties"));
			} catch(NullPointerException e) {
				System.out.println("BuiltinFont.readEmbeddedFont " + e);
			}
		}
		
		if (!fontProperties.containsKey(substituteName + ".file"))
			throw new IllegalArgumentException("Unknown Base Font: " + this.substituteName);
		
		byte[] buffer;

		InputStream is = null;
		if (is != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// read the file
			BufferedInputStream in = new BufferedInputStream(is);

			int bytesRead;
			byte[] buf = new byte[65535];
			while( (bytesRead = in.read(buf)) != -1 ){
				bytes.write(buf,0,bytesRead);
			}

			bytes.close();
			in.close();

			buffer = bytes.toByteArray();
		} else  {
			// The resource is read into a buffer sized by the "<name>.length" property, which must
			// parse as an int.
			String filename = fontProperties.getProperty(substituteName + ".file");
			int embeddedLength = Integer.parseInt(fontProperties.getProperty(substituteName + ".length"));
			
			is = classLoader.getResourceAsStream(basePath + filename);

			if (embeddedLength > Integer.MAX_VALUE) {
				System.out.println("Sorry! Your given file is too large.");
				return;
			} else {
				buffer = new byte[embeddedLength];
				int offset = 0;
				int numRead = 0;
				// Reads until the buffer is full or the stream ends; a shorter stream leaves the
				// rest of the buffer as zeros.
				while (offset < buffer.length && (numRead=is.read(buffer, offset, buffer.length-offset)) >= 0) {
					offset += numRead;
				}   
				is.close();
			}
		}

		// A parse failure is only logged, so the font continues without parsed data.
		try {
			parseFont(buffer);

			parsed = true;
		} catch (Exception e) {
			e.printStackTrace();
			//log but not show
			DebugLog.warn("[PDF]Substitute font=" + this.substituteName + "Type 1 exception=" + e);
		}

		if (parsed) {
			if (fontOutput.needsEncoding)
				fontOutput.needsEncoding = false;
		}
	}
	
	@Override
	public void computeWidths(boolean fileAccessAllowed) throws Exception {
		Vector newWidths = (Vector) pdfContext.getObject(fontDict, "Widths");

		if (newWidths != null) {
			float widthSum = 0;
			int total = 0;

			// Every code starts at -1, and only codes in [FirstChar, LastChar] are overwritten.
			// Example: FirstChar 32, LastChar 34 and Widths [250, 333] give 0.25, 0.333 and 0 for
			// codes 32 to 34.
			glyphWidths = new float[charCount];

			for (int i = 0; i < charCount; i++)
				glyphWidths[i] = -1;

			int start = pdfContext.getInt(fontDict, "FirstChar");
			int end = pdfContext.getInt(fontDict, "LastChar");

			float widthHeightScale = (float)(1.0 / fontMatrix[0]);
			if (widthHeightScale < 0)
				widthHeightScale = -widthHeightScale;

			int valuesAvailable = newWidths.size();
			int first = Math.max(start, 0);
			int last = Math.min(end, charCount - 1);
			for (int code = first; code <= last; code++) {
				long glyphIndex = (long) code - start;
				if (glyphIndex < valuesAvailable) {
					float width = ((Number) newWidths.get((int) glyphIndex)).floatValue();

					if (widthScale == 1228944679)
						width = width / widthHeightScale;
					else
						width = width * 0.001f;

					// Only positive widths count toward averageWidth, so zero or missing entries
					// do not pull the average down.
					if (width > 0) {
						widthSum = widthSum + width;
						total++;
					}

					glyphWidths[code] = width;
				} else
					glyphWidths[code] = 0;
			}

			//calculate averages
			if (fileAccessAllowed && total > 0)
				averageWidth = widthSum / total;

		} else {
			// With no Widths array, widths come from the standard font registered under the
			// substitute name.
			widthScale = 0;
			fontOutput.baseFontName = baseFont;
			StandardFonts.registerFont(baseFont);
		}
	}
}
