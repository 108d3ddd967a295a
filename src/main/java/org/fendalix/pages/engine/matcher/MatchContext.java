/*
 * Bundles a document with a growing list of PageSet elements, seeded with one element at
 * construction; only package code can build it or append elements.
 */
package org.fendalix.pages.engine.matcher;

import java.util.ArrayList;
import java.util.List;

import org.fendalix.pages.Document;
import org.fendalix.pages.PageSet;

/**
 * synopsis: Holds the document and the PageSet elements being matched.
 */
public class MatchContext {

    private Document document;
    private List elements;

    MatchContext(Document document, PageSet element) {
	this.document = document;
	// The initial capacity is 8, and the list grows past it as needed.
	this.elements = new ArrayList(8);
	this.addElement(element);
    }

    void addElement(PageSet element) {
	this.elements.add(element);
    }

    public Document getDocument() { return this.document; }

    public List getElements() { return this.elements; }
}
