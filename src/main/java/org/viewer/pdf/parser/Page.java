package org.viewer.pdf.parser;

/**
 * An indirect reference: it holds the object that it points to.
 */
public class Page {

	/**
	 * Set only by the constructor; it may hold a name, a dictionary or any other object.
	 */
	private Object object;

	public Page(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
