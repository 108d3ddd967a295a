package org.pdfreader.core.objects;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.InflaterInputStream;

/**
 * A PDF stream: its dictionary and its raw bytes.
 */
public class PdfStream {

	private Hashtable dict;
	private byte[] data;

	public PdfStream(Hashtable dict, byte[] data) {
		this.dict = dict;
		this.data = data;
	}

	/** the bytes with /Filter /FlateDecode undone; the raw bytes under any other filter or none */
	public byte[] getDecodedData() throws IOException {
		Object filter = dict.get("Filter");
		// This matches both a PdfName and a String. An array of filters never matches, so it comes
		// back as raw bytes.
		if (filter != null && filter.equals("FlateDecode"))
			return new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes();
		return data;
	}

	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(getDecodedData());
	}
}
