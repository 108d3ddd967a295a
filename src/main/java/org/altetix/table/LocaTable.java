package org.altetix.table;

import java.util.Hashtable;

import org.pdfreader.core.io.DebugLog;

// Maps glyph indices to their offsets
public class LocaTable extends SfntTable{
	/**
	 * Keys are Integer glyph indices; values are either an Integer offset or EMPTY_MARKER.
	 */
	private Hashtable offsets = new Hashtable();
	private int numGlyphs = 0;
	private static final Object EMPTY_MARKER = new Object();
	private byte[] trailer;
	
	//------------------------------
	// Constructors
	//------------------------------
	public LocaTable(FontInput in, int nGlyphs, int[] loca){
		DebugLog.log("{readGlyfTable}", 0);
		
		numGlyphs = nGlyphs;
		
		// nothing to read when the flag is zero
		if(in.readInt(3) == 0){
			return;
		}
		
		// build a hashtable for glyf table
		int count = Math.min(nGlyphs, loca.length - 1);
		for(int i=0;i<count;i++){
			// equal offsets mean the glyph has no data
			if(loca[i] == loca[i+1]){
				offsets.put(i, EMPTY_MARKER);
			}else{
				offsets.put(i, loca[i]);
			}
		}
		trailer = in.readBytes(4);
	}
	
	//------------------------------
	// public fonction
	//------------------------------
	public boolean hasGlyph(int glyphIdx){
		Object obj;
		
		obj = offsets.get(glyphIdx);
		if(obj == null || obj == EMPTY_MARKER){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the index itself when unmapped, -1 when the glyph has no data, otherwise its offset.
	 */
	public int getGlyphOffset(int glyphIdx){
		Object obj;
		int offset;
		
		obj = offsets.get(glyphIdx);
		if(obj == null){
			return glyphIdx;
		}else if(obj == EMPTY_MARKER){
			return -1;
		}
		
		offset = ((Integer)obj).intValue();
		
		return offset;
	}
	
	/**
	 * Null when the flag read in the constructor was zero.
	 */
	public byte[] getTrailer(){
		return trailer;
	}
	
	public int getNumGlyphs(){
		return numGlyphs;
	}
} // end of class LocaTable

//End of File
