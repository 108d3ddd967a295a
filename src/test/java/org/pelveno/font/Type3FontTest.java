/*
 * Checks that Type3Font parses each CharProcs stream, plain or FlateDecode, into glyph commands
 * under the code its Differences give, turns the FontMatrix into floats, and that scanContent
 * keeps a ring of the offsets of the last fifty tokens.
 */
package org.pelveno.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.pdfreader.core.io.PdfObjects.array;
import static org.pdfreader.core.io.PdfObjects.deflate;
import static org.pdfreader.core.io.PdfObjects.dict;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.Test;
import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfName;
import org.pdfreader.core.objects.PdfStream;
import org.pdfreader.core.objects.fonts.type3.Type3Glyph;
import org.pdfreader.core.objects.glyphs.GlyphCommands;

public class Type3FontTest {

	/**
	 * A glyph procedure from content text, deflated and marked FlateDecode when flate is true.
	 */
	private static PdfStream proc(String content, boolean flate) throws Exception {
		byte[] data = content.getBytes("US-ASCII");
		return flate ? new PdfStream(dict("Filter", "FlateDecode"), deflate(data)) : new PdfStream(dict(), data);
	}

	private static Type3Font read(Object matrix, Hashtable charProcs) {
		Type3Font font = new Type3Font(new PdfContext(), dict("Subtype", "Type3", "FontMatrix", matrix,
				"CharProcs", charProcs, "Resources", dict(),
				"Encoding", dict("Differences", array(97, "a", "b"))));
		font.initFont();
		return font;
	}

	private static GlyphCommands commands(Type3Font font, int code) {
		return ((Type3Glyph) font.glyphMap.getGlyph(code)).getCommands();
	}

	@Test
	public void charProcsLoadUnderTheirCodes() throws Exception {
		Hashtable procs = new Hashtable();
		// d1 with its six operands, then m, l and f: four commands in all.
		procs.put(new PdfName("a"), proc("500 0 0 0 400 600 d1\n0 0 m 400 600 l f", false));
		procs.put(new PdfName("b"), proc("500 0 d0 [1 2] 0 d 0.5 w /P1 sh", true));
		Type3Font font = read(array(0.001f, 0f, 0f, 0.002f, 0f, 0f), procs);

		GlyphCommands a = commands(font, 97);
		assertEquals(4, a.size());
		assertEquals("d1", a.getOperator(0));
		assertEquals(array(500, 0, 0, 0, 400, 600), a.getOperands(0));
		assertEquals("f", a.getOperator(3));
		GlyphCommands b = commands(font, 98);
		assertEquals("d", b.getOperator(1));
		// The dash array stays a nested array, 0.5 stays a float and /P1 becomes a name.
		assertEquals(array(array(1, 2), 0), b.getOperands(1));
		assertEquals(array(0.5f), b.getOperands(2));
		assertEquals(array("P1"), b.getOperands(3));

		assertEquals(0.001f, font.fontMatrix[0], 0);
		assertEquals(0.002f, font.fontMatrix[3], 0);
		// Initialising registers the font under its key in BaseFont.registry.
		assertSame(font, BaseFont.registry.get(font.getFontKey()));
	}

	@Test
	public void integerMatrixAndABadProcedure() throws Exception {
		Hashtable procs = new Hashtable();
		// These three bytes are not a valid deflate stream; the test expects no glyph for code 97,
		// while b still loads.
		procs.put(new PdfName("a"), new PdfStream(dict("Filter", "FlateDecode"), new byte[] { 1, 2, 3 }));
		procs.put(new PdfName("b"), proc("0 0 m", false));
		Type3Font font = read(array(1, 0, 0, 2, 0, 0), procs);
		assertNull(font.glyphMap.getGlyph(97));
		assertEquals("m", commands(font, 98).getOperator(0));
		// Integer matrix entries come back as the floats 1 and 2, and a mixed matrix keeps its
		// 0.5.
		assertEquals(1f, font.fontMatrix[0], 0);
		assertEquals(2f, font.fontMatrix[3], 0);

		font = read(array(1, 0, 0, 0.5f, 0, 0), procs);
		assertEquals("m", commands(font, 98).getOperator(0));
		assertEquals(0.5f, font.fontMatrix[3], 0);
	}

	@Test
	public void scanContentKeepsTheLastFiftyTokens() throws Exception {
		Type3Font font = new Type3Font(new PdfContext(), dict());
		// Sixty tokens of "/a", each three bytes after the last, so token k starts at 3k.
		font.scanContent("/a ".repeat(60).getBytes("US-ASCII"));
		// With fifty slots, token 50 starts at 150, ends at 152 and lands in slot 0, and the ring
		// index moves on to 60 - 50 = 10.
		int[] offsets = new int[4];
		String[] names = { "startOffsets", "endOffsets", "ringIndex", "tokenCount" };
		for (int i = 0; i < names.length; i++) {
			Field field = Type3Font.class.getDeclaredField(names[i]);
			field.setAccessible(true);
			Object value = field.get(font);
			// Array fields give their first slot and int fields give their value.
			offsets[i] = value instanceof int[] ? ((int[]) value)[0] : (Integer) value;
		}
		// slot 0 now holds token 50 of 60
		assertArrayEquals(new int[] { 150, 152, 10, 60 }, offsets);
		// a '<' as the last byte
		font.scanContent("/a <".getBytes("US-ASCII"));
	}
}
