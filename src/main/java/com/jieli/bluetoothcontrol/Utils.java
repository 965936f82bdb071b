package com.jieli.bluetoothcontrol;

public final class Utils {

    private Utils() {
    }

    /** Equal strings, where two nulls are equal too. */
    public static boolean isStringEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The string with each character outside ASCII written as \\uXXXX. */
    public static String getUnicodeString(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
