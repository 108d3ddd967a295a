/*
 * Holds, for one key, a PageSet for each page in the order the page was first chosen, and keeps
 * current pointing at the set chosen last. addPageWithFlag or addPageRef picks that set, and
 * addPage and addName then add to it, so they must come after a page is chosen.
 */
package org.fendalix.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.fendalix.engine.model.Page;

/**
 * The PageSets logged under one key, in order of first use, and the one that receives additions.
 */
public class Document implements Serializable {

    private String key;
    private List pageSets = new ArrayList(4);
    private PageSet current = null;

    Document(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }

    /**
     * Pages are compared by identity, so an equal but distinct Page gets a set of its own. When
     * the page already has a set, that set keeps its old flag and the flag passed here is ignored.
     */
    void addPageWithFlag(Page page, boolean flag) {
        current = null;
        Iterator iter = pageSets.iterator();
        while (iter.hasNext() && current == null) {
            PageSet set = (PageSet) iter.next();
            if (set.getPage() == page) {
                current = set;
            }
        }
        if (current == null) {
            current = new PageSet(page, flag);
            pageSets.add(current);
        }
    }

    void addPageRef(Page page) {
        addPageWithFlag(page, false);
    }

    void addPage(int pageNo) {
        // Additions made before any page is chosen are dropped.
        if (current != null) {
            current.addPage(pageNo);
        }
    }

    void addName(String name) {
        if (current != null) {
            current.addName(name);
        }
    }

    String toText() {
        StringBuilder sb = new StringBuilder(1024);
        sb.append(key).append("\n");
        Iterator iter = pageSets.iterator();
        while (iter.hasNext()) {
            PageSet set = (PageSet) iter.next();
            sb.append(set.getPage());
            if (set.isFlagged()) {
                sb.append(" *");
            }
            // Each set prints as its page, with " *" after it when flagged, then its ranges line,
            // then namesText with no newline added after it.
            sb.append("\n").append(set.rangesText()).append("\n");
            sb.append(set.namesText());
        }
        return sb.toString();
    }
}
