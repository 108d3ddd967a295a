/*
 * Keeps one Document per item key, in the order keys were first selected, and sends page, flag,
 * reference and name records to whichever Document the last select call chose. The add methods
 * depend on that call order: before any select they drop their input. Only the entry list is
 * serialized; readObject rebuilds the key index, and the current selection is not restored.
 */
package org.fendalix.pages;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.fendalix.engine.model.ItemRef;
import org.fendalix.engine.model.Page;

public class PageLog implements Serializable {

    private static final long serialVersionUID = 1511020842437155686L;
    
    private List entries = new ArrayList(128);
    /**
     * Maps keys to the same Document objects held in entries; it is transient, so readObject must
     * refill it.
     */
    private transient HashMap index = new HashMap(128);
    private transient Document current = null;
    
    PageLog() { }
    
    void select(ItemRef ref) {
        String key = ref.getKey();
        // A repeated key reuses its Document, so entries never holds two Documents for one key.
        Document doc = (Document) index.get(key);
        if (doc != null) {
            // follow-up document associated with ref
            current = doc;
        } else {
            // first document instance associated with ref
            current = new Document(key);
            index.put(key, current);
            entries.add(current);
        }
    }
    
    void addPage(int pageNo) {
        if (current != null) {
            current.addPage(pageNo);
        }
    }
    
    void addPageWithFlag(Page page, boolean flag) {
        if (current != null) {
            current.addPageWithFlag(page, flag);
        }
    }
    
    void addPageRef(Page page) {
        if (current != null) {
            current.addPageRef(page);
        }
    }
    
    void addName(String name) {
        if (current != null) {
            current.addName(name);
        }
    }
    
    String toText() {
        StringBuilder sb = new StringBuilder(4096);
        
        Document doc;
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            doc = (Document) iter.next();
            // Documents print in first-selection order, each followed by a separator line.
            sb.append(doc.toText());
            sb.append("=================================\n");
        }
        
        return sb.toString();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // After deserialization current stays null, so add calls are ignored until select is
        // called again.
        index = new HashMap(128);
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Document doc = (Document) iter.next();
            index.put(doc.getKey(), doc);
        }
    }

    public List getEntries() {
        return entries;
    }
}
