/*
 * Computes the standard CRC-32 of a firmware image, either over bytes already in memory or by
 * streaming a file in 4 KB chunks; both overloads give the same value for the same content.
 */
package com.xiaomi.mitv.soundbar.gaia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** CRC-32 of a firmware image, as the sound bar checks it after a DFU download. */
public class DfuCrc {

    public static long fileCrc(byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return crc.getValue();
    }

    public static long fileCrc(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                crc.update(buffer, 0, n);
            }
        } finally {
            // Closed in finally so that a failed read still releases the file handle before the
            // IOException propagates.
            in.close();
        }
        return crc.getValue();
    }
}
