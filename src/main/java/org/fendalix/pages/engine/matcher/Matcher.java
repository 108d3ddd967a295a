package org.fendalix.pages.engine.matcher;

import org.fendalix.pages.Document;
import org.fendalix.pages.PageSet;

/**
 * synopsis: Common interface for all matching components.
 */
public interface Matcher {

    /**
     * @return the number of operands that this matcher needs.
     */
    public int arity();

    /**
     * @param document the document against which this query is 
     * being matched.
     * @param element the current PageSet element against which
     * to perform a match.
     * @param param to this matcher.
     *
     * @return true if the match succeeds; false, otherwise.
     */
    public boolean matches(Document document, PageSet element, String param);

    /**
     * Returns a textual tree of this matcher, indented by two spaces per level of indent.
     */
    String describe(int indent);
}
