/*
 * Exposes one shared PageLog through static methods that forward each call unchanged, so every
 * caller writes into the same log and the same current selection.
 */
package org.fendalix.pages;

import org.fendalix.engine.config.Settings;
import org.fendalix.engine.model.ItemRef;
import org.fendalix.engine.model.Page;

public class PageLogger {

    public static final boolean DEBUG = false;
    
    private static PageLog log = new PageLog();
    
    private static boolean isEnabled(String sym) {
        String rep = null;
        try {
            // Any RuntimeException from the settings lookup is swallowed and treated like a
            // missing value, which yields false.
            rep = Settings.getValue(sym);
        } catch (RuntimeException e) {
        }
        if (rep != null) {
        	// Only the exact lowercase strings yes or true enable; TRUE or 1, for example, give
        	// false.
        	if (rep.equals("yes") || rep.equals("true")) {
        		return true;
        	} else {
        		return false;
        	}
        } else {
        	return false;
        }
    }
    
    public static void select(ItemRef ref) {
        log.select(ref);
    }
    
    public static void addPage(int pageNo) {
        log.addPage(pageNo);
    }
    
    public static void addPageWithFlag(Page page, boolean flag) {
        log.addPageWithFlag(page, flag);
    }
    
    public static void addPageRef(Page page) {
        log.addPageRef(page);
    }
    
    public static void addName(String name) {
        log.addName(name);
    }
    
    public static String toText() {
        return log.toText();
    }

    public static PageLog getLog() {
        return log;
    }
}
