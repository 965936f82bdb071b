package com.xiaomi.mitv.soundbar.protocol;

/** Byte helpers for GAIA payloads; bits are numbered from 1 (0x01) to 8 (0x80). */
public class ByteUtil {

    /** Hex dump from offset on, as "01 0A FF". */
    public static String bytes2String(byte[] data, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < data.length; i++) {
            // No space before the first byte; an offset at or past the end gives "".
            sb.append(String.format(i > offset ? " %02X" : "%02X", data[i]));
        }
        return sb.toString();
    }

    /** One byte from two nibbles: hi in the upper half, lo in the lower. */
    public static byte h_l(int hi, int lo) {
        // Only the low four bits of each argument are kept.
        return (byte) (((hi & 0xF) << 4) | (lo & 0xF));
    }

    public static byte high8(int value) {
        // Bits above the lower sixteen are dropped by the cast.
        return (byte) (value >> 8);
    }

    public static byte low8(int value) {
        return (byte) value;
    }

    public static int low4(byte b) {
        return b & 0xF;
    }

    public static int high4(byte b) {
        // The mask undoes sign extension: 0xF0 gives 15, not -1.
        return (b >> 4) & 0xF;
    }

    /** Unsigned big-endian 16 bits. */
    public static int uint16(byte hi, byte lo) {
        // The masks undo sign extension: 0xFF, 0x01 gives 65281.
        return ((hi & 0xFF) << 8) | (lo & 0xFF);
    }

    public static boolean isSet(byte b, int bit) {
        // bit must be 1..8; bit 1 tests 0x01.
        return (b & (1 << (bit - 1))) != 0;
    }
}
