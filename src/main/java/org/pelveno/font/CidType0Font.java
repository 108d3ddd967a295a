/*
 * Reads a CID-keyed font of subtype CIDFontType0. The constructor sets up its output stream and
 * flags, then initializes from the font dictionary. readFont applies any properties, reads the
 * descriptor and either loads an embedded font file through a CidFontType2 helper or loads
 * defaults. getWriter then returns the helper's writer when one exists.
 */
package org.pelveno.font;

import java.util.Hashtable;
import java.util.Map;

import org.pdfreader.core.io.PdfContext;
import org.pdfreader.core.io.DebugLog;
import org.pelveno.core.graphics.font.output.FontOutput;
import org.pelveno.core.graphics.font.output.FontOutputStream;
import org.pelveno.core.graphics.PdfRectangle;

/******************************************************************************
/ CIDFontType0 font; uses an embedded font file when one is available,
/ otherwise falls back to the defaults.
/
******************************************************************************/

public class CidType0Font extends FontBase {

  /**
   * Stays null until readFont loads an embedded file, which is how getWriter picks its writer.
   */
  private CidFontType2 embedder;
  private Hashtable properties;  /*font properties*/


  public CidType0Font(PdfContext context, Hashtable fontDict, Hashtable properties) {
    super();
    output = new FontOutputStream(true);
    cidKeyed=true;
    embedFlag = true; /*default to embed*/
    this.subtype="CIDFontType0";
    fontType=2;
    initialize(context, fontDict);
    // Assigned after initialize runs, so only readFont sees these properties.
    this.properties=properties;
  }


  @Override
  public void readFont(PdfDictionary fontDesc, String fontName, boolean inclusion, Map options) throws Exception{
    
    DebugLog.log("{readCIDFONT0 "+fontName+'}', 0);
    
    fontFlags=-1684566726;
    this.name = fontName;

    if(properties!=null){
      applyProperties(pdfContext, doc, properties);
    }

    /*check for FontDescriptor inside Properties*/
    Object descriptor=pdfContext.lookup(properties, "FontDescriptor");
    // A FontDescriptor found in the properties replaces the fontDesc argument.
    if(descriptor!=null){
      fontDesc=(PdfDictionary)descriptor;
    }

    if(fontDesc!=null){
      PdfRectangle fontBox=fontDesc.getBoundingBox();
      // Stored as x, y, width and height, not as two corner points.
      fontBBox=new float[]{
        fontBox.x,
        fontBox.y,
        fontBox.width,
        fontBox.height
      };

      readDescriptor(fontDesc);
    }

    // Loads only when inclusion is requested, nothing is embedded yet and a font file is present;
    // setting embedded skips loadDefaults below.
    if (inclusion && !embedded && fontFile!=null){
      useEmbedder = true;
      embedder = new CidFontType2(pdfContext, doc, embedFlag);
      embedder.load(fontFile, fontFileName);
      embedded = true;
      output.setEmbeddedMode(true);
    }

    if (!embedded) loadDefaults();
    if (inclusion) register(getKey(), 1);
  }


  /* the embedder's writer is used when an embedded font was loaded */
  @Override
  public FontOutput getWriter(){
    if (embedder!=null){
      return embedder.getWriter();
    }
    return output;
  }

}
