/*
 * Exercises PageLogger's shared log and a lone Document: pages and names gather under the selected
 * key, consecutive page numbers fold into ranges, repeated names and keys add nothing new, and the
 * log survives Java serialization with the same text.
 */
package org.fendalix.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.fendalix.engine.model.ItemRef;
import org.fendalix.engine.model.Page;
import org.junit.Test;

public class PageLoggerTest {

    @Test
    public void pagesAndNamesGatherUnderTheirKey() throws Exception {
        // The log is static and shared, so entry counts are taken relative to what earlier tests
        // left in it.
        int before = PageLogger.getLog().getEntries().size();
        Page first = new Page("p1");
        PageLogger.select(new ItemRef("log-a"));
        PageLogger.addPageWithFlag(first, true);
        // 3, 4 and 5 are consecutive, so the expected text shows them as 3-5, with 8 apart.
        for (int pageNo : new int[] { 3, 4, 5, 8 }) {
            PageLogger.addPage(pageNo);
        }
        PageLogger.addName("alpha");
        PageLogger.addName("beta");
        // The repeated alpha appears only once in the expected text.
        PageLogger.addName("alpha");
        PageLogger.select(new ItemRef("log-b"));
        PageLogger.addPageRef(new Page("p2"));
        PageLogger.addPage(1);
        // the first key again: its Document and its current PageSet take the page
        PageLogger.select(new ItemRef("log-a"));
        PageLogger.addPage(10);

        // Two distinct keys were selected, one of them twice, so only two entries are added.
        assertEquals(before + 2, PageLogger.getLog().getEntries().size());
        String text = PageLogger.toText();
        assertTrue(text, text.contains("log-a\np1 *\n3-5, 8, 10\nalpha\nbeta\n=================================\n"
                + "log-b\np2\n1\n=================================\n"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(PageLogger.getLog());
        PageLog copy = (PageLog) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(text, copy.toText());
        // the restored log finds its Documents again by key
        copy.select(new ItemRef("log-a"));
        assertEquals(before + 2, copy.getEntries().size());
    }

    @Test
    public void aPageSetIsFoundAgainAndKeepsItsFlag() {
        Document doc = new Document("doc");
        Page page = new Page("p");
        // Page 1 comes before any page reference, and the expected text leaves it out.
        doc.addPage(1);
        doc.addPageRef(page);
        doc.addPage(2);
        doc.addPageRef(new Page("q"));
        // This call finds the existing set for p, whose line still shows no star, and the 3 added
        // next joins 2 in that set.
        doc.addPageWithFlag(page, true);
        doc.addPage(3);
        assertEquals("doc\np\n2-3\nq\n\n", doc.toText());
    }
}
