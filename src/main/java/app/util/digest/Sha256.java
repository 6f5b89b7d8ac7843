/*
 * Implements SHA-256 as a Digest. absorb buffers input and runs compress on each full 64-byte
 * block. finish adds the padding and bit length, compresses the final block or blocks, and emits
 * the 32-byte state. state carries the running hash between blocks, and byteCount both counts the
 * input and locates the fill point in buffer. finish calls reset, so one instance hashes messages
 * one after another; nothing is synchronized.
 */
package app.util.digest;

public final class Sha256 extends Digest {
    public static final int[] ROUND_CONSTANTS = new int[]{1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
    public byte[] buffer = new byte[64];
    public long byteCount;
    public int[] state = new int[8];
    /**
     * A rolling 16-word message schedule: from round 16 on, compress overwrites word i-16 with
     * word i instead of keeping all 64.
     */
    public int[] words = new int[16];

    public Sha256() {
        reset();
    }

    @Override
    public final void absorb(byte[] input, int offset, int length) {
        boolean stopEarly = Digest.operations != 0;
        // Taken before byteCount grows, this is the number of bytes already waiting in buffer.
        int bufferIndex = (int) (this.byteCount & 63);
        this.byteCount += (long) length;
        // Example: with byteCount 60 and length 10, 4 bytes complete the block, which is
        // compressed, and the other 6 go to the start of buffer.
        if (bufferIndex != 0) {
            int remainingBuffer = 64 - bufferIndex;
            // Input that does not complete the block is only stashed; input that fills it exactly
            // falls through and is compressed.
            if (remainingBuffer > length) {
                System.arraycopy(input, offset, this.buffer, bufferIndex, length);
                return;
            } else {
                System.arraycopy(input, offset, this.buffer, bufferIndex, remainingBuffer);
                compress(this.buffer, 0);
                offset += remainingBuffer;
                length -= remainingBuffer;
            }
        }
        // Whole blocks are compressed straight from input without copying, and the length & 63
        // leftover bytes start a new partial block.
        int count = length >>> 6;
        while (true) {
            int nextCount = count - 1;
            if (count > 0) {
                compress(input, offset);
                offset += 64;
                if (stopEarly) {
                    break;
                }
                count = nextCount;
            } else {
                break;
            }
        }
        System.arraycopy(input, offset, this.buffer, 0, length & 63);
    }

    @Override
    public void reset() {
        int operations = Digest.operations;
        boolean debugEnabled = Hmac.debugEnabled;
        ByteArrays.fill(this.buffer, 0, -1);
        this.byteCount = 0;
        // These fixed starting chaining values are reloaded by every reset, including the one at
        // the end of finish.
        this.state[0] = 1779033703;
        this.state[1] = -1150833019;
        this.state[2] = 1013904242;
        this.state[3] = -1521486534;
        this.state[4] = 1359893119;
        this.state[5] = -1694144372;
        this.state[6] = 528734635;
        this.state[7] = 1541459225;
        ByteArrays.fillInts(this.words, 0, this.words.length);
        if (debugEnabled) {
            Digest.operations = operations + 1;
        }
    }

    @Override
    public final int getDigestLength() {
        return 32;
    }

    @Override
    public final byte[] finish() {
        int bufferIndex = (int) (this.byteCount & 63);
        byte[] block = this.buffer;
        int nextIndex = bufferIndex + 1;
        // Byte.MIN_VALUE has the bit pattern 0x80, the single 1 bit that SHA-256 padding appends
        // after the data.
        block[bufferIndex] = Byte.MIN_VALUE;
        // The last 8 bytes hold the length, so when the marker leaves more than 56 bytes in use,
        // this block is padded and compressed and the length goes in a fresh one. Example: 55
        // bytes give nextIndex 56, which fits; 56 bytes need the extra block.
        if (nextIndex > 56) {
            ByteArrays.fill(this.buffer, nextIndex, 64 - nextIndex);
            compress(this.buffer, 0);
            nextIndex = 0;
        }
        ByteArrays.fill(this.buffer, nextIndex, 56 - nextIndex);
        // The shift turns bytes into bits, which are stored big-endian in bytes 56 to 63.
        this.byteCount <<= 3;
        this.buffer[56] = (byte) ((int) (this.byteCount >>> 56));
        this.buffer[57] = (byte) ((int) (this.byteCount >>> 48));
        this.buffer[58] = (byte) ((int) (this.byteCount >>> 40));
        this.buffer[59] = (byte) ((int) (this.byteCount >>> 32));
        this.buffer[60] = (byte) ((int) (this.byteCount >>> 24));
        this.buffer[61] = (byte) ((int) (this.byteCount >>> 16));
        this.buffer[62] = (byte) ((int) (this.byteCount >>> 8));
        this.buffer[63] = (byte) ((int) this.byteCount);
        compress(this.buffer, 0);
        byte[] digest = new byte[32];
        ByteArrays.writeInts(this.state, digest, 0);
        // The reset readies the object for the next message, and Hmac.doFinal relies on that.
        reset();
        return digest;
    }

    public final void compress(byte[] input, int offset) {
        boolean stopEarly = Digest.operations != 0;
        ByteArrays.readInts(input, offset, this.words, 0, this.words.length);
        int a = this.state[0];
        int b = this.state[1];
        int c = this.state[2];
        int d = this.state[3];
        int e = this.state[4];
        int f = this.state[5];
        int g = this.state[6];
        int h = this.state[7];
        int i = 0;
        while (i < 64) {
            int index = i & 15;
            // Example at i = 16 (index 0): slots 14, 1 and 9 and the old slot 0 hold W14, W1, W9
            // and W0, and together they give W16 in slot 0.
            if (i >= 16) {
                int a0 = this.words[(index + 14) & 15];
                int a1 = this.words[(index + 1) & 15];
                int sigma1 = ((a0 >>> 10) ^ (rotateRight(17, a0) ^ rotateRight(19, a0))) + this.words[(index + 9) & 15];
                int rot7 = rotateRight(7, a1);
                this.words[index] = sigma1 + (rotateRight(18, a1) ^ rot7 ^ (a1 >>> 3)) + this.words[index];
            }
            int rot6 = rotateRight(6, e);
            // t1 combines h, the rotations of e, the choice of f or g by e, the round constant and
            // the schedule word. t2 combines the rotations of a with the majority of a, b and c.
            // int overflow wraps, which gives the mod 2^32 sums the algorithm needs.
            int t1 = h + (rotateRight(11, e) ^ rot6 ^ rotateRight(25, e)) + ((e & f) ^ ((~e) & g)) + ROUND_CONSTANTS[i] + this.words[index];
            int rot2 = rotateRight(2, a);
            int t2 = (rotateRight(13, a) ^ rot2 ^ rotateRight(22, a)) + ((a & b) ^ (a & c) ^ (b & c));
            int newE = d + t1;
            int newA = t1 + t2;
            i++;
            d = c;
            c = b;
            b = a;
            a = newA;
            h = g;
            g = f;
            f = e;
            e = newE;
            if (stopEarly) {
                break;
            }
        }
        // Each block's result is added into the chaining state rather than replacing it.
        this.state[0] = this.state[0] + a;
        this.state[1] = this.state[1] + b;
        this.state[2] = this.state[2] + c;
        this.state[3] = this.state[3] + d;
        this.state[4] = this.state[4] + e;
        this.state[5] = this.state[5] + f;
        this.state[6] = this.state[6] + g;
        this.state[7] = this.state[7] + h;
    }

    /**
     * The bit count comes first. Example: rotateRight(8, 0x000000FF) gives 0xFF000000. A count of
     * 0 returns val unchanged, because Java masks a shift of 32 to 0.
     */
    public static int rotateRight(int bits, int val) {
        return (val << (32 - bits)) | (val >>> bits);
    }
}
