package org.selviro.raster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RasterTransformTest {

    /**
     * Rows are padded to whole bytes, so 3 four-bit pixels take 2 bytes with the last nibble
     * unused.
     */
    @Test
    public void fourBitImageTurnsClockwise() {
        // 3 wide, 2 high: rows 1 2 3 and 4 5 6, each padded to whole bytes
        byte[] image = { 0x12, 0x30, 0x45, 0x60 };
        // 2 wide, 3 high: rows 4 1, 5 2, 6 3
        assertArrayEquals(new byte[] { 0x41, 0x52, 0x63 }, RasterTransform.transposeImage(image, 3, 2, 4, 0, null));
    }

    @Test
    public void oneAndEightBitImagesTurnClockwise() {
        // 3 wide, 2 high: rows 1 0 1 and 0 1 1, into rows 0 1, 1 0, 1 1
        byte[] bits = { (byte) 0xa0, 0x60 };
        // Pixels are one bit each, high bit first, so each 2-pixel row fills the top of its byte.
        assertArrayEquals(new byte[] { 0x40, (byte) 0x80, (byte) 0xc0 }, RasterTransform.transposeImage(bits, 3, 2, 1, 0, null));
        byte[] bytes = { 1, 2, 3, 4, 5, 6 };
        assertArrayEquals(new byte[] { 4, 1, 5, 2, 6, 3 }, RasterTransform.transposeImage(bytes, 3, 2, 8, 1, null));
        // A depth of 2 gives null.
        assertNull(RasterTransform.transposeImage(bytes, 3, 2, 2, 1, null));
    }

    @Test
    public void imagesFlipTopToBottom() {
        // Flipping swaps the whole row bytes.
        assertArrayEquals(new byte[] { 0x60, (byte) 0xa0 }, RasterTransform.flipImage(new byte[] { (byte) 0xa0, 0x60 }, 3, 2, 1, 0, null));
        // a short buffer is padded before the flip
        assertArrayEquals(new byte[] { 0, 0, 0, 1, 2, 3 }, RasterTransform.flipImage(new byte[] { 1, 2, 3 }, 3, 2, 8, 1, null));
        // a palette makes each byte one pixel
        assertArrayEquals(new byte[] { 4, 5, 6, 1, 2, 3 }, RasterTransform.flipImage(new byte[] { 1, 2, 3, 4, 5, 6 }, 3, 2, 8, 3, new byte[0]));
    }
}
