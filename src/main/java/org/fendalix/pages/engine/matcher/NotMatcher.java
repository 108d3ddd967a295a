package org.fendalix.pages.engine.matcher;

import org.fendalix.pages.Document;
import org.fendalix.pages.PageSet;

/**
 * synopsis: Matches iff the child does not match.
 */
public class NotMatcher extends CompositeMatcher {

    public int arity() { return 1; }

    public boolean matches(Document document, PageSet element, String param) {

	// Needs exactly one child; any further children are ignored.
	return !children[0].matches(document, element, param);
    }
}
