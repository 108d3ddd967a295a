package org.pdfreader.core.objects.glyphs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The operators of a content stream in order, each with its operands.
 */
public class GlyphCommands {

	private List<String> operators = new ArrayList<>();
	private List<Vector> operands = new ArrayList<>();

	/**
	 * The Vector is kept by reference, so the caller must not change it afterwards. Index i
	 * matches in both lists.
	 */
	public void add(String operator, Vector args) {
		operators.add(operator);
		operands.add(args);
	}

	public int size() {
		return operators.size();
	}

	public String getOperator(int i) {
		return operators.get(i);
	}

	public Vector getOperands(int i) {
		return operands.get(i);
	}
}
