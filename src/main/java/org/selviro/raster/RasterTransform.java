/*
 * Flips raw raster buffers upside down and rotates them a quarter turn clockwise, for pixels
 * packed at 8, 4 or 1 bits per component. The public flipImage and transposeImage choose a private
 * worker from the bit depth. A palette forces one byte per 8-bit pixel, since each pixel is then
 * an index. Flipping swaps rows inside the array it is given, while rotation fills a new buffer
 * whose rows are the old columns. Both return null for a depth they do not handle.
 */
package org.selviro.raster;

public class RasterTransform {
    
    /**
     * Masks in most-significant-bit-first order: index 0 selects the leftmost pixel of a byte in a
     * 1-bit row.
     */
    private static int [] _bitMasks = {0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01};
    
    private static byte[]flipPixelRows(int oldWidth, int oldHeight, int bytesPerPixel, byte[]abBuffer) {
        // The bytes per pixel come from the buffer length, not the argument, so extra trailing
        // bytes or a wrong bytesPerPixel cannot misalign rows.
        int computedBytesPerPixel = abBuffer.length/(oldWidth*oldHeight);
        if(computedBytesPerPixel != bytesPerPixel) {
            bytesPerPixel = computedBytesPerPixel;
        }
        int oldLineWidth = oldWidth*bytesPerPixel;
        // flip based on rows
        int lastPixelOffset = oldLineWidth*(oldHeight-1);
        // The two row offsets walk toward each other and stop when they meet. With width 4, height
        // 3 and 3 bytes per pixel, rows 0 and 2 (offsets 0 and 24) swap and the middle row stays
        // put.
        for(int i=0;i<lastPixelOffset;i+=oldLineWidth,lastPixelOffset -= oldLineWidth) {
            for(int p=0;p < oldLineWidth;p+=bytesPerPixel) {
                for(int b=0;b<bytesPerPixel;b++) {
                    byte tbyte = abBuffer[i+p+b];
                    abBuffer[i+p+b]=abBuffer[lastPixelOffset+p+b];
                    abBuffer[lastPixelOffset+p+b] = tbyte;
                }
            }
        }
        return abBuffer;
    }
    
    
    private static byte[] flipBitRows(int oldWidth, int oldHeight, byte[]abBuffer) {
        
        // Each 1-bit row is padded to whole bytes, so width 10 takes 2 bytes per row.
        int oldLineWidth = (oldWidth+7)/8;
        
        int lastPixelOffset = oldLineWidth*(oldHeight-1);
        for(int i=0;i<lastPixelOffset;i+=oldLineWidth,lastPixelOffset -= oldLineWidth) {
            for(int b=0;b<oldLineWidth;b++) {
                byte tbyte = abBuffer[i+b];
                abBuffer[i+b]=abBuffer[lastPixelOffset+b];
                abBuffer[lastPixelOffset+b] = tbyte;
            }
            
        }
        
        return abBuffer;
        
    }
    
    /**
     * Rotates clockwise: new row y, column x takes old row oldHeight-1-x, column y. The caller
     * passes the old width as newHeight and the old height as newWidth.
     */
    private static byte[] transposeBits(int oldWidth, int oldHeight, byte[]abBuffer, int newHeight, int newWidth) {
        int oldLineWidth = (oldWidth+7)/8;
        int newLineWidth = (newWidth+7)/8;
        
        // The new array starts zeroed, so only set bits need writing.
        byte[] flippedPixels = new byte[newLineWidth*newHeight];
        
        for(int x=0; x <  oldHeight; x++) {
            
            for(int y=0;y < oldWidth; y++) {
                byte b = abBuffer[(oldHeight-1-x)*oldLineWidth+(y>>3)];
                
                // An all-zero byte holds eight clear pixels, so y+=7 plus the loop step jumps to
                // the next byte. y is always byte-aligned when a new byte is first read, so the
                // skip never lands mid-byte.
                if(b == 0) {
                    y+=7;
                } else {
                    
                    int bit = y&7;
                    if(((int)b&_bitMasks[bit]) == _bitMasks[bit]) {
                        flippedPixels[y*newLineWidth+(x>>3)] |=  _bitMasks[x&7];
                    }
                }
            }
            
        }
        
        return flippedPixels;
    }
    /**
     * Pixels are packed four bits each, high nibble first, with each row padded to whole bytes.
     */
    private static byte[] transposeNibbles(int oldWidth, int oldHeight, byte[]abBuffer) {
        int oldLineWidth = (oldWidth+1)/2;
        int newLineWidth = (oldHeight+1)/2;
        
        byte[] flippedPixels = new byte[newLineWidth*oldWidth];
        
        for(int x=0; x < oldHeight; x++) {
            for(int y=0; y < oldWidth; y++) {
                // The byte is sign-extended to int, but each nibble is masked with 0x0f, so it
                // stays within 0 to 15.
                int b = abBuffer[(oldHeight-1-x)*oldLineWidth+(y>>1)];
                int nibble = ((y&1) == 0) ? (b>>4)&0x0f : b&0x0f;
                // OR is enough because the output starts zeroed and each nibble slot is written
                // once; even x goes in the high nibble.
                flippedPixels[y*newLineWidth+(x>>1)] |= ((x&1) == 0) ? nibble<<4 : nibble;
            }
        }
        
        return flippedPixels;
    }
    private static byte[]transposePixels(int oldWidth, int oldHeight, int bytesPerPixel, byte[]abBuffer) {
        
        // As in flipPixelRows, the pixel size comes from the buffer length; a zero width or height
        // makes this divide by zero.
        int computedBytesPerPixel = abBuffer.length/(oldWidth*oldHeight);
        if(computedBytesPerPixel != bytesPerPixel) {
            bytesPerPixel = computedBytesPerPixel;
        }
        int oldLineWidth = oldWidth*bytesPerPixel;
        
        // rotate 90 degrees clockwise into a new buffer
        int newLineWidth = oldHeight*bytesPerPixel;
        // We need to worry about the bytes in the new Width and start working our way down in the original
        byte[] flippedPixels = new byte[abBuffer.length];
        for(int x=0;x<oldHeight;x++) {
            for(int y=0; y < oldLineWidth;y+=bytesPerPixel) {
                // Old row x, column c lands in new row c at column oldHeight-1-x. With width 2,
                // height 3 and 1 byte per pixel, old pixel (0,0) goes to 0*3+(3-0-1) = 2, the end
                // of the first new row.
                int targetIndex = (y/bytesPerPixel)*newLineWidth+(newLineWidth-x*bytesPerPixel-bytesPerPixel);
                for(int b=0;b<bytesPerPixel;++b) {
                    flippedPixels[targetIndex+b] = abBuffer[x*oldLineWidth+y+b];
                }
            }
        }
        return flippedPixels;
        
    }
    
    public static byte[] flipImage(byte [] buffer, int width, int height, int bitsPerComponent,int bytesPerPixel, byte [] palette) {
        if(bitsPerComponent == 8) {
            if(palette != null) {
                // Paletted 8-bit data holds one index byte per pixel, whatever bytesPerPixel says.
                bytesPerPixel = 1;
            } else {
                // Unpaletted data is zero-padded to full size first, so the returned array may be
                // a new one rather than the caller's.
                buffer = padBuffer(buffer, width, height, bytesPerPixel);
            }
            return flipPixelRows(width, height, bytesPerPixel, buffer);
            
        } else if(bitsPerComponent == 1) {
            return flipBitRows( width, height, buffer);
        }
        
        return null;
        
    }
    
    public static byte[] transposeImage(byte []buffer, int width, int height, int bitsPerComponent, int bytesPerPixel, byte[] palette) {
        if(bitsPerComponent == 8) {
            if(palette != null) {
                bytesPerPixel = 1;
            }
            // Unlike flipImage, nothing is padded here, and the result is a new array of the
            // input's length.
            return transposePixels(width, height, bytesPerPixel, buffer);
        } else if(bitsPerComponent == 4) {
            return transposeNibbles(width, height, buffer);
        } else if(bitsPerComponent == 1) {
            // The second width and height act as the new height and width of the rotated image.
            return transposeBits(width, height, buffer, width, height);
        }
        return null;
        
    }
    
    /**
     * Grows the buffer to width*height*bytesPerPixel with zero fill when it is short; a longer buffer
     * is returned as is, never trimmed.
     */
    public static byte[] padBuffer(byte [] imageBuffer, int width, int height, int bytesPerPixel) {
        int bufferSize = width*height*bytesPerPixel;
        if(imageBuffer.length < bufferSize) {
            byte[] newBuffer = new byte[bufferSize];
            // Old bytes keep their offsets; only the added tail is zero.
            System.arraycopy(imageBuffer, 0, newBuffer,0,imageBuffer.length);
            imageBuffer = newBuffer;
        }
        return imageBuffer;
    }
}
