package org.fendalix.pages.engine.matcher;

import org.fendalix.pages.Document;
import org.fendalix.pages.PageSet;

/**
 * synopsis: Matches iff the parameter contains the first configured text.
 */
public class ContainsMatcher extends TextMatcher {

    public int arity() { return 1; }

    public boolean matches(Document document, PageSet element, String param) {

	// Does a case-sensitive substring test; a null param throws NullPointerException.
	if (param.indexOf(this.params[0]) >= 0) {
	    return true;
	}

	return false;
    }
}
