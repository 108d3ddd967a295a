package org.fendalix.engine.model;

import java.io.Serializable;

/**
 * A page of a document, printed as its text.
 */
public class Page implements Serializable {

    private String text;

    public Page(String text) {
        this.text = text;
    }

    /**
     * Document.toText prints the page through this method, so a null text prints as "null".
     */
    public String toString() {
        return text;
    }
}
