package org.pelveno.core.graphics;

/**
 * A rectangle: its lower left corner, its width and its height.
 */
public class PdfRectangle {
	public float x;
	public float y;
	public float width;
	public float height;

	/**
	 * Nothing is checked: a reversed box gives a negative width or height.
	 */
	public PdfRectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
