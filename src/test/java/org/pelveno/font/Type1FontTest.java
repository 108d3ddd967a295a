/*
 * Checks how Type1Font initialises: widths come from FirstChar, LastChar and Widths scaled by
 * 0.001, or else from the standard metrics; aliases, subset tags and descriptor flags pick a
 * standard name; and the program written is a placeholder.
 */
package org.pelveno.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.pdfreader.core.io.PdfObjects.array;
import static org.pdfreader.core.io.PdfObjects.dict;

import java.io.InputStream;
import java.util.Hashtable;

import org.junit.Test;
import org.pdfreader.core.io.PdfContext;

public class Type1FontTest {

	private static Type1Font read(Hashtable fontDict) {
		Type1Font font = new Type1Font(new PdfContext(), fontDict);
		font.initFont();
		return font;
	}

	private static Type1Font readWithDescriptor(String fontName, int flags) {
		return read(dict("BaseFont", fontName, "FontDescriptor", dict("FontName", fontName, "Flags", flags)));
	}

	@Test
	public void standardFontGetsWidthsAndPlaceholderProgram() throws Exception {
		Type1Font font = read(dict("BaseFont", "Helvetica", "FirstChar", 65, "LastChar", 66, "Widths", array(500, 600f)));
		assertEquals("Helvetica", font.baseFont);
		// 500 and 600 give 0.5 and 0.6; code 64, below FirstChar, keeps -1, and the average of the
		// two widths is 0.55.
		assertEquals(0.5f, font.glyphWidths[65], 1e-6);
		assertEquals(0.6f, font.glyphWidths[66], 1e-6);
		assertEquals(-1f, font.glyphWidths[64], 0);
		assertEquals(0.55f, font.averageWidth, 1e-6);
		try (InputStream in = getClass().getResourceAsStream("/org/res/pdf/defaults/Placeholder.pfb")) {
			// No program is given, so the output is expected to equal the Placeholder.pfb
			// resource.
			assertArrayEquals(in.readAllBytes(), font.fontOutput.toByteArray());
		}
		assertTrue(font.initialized);
	}

	@Test
	public void aliasesAndSubsetTagsGiveTheStandardName() {
		assertEquals("Helvetica", read(dict("BaseFont", "Arial")).baseFont);
		// The tag before '+' is dropped, and TimesNewRoman,Bold sits in ALIASES at the index of
		// Times-Bold in NAMES.
		assertEquals("Times-Bold", read(dict("BaseFont", "ABCDEF+TimesNewRoman,Bold")).baseFont);
	}

	@Test
	public void descriptorFlagsChooseTheSubstitute() {
		// In PDF descriptor flags 1 is fixed pitch, 2 serif, 0x40 italic and 0x40000 force bold;
		// these pick Courier, Times, Italic and Bold, Bold in the name also adds Bold, and a name
		// with Roman gives Times-Roman.
		assertEquals("Times-Bold", readWithDescriptor("Foo-Bold", 2).baseFont);
		assertEquals("Courier-Bold", readWithDescriptor("Foo-Bold", 1).baseFont);
		assertEquals("Courier", readWithDescriptor("Foo", 1).baseFont);
		assertEquals("Helvetica-Bold", readWithDescriptor("Foo", 0x40000).baseFont);
		assertEquals("Times-Roman", readWithDescriptor("FooRoman", 0).baseFont);
		assertEquals("Times-Italic", readWithDescriptor("Foo", 2 | 0x40).baseFont);
	}

	@Test
	public void noWidthsRegistersTheStandardWidths() {
		Type1Font font = read(dict("BaseFont", "Courier"));
		assertEquals("Courier", font.fontOutput.baseFontName);
		assertEquals(0, font.widthScale);
		// registerFont stores AFM widths times 0.001, so Courier's 600 for 'A' reads as 0.6.
		assertEquals(0.6f, ((float[]) StandardFonts.widths.get("Courier"))['A'], 1e-6);
	}

	@Test
	public void descriptorWithoutFontNameEndsInitialised() {
		Type1Font font = read(dict("BaseFont", "Helvetica", "FontDescriptor", dict("Flags", 2)));
		assertTrue(font.initialized);
		// A descriptor without FontName leaves baseFont null and writes nothing, yet the font
		// still ends initialised.
		assertNull(font.baseFont);
		assertEquals(0, font.fontOutput.size());
	}
}
