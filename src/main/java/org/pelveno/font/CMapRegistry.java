package org.pelveno.font;

/**
 * Names the CMap under org/res/cid/ that gives unicode for a CIDSystemInfo key such as
 * "Adobe-GB1-2" or for an encoding CMap such as "GBK-EUC-H".
 */
public class CMapRegistry {

	/** prefix of a key, and the bundled CMap for it */
	private static final String[][] CMAPS = { { "Adobe-GB1-", "Adobe-GB1-UCS2" },
			{ "GBK-EUC-", "GBK-EUC-UCS2" }, { "ETen-B5-", "ETen-B5-UCS2" } };

	/** the CMap's resource name, or null when none ships for the key */
	public static String lookup(String key) {
		for (int i = 0; i < CMAPS.length; i++)
			if (key.startsWith(CMAPS[i][0]))
				return CMAPS[i][1];
		return null;
	}
}
