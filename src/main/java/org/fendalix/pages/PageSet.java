/*
 * Collects, for one Page and a flag, the page numbers it covers as ascending inclusive ranges,
 * plus a list of distinct names, and renders both as text. addPage builds the flat ranges list,
 * and rangesText reads it back two entries at a time.
 */
package org.fendalix.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.fendalix.engine.model.Page;

public class PageSet implements Serializable {

    private Page page;
    private boolean flagged;
    private List ranges;
    private List names;
    
    PageSet(Page page, boolean flagged) {
        this.page = page;
        this.flagged = flagged;
        this.ranges = new ArrayList(2);
        this.names = new ArrayList(6);
    }
    
    public Page getPage() {
        return page;
    }
    
    public boolean isFlagged() {
        return flagged;
    }
    
    public List getRanges() {
        return ranges;
    }
    
    public String rangesText() {
        StringBuilder sb = new StringBuilder(32);
        boolean end, same;
        int size = ranges.size();
        for (int i=0; i<size; i++) {
            // Odd indexes close a range: [3,5,8,8] prints 3-5, 8, because an end equal to its
            // start is dropped and a trailing unpaired start prints alone.
            end = (i % 2) == 1;
            same = false;
            if (end) {
                same = ranges.get(i).equals(ranges.get(i-1));
                if (!same) {
                    sb.append('-');
                }
            } else if (i > 0) {
                sb.append(", ");    
            }
            if (!same) {
                sb.append(ranges.get(i).toString());
            }
        }
        return sb.toString();
    }
    
    public List getNames() {
        return names;
    }
    
    // ranges holds pairs of first and last page; a trailing single entry starts a new pair
    void addPage(int pageNo) {
        int size = ranges.size();
        // Pages must arrive in ascending order; a number at or below the last entry is ignored.
        // Tracing 3, 4, 5, 8, 10 gives [3], [3,4], [3,5], [3,5,8], then [3,5,8,8,10].
        if (size == 0) {
            ranges.add(pageNo);
        } else if ((size % 2) == 0) {
            Integer last = (Integer) ranges.get(size-1);
            if (last.intValue() == pageNo-1) {
                ranges.set(size-1, pageNo);
            } else if (last.intValue() < pageNo-1) {
                ranges.add(pageNo);
            }
        } else {
            Integer last = (Integer) ranges.get(size-1);
            if (last.intValue() == pageNo-1) {
                ranges.add(pageNo);
            } else if (last.intValue() < pageNo-1) {
                // The open start becomes a one-page range by repeating it before the new start.
                ranges.add(last);
                ranges.add(pageNo);
            }
        }
    }
    
    void addName(String name) {
        // contains compares with equals, so duplicates are skipped and the order of first addition
        // is kept.
        if (!names.contains(name)) {
            names.add(name);
        }
    }
    
    String namesText() {
        StringBuilder sb = new StringBuilder(4096);
        String name;
        Iterator iter = names.iterator();
        while (iter.hasNext()) {
            name = (String) iter.next();
            sb.append(name).append("\n");
        }
        return sb.toString();
    }

}
