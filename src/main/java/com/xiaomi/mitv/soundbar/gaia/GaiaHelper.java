package com.xiaomi.mitv.soundbar.gaia;

/**
 * Helpers for GAIA values. A firmware version travels as 16 bits: major in the top 4, minor in the
 * next 4, build in the low 8, so 0x1009 is "1.0.9"; the codes order as the versions do.
 */
public class GaiaHelper {

    /**
     * Uppercase and at least four digits: 0x9 gives "0x0009".
     */
    public static String hexi(int i) {
        return String.format("0x%04X", i);
    }

    public static String verStr(int code16) {
        // Reverses verCode for parts in range: 0x1009 gives "1.0.9".
        return ((code16 >> 12) & 0xF) + "." + ((code16 >> 8) & 0xF) + "." + (code16 & 0xFF);
    }

    /** The code of "a.b.c", also when more follows, as in the file name "1.0.9.ver"; 0 if none. */
    public static int verCode(String version) {
        try {
            String[] part = version.split("\\.");
            // A major or minor above 15, or a build above 255, spills into the neighbouring bits.
            return (Integer.parseInt(part[0]) << 12) | (Integer.parseInt(part[1]) << 8) | Integer.parseInt(part[2]);
        } catch (Exception e) {
            // Null, fewer than three parts or a non-number all give 0.
            return 0;
        }
    }
}
