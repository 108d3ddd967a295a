package org.pdfreader.core.io;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import org.pdfreader.core.objects.PdfName;

/**
 * Builds the PDF objects that the tests hand in.
 */
public class PdfObjects {

	/** a dictionary of key, value pairs; a String value becomes a name */
	public static Hashtable dict(Object... pairs) {
		Hashtable dict = new Hashtable();
		// Keys and values alternate, and an odd count throws on the last key. Keys are never
		// turned into names.
		for (int i = 0; i < pairs.length; i += 2)
			dict.put(pairs[i], pairs[i + 1] instanceof String ? new PdfName((String) pairs[i + 1]) : pairs[i + 1]);
		return dict;
	}

	/** an array; a String item becomes a name */
	public static Vector array(Object... items) {
		Vector array = new Vector();
		for (Object item : items)
			array.add(item instanceof String ? new PdfName((String) item) : item);
		return array;
	}

	public static byte[] deflate(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing finishes the deflate stream, so the bytes are taken only after the block ends.
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
			deflater.write(data);
		}
		return out.toByteArray();
	}
}
