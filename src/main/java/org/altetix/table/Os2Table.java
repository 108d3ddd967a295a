/*
 * Reads a flag from a FontInput and, if it is nonzero, skips ahead and loads fourteen consecutive
 * shorts into fields, five of which have getters. The order of reads in the stream alone decides
 * which value lands in which field.
 */
package org.altetix.table;

public class Os2Table extends SfntTable{
	private int version = 0;
	private int avgCharWidth = 0;
	private int weightClass = 0;
	private int xSubscriptSize = 0;
	private int ySubscriptSize = 0;
	private int xSubscriptOffset = 0;
	private int strikeoutSize = 0;
	private int widthClass = 0;
	private int ySubscriptOffset = 0;
	private int xSuperscriptSize = 0;
	private int ySuperscriptSize = 0;
	private int xSuperscriptOffset = 0;
	private int ySuperscriptOffset = 0;
	private int yStrikeoutPosition = 0;
	
	//----------------------------------------
	// Constructors
	//----------------------------------------
	public Os2Table(FontInput in){
		// A zero flag stops reading here, so every field and getter keeps its default of zero.
		if(in.readInt(1) == 0){
			return;
		}
		// read os2 table now
		in.skipBytes();
		// Each read advances the stream, so reordering these lines shifts every later field's
		// value.
		this.version = in.readShort();
		avgCharWidth = in.readShort();
		weightClass = in.readShort();
		xSubscriptSize = in.readShort();
		ySubscriptSize = in.readShort();
		xSubscriptOffset = in.readShort();
		strikeoutSize = in.readShort();
		widthClass = in.readShort();
		ySubscriptOffset = in.readShort();
		xSuperscriptSize = in.readShort();
		ySuperscriptSize = in.readShort();
		xSuperscriptOffset = in.readShort();
		ySuperscriptOffset = in.readShort();
		yStrikeoutPosition = in.readShort();
	}
	
	//----------------------------------------
	// Public fonction
	//----------------------------------------
	public int getVersion(){
		return version;
	}
	
	public int getAvgCharWidth(){
		return avgCharWidth;
	}
	
	public int getStrikeoutSize(){
		return strikeoutSize;
	}
	
	public int getWidthClass(){
		return widthClass;
	}
	
	public int getWeightClass(){
		return weightClass;
	}
} // end of class Os2Table
//End of File
