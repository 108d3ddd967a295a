package org.viewer.pdf.parser;

/**
 * A PDF string, held as its text.
 */
public class PdfString {

	/**
	 * Set only by the constructor; nothing changes it afterwards.
	 */
	private String value;

	public PdfString(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
