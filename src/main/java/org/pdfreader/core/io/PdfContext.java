package org.pdfreader.core.io;

import java.util.Hashtable;

import org.pdfreader.core.objects.PdfName;
import org.pdfreader.core.objects.PdfResources;
import org.viewer.pdf.parser.Page;
import org.viewer.pdf.parser.PdfString;

/**
 * Reads the entries of a PDF dictionary, following indirect references to the objects they hold.
 */
public class PdfContext {

	/** the value under key, or null when the dictionary or the entry is missing */
	public Object resolve(Hashtable dict, String key) {
		if (dict == null)
			return null;
		Object value = dict.get(key);
		// Follows one Page after another until the value is something else, so a chain resolves to
		// its end.
		while (value instanceof Page)
			value = ((Page) value).getObject();
		return value;
	}

	/**
	 * Same as resolve.
	 */
	public Object getObject(Hashtable dict, String key) {
		return resolve(dict, key);
	}

	/**
	 * Same as resolve.
	 */
	public Object lookup(Hashtable dict, String key) {
		return resolve(dict, key);
	}

	/** the text of a name or a string, else null */
	public String getString(Hashtable dict, String key) {
		Object value = resolve(dict, key);
		if (value instanceof PdfName)
			return ((PdfName) value).getName();
		if (value instanceof PdfString)
			return ((PdfString) value).getValue();
		return null;
	}

	/** the int value of a number, else 0 */
	public int getInt(Hashtable dict, String key) {
		Object value = resolve(dict, key);
		// intValue truncates, so 2.7 gives 2. A missing entry and a non-number both give 0, the
		// same as a real 0.
		if (value instanceof Number)
			return ((Number) value).intValue();
		return 0;
	}

	public PdfResources resolveResources(Hashtable dict, String key) {
		Object value = resolve(dict, key);
		// Each call wraps the dictionary in a new PdfResources.
		if (value instanceof Hashtable)
			return new PdfResources((Hashtable) value);
		return null;
	}
}
