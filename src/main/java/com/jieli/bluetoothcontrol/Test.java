package com.jieli.bluetoothcontrol;

public class Test {

    public static class Hex {

        /** Lower-case hex pairs one space apart ("4a 4c 42 54"), as BTCFrameAdapter splits them. */
        public static String encodeHexStr(byte[] data) {
            if (data == null) {
                // null gives an empty string, never null.
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                if (i > 0) sb.append(' ');
                // Masking each nibble drops sign extension: byte -1 gives "ff", 0x4A gives "4a".
                sb.append(Character.forDigit((data[i] >> 4) & 0xF, 16)).append(Character.forDigit(data[i] & 0xF, 16));
            }
            return sb.toString();
        }
    }
}
