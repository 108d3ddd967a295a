/*
 * Checks how CidFontType2 and CidType0Font load: an embedded TrueType program is parsed with its
 * CMap and registered, a missing descriptor falls back to LiberationSans with an identity map, and
 * a CIDFontType0 either embeds its program through a separate writer or, without one, keeps its
 * plain output and default width.
 */
package org.pelveno.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.pdfreader.core.io.PdfObjects.array;
import static org.pdfreader.core.io.PdfObjects.dict;

import java.io.InputStream;
import java.util.Hashtable;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Test;
import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfStream;
import org.pdfreader.core.objects.fonts.truetype.TrueTypeGlyphMap;
import org.pelveno.core.graphics.font.output.FontOutput;

public class CidFontTest {

	/**
	 * One context is shared by every test in the class.
	 */
	private static final PdfContext CONTEXT = new PdfContext();

	private static byte[] program() throws Exception {
		// Reads the LiberationSans program from PDFBox's resource path on the classpath.
		try (InputStream in = CidFontTest.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
			return in.readAllBytes();
		}
	}

	private static PdfDictionary descriptor(Object... pairs) {
		return PdfDictionary.fromHashtable(CONTEXT, dict(pairs));
	}

	@Test
	public void cidFontType2ReadsItsProgramAndCMap() throws Exception {
		byte[] program = program();
		Hashtable type0 = dict("Subtype", "Type0", "BaseFont", "LiberationSans", "Encoding", "Identity-H");
		Hashtable descendant = dict("Subtype", "CIDFontType2",
				"FontDescriptor", dict("FontFile2", new PdfStream(dict(), program)));
		CidFontType2 font = new CidFontType2(CONTEXT, type0, descendant, "Identity-H");
		font.initFont();

		TrueTypeGlyphMap map = (TrueTypeGlyphMap) font.glyphMap;
		// The glyph count must match what PDFBox's own TTFParser finds in the same bytes.
		assertEquals(new TTFParser().parse(new RandomAccessReadBuffer(program)).getNumberOfGlyphs(), map.getGlyphCount());
		assertEquals("Identity-H", font.cMap.getName());
		assertTrue(font.isRemapped && font.hasCMap && map.isRemapped());
		// Initialising registers the font under its key in BaseFont.registry.
		assertSame(font, BaseFont.registry.get(font.getFontKey()));
	}

	@Test
	public void noDescriptorUsesTheFallbackWithAnIdentityMap() throws Exception {
		CidFontType2 font = new CidFontType2(CONTEXT, dict("Subtype", "Type0"), dict("Subtype", "CIDFontType2"), null);
		font.initFont();
		TrueTypeGlyphMap map = (TrueTypeGlyphMap) font.glyphMap;
		assertEquals("LiberationSans", map.getFont().getName());
		assertFalse(map.isRemapped());
		// One entry per 16-bit CID, each mapped to itself, so CID 700 gives glyph 700.
		assertEquals(65536, map.getCidToGid().length);
		assertEquals(700, map.getCidToGid()[700]);
	}

	@Test
	public void cidType0FontEmbedsItsProgram() throws Exception {
		byte[] program = program();
		Hashtable properties = dict("FontDescriptor",
				descriptor("FontBBox", array(0, -200, 1000, 900), "Flags", 4, "FontFile2", new PdfStream(dict(), program)));
		CidType0Font font = new CidType0Font(CONTEXT, dict("Subtype", "CIDFontType0"), properties);
		// With a null descriptor argument the expected values come from the FontDescriptor inside
		// properties.
		font.readFont(null, "Embedded", true, null);

		// The fourth value expected is 1100, the span from -200 up to 900, not the 900 given.
		assertArrayEquals(new float[] { 0, -200, 1000, 1100 }, font.fontBBox, 0);
		assertEquals(4, font.fontFlags);
		assertTrue(font.embedded && font.output.isEmbeddedMode());
		FontOutput writer = font.getWriter();
		// The writer is a separate object, also in embedded mode, whose bytes are the program
		// itself.
		assertNotSame(font.output, writer);
		assertTrue(writer.isEmbeddedMode());
		assertArrayEquals(program, writer.toByteArray());
		assertSame(font, FontBase.registry.get(font.getKey()));
	}

	@Test
	public void cidType0FontWithoutProgramLoadsDefaults() throws Exception {
		CidType0Font font = new CidType0Font(CONTEXT, dict("Subtype", "CIDFontType0", "DW", 500), null);
		font.readFont(descriptor("FontBBox", array(0, 0, 500, 800)), "Plain", false, null);
		assertFalse(font.embedded);
		// DW in the CID font dictionary gives the default width of 500.
		assertEquals(500, font.defaultWidth);
		// Without a program the writer is the output itself, and the font stays out of the
		// registry.
		assertSame(font.output, font.getWriter());
		assertFalse(font.output.isEmbeddedMode());
		assertFalse(FontBase.registry.containsKey(font.getKey()));
	}
}
