/*
 * Reads the whole stream into memory and has PDFStreamParser split it into tokens. Operands gather
 * until an operator token closes them, so each operator is stored with the operands that came
 * before it.
 */
package org.pdfreader.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.pdfreader.core.objects.PdfName;
import org.pdfreader.core.objects.PdfResources;
import org.pdfreader.core.objects.glyphs.GlyphCommands;
import org.viewer.pdf.parser.PdfString;

/**
 * Turns a content stream into its operators, each with its operands as PDF objects.
 */
public class ContentDecoder {

	private PdfContext context;
	private PdfResources resources;

	public ContentDecoder(PdfContext context, PdfResources resources) {
		this.context = context;
		this.resources = resources;
	}

	public GlyphCommands decode(InputStream in) throws IOException {
		GlyphCommands commands = new GlyphCommands();
		Vector operands = new Vector();
		PDFStreamParser parser = new PDFStreamParser(in.readAllBytes());
		for (Object token : parser.parse()) {
			if (token instanceof Operator) {
				commands.add(((Operator) token).getName(), operands);
				// A fresh Vector is used so the list stored with the last operator is not changed
				// by later operands. For example, "1 0 0 1 50 700 cm" stores cm with [1, 0, 0, 1,
				// 50, 700].
				operands = new Vector();
			} else {
				operands.add(toObject((COSBase) token));
			}
		}
		return commands;
	}

	/** a number becomes an Integer or a Float, a name a PdfName, a string a PdfString, an array a Vector */
	private Object toObject(COSBase base) {
		// COSInteger is tested before COSNumber, its superclass, so integers stay Integers.
		// longValue is cast to int, so values outside the int range wrap.
		if (base instanceof COSInteger)
			return (int) ((COSInteger) base).longValue();
		if (base instanceof COSNumber)
			return ((COSNumber) base).floatValue();
		if (base instanceof COSName)
			return new PdfName(((COSName) base).getName());
		if (base instanceof COSString)
			return new PdfString(((COSString) base).getString());
		if (base instanceof COSArray) {
			Vector array = new Vector();
			for (COSBase item : (COSArray) base)
				array.add(toObject(item));
			return array;
		}
		// Any other type, such as a dictionary or a boolean, is kept as the PDFBox object itself.
		return base;
	}
}
