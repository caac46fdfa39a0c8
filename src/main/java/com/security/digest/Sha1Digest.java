/*
 * Computes SHA-1 digests over 64-byte blocks, keeping five 32-bit chaining words that each block
 * updates in place. update turns a full block into sixteen big-endian words and runs processBlock,
 * which expands them into an eighty-word schedule and applies eighty rounds before adding the
 * result back into the state. digest copies the trailing partial block into an internal buffer,
 * pads it and appends the bit length, sometimes spending one extra block, then emits the state as
 * twenty big-endian bytes and resets for the next message. The constructor must allocate the
 * arrays before reset writes the starting state, and clone copies all four arrays so copy and
 * source evolve independently.
 */
package com.security.digest;

public final class Sha1Digest extends Digest implements Cloneable {

    /**
     * Chaining value: initState sets it, processBlock adds each block's result into it, and
     * padAndFinish serializes it.
     */
    private int[] state;               // 5 Words: 160-bit state
    private int[] blockWords;          // 16 Words: 512-bit block buffer
    /**
     * Used only by padAndFinish to assemble the final padded block or blocks.
     */
    private byte[] buffer;             // 64 Bytes => 512 bits
    /**
     * Reused for every block: processBlock fills the first 16 entries from the block and expands
     * the rest, so nothing carries over between blocks.
     */
    private int[] schedule;             // 80 Word: 2560-bit message schedule buffer

    /** Creates a new SHA-1 digest instance. */
    public Sha1Digest() {
        super("SHA-1");
        // allocate must run before reset, because initState writes into the state array.
        allocate();
        reset();
    }

    /**
     * this() allocates fresh arrays and the starting state, then each array is replaced by a clone
     * of the source's, so later updates to either instance never reach the other.
     */
    private Sha1Digest(Sha1Digest source) {
        this();
        blockWords = source.blockWords.clone();
        state = source.state.clone();
        buffer = source.buffer.clone();
        schedule= source.schedule.clone();
    }

    /**
     * Choice function used in rounds 0 to 19: with the precedence of & over ^, each result bit
     * takes y where x is 1 and z where x is 0, e.g. x = -1 gives y; a fixed constant for this
     * group of rounds is folded in.
     */
    private static int ch(int x, int y, int z) {
        return ((y ^ z) & x ^ z) + 1518500249;
    }

    /**
     * Packs numWords big-endian words from 4 * numWords bytes starting at srcPos; no bounds are
     * checked beyond the arrays' own.
     */
    private static void readWords(byte[] from, int srcPos, int[] to, int dstPos, int numWords) {
        while (numWords-- > 0) {
            // The first byte is not masked because shifting left by 24 pushes its sign-extension
            // bits out of the int.
            int v = from[srcPos++] << 24;
            v |= (from[srcPos++] & 255) << 16;
            v |= (from[srcPos++] & 255) << 8;
            v |= from[srcPos++] & 255;
            to[dstPos++] = v;
        }
    }

    /**
     * Mixes one sixteen-word block into state; block must hold at least 16 words.
     */
    private void processBlock(int[] block) {
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int e = state[4];
        int[] schedule = this.schedule;
        int i ;
        for ( i = 0; i < 16; ++i) {
            schedule[i] = block[i];
        }

        for ( i = 16; i < 80; ++i) {
            int tmp = schedule[i-16] ^ schedule[i-14] ^ schedule[i-8] ^ schedule[i-3];
            // Rotate left by one: Java uses only the low five bits of a shift count, so >>> -1 is
            // >>> 31.
            schedule[i] = tmp >>>  -1 | tmp << 1;
        }

        // Each pair of lines is one round: a variable gains the left-rotate-by-5 of the previous
        // one, a round function of the next three and one schedule word, and then the following
        // variable is rotated; the five variables change roles in turn instead of being shifted.
        i = 0;
        e += (a << 5 | a >>> -5) + ch(b, c, d) + schedule[i++];
        // >>> -30 is >>> 2 and << 30 completes the rotation, so this rotates left by 30.
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + ch(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + ch(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + ch(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + ch(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + ch(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + ch(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + ch(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + ch(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + ch(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + ch(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + ch(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + ch(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + ch(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + ch(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + ch(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + ch(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + ch(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + ch(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + ch(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        // Rounds 20 to 39 use parity.
        e += (a << 5 | a >>> -5) + parity(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parity(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parity(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parity(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parity(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + parity(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parity(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parity(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parity(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parity(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + parity(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parity(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parity(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parity(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parity(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + parity(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parity(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parity(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parity(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parity(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        // Rounds 40 to 59 use maj.
        e += (a << 5 | a >>> -5) + maj(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + maj(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + maj(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + maj(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + maj(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + maj(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + maj(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + maj(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + maj(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + maj(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + maj(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + maj(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + maj(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + maj(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + maj(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + maj(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + maj(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + maj(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + maj(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + maj(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        // Rounds 60 to 79 use parityFinal.
        e += (a << 5 | a >>> -5) + parityFinal(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parityFinal(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parityFinal(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parityFinal(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parityFinal(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + parityFinal(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parityFinal(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parityFinal(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parityFinal(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parityFinal(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + parityFinal(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parityFinal(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parityFinal(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parityFinal(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        a += (b << 5 | b >>> -5) + parityFinal(c, d, e) + schedule[i++];
        c = c >>> -30 | c << 30;
        e += (a << 5 | a >>> -5) + parityFinal(b, c, d) + schedule[i++];
        b = b >>> -30 | b << 30;
        d += (e << 5 | e >>> -5) + parityFinal(a, b, c) + schedule[i++];
        a = a >>> -30 | a << 30;
        c += (d << 5 | d >>> -5) + parityFinal(e, a, b) + schedule[i++];
        e = e >>> -30 | e << 30;
        b += (c << 5 | c >>> -5) + parityFinal(d, e, a) + schedule[i++];
        d = d >>> -30 | d << 30;
        // The last round reads schedule[79] without advancing i, and the rotation of c that would
        // follow it is applied in the state addition just below.
        a += (b << 5 | b >>> -5) + parityFinal(c, d, e) + schedule[i];
        state[0] += a;
        state[1] += b;
        state[2] += c >>> -30 | c << 30;
        state[3] += d;
        state[4] += e;
    }

    /**
     * Bitwise XOR of the three inputs plus a fixed constant for this group of twenty rounds.
     */
    private static int parity(int x, int y, int z) {
        return (x ^ y ^ z) + 1859775393;
    }

    @Override
    protected void update(byte[] block) {
        processBytes(block);
    }

    @Override
    public byte[] digest(byte[] partial, int partialLength) {
        byte[] out = padAndFinish(partial, partialLength);
        reset();
        return out;
    }

    private void processBytes(byte[] block) {
        readWords(block, 0, blockWords, 0, 16);
        processBlock(blockWords);
    }

    /**
     * partialLength must be at most 63, since the padding byte is written at index partialLength
     * of the 64-byte buffer.
     */
    private byte[] padAndFinish(byte[] partial, int partialLength) {
        if (0 != partialLength) {
            // Skipped for an empty tail, so partial is not read then.
            System.arraycopy(partial, 0, buffer, 0, partialLength);
        }
        int bufferPos = partialLength;
        // The padding starts with a single 1 bit, the byte 0x80, right after the message bytes.
        buffer[bufferPos++] = -128;
        int bufferSize = 64;
        // Fewer than 8 bytes remain for the length, so this block is zero-filled and processed and
        // a second block carries the length; e.g. partialLength 56 gives bufferPos 57 and takes
        // this path, while 55 gives 56 and does not.
        if (bufferPos > 56) {
            while (bufferPos < bufferSize) {
                buffer[bufferPos++] = 0;
            }

            readWords(buffer, 0, blockWords, 0, 16);
            processBlock(blockWords);
            bufferPos = 0;
        }

        while (bufferPos < 56) {
            buffer[bufferPos++] = 0;
        }

        // Only 56 bytes are packed; words 14 and 15 are set from the length directly.
        readWords(buffer, 0, blockWords, 0, 14);
        int bitLength = getBitLength();
        // The high length word is always zero and the low word takes getBitLength().
        blockWords[14] = 0;
        blockWords[15] = bitLength;
        processBlock(blockWords);
        byte[] out = new byte[20];
        bufferPos = 0;

        // Each state word is written most significant byte first, giving 20 bytes.
        for (int i = 0; i < 5; ++i) {
            int v = state[i];
            out[bufferPos++] = (byte)(v >>> 24);
            out[bufferPos++] = (byte)(v >>> 16);
            out[bufferPos++] = (byte)(v  >>> 8);
            out[bufferPos++] = (byte)v;
        }
        return out;
    }

    /**
     * Majority function: each result bit is 1 where at least two inputs are 1, e.g. bits 1,1,0
     * give 1 and 1,0,0 give 0; a fixed constant for this group of rounds is folded in.
     */
    private static int maj(int x, int y, int z) {
        return (x & y | (x | y) & z) - 1894007588;
    }

    /**
     * Same XOR as parity but with the fixed constant for the last twenty rounds.
     */
    private static int parityFinal(int x, int y, int z) {
        return (x ^ y ^ z) - 899497514;
    }

    /**
     * Sizes match the use: 5 state words, 16 block words, a 64-byte buffer and 80 schedule words.
     */
    private void allocate() {
        this.state = new int[5];
        this.blockWords = new int[16];
        this.buffer = new byte[64];
        this.schedule = new int[80];
    }

    /**
     * Fixed starting chaining words; processBlock adds into these, so every message must begin
     * from them.
     */
    private void initState() {
        this.state[0] = 1732584193;
        this.state[1] = -271733879;
        this.state[2] = -1732584194;
        this.state[3] = 271733878;
        this.state[4] = -1009589776;
    }

    @Override
    public void reset() {
        // The base class is reset first, then the chaining words are restored.
        super.reset();
        initState();
    }

    @Override
    public Object clone() {
        return new Sha1Digest(this);
    }


    @Override
    protected int getBlockLength() {
        return 64;
    }
}
