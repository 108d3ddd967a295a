/*
 * Holds the texts that a matcher tests against and prints the matcher as one line: two spaces per
 * indent level, its class name, then each param after a space; setParams must run before describe.
 */
package org.fendalix.pages.engine.matcher;

/**
 * Matchers that test the parameter against configured texts.
 */
public abstract class TextMatcher implements Matcher {

    protected String [] params;

    public void setParams(String [] params) {
	this.params = params;
    }

    public String describe(int indent) {
	StringBuilder builder = new StringBuilder();

	for (int i = 0; i < indent; i++) {
	    builder.append("  ");
	}

	builder.append(getClass().getSimpleName());
	builder.append("  params:");
	for (int i = 0; i < params.length; i++) {
	    builder.append(' ').append(params[i]);
	}
	builder.append('\n');

	return builder.toString();
    }
}
