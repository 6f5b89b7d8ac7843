/*
 * Static array helpers. fill and fillInts zero ranges of byte or int arrays, and writeInts and
 * readInts convert between ints and big-endian groups of four bytes.
 */
package app.util.digest;

/**
 * Array helpers of the digests: zero filling and big-endian packing of ints.
 */
public final class ByteArrays {
    public static boolean debugEnabled;

    private ByteArrays() {
    }

    /**
     * Zeroes length bytes from offset; a negative length zeroes to the end of the array.
     */
    public static void fill(byte[] array, int offset, int length) {
        // With a 16-byte array, offset 4 and length -1 zero bytes 4 to 15. An end past the array
        // throws.
        java.util.Arrays.fill(array, offset, length < 0 ? array.length : offset + length, (byte) 0);
    }

    /**
     * Zeroes length ints from offset.
     */
    public static void fillInts(int[] array, int offset, int length) {
        java.util.Arrays.fill(array, offset, offset + length, 0);
    }

    /**
     * Writes each int as four big-endian bytes into out from offset.
     */
    public static void writeInts(int[] values, byte[] out, int offset) {
        for (int value : values) {
            // The highest byte goes first: 0x01020304 is written as 01 02 03 04. out needs four
            // bytes per value, starting at offset.
            out[offset++] = (byte) (value >>> 24);
            out[offset++] = (byte) (value >>> 16);
            out[offset++] = (byte) (value >>> 8);
            out[offset++] = (byte) value;
        }
    }

    /**
     * Reads count big-endian ints from input at offset into out from outOffset.
     */
    public static void readInts(byte[] input, int offset, int[] out, int outOffset, int count) {
        for (int i = 0; i < count; i++, offset += 4) {
            // The first byte is not masked, because shifting it by 24 leaves its sign in the top
            // bits. The other bytes are masked so sign extension does not spill into higher bits.
            // For example, FF 00 00 01 reads as 0xFF000001.
            out[outOffset + i] = (input[offset] << 24) | ((input[offset + 1] & 0xff) << 16)
                | ((input[offset + 2] & 0xff) << 8) | (input[offset + 3] & 0xff);
        }
    }

    /**
     * Returns text without any occurrence of c: "1234-5678" and '-' give "12345678".
     */
    public static String stripChar(String text, char c) {
        return text.replace(String.valueOf(c), "");
    }
}
