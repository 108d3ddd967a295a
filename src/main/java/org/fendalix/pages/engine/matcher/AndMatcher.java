/*
 * Combines two child matchers with logical AND, giving both the same document, element and param.
 */
package org.fendalix.pages.engine.matcher;

import org.fendalix.pages.Document;
import org.fendalix.pages.PageSet;

/**
 * synopsis: Matches iff both children match successfully.
 */
public class AndMatcher extends CompositeMatcher {

    public int arity() { return 2; }

    public boolean matches(Document document, PageSet element, String param) {

	// The second child runs only when the first matches.
	if (!children[0].matches(document, element, param) ||
	    !children[1].matches(document, element, param)) {
	    return false;
	}
	
	return true;
    }
}
