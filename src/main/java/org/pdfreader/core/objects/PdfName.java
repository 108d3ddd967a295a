package org.pdfreader.core.objects;

/**
 * A PDF name. It equals another PdfName of the same name and a String of that name, and hashes as
 * that String, so it can be looked up with a String key.
 */
public class PdfName {

	private final String name;

	public PdfName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PdfName)
			return name.equals(((PdfName) obj).name);
		// String.equals never accepts a PdfName, so the match holds only when this object's equals
		// is the one called.
		return name.equals(obj);
	}

	@Override
	public int hashCode() {
		// The hash must match String's, because equals accepts a String.
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
