/*
 * Maps each byte to two hex digits by indexing the HEX table with its high and low nibbles.
 */
package com.briterex.video.base.utils.codec;

/**
 * Turns bytes into text that is safe to send in a header.
 */
public final class ByteEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteEncoder() {
    }

    /**
     * Lower-case hex, two characters a byte: {0x1a, 0xff} becomes "1aff". Null gives "".
     */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // The output is exactly twice the input length, so an empty array gives an empty string.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned: -1 becomes 255, whose high nibble 15 and low nibble
            // 15 both index 'f'.
            int b = bytes[i] & 0xff;
            out[i * 2] = HEX[b >>> 4];
            out[i * 2 + 1] = HEX[b & 0x0f];
        }
        return new String(out);
    }
}
