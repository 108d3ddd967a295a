/*
 * Runs four parts of the library in turn and prints what each gives back: a page log for one key,
 * a tree of text matchers tried on two names, a 3 by 2 byte image passed to RasterTransform, and a
 * font dictionary whose /Encoding is read by FontEncoding. The steps share no objects, and each
 * builds its own input before printing.
 */
package example;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.fendalix.engine.model.ItemRef;
import org.fendalix.engine.model.Page;
import org.fendalix.pages.PageLogger;
import org.fendalix.pages.engine.matcher.AndMatcher;
import org.fendalix.pages.engine.matcher.ContainsMatcher;
import org.fendalix.pages.engine.matcher.Matcher;
import org.fendalix.pages.engine.matcher.NotMatcher;
import org.midabex.pdf.render.font.FontEncoding;
import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfName;
import org.selviro.raster.RasterTransform;

/**
 * Uses the library as a caller would and prints what came back.
 */
public class Example {

	public static void main(String[] args) {
		// a page log
		PageLogger.select(new ItemRef("report.pdf"));
		PageLogger.addPageWithFlag(new Page("page 1"), true);
		for (int pageNo : new int[] { 3, 4, 5, 8 })
			PageLogger.addPage(pageNo);
		PageLogger.addName("Summary");
		System.out.print(PageLogger.toText());

		// a matcher tree: contains "pdf" and not "draft"
		ContainsMatcher hasPdf = new ContainsMatcher();
		// params is an array, so a ContainsMatcher can take several texts; each one here gets a
		// single text.
		hasPdf.setParams(new String[] { "pdf" });
		ContainsMatcher hasDraft = new ContainsMatcher();
		hasDraft.setParams(new String[] { "draft" });
		NotMatcher notDraft = new NotMatcher();
		// NotMatcher takes its one operand as a one-element children array, through the same
		// setter that the AndMatcher uses for its two.
		notDraft.setChildren(new Matcher[] { hasDraft });
		AndMatcher query = new AndMatcher();
		query.setChildren(new Matcher[] { hasPdf, notDraft });
		System.out.print(query.describe(0));
		System.out.println("report.pdf matches: " + query.matches(null, null, "report.pdf"));
		System.out.println("draft.pdf matches: " + query.matches(null, null, "draft.pdf"));

		// an image of 3 by 2 pixels, one byte each, turned clockwise into 2 by 3
		byte[] image = { 1, 2, 3, 4, 5, 6 };
		System.out.println("turned: " + Arrays.toString(RasterTransform.transposeImage(image, 3, 2, 8, 1, null)));

		// the encoding of a font dictionary
		Hashtable encoding = new Hashtable();
		encoding.put("BaseEncoding", new PdfName("WinAnsiEncoding"));
		// In a Differences array a number gives the code of the name after it, so /Euro goes with
		// code 65; Arrays.asList boxes 65 as an Integer.
		encoding.put("Differences", new Vector(Arrays.asList(65, new PdfName("Euro"))));
		Hashtable font = new Hashtable();
		font.put("Encoding", encoding);
		FontEncoding fontEncoding = new FontEncoding(new PdfContext(), font);
		System.out.println("base encoding: " + fontEncoding.getBaseEncoding()
				+ ", differences: " + fontEncoding.getDifferences());
	}
}
