/*
 * Checks how LocaTable, Os2Table and FontInput read byte arrays: lead bytes decide whether a table
 * reads anything, loca offsets come from the given array, OS/2 shorts are read big-endian after a
 * pad to an even offset, and skipBytes advances only from an odd offset.
 */
package org.altetix.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SfntTablesTest {

	@Test
	public void zeroFlagLeavesTablesEmpty(){
		// With three zero bytes the test expects no glyph data and no trailer, while the glyph
		// count is still the argument given.
		LocaTable loca = new LocaTable(new FontInput(new byte[]{0, 0, 0}), 2, new int[]{0, 10, 20});
		assertFalse(loca.hasGlyph(0));
		assertEquals(0, loca.getGlyphOffset(0));
		assertNull(loca.getTrailer());
		assertEquals(2, loca.getNumGlyphs());

		Os2Table os2 = new Os2Table(new FontInput(new byte[]{0}));
		assertEquals(0, os2.getVersion());
		assertEquals(0, os2.getAvgCharWidth());
		assertEquals(0, os2.getWeightClass());
	}

	@Test
	public void locaGivesOffsetsFromLoca(){
		// Unlike the first test the third byte is 1; the four bytes after the first three come
		// back as the trailer.
		byte[] data = {0, 0, 1, 9, 8, 7, 6};
		LocaTable loca = new LocaTable(new FontInput(data), 3, new int[]{0, 40, 40, 90});
		assertTrue(loca.hasGlyph(0));
		assertEquals(0, loca.getGlyphOffset(0));
		// equal offsets: no data
		assertFalse(loca.hasGlyph(1));
		assertEquals(-1, loca.getGlyphOffset(1));
		assertEquals(40, loca.getGlyphOffset(2));
		// past the table: the index itself
		assertEquals(7, loca.getGlyphOffset(7));
		assertArrayEquals(new byte[]{9, 8, 7, 6}, loca.getTrailer());
	}

	@Test
	public void os2ReadsShortsInOrderAfterAnEvenOffset(){
		// flag, a pad byte to the even offset, then 14 shorts
		byte[] data = new byte[2 + 28];
		data[0] = 1;
		for(int i=0;i<14;i++){
			data[3 + 2*i] = (byte)(i + 1);
		}
		// The first short is 0xff then 0x01, and as a signed 16-bit value 0xff01 - 0x10000 gives
		// -255.
		data[2] = (byte)0xff;
		Os2Table os2 = new Os2Table(new FontInput(data));
		assertEquals(-255, os2.getVersion());
		assertEquals(2, os2.getAvgCharWidth());
		assertEquals(3, os2.getWeightClass());
		assertEquals(7, os2.getStrikeoutSize());
		assertEquals(8, os2.getWidthClass());
	}

	@Test
	public void skipBytesDoesNothingOnAnEvenOffset(){
		FontInput in = new FontInput(new byte[]{1, 2, 3, 4, 5});
		in.skipBytes();
		assertEquals(0x0102, in.readShort());
		// After the short and one byte the offset is 3, so skipBytes moves to 4 and the next byte
		// read is 5, not 4.
		in.readInt(1);
		in.skipBytes();
		assertEquals(5, in.readInt(1));
	}
}
