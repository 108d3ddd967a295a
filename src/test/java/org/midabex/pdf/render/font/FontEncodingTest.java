/*
 * Checks how FontEncoding reads a font's Encoding entry: a name gives name and code, a dictionary
 * gives base encoding and Differences, a Page reference is followed to either, and anything else
 * leaves all four values unset; also that PdfStream inflates FlateDecode data.
 */
package org.midabex.pdf.render.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.pdfreader.core.io.PdfObjects.array;
import static org.pdfreader.core.io.PdfObjects.deflate;
import static org.pdfreader.core.io.PdfObjects.dict;

import java.util.Hashtable;

import org.junit.Test;
import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfName;
import org.pdfreader.core.objects.PdfStream;
import org.viewer.pdf.parser.Page;

public class FontEncodingTest {

	private static FontEncoding read(Hashtable font) {
		return new FontEncoding(new PdfContext(), font);
	}

	@Test
	public void namedEncodingGivesItsNameAndCode() {
		FontEncoding enc = read(dict("Encoding", "WinAnsiEncoding"));
		assertEquals("WinAnsiEncoding", enc.getEncodingName());
		// The test expects WinAnsiEncoding as code 2 and MacRomanEncoding as 0; -1 and null mark
		// what the entry did not give.
		assertEquals(2, enc.getEncodingCode());
		assertEquals(-1, enc.getBaseEncoding());
		assertNull(enc.getDifferences());

		// Page serves here as an indirect reference, and the name it holds is read through it.
		enc = read(dict("Encoding", new Page(new PdfName("MacRomanEncoding"))));
		assertEquals("MacRomanEncoding", enc.getEncodingName());
		assertEquals(0, enc.getEncodingCode());
	}

	@Test
	public void dictionaryGivesBaseEncodingAndDifferences() {
		FontEncoding enc = read(dict("Encoding", dict("BaseEncoding", "WinAnsiEncoding",
				"Differences", array(65, "Euro", "a200"))));
		assertEquals(2, enc.getBaseEncoding());
		assertEquals(array(65, "Euro", "a200"), enc.getDifferences());
		assertNull(enc.getEncodingName());
		assertEquals(-1, enc.getEncodingCode());

		enc = read(dict("Encoding", new Page(dict("BaseEncoding", "MacRomanEncoding"))));
		assertEquals(0, enc.getBaseEncoding());
		assertNull(enc.getDifferences());
	}

	@Test
	public void otherKindOrNoEncodingGivesNothing() {
		// A number and a missing Encoding both leave every value at -1 or null.
		for (Hashtable font : new Hashtable[] { dict("Encoding", 5), dict() }) {
			FontEncoding enc = read(font);
			assertNull(enc.getEncodingName());
			assertEquals(-1, enc.getEncodingCode());
			assertEquals(-1, enc.getBaseEncoding());
			assertNull(enc.getDifferences());
		}
	}

	@Test
	public void flateStreamDecodesToTheBytesCompressed() throws Exception {
		byte[] data = "0 0 m 10 10 l S".getBytes("US-ASCII");
		assertArrayEquals(data, new PdfStream(dict("Filter", "FlateDecode"), deflate(data)).getDecodedData());
		// Without a Filter the data comes back unchanged.
		assertArrayEquals(data, new PdfStream(dict(), data).getDecodedData());
	}
}
