/*
 * Loads a PDF font for display by resolving its encoding, an optional CID-to-Unicode table and a
 * matching AWT font. The constructor normalizes the base font name. loadFont then reads the
 * Encoding entry. A name is treated as a CMap name, and a dictionary becomes a 256-entry code
 * table built by selectEncoding and the Differences array. When cmapType is not ENCODING_UNKNOWN,
 * resolveCMapName picks a classpath CMap resource, and parseToUnicodeCMap fills unicodeMap from
 * it. The installed fonts are then searched in stages, and the Unicode table and flags are handed
 * to the chosen FontWrapper.
 */
package org.pelveno.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.viewer.pdf.parser.font.glyph.FontWrapper;
import org.viewer.pdf.parser.font.glyph.GlyphEncoding;
import org.pdfreader.core.io.DebugLog;
import org.viewer.pdf.util.FontNameUtil;
import org.pdfreader.core.io.PdfContext;
import org.viewer.pdf.parser.Page;
import org.pdfreader.core.objects.PdfName;
import org.viewer.pdf.parser.PdfString;

public class PdfFontLoader extends PdfFont {
	public static final int ENCODING_TYPE_0 = 0;
	public static final int ENCODING_TYPE_2 = 2;
	public static final int ENCODING_TYPE_3 = 3;
	public static final int ENCODING_UNKNOWN = -1;

	private GlyphEncoding encoding;
	private String encodingName;
	protected Map fontMap;
	private char[] codeToCharMap;
	protected int fontStyle;
	/**
	 * Enumerated once when the class loads and shared by every instance; loadFont scans it by
	 * PostScript name and then by family name.
	 */
	private static final Font[] systemFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
	private Hashtable fontDict;
	private String cmapName;
	protected int cmapType;
	private char[] unicodeMap;
	private boolean fakeBold;
	private boolean isUnicode;

	public PdfFontLoader(PdfContext context, Hashtable obj, Hashtable fontDict, int cmapType) {
		super(context, obj);
		this.fontDict = fontDict;
		this.cmapType = cmapType;
		// The style is computed from the raw name, before normalizeFontName strips prefixes and
		// turns commas into hyphens.
		this.fontStyle = FontNameUtil.getFontStyle(this.baseFont);
		this.baseFont = normalizeFontName(this.baseFont);
	}

	@Override
	public synchronized void loadFont() {
		if (this.loaded)
			return;
		// A PdfName Encoding is kept as the CMap name, and a "-V" in it marks vertical writing. A
		// dictionary Encoding builds the single-byte table instead, and cmap stays empty.
		Object encObj = pdfContext.getObject(this.baseDict, "Encoding");
		String cmap = "";
		if (encObj != null) {
			if ((encObj instanceof PdfName)) {
				cmap = ((PdfName) encObj).getName();
				if (cmap.indexOf("-V") >= 0)
					this.isVertical = true;
			} else if ((encObj instanceof Hashtable)) {
				// Starting from identity means any code not covered by the base encoding or
				// Differences maps to itself; selectEncoding writes into this array, so it must
				// exist first.
				this.codeToCharMap = new char[256];
				for (char i = 0; i < 256; i++) {
					this.codeToCharMap[i] = i;
				}
				Hashtable<String, Object> encMap = (Hashtable) encObj;
				String baseName = pdfContext.getString(encMap, "BaseEncoding");
				selectEncoding(baseName);

				// A number in Differences sets the current code, and each following name fills
				// that code and advances it, so [32 /x /y] assigns codes 32 and 33.
				Vector diffs = (Vector) pdfContext.getObject(encMap, "Differences");
				if (diffs != null) {
					int c = 0;
					for (Object item : diffs) {
						if ((item instanceof Number)) {
							c = ((Number) item).intValue();
						} else if ((item instanceof PdfName)) {
							String ch = item.toString();
							int charCode = GlyphEncoding.codeOf(ch);
							if ((charCode == -1) && (ch.charAt(0) == 'a')) {
								String num = ch.substring(1);
								try {
									charCode = Integer.parseInt(num);
								} catch (Exception e) {
								}
							}
							// Codes outside 0..255 are dropped, but c still advances so later
							// names keep their positions.
							if ((c >= 0) && (c < this.codeToCharMap.length)) {
								this.codeToCharMap[c] = ((char) charCode);
							}
							c++;
						}
					}
				}
			}
		}
		// Without a named Encoding cmap stays empty, and the CIDSystemInfo alone picks the CMap.
		if (this.cmapType > ENCODING_UNKNOWN) {
			if (this.cmapType == ENCODING_TYPE_3) {
				this.cmapName = "GBK-EUC-UCS2";
			} else if (cmap.equals("GBKp-EUC-H")) {
				this.cmapName = "GBK-EUC-UCS2";
			} else {
				this.cmapName = resolveCMapName(cmap);
			}
			// resolveCMapName returns null for UTF16/Uni names and "" when there is no
			// CIDSystemInfo, and both skip loading a table.
			if ((this.cmapName != null) && (this.cmapName.length() > 0)) {
				BufferedReader fontReader = null;
				try {
					// The resource is read from org/res/cid/<cmapName>. If it is missing,
					// getResourceAsStream yields null and the InputStreamReader constructor
					// throws, which lands in the empty catch with unicodeMap left null.
					fontReader = new BufferedReader(new InputStreamReader(getClass().getClassLoader()
							.getResourceAsStream("org/res/cid/" + this.cmapName),
							"Cp1252"));

					if (fontReader != null) {
						// One slot per 16-bit code; every code parsed from the resource must be
						// below 65536.
						this.unicodeMap = new char[65536];
						parseToUnicodeCMap(fontReader);
					}
				} catch (Exception e) {
				} finally {
					try {
						if (fontReader != null) {
							fontReader.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}
		// With a wrapper already present the system search is skipped, and neither the Unicode
		// table nor the flags are passed to it, nor is loaded set.
		if (this.fontWrapper != null) {
			return;
		}

		if ((this.fontWrapper == null) && (this.baseFont != null)) {
			for (Font f : systemFonts) {
				// Spaces are removed from each PostScript name before a case-insensitive
				// comparison, so "Arial Bold" matches a base font "ArialBold".
				StringTokenizer tokens = new StringTokenizer(f.getPSName(), " ", false);
				String testFont = "";
				while (tokens.hasMoreElements()) {
					testFont = testFont + tokens.nextElement();
				}
				if (testFont.equalsIgnoreCase(this.baseFont)) {
					this.fontWrapper = new FontWrapper(new Font(f.getFamily(), this.fontStyle, 1));
					this.baseFont = f.getPSName();
					this.fromSystem = true;
					break;
				}
			}
		}

		if ((this.fontWrapper == null) && (this.baseFont != null)) {
			// Second pass compares family names after both sides go through FontNameUtil.
			String testBaseFont = FontNameUtil.toFamilyName(this.baseFont);
			for (Font f : systemFonts) {
				if (FontNameUtil.normalizeFamilyName(f.getFamily()).equalsIgnoreCase(testBaseFont)) {
					this.fontWrapper = new FontWrapper(new Font(f.getFamily(), this.fontStyle, 1));
					this.baseFont = f.getFontName();
					this.fromSystem = true;
					break;
				}
			}
		}

		// A name still containing a hyphen, such as "Arial,Bold" rewritten to "Arial-Bold", falls
		// back to SimSun when no installed font matched.
		if ((this.fontWrapper == null) && (this.baseFont != null)
				&& (this.baseFont.indexOf("-") != -1)) {
			this.fontWrapper = new FontWrapper(new Font("SimSun", Font.PLAIN, 12));
			this.baseFont = this.fontWrapper.getName();
		}

		if (this.fontWrapper == null) {
			try {
				// Font.getFont looks up a system property named by baseFont and returns the SimSun
				// font when there is none.
				this.fontWrapper = new FontWrapper(Font.getFont(this.baseFont, new Font("SimSun", Font.PLAIN, 12)));

				this.baseFont = this.fontWrapper.getName();
			} catch (Exception e) {
			}
		}

		if (this.fontWrapper == null) {
			this.fontWrapper = new FontWrapper(new Font("serif", Font.PLAIN, 12));
			this.baseFont = "serif";
		}
		this.fontWrapper.setUnicodeMap(this.unicodeMap);
		this.fontWrapper.setFakeBold(this.fakeBold);
		this.fontWrapper.setUnicode(this.isUnicode);

		this.loaded = true;
	}

	/**
	 * A null name only records "none", leaving encoding null and the identity table as built by
	 * loadFont.
	 */
	private void selectEncoding(String name) {
		if (name == null) {
			this.encodingName = "none";
			return;
		}
		if (name.equals("StandardEncoding")) {
			this.encodingName = "StandardEncoding";
			this.encoding = GlyphEncoding.standardEncoding();
		} else if (name.equals("MacRomanEncoding")) {
			this.encodingName = "MacRomanEncoding";
			this.encoding = GlyphEncoding.macRomanEncoding();
		} else if (name.equals("WinAnsiEncoding")) {
			this.encodingName = "WinAnsiEncoding";
			this.encoding = GlyphEncoding.winAnsiEncoding();
		} else if (name.equals("PDFDocEncoding")) {
			this.encodingName = "PDFDocEncoding";
			this.encoding = GlyphEncoding.pdfDocEncoding();
		}
		if (this.encoding != null) {
			// The whole single-byte table is refilled from the base encoding; an unknown name
			// leaves encoding null and the identity table untouched.
			for (char i = 0; i < 256; i++) {
				this.codeToCharMap[i] = this.encoding.mapChar(i);
			}
		}
	}

	@Override
	public String toString() {
		// encodingName is null here until loadFont has processed a dictionary Encoding.
		return "FONT= " + this.encodingName + " " + this.baseDict.toString();
	}

	/**
	 * When the text after '+' is an integer, the part before is kept, so "Arial+12" becomes
	 * "Arial". Otherwise the loop drops everything up to each '+', so "ABCDEF+Arial" becomes
	 * "Arial". For the four listed subtypes, "Arial,Bold" then becomes "Arial-Bold".
	 */
	private String normalizeFontName(String fontName) {
		if (fontName.indexOf('+') >= 0) {
			int index = fontName.indexOf('+');
			String test = fontName.substring(index + 1);
			try {
				Integer.parseInt(test);

				fontName = fontName.substring(0, index);
			} catch (NumberFormatException e) {
			}
		}
		while (fontName.indexOf('+') >= 0) {
			fontName = fontName.substring(fontName.indexOf('+') + 1, fontName.length());
		}
		if ((this.subtype.equals("Type0")) || (this.subtype.equals("Type1"))
				|| (this.subtype.equals("MMType1"))
				|| (this.subtype.equals("TrueType"))) {
			if (fontName != null) {
				fontName = fontName.replace(',', '-');
			}
		}
		return fontName;
	}

	/**
	 * End markers are checked before data and begin markers after it, so marker lines are never
	 * parsed as entries and found turns on only from the line after a begin marker.
	 */
	private void parseToUnicodeCMap(BufferedReader in) {
		String token = "";
		boolean found = false;
		boolean bfchar = false;
		boolean bfrange = false;
		boolean cidrange = false;
		while (true) {
			try {
				token = in.readLine();
			} catch (Exception e) {
				DebugLog.log("[PDF] Error reading line from font");
			}
			if (token == null) {
				break;
			}
			if (token.indexOf("endbfchar") != -1) {
				bfchar = false;
			} else if (token.indexOf("endbfrange") != -1) {
				bfrange = false;
			} else if (token.indexOf("endcidrange") != -1) {
				cidrange = false;
			}
			if (!bfchar && !bfrange && !cidrange) {
				found = false;
			}
			if (found) {
				StringTokenizer st = new StringTokenizer(token, " <>\t");

				// A range line "<0020> <007E> <0020>" maps codes 0x20 through 0x7E to consecutive
				// values starting at 0x20.
				if (bfrange) {
					int from = Integer.parseInt(st.nextToken(), 16);
					int to = Integer.parseInt(st.nextToken(), 16);
					int start = Integer.parseInt(st.nextToken(), 16);
					for (int i = from; i < to + 1; i++) {
						this.unicodeMap[i] = ((char) start);
						start++;
					}
				}
				if (bfchar) {
					int from = Integer.parseInt(st.nextToken(), 16);
					String s = st.nextToken();
					// Destinations longer than four hex digits hold more than one UTF-16 unit and
					// cannot fit one char, so they are skipped.
					if ((s != null) && (s.length() > 4)) {
						continue;
					}
					int to = Integer.parseInt(s, 16);
					this.unicodeMap[from] = ((char) to);
				}

				if (cidrange) {
					int from = Integer.parseInt(st.nextToken(), 16);
					int to = Integer.parseInt(st.nextToken(), 16);
					int start = Integer.parseInt(st.nextToken(), 16);
					for (int i = from; i < to + 1; i++) {
						this.unicodeMap[i] = ((char) start);
						start++;
					}
				}
			}

			if (token.indexOf("beginbfchar") != -1) {
				bfchar = true;
			} else if (token.indexOf("beginbfrange") != -1) {
				bfrange = true;
			} else if (token.indexOf("begincidrange") != -1) {
				cidrange = true;
			}
			if ((bfchar) || (bfrange) || (cidrange))
				found = true;
		}
	}

	/**
	 * Fills unicodeMap from begincidrange blocks. Plain ranges assign consecutive values from
	 * start, and a bracketed line reads one value per code from the tokens after start.
	 */
	private void parseCidCMap(BufferedReader in) {
		String token = "";

		boolean range = false;
		boolean cid = false;
		while (true) {
			try {
				token = in.readLine();
			} catch (Exception e) {
				DebugLog.log("[PDF] Error reading line from font");
			}
			if (token == null) {
				break;
			}
			if (token.indexOf("endcidrange") != -1) {
				range = false;
			} else if (token.indexOf("endcidchar") != -1) {
				cid = false;
			}
			if (range) {
				StringTokenizer st = new StringTokenizer(token, " <>[]");
				boolean array = false;
				if (token.indexOf('[') != -1) {
					array = true;
				}
				int from = Integer.parseInt(st.nextToken(), 16);
				int to = Integer.parseInt(st.nextToken(), 16);
				int start = Integer.parseInt(st.nextToken(), 16);
				for (int i = from; i < to + 1; i++)
					if (array) {
						start = Integer.parseInt(st.nextToken(), 16);
						this.unicodeMap[i] = ((char) start);
					} else {
						this.unicodeMap[i] = ((char) start);
						start++;
					}
			} else if (cid) {
				try {
					StringTokenizer st = new StringTokenizer(token, " <>[]");
					if (st.countTokens() == 2) {
						Integer.parseInt(st.nextToken(), 16);
						Integer.parseInt(st.nextToken());
					}
				} catch (Exception e) {
					e.getStackTrace();
				}

			}

			if (token.indexOf("begincidrange") != -1) {
				range = true;
			} else if (token.indexOf("begincidchar") != -1) {
				cid = true;
			}
		}
	}

	/**
	 * Names containing UTF16 or Uni mark the font as Unicode and need no table. Otherwise
	 * CIDSystemInfo yields a Registry-Ordering-Supplement key that CMapRegistry translates;
	 * Adobe-GB1-2 under ENCODING_TYPE_0 maps directly to Adobe-GB1-UCS2.
	 */
	private String resolveCMapName(String cmap) {
		if (cmap.indexOf("UTF16") >= 0) {
			this.isUnicode = true;
			return null;
		}
		if (cmap.indexOf("Uni") >= 0) {
			this.isUnicode = true;
			return null;
		}

		if (this.fontDict == null) {
			return null;
		}
		Object o = this.fontDict.get("CIDSystemInfo");
		String name = "";
		if (o != null) {
			if ((o instanceof Hashtable)) {
				name = cidSystemInfoKey((Hashtable) o);
			} else if ((o instanceof Page)) {
				// A Page value is resolved through pdfContext and then treated as a Hashtable.
				o = pdfContext.getObject(this.fontDict, "CIDSystemInfo");
				if (o != null) {
					name = cidSystemInfoKey((Hashtable) o);
				}
			}
			if (this.cmapType != ENCODING_TYPE_0) {
				name = CMapRegistry.lookup(name);
			} else if (name.equals("Adobe-GB1-2")) {
				name = "Adobe-GB1-UCS2";
			} else {
				name = CMapRegistry.lookup(name);
			}
			// When the key is unknown, the encoding name itself is tried in CMapRegistry, then
			// substring fallbacks, ending at Adobe-GB1-UCS2; so with CIDSystemInfo present the
			// result is never null.
			if (name == null) {
				String test = CMapRegistry.lookup(cmap);
				if (test != null) {
					return test;
				}
				if (cmap.indexOf("ETenms-B5") > -1) {
					name = "ETen-B5-UCS2";
				} else if (cmap.indexOf("GBK") > -1) {
					name = "GBK-EUC-UCS2";
				} else if (cmap.equals("GBpc-EUC-H")) {
					name = "GBK-EUC-UCS2";
				} else {
					name = "Adobe-GB1-UCS2";
				}
			}
		}
		return name;
	}

	/**
	 * Joins the parts as Registry-Ordering-Supplement, for example Adobe, GB1 and 2 give
	 * "Adobe-GB1-2". A missing string appears as "null" and a missing supplement as -1.
	 */
	private String cidSystemInfoKey(Hashtable o) {
		String ordering = null;
		String registry = null;
		int supplement = -1;
		PdfString tmp = (PdfString) o.get("Ordering");
		if (tmp != null)
			ordering = tmp.getValue();
		tmp = (PdfString) o.get("Registry");
		if (tmp != null) {
			registry = tmp.getValue();
		}
		Object tmpI = o.get("Supplement");
		if (tmpI != null) {
			supplement = ((Integer) tmpI).intValue();
		}
		return registry + "-" + ordering + "-" + supplement;
	}
}
