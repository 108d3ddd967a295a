package org.pelveno.font;

import java.util.Hashtable;
import java.util.Objects;

import org.pdfreader.core.io.PdfContext;
import org.viewer.pdf.parser.font.glyph.FontWrapper;

/**
 * Base of a PDF font bound to a java.awt font: its dictionary, /Subtype and /BaseFont.
 */
public abstract class PdfFont {

	protected boolean loaded;
	protected PdfContext pdfContext;
	protected Hashtable baseDict;
	/** "" when the dictionary has none */
	protected String subtype;
	/** "" when the dictionary has none */
	protected String baseFont;
	protected boolean isVertical;
	protected FontWrapper fontWrapper;
	/** true when the font was found among the system's fonts */
	protected boolean fromSystem;

	public PdfFont(PdfContext context, Hashtable obj) {
		// The entries are read once, here, so later changes to the dictionary are not seen.
		pdfContext = context;
		baseDict = obj;
		// A missing entry becomes "", so string methods can be called without a null check. Names
		// and strings are both accepted.
		subtype = Objects.requireNonNullElse(context.getString(obj, "Subtype"), "");
		baseFont = Objects.requireNonNullElse(context.getString(obj, "BaseFont"), "");
	}

	public abstract void loadFont();
}
