package com.jieli.bluetoothcontrol;

import java.io.UnsupportedEncodingException;

/**
 * Conversions between numbers, strings and the byte fields of the device protocol. Tags and mode
 * names are one byte per character; multi-byte numbers are little-endian where the name says so,
 * big-endian otherwise.
 */
public final class DataTypeChangeHelper {

    private DataTypeChangeHelper() {
    }

    /** The low {@code len} bytes of {@code value}, least significant first. */
    public static byte[] little_intToByte(int value, int len) {
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            // Example: value 0x1234 with len 2 gives {0x34, 0x12}.
            buf[i] = (byte) (value >> (8 * i));
        }
        return buf;
    }

    /** One character per byte, so tags and names compare as written. */
    public static String ByteToString(byte[] buf) {
        return ByteToString(buf, "ISO-8859-1");
    }

    /** Decodes with {@code charset}; an unknown or empty charset decodes one character per byte. */
    public static String ByteToString(byte[] buf, String charset) {
        try {
            return new String(buf, charset);
        } catch (UnsupportedEncodingException e) {
            return ByteToString(buf);
        }
    }

    /** One byte per character. */
    public static byte[] StringToByte(String s) {
        try {
            // A character above 0xFF becomes '?', since ISO-8859-1 cannot hold it.
            return s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /** Four bytes, most significant first; {@link #toInt(byte[])} reads them back. */
    public static byte[] intToByte(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The bytes as one unsigned number, most significant first. */
    public static int toInt(byte[] buf) {
        int value = 0;
        for (byte b : buf) {
            // Masking keeps bytes unsigned: {0x01, 0x02} gives 258. Four bytes with the top bit
            // set give a negative int, and past four bytes the first ones shift out.
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    public static byte[] int2byte(int value) {
        return intToByte(value);
    }

    public static int byteArrayToInt(byte[] buf) {
        return toInt(buf);
    }

    /** The first four bytes, most significant first. */
    public static int byte2int(byte[] buf) {
        // Shorter arrays are padded with zeros at the end: {0x01} gives 0x01000000.
        return toInt(java.util.Arrays.copyOf(buf, 4));
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of {@code data}, kept to {@code size} bytes. */
    public static int CRC16_Check(byte[] data, int size) {
        int crc = 0xFFFF;
        // Every byte of data goes in; size only picks the width of the result.
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        // Below 2, only the low byte is returned. The standard check, "123456789", gives 0x29B1.
        return size < 2 ? crc & 0xFF : crc;
    }
}
