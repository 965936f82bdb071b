/*
 * Maps GAIA command ids to parsers that turn a GaiaCommand reply into a typed value. Four shared
 * parsers read a byte, boolean, short or string payload, and the others decode particular payload
 * layouts. findParse returns the parser for an id, or null both for unknown ids and for ids mapped
 * to null. Those null entries are commands whose replies carry nothing to decode. The static block
 * fills the map once, when the class loads.
 */
package com.xiaomi.mitv.soundbar;

import com.csr.gaia.android.library.gaia.Gaia;
import com.csr.gaia.android.library.gaia.GaiaCommand;
import com.xiaomi.mitv.soundbar.gaia.GaiaHelper;
import com.xiaomi.mitv.soundbar.protocol.ByteUtil;
import com.xiaomi.mitv.soundbar.protocol.TraceInfo0x816;
import com.xiaomi.mitv.soundbar.protocol.UserEQ0x21A;
import com.xiaomi.mitv.utils.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class GaiaResultPayloadParser<E> {
    private static Map<Integer, GaiaResultPayloadParser> sPayloadParserMap =
            new HashMap<Integer, GaiaResultPayloadParser>();

    public static final GaiaResultPayloadParser<Byte> BYTE = new GaiaResultPayloadParser<Byte>() {
        @Override
        public Byte parse(GaiaCommand raw) {
            return raw.getByte();
        }
    };
    public static final GaiaResultPayloadParser<Boolean> BOOLEAN = new GaiaResultPayloadParser<Boolean>() {
        @Override
        public Boolean parse(GaiaCommand raw) {
            return raw.getBoolean();
        }
    };
    public static final GaiaResultPayloadParser<Short> SHORT = new GaiaResultPayloadParser<Short>() {
        @Override
        public Short parse(GaiaCommand raw) {
            // The library's short value is narrowed to a Java short.
            return (short) raw.getShort();
        }
    };
    public static final GaiaResultPayloadParser<String> STRING =new GaiaResultPayloadParser<String>() {
        @Override
        public String parse(GaiaCommand raw) {
            return ByteUtil.bytes2String(raw.getPayload(),0);
        }
    };

    public abstract E parse(GaiaCommand raw);

    /**
     * The cast to T is unchecked: if the caller picks the wrong type, the ClassCastException
     * appears where the parsed value is used.
     */
    public static <T>GaiaResultPayloadParser<T> findParse(int command) {
        if (sPayloadParserMap.containsKey(command)) {
            return sPayloadParserMap.get(command);
        } else {
            return null;
        }
    }

    static {
        // 647 is put three times; HashMap keeps the last value, so 647 ends up decoded by a
        // VersionParser, not BOOLEAN.
        sPayloadParserMap.put(647, BOOLEAN);
        sPayloadParserMap.put(769, BYTE);
        sPayloadParserMap.put(770, SHORT);
        sPayloadParserMap.put(771, STRING);
        sPayloadParserMap.put(647, new VersionParser());
        sPayloadParserMap.put(647, new VersionParser());
        sPayloadParserMap.put(772, new VersionParser());
        sPayloadParserMap.put(387, STRING);
        sPayloadParserMap.put(259, null);
        sPayloadParserMap.put(513, null);

        sPayloadParserMap.put(2057, BOOLEAN);
        sPayloadParserMap.put(2056, null);

        sPayloadParserMap.put(2054, BYTE);

        // Expects exactly 3 bytes and returns bytes 1 and 2, skipping byte 0. Any other length is
        // logged and gives null.
        sPayloadParserMap.put(2052, new GaiaResultPayloadParser<Byte[]>() {
            @Override
            public Byte[] parse(GaiaCommand raw) {
                Byte[] ret = null;
                byte[] data = raw.getPayload();
                if (data.length == 3) {
                    ret = new Byte[]{data[1], data[2]};
                } else {
                    Log.logD("fail to call COMMAND_GET_SOURCE=2052 length=" + data.length);
                }
                return ret;
            }
        });
        sPayloadParserMap.put(2053, null);
        sPayloadParserMap.put(2058, BOOLEAN);

        sPayloadParserMap.put(2059, null);
        sPayloadParserMap.put(2060, BYTE);

        sPayloadParserMap.put(2061, BYTE);
        sPayloadParserMap.put(2062, null);
        sPayloadParserMap.put(2063, null);
        sPayloadParserMap.put(2065, BOOLEAN);
        sPayloadParserMap.put(2064, null);

        sPayloadParserMap.put(2067, BYTE);
        sPayloadParserMap.put(2066, null);
        sPayloadParserMap.put(2069, null);
        sPayloadParserMap.put(660, BYTE);
        sPayloadParserMap.put(532, null);
        sPayloadParserMap.put(2070, new GaiaResultPayloadParser<String>() {
            @Override
            public String parse(GaiaCommand raw) {
                return TraceInfo0x816.parseInfo2Str(raw.getPayload());
            }
        });
        sPayloadParserMap.put(538, null);
        sPayloadParserMap.put(666, new GaiaResultPayloadParser<UserEQ0x21A>() {
            @Override
            public UserEQ0x21A parse(GaiaCommand raw) {
                // The whole payload is passed with the value 1; how it is read is up to
                // UserEQ0x21A.
                return UserEQ0x21A.formPayload(raw.getPayload(), 1);
            }
        });
    }


    /**
     * Accepts only a 9-byte payload. Byte 0 is skipped, then four big-endian 16-bit fields follow:
     * source, vendor, product id and version code. Only the version code shapes the result; for
     * example bytes 0x01, 0x02 give 0x0102 = 258, passed to GaiaHelper.verStr. Any other length
     * returns null.
     */
    private static class VersionParser extends GaiaResultPayloadParser<String> {
        @Override
        public String parse(GaiaCommand raw) {
            String version = null;
            byte[] data = raw.getPayload();
            if (data.length == 9) {
                // Masking with 0xFF stops sign extension; without it a byte of 0x80 would widen to
                // -128 and set the upper bits.
                int source = (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
                int vendor = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
                // Counts as CSR only when the source is 1 and the vendor matches Gaia.VENDOR_CSR.
                boolean bCSR = (source == 1 && vendor == Gaia.VENDOR_CSR);
                String vendorName  = "Unknown 0x%04X" ;
                if (bCSR) {
                    vendorName = "CSR";
                }else{
                    vendorName = String.format(vendorName,0);
                }
                int productId  = (data[5] & 0xFF) << 8 | (data[6] & 0xFF);
                int versionCode  = (data[7] & 0xFF) << 8 | (data[8] & 0xFF);
                version = GaiaHelper.verStr(versionCode);

                Log.logD("source:" + source + "vendor:" + vendor + " "+ vendorName + "  " + GaiaHelper.verStr(versionCode));
            } else {
                Log.logD("app version is incorrect with length=" + data.length);
            }
            return version;
        }
    }
}
