/*
 * Builds trees of And, Or, Not and Contains matchers, checks their results on file names, and
 * checks the indented text that describe returns.
 */
package org.fendalix.pages.engine.matcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatcherTest {

    /**
     * Its single parameter is the text that a matching value must contain.
     */
    private static ContainsMatcher contains(String text) {
	ContainsMatcher matcher = new ContainsMatcher();
	matcher.setParams(new String[] { text });
	return matcher;
    }

    @Test
    public void treeMatchesAndDescribesItself() {
	NotMatcher not = new NotMatcher();
	not.setChildren(new Matcher[] { contains("draft") });
	AndMatcher and = new AndMatcher();
	and.setScope(CompositeMatcher.TAG_SCOPE);
	and.setChildren(new Matcher[] { contains("pdf"), not });

	assertTrue(and.matches(null, null, "report.pdf"));
	assertFalse(and.matches(null, null, "draft.pdf"));
	assertFalse(and.matches(null, null, "report.txt"));
	// Each level indents two more spaces; composites print their scope, empty when none was set,
	// and leaves print their params.
	assertEquals("AndMatcher  scope: TAG\n"
		+ "  ContainsMatcher  params: pdf\n"
		+ "  NotMatcher  scope: \n"
		+ "    ContainsMatcher  params: draft\n", and.describe(0));
    }

    @Test
    public void orMatchesWhenEitherChildDoes() {
	OrMatcher or = new OrMatcher();
	or.setChildren(new Matcher[] { contains("a"), contains("b") });
	assertTrue(or.matches(null, null, "b"));
	assertFalse(or.matches(null, null, "c"));
    }
}
