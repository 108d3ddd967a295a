package org.pelveno.font;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.io.DebugLog;
import org.pdfreader.core.io.ContentDecoder;
import org.pdfreader.core.objects.glyphs.GlyphSource;
import org.pdfreader.core.objects.glyphs.GlyphCommands;
import org.pdfreader.core.objects.fonts.type3.Type3GlyphMap;
import org.pdfreader.core.objects.fonts.type3.Type3Glyph;
import org.pdfreader.core.objects.PdfResources;
import org.pdfreader.core.objects.PdfName;
import org.pdfreader.core.objects.PdfStream;

/**
 * Type 3 font whose glyphs are content streams taken from the CharProcs dictionary; scanContent
 * also records token offsets in fixed-size ring buffers.
 */
public class Type3Font extends BaseFont {

	/**
	 * If true requests that any parsing maybe aborted.
	 */
	private boolean abortRequested;

	/**
	 * Timeout in milliseconds after which parsing is aborted (-1 for none)
	 */
	private int timeoutMillis = -1;

	/**
	 * set true if parsing aborted
	 */
	private boolean aborted;

	/**
	 * number of token offsets kept in the ring buffers
	 */
	private static final int MAX_TOKEN_SLOTS = 50;

	/**
	 * start and end offset last tokens found - we keep track of 50 tokens on
	 * the stream
	 */
	private int[] startOffsets = new int[MAX_TOKEN_SLOTS];
	/**
	 * Indexed in step with startOffsets, so each slot holds the start and end offset of one token.
	 */
	private int[] endOffsets = new int[MAX_TOKEN_SLOTS];

	/**
	 * next slot to use in array and count of tokens found
	 */
	private int ringIndex = 0;
	/**
	 * Keeps counting past MAX_TOKEN_SLOTS, so it can exceed the number of slots that hold data;
	 * ringIndex wraps back to 0 instead.
	 */
	private int tokenCount = 0;

	/** list of delimiters for string */
	static final int[] openDelimiters = { '<', '(' };
	static final int[] closeDelimiters = { '>', ')' };

	private GlyphSource fontSource;

	private PdfResources resources;

	public Type3Font(PdfContext contextToUse, Hashtable fontObj) {
		glyphMap = new Type3GlyphMap();
		init(contextToUse, fontObj);
	}

	@Override
	public void initFont() {

		// Repeat calls return here, so the descriptor is read and the font registered only once.
		if (isInitialised) {
			return;
		}

		Object fontDescriptor = pdfContext.resolve(fontDict,
				"FontDescriptor");
		if (fontDescriptor != null) {
			// The descriptor may arrive as a PdfDictionary or as a raw Hashtable, which is
			// wrapped; any other type leaves descriptor unchanged.
			if (fontDescriptor instanceof PdfDictionary) {
				descriptor = (PdfDictionary) fontDescriptor;
			} else {
				if (fontDescriptor instanceof Hashtable) {
					descriptor = PdfDictionary.fromHashtable(
							pdfContext, (Hashtable) fontDescriptor);
				}
			}
		}

		try {
			this.readFont(descriptor, "", true, null);
		} catch (Exception e) {
			// A failed read is only printed, and the font is still flagged initialised below, so
			// it is not retried.
			e.printStackTrace();
		}

		isInitialised = true;
	}

	/**
	 * method to initiate the reading of the FontFile
	 */
	@Override
	public final void readFont(PdfDictionary fontObj, String tempName,
			boolean renderPage, Map javaFontMap) throws Exception {

		DebugLog.log("{readType3Font}", 0);

		fontTypeId = 1228944679;

		subtype = "Type3";
		initName(tempName, renderPage);

		readFontDescriptor(fontObj);

		setBaseName(tempName);

		readWidths(fontObj);

		// read in CharProcs
		loadCharProcs(fontObj);

		setEmbedded(false);

		// Only fonts read for page rendering are registered under their key.
		if (renderPage == true) {
			registerFont(getFontKey(), 1);
		}

	}

	/**
	 * read in the CharProcs.
	 */
	private void loadCharProcs(PdfDictionary fontObj) {

		Hashtable charProcs = (Hashtable) pdfContext.resolve(fontDict,
				"CharProcs");
		int charCode = -1;
		int codeOffset = -1;
		Object codeNum = null;

		if (charProcs != null) {

			Vector matrix = (Vector) pdfContext
					.resolve(fontDict, "FontMatrix");

			// allow for floats or ints
			if (matrix != null) {

				// Only entries 0 and 3 (the horizontal and vertical scale) are copied; each may be
				// an Integer or a Float.
				Object test = matrix.get(0);
				float x, y;
				if (test instanceof Integer) {

					x = ((Integer) test).intValue();
					y = ((Number) matrix.get(3)).floatValue();

				} else {
					x = (Float) test;
					y = ((Number) matrix.get(3)).floatValue();
				}

				fontMatrix[0] = x;
				fontMatrix[3] = y;

			}

			PdfName charKey = null;
			String glyphName = null;
			PdfStream glyphStream;
			Enumeration keys = charProcs.keys();
			// read the list of commands
			while (keys.hasMoreElements()) {

				// code we use
				codeNum = null;

				// Reset for every key, so a glyph name absent from glyphCodes is stored under code
				// -1 rather than the previous glyph's code.
				charCode = -1;

				charKey = (PdfName) keys.nextElement();

				glyphName = charKey.getName();

				if (glyphCodes != null) {
					codeNum = glyphCodes.get(glyphName);
				}

				glyphStream = (PdfStream) pdfContext.resolve(
						charProcs, glyphName);

				/**
				 * read in the glyph data only if there is glyph data and
				 * glyph data loading is enabled
				 */
				if ((glyphStream != null) && (loadGlyphData == true)) {
					try {
						// Passed as fixed placeholders; no character range is worked out for Type
						// 3 glyphs.
						int startChar = 0, endChar = 0;
						boolean hasChar = false;

						GlyphCommands glyphs = parseGlyphStream(glyphStream);

						Type3Glyph glyphCache = new Type3Glyph(
								glyphs, startChar, endChar, hasChar, glyphName);

						if (codeNum != null) {
							charCode = ((Integer) codeNum).intValue();
						}
						// store in the glyph map
						glyphMap.addGlyph(charCode, codeOffset,
								glyphCache);

					} catch (Exception e) {
						// A glyph that fails to decode is logged and skipped, so the other
						// CharProcs still load.
						e.printStackTrace();
						DebugLog.warn("Exception " + e
								+ " is Type3 font code");
					}
				}
			}

			// flag that font remapped
			isRemapped = true;
		}
	}

	/**
	 * parse stream and return as a list of commands
	 */
	public final GlyphCommands parseGlyphStream(
			PdfStream glyphStream) throws Exception {

		GlyphCommands glyphs = null;

		if (glyphStream != null) {

			// get data as a stream
			InputStream glyphData = glyphStream.getInputStream();

			// get the resources so we can resolve
			if (resources == null) {
				// Resolved once on first use and reused for every later glyph stream of this font.
				resources = pdfContext
						.resolveResources(fontDict, "Resources");
			}

			// point resources back to main object
			if (resources != null) {
				// Points the resources back at this font before decoding, so the decoder sees the
				// owning Type 3 font.
				resources.setFont(this);
			}

			// convert the stream to commands
			ContentDecoder glyphDecoder = new ContentDecoder(
					pdfContext, resources);

			try {
				glyphs = glyphDecoder.decode(glyphData);
			} finally {
				glyphData.close();
			}

		}

		return glyphs;

	}

	/**
	 * Scans the data into tokens and records their offsets; can be aborted
	 * or stopped by a timeout
	 * 
	 * @param pageData
	 *            data to be parsed as byte[]
	 */
	public final void scanContent(final byte[] pageData) {

		long timer = System.currentTimeMillis();

		/**
		 * local variables.
		 */
		int n = openDelimiters.length;
		int end = 0, count = pageData.length;
		int start;
		int i;
		boolean notDelim;

		i = 0;

		/** ensure valid data */
		if (count == 0) {
			return;
		}

		byte ptr = pageData[0];

		// Each pass reads one token starting at i; ptr must hold pageData[i] on entry.
		R: while (true) {

			/**
			 * abort as may be looping
			 */
			if (abortRequested
					|| ((timeoutMillis != -1) && ((System.currentTimeMillis() - timer) > timeoutMillis))) {

				// reset values
				abortRequested = false;
				// Abort and timeout are one-shot: both are cleared here so the next call starts
				// fresh, and only aborted records that this happened.
				timeoutMillis = -1;
				aborted = true;

				break R;
			}

			// strip white space before.
			if ((ptr == 13) || (ptr == 10) || (ptr == 32) || (ptr == 9)) {
				// The inner loop skips CR, LF and space but not tab, so a tab after the first
				// whitespace byte ends the skip.
				i++;
				while (i != count) {

					ptr = pageData[i];
					if ((ptr != 13) && (ptr != 10) && (ptr != 32)) {
						break;
					}
					i++;
				}
			}

			if (i == count) {
				break R;
			}

			/** set the start position in the stream */
			start = i;

			boolean atEndDelimiter = false;

			/** find the key start characters << [ ( etc */
			int type = 0;

			/**
			 * find the token type
			 */
			if ((ptr == '<') && (i + 1 < count) && (pageData[i + 1] == '<')) {
				type = 1;
			} else if (ptr == '[') {
				type = 2;
			} else if (ptr >= 'a' && ptr <= 'z') {
				type = 3;
			} else if ((ptr >= 'A') && (ptr <= 'Z')) {

				type = 3;

			} else if ((ptr == '\'') || (ptr == '"')) {

				type = 3;

			} else if (ptr == ' ') {
				type = 4;
			}

			if (type == 3) // token starting with a letter or quote
			{

				start = i;
				while (true) {
					i++;
					if (i == count) {
						break;
					}
					ptr = pageData[i];

					if ((ptr == 13) || (ptr == 10) || (ptr == 32)
							|| (ptr == '(') || (ptr == '/') || (ptr == '[')
							|| (ptr == '<')) {
						break;
					}

				} // end of while

				// i is now on the delimiter, or on count; the token's last byte is at i - 1.
				int endtoken = i - 1;
				ptr = pageData[endtoken];
				if (ptr == '/' || ptr == '[' || ptr == '<') {
					endtoken -= 1;
				}

				int tokenLength = endtoken - start;
				// With endtoken - start < 3, at most three bytes are packed, one per 8-bit shift,
				// so the result fits in an int; e.g. "Tj" gives ('T' << 8) + 'j'.
				if (tokenLength < 3) {

					// packs the bytes of a short token into an int (not used)
					int value = 0;
					int shift = 0;

					for (int j = endtoken; j > start - 1; j--) {

						byte c = pageData[j];
						value += c << shift;
						shift += 8;
					}
				}

			} // text string

			else if (type != 4) // not space
			{

				start = i;

				if ((type == 1) || (type == 2)) // dictionary or array
				{
					// Starts as a space so the first byte is never treated as escaped.
					char prevPtr = 32;
					int subLevel = 0;
					atEndDelimiter = true;

					E: while (true) {
						// A second backslash cancels the first: "\\)" still closes, while "\)"
						// does not.
						if ((prevPtr == '\\') && (ptr == '\\')) {
							prevPtr = 'x';
						} else {
							prevPtr = (char) ptr;
						}

						i++;
						if (i == count) {
							break E;
						}

						ptr = pageData[i];

						// Line ends are treated as spaces so they never act as delimiters.
						if ((ptr == 13) || (ptr == 10)) {
							ptr = 32;
						}
						notDelim = false;

						if ((ptr == '>') && (prevPtr == '>') && (type == 1)) {
							notDelim = true;
						}

						if (type == 2) // allow for brackets within array
						{
							// Bytes 40 and 41 are '(' and ')'; a ']' inside a string in the array
							// does not end it. This is one level only, with no nesting count.
							if ((ptr == 40) && (prevPtr != '\\')) {
								subLevel = 1;
							} else if ((ptr == 41) && (prevPtr != '\\')) {
								subLevel = 0;
							}

							if ((subLevel == 0) && (ptr == ']')
									&& (prevPtr != '\\')) // rest
							{
								notDelim = true;
							}

						}

						if (notDelim) {
							break;
						}
					}

					end = i;
				} else {
					boolean isDelim = false;
					char prevPtr = 32;

					// get ( (used for string and arrays
					for (int d = 0; d < n; d++) {
						if (ptr == (char) openDelimiters[d]) {
							isDelim = true;
							start = i;
							int sublevel = 0;
							atEndDelimiter = false;

							// get ( and ) matches taking care of (( ))
							// and treating \) as part of text
							F: while (true) {
								// allow \\ (ie \\) to be valid without
								// escaping the next character
								if ((prevPtr == '\\') && (ptr == '\\')) {
									prevPtr = 'x';
								} else {
									prevPtr = (char) ptr;
								}
								i++;
								if (i == count) {
									break F;
								}

								ptr = pageData[i];

								if ((ptr == 13) || (ptr == 10)) {
									ptr = 32;
								}

								// Counts unescaped nested opening delimiters, so "(a(b)c)" ends
								// only at the final ')'.
								if ((ptr == (char) openDelimiters[d])
										&& (prevPtr != '\\')) {
									sublevel++;
								}

								if ((ptr == (char) closeDelimiters[d])
										&& (prevPtr != '\\')) {
									if (sublevel == 0) {
										break F;
									}

									sublevel--;
								}
							}

							atEndDelimiter = true;
							break;
						}
					}

					end = i;

					if (!isDelim) // found start of next command
					{

						start = i;
						atEndDelimiter = true;

						// Lets '<' stop the token only after a leading '/', so a name like "/F1<<"
						// is cut before the dictionary.
						byte prevByte = pageData[start];

						while (true) {

							i++;
							if (i == count) {
								break;
							}

							/**
							 * stop at the start of the next token
							 */
							ptr = pageData[i];
							if ((ptr == 13) || (ptr == 10) || (ptr == 32)
									|| (ptr == '(') || (ptr == '/')
									|| (ptr == '[')
									|| ((prevByte == '/') && (ptr == '<'))) {
								break;
							}
						}

						end = i;
					}
				}

				/**
				 * save the end value here
				 */
				if (atEndDelimiter) {
					// if we end on a / or [ the end value is one too long
					if (end < pageData.length) { // stops boundary overflow
						byte nextByte = pageData[end];
						if ((nextByte == '/') || (nextByte == '[')) {
							end = end - 1;
						}
					}
				}

				startOffsets[ringIndex] = start;
				endOffsets[ringIndex] = end;

				ringIndex++;
				// Wraps to overwrite the oldest entry, so only the last 50 tokens are kept.
				if (ringIndex == MAX_TOKEN_SLOTS) {
					ringIndex = 0;
				}

				tokenCount++;
			}

			// step on to look for next start type unless another key value
			if (i < count) {
				ptr = pageData[i];
				// A byte that begins a new token is kept for the next pass; any other byte is
				// stepped over.
				if ((ptr == '/') || (ptr == '(') || (ptr == '[') || (ptr == '<')) {
				} else {
					i++;
					if (i >= count) {
						break;
					}

					ptr = pageData[i];
				}
			}

			if (count <= i) {
				break;
			}

		}
	}

}
