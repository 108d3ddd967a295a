/*
 * Checks how PdfFontLoader binds PDF fonts to java.awt fonts: a TrueType name finds a system font
 * and a code-to-character map built from base encoding and Differences, Type0 fonts get a unicode
 * map from their CMap or are marked unicode or vertical, and an unknown name falls back to SimSun.
 */
package org.pelveno.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.pdfreader.core.io.PdfObjects.array;
import static org.pdfreader.core.io.PdfObjects.dict;

import java.awt.Font;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.Test;
import org.pdfreader.core.io.PdfContext;
import org.viewer.pdf.parser.Page;
import org.viewer.pdf.parser.PdfString;
import org.viewer.pdf.parser.font.glyph.FontWrapper;

public class PdfFontLoaderTest {

	/**
	 * cmapType goes straight to the constructor; the tests pass -1 for simple fonts and 0, 2 or 3
	 * for Type0 fonts.
	 */
	private static PdfFontLoader load(Hashtable font, Hashtable descendant, int cmapType) {
		PdfFontLoader loader = new PdfFontLoader(new PdfContext(), font, descendant, cmapType);
		loader.loadFont();
		return loader;
	}

	@Test
	public void trueTypeFontBindsASystemFontAndItsEncoding() throws Exception {
		// From the tagged name with ,Bold the test expects the installed DejaVu Sans family in
		// bold, so it depends on that system font.
		PdfFontLoader loader = load(dict("Subtype", "TrueType", "BaseFont", "ABCDEF+DejaVuSans,Bold",
				"Encoding", dict("BaseEncoding", "WinAnsiEncoding", "Differences", array(65, "Euro", "a200"))), null, -1);
		Font font = loader.fontWrapper.getFont();
		assertEquals("DejaVu Sans", font.getFamily());
		assertTrue(font.isBold());
		assertTrue(loader.fromSystem);

		// codeToCharMap is private, so it is read by reflection.
		Field field = PdfFontLoader.class.getDeclaredField("codeToCharMap");
		field.setAccessible(true);
		char[] map = (char[]) field.get(loader);
		// Differences put the Euro at 65 and char 200 at 66, while 0x80 keeps its WinAnsi Euro and
		// other codes keep their base characters.
		assertEquals('\u20ac', map[65]);
		assertEquals((char) 200, map[66]);
		assertEquals('\u20ac', map[0x80]);
		assertEquals('a', map['a']);
		assertTrue(loader.toString().startsWith("FONT= WinAnsiEncoding "));
	}

	@Test
	public void cidFontGetsTheUnicodeMapOfItsCMap() throws Exception {
		char[] map = load(dict("Subtype", "Type0", "BaseFont", "SimSun"), null, 3).fontWrapper.getUnicodeMap();
		// The expected character is the GBK decoding of the two bytes, found at their combined
		// code 0xb0a1.
		assertEquals(new String(new byte[] { (byte) 0xb0, (byte) 0xa1 }, "GBK").charAt(0), map[0xb0a1]);
		assertEquals('A', map[0x41]);

		// through the CIDSystemInfo, held as a reference
		Hashtable descendant = dict("CIDSystemInfo", new Page(dict("Registry", new PdfString("Adobe"),
				"Ordering", new PdfString("GB1"), "Supplement", 2)));
		// The CIDSystemInfo sits behind a Page reference and must be followed, so that CID 34 maps
		// to 'A'.
		map = load(dict("Subtype", "Type0", "BaseFont", "SimSun", "Encoding", "GBpc-EUC-H"), descendant, 2).fontWrapper.getUnicodeMap();
		assertEquals('A', map[34]);
		// no Encoding name: the CIDSystemInfo alone picks the CMap
		map = load(dict("Subtype", "Type0", "BaseFont", "SimSun"), descendant, 0).fontWrapper.getUnicodeMap();
		assertEquals('A', map[34]);
	}

	@Test
	public void unicodeAndVerticalEncodings() {
		FontWrapper wrapper = load(dict("Subtype", "Type0", "BaseFont", "SimSun", "Encoding", "UniGB-UCS2-H"), null, 0).fontWrapper;
		assertTrue(wrapper.isUnicode());
		// A UCS2 encoding marks the wrapper unicode and leaves it without a map.
		assertNull(wrapper.getUnicodeMap());

		PdfFontLoader loader = load(dict("Subtype", "Type0", "BaseFont", "SimSun", "Encoding", "Identity-V"), null, 0);
		assertTrue(loader.isVertical);
		assertFalse(loader.fontWrapper.isUnicode());
	}

	@Test
	public void hyphenatedNameWithoutSystemFontFallsBack() {
		PdfFontLoader loader = load(dict("Subtype", "Type1", "BaseFont", "NoSuchFace-Bold"), null, -1);
		// Both the loader's base font and the wrapper's name become SimSun, and fromSystem stays
		// false.
		assertEquals("SimSun", loader.baseFont);
		assertEquals("SimSun", loader.fontWrapper.getName());
		assertFalse(loader.fromSystem);
	}
}
