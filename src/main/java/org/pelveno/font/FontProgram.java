package org.pelveno.font;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.pdfreader.core.io.PdfContext;
import org.pelveno.core.graphics.font.output.FontOutputStream;

/**
 * Base of the Type 1 fonts: the font program that stands for the font, its metrics, and the
 * output that it is written to.
 */
public abstract class FontProgram {

	protected FontOutputStream fontOutput;
	protected boolean initialized;
	protected PdfContext pdfContext;
	protected Hashtable fontDict;
	protected PdfDictionary fontDescriptor;
	protected String fontType;
	protected int widthScale;
	protected String baseFont;
	/** the font's own name, which a substitute stands for */
	protected String substituteName;
	protected boolean parsed;
	/** codes 0 to charCount - 1 of a single-byte font */
	protected int charCount = 256;
	protected float[] glyphWidths;
	protected float[] fontMatrix = { 0.001f, 0, 0, 0.001f, 0, 0 };
	protected float averageWidth;
	protected int fontFlags;
	/** the program that was loaded */
	private byte[] fontData;

	public void init(PdfContext context, Hashtable dict) {
		pdfContext = context;
		fontDict = dict;
	}

	public abstract void initFont();

	public abstract void readType1Font(PdfDictionary fontDescriptor, String fontColl,
			boolean partOfFile, Map fontMap) throws Exception;

	public abstract void computeWidths(boolean fileAccessAllowed) throws Exception;

	/** the font's own name, before a substitute is chosen */
	protected void initBaseFont(String fontColl, boolean partOfFile) {
		// baseFont must be set before this is called.
		substituteName = baseFont;
	}

	protected void applyDescriptor(PdfDictionary descriptor) {
		fontDescriptor = descriptor;
	}

	protected void readFlags(PdfDictionary descriptor) {
		if (descriptor != null)
			fontFlags = descriptor.getFlags();
	}

	/** the standard name for a name, its subset tag dropped and an alias taken; else null */
	protected String trimFontName(String name) {
		// Without '+', indexOf gives -1 and the whole name stays, so "ABCDEF+Helvetica" gives
		// "Helvetica".
		String trimmed = name.substring(name.indexOf('+') + 1);
		// ALIASES is read at each index of NAMES, so it must be at least as long. Case is ignored.
		for (int i = 0; i < StandardFonts.NAMES.length; i++) {
			if (trimmed.equalsIgnoreCase(StandardFonts.NAMES[i])
					|| trimmed.equalsIgnoreCase(StandardFonts.ALIASES[i]))
				return StandardFonts.NAMES[i];
		}
		return null;
	}

	/** reads a PFB program and takes its FontMatrix */
	protected void parseFont(byte[] program) throws IOException {
		List<Number> matrix = org.apache.fontbox.type1.Type1Font.createWithPFB(program).getFontMatrix();
		// The copy covers six entries, so a shorter matrix throws.
		for (int i = 0; i < fontMatrix.length; i++)
			fontMatrix[i] = matrix.get(i).floatValue();
		// Set only after a successful parse, so a failure keeps the earlier program.
		fontData = program;
	}

	protected byte[] buildFontData() {
		return fontData;
	}

	/** writes the program to the output */
	protected void emitFontData(byte[] data, int part) throws IOException {
		// fontOutput must be set before anything is written.
		if (data != null)
			fontOutput.write(data);
	}
}
