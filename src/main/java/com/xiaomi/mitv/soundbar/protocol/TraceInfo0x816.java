/*
 * Decodes a versioned binary trace record into three sections (audio routing, subwoofer and
 * soundbar) and renders them as JSON. parse checks a version byte, then walks a run of 3-byte
 * headers, each followed by a fixed-size body chosen by the header id, and stores one decoded
 * object per section in the public fields. It succeeds only when all three fields are set.
 * parseInfo2Str runs this from index 1 of a buffer and has each section write itself into one JSON
 * object. c2s and c2ans turn numeric codes into text by reflecting over the constant-holder
 * classes.
 */
package com.xiaomi.mitv.soundbar.protocol;

import android.util.JsonWriter;

import com.xiaomi.mitv.utils.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class TraceInfo0x816 {

    private static final String TAG = "TraceInfo0x816";


    /**
     * The only version byte parse accepts; any other first byte makes it return false before any
     * section is read.
     */
    private static final int VERSION_FLAG = 1;


    /**
     * Runtime-retained field label that c2ans reads reflectively; with a weaker retention every
     * lookup would fall back to the class-name form.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Name {
        String value() default "";
    }

    /**
     * Section ids as taken from a header; each one selects which body parse builds and how far it
     * advances.
     */
    private static final int AUDIO_ROUTING = 0;
    private static final int WOOFER = 1;
    private static final int SYSTEM = 2;

    public TraceInfo0x816() {

    }

    public boolean parse(byte[] data) {
        return parse(data, 0);
    }

    /**
     * offset must index the version byte, and the buffer must hold every announced body in full.
     * Sections may come in any order, and a later section with the same id replaces the earlier
     * one. Example: version at 0, header at 1..3, an id 0 body at 4..13, so the next header starts
     * at 14.
     */
    public boolean parse(byte[] data, int offset) {
        int cur = offset;
        int version = data[cur];
        if (version != VERSION_FLAG) {
            Log.logD(TAG, "Bad version " + version + ", require: " + VERSION_FLAG);
            return false;
        }
        cur += 1;
        // Runs only while more than Header.SIZE bytes remain past cur, that is, a full header plus
        // at least one body byte.
        while (cur + Header.SIZE < data.length) {
            Header header = new Header(data, cur);
            // The header's size value is not used to advance; the step is always the section's own
            // SIZE constant.
            cur += Header.SIZE;
            if (header.id == AUDIO_ROUTING) {
                mAutoRouting = new AudioRouting(data, cur, header);
                cur += AudioRouting.SIZE;
            } else if (header.id == WOOFER) {
                mSubwoofer = new Subwoofer(data, cur, header);
                cur += Subwoofer.SIZE;
            } else if (header.id == SYSTEM) {
                mSoundBar = new SoundBar(data, cur, header);
                cur += SoundBar.SIZE;
            } else {
                // Stops at the first unknown id without failing outright; the result then depends
                // only on which sections were already decoded.
                Log.logD(TAG, "Bad id " + header.id);
                break;
            }
        }
        // Fields are not cleared at the start, so sections left by an earlier parse on the same
        // instance also count toward success.
        if (mAutoRouting == null || mSubwoofer == null || mSoundBar == null) {
            return false;
        }
        return true;
    }


    /**
     * Byte 0 is not parsed, because parse starts at index 1 and bytes2String is also given 1. The
     * raw field is always written first, followed by either the three section objects or an error
     * field. An IOException is printed, and whatever text was written up to that point is
     * returned.
     */
    public static String parseInfo2Str(byte[] data) {
        StringWriter outWriter = new StringWriter();
        JsonWriter writer = new JsonWriter(outWriter);
        TraceInfo0x816 traceInfo = new TraceInfo0x816();
        try {
            writer.beginObject().name("raw").value(ByteUtil.bytes2String(data, 1));
            if (traceInfo.parse(data, 1)) {
                // Safe to dereference here only because parse returned true, which guarantees all
                // three fields are non-null.
                traceInfo.mAutoRouting.dump(writer);
                traceInfo.mSubwoofer.dump(writer);
                traceInfo.mSoundBar.dump(writer);
                writer.endObject();
            } else {
                writer.name("error").value("parse failed!")
                        .endObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outWriter.toString();
    }

    /**
     * Three-byte section prefix: id and size both come from byte 0 (low4 and high4), and the
     * timestamp is the unsigned big-endian 16-bit value of bytes 1 and 2.
     */
    public static final class Header {
        static final int SIZE = 3;
        int id;
        int size;
        int timestamp;

        public Header(byte[] buffer, int offset) {
            this.id = ByteUtil.low4(buffer[offset]);
            this.size = ByteUtil.high4(buffer[offset]);
            this.timestamp = ByteUtil.uint16(buffer[offset + 1], buffer[offset + 2]);
        }
    }

    /**
     * Fixed 10-byte body: a flags byte, a byte holding both A2DP states, two AVRCP status bytes,
     * then three 16-bit times (1+1+1+1+2+2+2). The constructor assumes offset + 10 bytes exist.
     */
    public static final class AudioRouting {
        public static final int SIZE = 10;
        public final Header header;
        public final int audio_source;
        public final boolean spdif_ready;
        public final boolean aux_ready;
        public final boolean woofer_ready;
        public final boolean woofer_media_ready;
        public final int primary_a2dp_stream_state;
        public final int secondary_a2dp_stream_state;
        public final int spdif_time;
        public final int bt_time;
        public final int aux_time;
        public final int avrcp_play1_status;
        public final int avrcp_play2_status;

        AudioRouting(byte[] buffer, int offset, Header header) {
            this.header = header;
            int cur = offset;
            // This first byte supplies both the source code and all four ready flags.
            audio_source = ByteUtil.low4(buffer[cur]);
            spdif_ready = ByteUtil.isSet(buffer[cur], 5);
            aux_ready = ByteUtil.isSet(buffer[cur], 6);
            woofer_ready = ByteUtil.isSet(buffer[cur], 7);
            woofer_media_ready = ByteUtil.isSet(buffer[cur], 8);
            cur += 1;
            primary_a2dp_stream_state = ByteUtil.low4(buffer[cur]);
            secondary_a2dp_stream_state = ByteUtil.high4(buffer[cur]);
            cur += 1;
            // Masked to 0..255 so the byte 0xFF reads as 255 and matches Avrcp_play_status.error;
            // unmasked it would be -1 and match nothing.
            avrcp_play1_status = buffer[cur] & 0xFF;
            cur += 1;
            avrcp_play2_status = buffer[cur] & 0xFF;
            cur += 1;
            // Unsigned big-endian 16 bits, so 0x01 0x90 gives 400.
            spdif_time = ByteUtil.uint16(buffer[cur], buffer[cur + 1]);
            cur += 2;
            // Each time value takes two bytes, so cur moves by 2 between them.
            bt_time = ByteUtil.uint16(buffer[cur], buffer[cur + 1]);
            cur += 2;
            aux_time = ByteUtil.uint16(buffer[cur], buffer[cur + 1]);
        }

        public String str_source() {
            return c2ans(new Audio_source(), audio_source);
        }

        public String str_primary_a2dp_state() {
            return c2s(new A2dp_stream_state(), primary_a2dp_stream_state);
        }

        public String str_secondary_a2dp_state() {
            return c2s(new A2dp_stream_state(), secondary_a2dp_stream_state);
        }

        public String str_avrcp_1_status() {
            return c2s(new Avrcp_play_status(), avrcp_play1_status);
        }

        public String str_avrcp_2_status() {
            return c2s(new Avrcp_play_status(), avrcp_play2_status);
        }

        private void dump(JsonWriter writer) throws IOException {
            // Adds a named nested object to the writer's currently open object, so an object must
            // already be begun, as parseInfo2Str does.
            writer.name("audio_routing").beginObject()
                    .name("timestamp").value(header.timestamp)
                    .name("audio_source").value(c2ans(new Audio_source(), audio_source))
                    .name("spdif_ready").value(spdif_ready)
                    .name("aux_ready").value(aux_ready)
                    .name("woofer_ready").value(woofer_ready)
                    .name("woofer_media_ready").value(woofer_media_ready)
                    .name("primary_a2dp_stream_state").value(c2s(new A2dp_stream_state(), primary_a2dp_stream_state))
                    .name("secondary_a2dp_stream_state").value(c2s(new A2dp_stream_state(), secondary_a2dp_stream_state))
                    .name("avrcp_play1_status").value(c2s(new Avrcp_play_status(), avrcp_play1_status))
                    .name("avrcp_play2_status").value(c2s(new Avrcp_play_status(), avrcp_play2_status))
                    .name("spdif_time").value(spdif_time)
                    .name("bt_time").value(bt_time)
                    .name("aux_time").value(aux_time)
                    .endObject();
        }

        public static final class Audio_source {
            @Name("无音源")
            public static final int none = 0;
            @Name("FM")
            public static final int FM = 1;
            @Name("电视")
            public static final int ANALOG = 2;
            @Name("电视")
            public static final int SPDIF = 3;
            @Name("USB")
            public static final int USB = 4;
            @Name("我的手机")
            public static final int AG1 = 5;
            @Name("我的手机")
            public static final int AG2 = 6;
            @Name("小米电视")
            public static final int I2S = 7;
        }

        /**
         * Read by c2s, which returns the first field whose value equals the code; for example, 7
         * gives "streaming", and 12 gives the fully qualified class name followed by 12.
         */
        public static final class A2dp_stream_state {
            public static final int dle = 0;
            public static final int discovering = 1;
            public static final int configuring = 2;
            public static final int configured = 3;
            public static final int opening = 4;
            public static final int open = 5;
            public static final int starting = 6;
            public static final int streaming = 7;
            public static final int suspending = 8;
            public static final int closing = 9;
            public static final int reconfiguring = 10;
            public static final int aborting = 11;
        }

        /**
         * error is reachable only because the status bytes are masked to unsigned before lookup.
         */
        public static final class Avrcp_play_status {
            public static final int stopped = 0;
            public static final int playing = 1;
            public static final int paused = 2;
            public static final int fwd_seek = 3;
            public static final int rev_seek = 4;
            public static final int error = 0xFF;
        }
    }

    /**
     * Fixed 7-byte body with one byte per field. Bytes are read signed, so a stored 0xFF becomes
     * -1.
     */
    public static final class Subwoofer {
        public static final int SIZE = 7;
        public final Header header;
        public final int connected_fail_count;
        public final int no_find_count;
        public final int spdif_woofer_volume;
        public final int primary_bt_woofer_volume;
        public final int secondary_bt_woofer_volume;
        public final int aux_woofer_volume;
        public final int restart_inquiry;

        Subwoofer(byte[] buffer, int offset, Header header) {
            this.header = header;
            int cur = offset;
            connected_fail_count = buffer[cur];
            cur += 1;
            no_find_count = buffer[cur];
            cur += 1;
            spdif_woofer_volume = buffer[cur];
            cur += 1;
            primary_bt_woofer_volume = buffer[cur];
            cur += 1;
            secondary_bt_woofer_volume = buffer[cur];
            cur += 1;
            aux_woofer_volume = buffer[cur];
            cur += 1;
            restart_inquiry = buffer[cur];
        }

        /**
         * Maps an Audio_source code to a woofer volume: ANALOG gives aux and I2S gives spdif.
         * Codes not listed, such as SPDIF or USB, give -1.
         */
        public int volumeOfSource(int source) {
            switch (source) {
                case AudioRouting.Audio_source.ANALOG:
                    return aux_woofer_volume;
                case AudioRouting.Audio_source.I2S:
                    return spdif_woofer_volume;
                case AudioRouting.Audio_source.AG1:
                    return primary_bt_woofer_volume;
                case AudioRouting.Audio_source.AG2:
                    return secondary_bt_woofer_volume;
                default:
                    return -1;
            }
        }

        public void dump(JsonWriter writer) throws IOException {
            writer.name("subwoofer").beginObject()
                    .name("timestamp").value(header.timestamp)
                    .name("connected_fail_count").value(connected_fail_count)
                    .name("no_find_count").value(no_find_count)
                    .name("spdif_woofer_volume").value(spdif_woofer_volume)
                    .name("primary_bt_woofer_volume").value(primary_bt_woofer_volume)
                    .name("secondary_bt_woofer_volume").value(secondary_bt_woofer_volume)
                    .name("aux_woofer_volume").value(aux_woofer_volume)
                    .name("restart_inquiry").value(restart_inquiry)
                    .endObject();
        }
    }

    /**
     * Body of up to 14 bytes: nine single-byte values, a flags byte, then four optional button
     * counters. parse always advances by the full SIZE whether or not the counters are present.
     */
    public static final class SoundBar {
        public static final int SIZE = 14;
        public final Header header;
        public final int spdif_sysvol;
        public final int primary_bt_sysvol;
        public final int secondary_bt_sysvol;
        public final int aux_sysvol;
        public final boolean safety_mode;
        public final int slots_threshold_count;
        public final int spdif_count;
        public final int primary_bt_count;
        public final int secondary_bt_count;
        public final int aux_count;
        public final int volume_up_button_count;
        public final int volume_down_button_count;
        public final int play_pause_button_count;
        public final int skip_forward_button_count;

        SoundBar(byte[] buffer, int offset, Header header) {
            this.header = header;
            int cur = offset;
            spdif_sysvol = buffer[cur];
            cur += 1;
            primary_bt_sysvol = buffer[cur];
            cur += 1;
            secondary_bt_sysvol = buffer[cur];
            cur += 1;
            aux_sysvol = buffer[cur];
            cur += 1;
            slots_threshold_count = buffer[cur];
            cur += 1;
            spdif_count = buffer[cur];
            cur += 1;
            primary_bt_count = buffer[cur];
            cur += 1;
            secondary_bt_count = buffer[cur];
            cur += 1;
            aux_count = buffer[cur];
            cur += 1;
            // Only one flag is read from this tenth byte; its other bits are not stored.
            safety_mode = ByteUtil.isSet(buffer[cur], 1);
            cur += 1;

            // button counters are only present in longer payloads
            if (buffer.length >= cur + 4) {
                volume_up_button_count = buffer[cur];
                cur += 1;
                volume_down_button_count = buffer[cur];
                cur += 1;
                play_pause_button_count = buffer[cur];
                cur += 1;
                skip_forward_button_count = buffer[cur];
            } else {
                volume_up_button_count = -1;
                volume_down_button_count = -1;
                play_pause_button_count = -1;
                skip_forward_button_count = -1;
            }
        }

        /**
         * Same source mapping as Subwoofer.volumeOfSource, but for system volumes; unlisted codes
         * give -1.
         */
        public int volumeOfSource(int source) {
            switch (source) {
                case AudioRouting.Audio_source.I2S:
                    return spdif_sysvol;
                case AudioRouting.Audio_source.AG1:
                    return primary_bt_sysvol;
                case AudioRouting.Audio_source.AG2:
                    return secondary_bt_sysvol;
                case AudioRouting.Audio_source.ANALOG:
                    return aux_sysvol;
                default:
                    return -1;
            }
        }

        /**
         * The button counters are written even when absent and then appear as -1.
         */
        public void dump(JsonWriter writer) throws IOException {
            writer.name("soundbar").beginObject()
                    .name("timestamp").value(header.timestamp)
                    .name("spdif_sysvol").value(spdif_sysvol)
                    .name("primary_bt_sysvol").value(primary_bt_sysvol)
                    .name("secondary_bt_sysvol").value(secondary_bt_sysvol)
                    .name("aux_sysvol").value(aux_sysvol)
                    .name("slots_threshold_count").value(slots_threshold_count)
                    .name("spdif_count").value(spdif_count)
                    .name("primary_bt_count").value(primary_bt_count)
                    .name("secondary_bt_count").value(secondary_bt_count)
                    .name("aux_count").value(aux_count)
                    .name("safety_mode").value(safety_mode)
                    .name("volume_up_button_count").value(volume_up_button_count)
                    .name("volume_down_button_count").value(volume_down_button_count)
                    .name("play_pause_button_count").value(play_pause_button_count)
                    .name("skip_forward_button_count").value(skip_forward_button_count)

                    .endObject();
        }
    }

    /**
     * Filled by parse and null until the matching section has been decoded.
     */
    public AudioRouting mAutoRouting;
    public Subwoofer mSubwoofer;
    public SoundBar mSoundBar;

    /**
     * Reads every declared field of cls's class through field.get on the passed instance, casts
     * each to Integer, and returns the name of the first field equal to value. When nothing
     * matches, or any exception occurs (for example a field that is not an int), the result is the
     * class name followed by value.
     */
    public static String c2s(Object cls, int value) {
        Class<?> inst = cls.getClass();
        try {
            inst.getEnumConstants();
            for (Field field : inst.getDeclaredFields()) {
                if (((Integer) field.get(cls)).intValue() == value) {
                    return field.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inst.getName() + value;
    }

    public static String c2ans(Object cls, int value) {
        Class<?> inst = cls.getClass();
        try {
            inst.getEnumConstants();
            for (Field field : inst.getDeclaredFields()) {
                if (((Integer) field.get(cls)).intValue() == value) {
                    if (field.isAnnotationPresent(Name.class)) {
                        Name name = field.getAnnotation(Name.class);
                        return name.value();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inst.getName() + value;
    }
}
