package org.midabex.pdf.render.font;

import java.util.Hashtable;
import java.util.Vector;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.objects.PdfName;

/**
 * An encoding mapper for a font dictionary.  This can be queried to get
 * the base encoding for the font and its Differences array.
 */
public class FontEncoding
{
    private Hashtable encodingDict;
    private PdfContext resolver;
    private Hashtable fontDict;
    private String encodingName;
    // 2 = WinAnsi, 0 = MacRoman, -1 = none
    private int baseEncoding = -1;

    /**
     * Constructs a new FontEncoding with the given resolver and font dictionary.
     *
     * @param resolver The PdfContext used for resolving objects
     * @param d The font dictionary containing the encoding
     */
    public FontEncoding(PdfContext resolver, Hashtable d)
    {
        this.resolver = resolver;
        fontDict = d;
        // Encoding is either an indirect-resolved dictionary or a name; any other type, or
        // absence, leaves both encodingDict and encodingName null.
        Object encoding = resolver.resolve(d, "Encoding");
        
        if (encoding instanceof Hashtable)
        {
            encodingDict = (Hashtable) encoding;
            Object base = encodingDict.get("BaseEncoding");
            if (base != null)
            {
                // Unrecognised BaseEncoding names keep baseEncoding at -1, so callers cannot tell
                // them from a missing entry.
                if (base.equals("WinAnsiEncoding"))
                    baseEncoding = 2;
                if (base.equals("MacRomanEncoding"))
                    baseEncoding = 0;
            }
        }
        else if (encoding instanceof PdfName)
            encodingName = encoding.toString();            
    }

    /**
     * Returns the Differences array of the encoding dictionary.
     *
     * @return The Differences array as a Vector, or null if not present
     */
    public Vector getDifferences()
    {
        if (encodingDict == null)
            return null;
        Object obj = encodingDict.get("Differences");
        // The cast assumes Differences is stored as a Vector; any other stored type throws
        // ClassCastException here.
        if (obj != null)
            return (Vector) obj;
        return null;
    }
    
    /**
     * Returns the encoding name as a string if it's a PdfName (e.g., "WinAnsiEncoding").
     *
     * @return The encoding name, or null if the encoding is not a name
     */
    public String getEncodingName()
    {
        return encodingName; 
    }

    /**
     * Returns an integer code for the encoding name.
     *
     * @return 2 for WinAnsi, 0 for MacRoman, or -1 if unknown
     */
    public int getEncodingCode()
    {
        // Uses the same codes as baseEncoding, so a caller can check getEncodingCode first and
        // fall back to getBaseEncoding when it is -1.
        if (encodingName != null)
        {
            if (encodingName.equals("WinAnsiEncoding"))
                return 2;
            if (encodingName.equals("MacRomanEncoding"))
                return 0;
        }            
        return -1;
    }

    /**
     * Returns the base encoding as an integer if specified in the dictionary.
     *
     * @return 2 for WinAnsi, 0 for MacRoman, or -1 if not specified
     */
    public int getBaseEncoding()
    {
        return baseEncoding;
    }
}
