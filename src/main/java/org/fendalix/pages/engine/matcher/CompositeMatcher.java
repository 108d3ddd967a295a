/*
 * Base for matchers that hold child matchers and a scope code; describe renders the tree as
 * indented text, one line per node, recursing into each child one level deeper.
 */
package org.fendalix.pages.engine.matcher;

public abstract class CompositeMatcher implements Matcher {

    public static int TAG_SCOPE = 1;
    public static int IMAGE_SCOPE = 2;

    /**
     * Indexed by scope: 0 (the field default) prints empty, 1 prints TAG, 2 prints IMAGE, and any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] SCOPE_NAMES = {
	"",
	"TAG",
	"IMAGE"
    };

    protected int scope;
    protected Matcher [] children;

    public int getScope() { return scope; }

    public void setScope(int scope) {
	this.scope = scope;
    }

    public void setChildren(Matcher [] children) {
	this.children = children;
    }

    public String describe(int indent) {
	StringBuilder builder = new StringBuilder();

	for (int i = 0; i < indent; i++) {
	    builder.append("  ");
	}
	
	String className = getClass().getName();
	// Keeps only the simple name, e.g. AndMatcher.
	builder.append(className.substring(className.lastIndexOf(".") + 1));
	builder.append("  scope: ");
	builder.append(SCOPE_NAMES[scope]);
	builder.append('\n');

	int numExpected = ((children != null) ? children.length : 0);
	for (int i = 0; i < numExpected; i++) {
	    builder.append(children[i].describe(indent + 1));
	}
	
	return builder.toString();
    }
}
