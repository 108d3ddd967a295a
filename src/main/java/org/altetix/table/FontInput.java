package org.altetix.table;

import java.util.Arrays;

/**
 * Big-endian reader over the bytes of a font. skipBytes() moves to the next even offset, so that
 * 16-bit values read after a single byte stand on even offsets; it does nothing on an even one.
 */
public class FontInput{
	private byte[] data;
	private int pos = 0;

	//------------------------------
	// Constructors
	//------------------------------
	public FontInput(byte[] data){
		this.data = data;
	}

	//------------------------------
	// public fonction
	//------------------------------
	/**
	 * Reads an unsigned integer of n bytes.
	 */
	public int readInt(int n){
		int value = 0;
		for(int i=0;i<n;i++){
			// Each byte is shifted in below the earlier ones, so 0x01 0x02 gives 258. With n of 4
			// and the top bit set, the int comes out negative.
			value = (value << 8) | (data[pos++] & 0xff);
		}
		return value;
	}

	public byte[] readBytes(int n){
		// Arrays.copyOfRange pads with zeros past the end of the data.
		byte[] bytes = Arrays.copyOfRange(data, pos, pos + n);
		pos += n;
		return bytes;
	}

	public void skipBytes(){
		// An odd offset moves up by one, so 5 becomes 6. An even offset such as 6 stays where it
		// is.
		pos += pos & 1;
	}

	public short readShort(){
		// The cast makes the value signed, so 0xFFFF reads as -1.
		return (short)readInt(2);
	}
} // end of class FontInput

//End of File
