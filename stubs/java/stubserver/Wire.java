package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the quote protocol, mirroring the app's ByteUtil: every integer is little-endian,
 * floats are IEEE-754 binary32 little-endian, strings are fixed-width fields padded with zero bytes,
 * and the account fields are bitwise inverted ("~b") after padding.
 */
final class Wire {
    private Wire() {}

    /** Builds one frame: u32 total length (counting itself), u16 message type, then the payload. */
    static final class Out {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream(256);
        private final int type;

        Out(int type) { this.type = type; }

        Out u8(int v) { buf.write(v & 0xff); return this; }
        Out u16(int v) { buf.write(v & 0xff); buf.write((v >>> 8) & 0xff); return this; }
        Out u32(long v) { for (int i = 0; i < 4; i++) buf.write((int) (v >>> (8 * i)) & 0xff); return this; }
        Out f32(double v) { return u32(Float.floatToIntBits((float) v) & 0xffffffffL); }

        /** UTF-8 text, cut to width bytes (never in the middle of a character) and zero padded. */
        Out str(String s, int width) { buf.writeBytes(fixed(s, width)); return this; }

        /** Like str, then every byte inverted (padding becomes 0xFF), as reverseBytes does. */
        Out inverted(String s, int width) {
            byte[] b = fixed(s, width);
            for (int i = 0; i < b.length; i++) b[i] = (byte) ~b[i];
            buf.writeBytes(b);
            return this;
        }

        Out bytes(byte[] b) { buf.writeBytes(b); return this; }

        byte[] frame() {
            byte[] payload = buf.toByteArray();
            ByteBuffer bb = ByteBuffer.allocate(6 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(6 + payload.length).putShort((short) type).put(payload);
            return bb.array();
        }
    }

    static byte[] fixed(String s, int width) {
        byte[] out = new byte[width];
        if (s == null) return out;
        byte[] src = s.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(src.length, width);
        // step back over a cut multi-byte character
        if (n < src.length) while (n > 0 && (src[n] & 0xC0) == 0x80) n--;
        System.arraycopy(src, 0, out, 0, n);
        return out;
    }

    /** Reads a received frame body (message type at offset 0, as the app's parser sees it). */
    static final class In {
        final byte[] b;
        int pos;

        In(byte[] body, int start) { this.b = body; this.pos = start; }

        boolean has(int n) { return pos + n <= b.length; }
        int u8() { return has(1) ? b[pos++] & 0xff : skipZero(1); }
        int u16() { if (!has(2)) return skipZero(2); int v = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8; pos += 2; return v; }
        int i16() { return (short) u16(); }
        long u32() {
            if (!has(4)) return skipZero(4);
            long v = 0;
            for (int i = 0; i < 4; i++) v |= (long) (b[pos + i] & 0xff) << (8 * i);
            pos += 4;
            return v;
        }
        private int skipZero(int n) { pos += n; return 0; }

        /** Zero-terminated text field; a cut trailing character is dropped, CR bytes removed. */
        String str(int width) { return decode(take(width, false)); }

        /** Inverted text field (the account fields). */
        String inverted(int width) { return decode(take(width, true)); }

        private byte[] take(int width, boolean invert) {
            byte[] out = new byte[width];
            for (int i = 0; i < width; i++) {
                byte v = pos + i < b.length ? b[pos + i] : 0;
                out[i] = invert ? (byte) ~v : v;
            }
            pos += width;
            return out;
        }
    }

    static String decode(byte[] raw) {
        int n = 0;
        while (n < raw.length && raw[n] != 0) n++;
        ByteArrayOutputStream clean = new ByteArrayOutputStream(n);
        for (int i = 0; i < n; i++) if (raw[i] != 13) clean.write(raw[i]);
        CharsetDecoder dec = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.IGNORE).onUnmappableCharacter(CodingErrorAction.IGNORE);
        try {
            CharBuffer cb = dec.decode(ByteBuffer.wrap(clean.toByteArray()));
            return cb.toString().trim();
        } catch (CharacterCodingException e) {
            return "";
        }
    }
}
