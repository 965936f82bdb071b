/*
 * Tests feed hand-built acknowledgement payloads to TraceInfo0x816.parseInfo2Str and check the
 * JSON it returns. They also check how UserEQ0x21A packs and unpacks bank, band, parameter and
 * value.
 */
package com.xiaomi.mitv.soundbar.protocol;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The payload rules of the trace report 0x816 and of the user EQ parameter 0x21A. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /** An acknowledgement: status, version 1, then the given sections. */
    private static byte[] ack(int... sections) {
        // Byte 0, the status, stays 0. Byte 1 is the version, and the sections follow from byte 2.
        byte[] data = new byte[sections.length + 2];
        data[1] = 0x01;
        for (int i = 0; i < sections.length; i++) {
            data[i + 2] = (byte) sections[i];
        }
        return data;
    }

    /**
     * Per the assertions below, the bytes 0x01 0x02 after 0xA0 read as timestamp 0x0102, and 0x01
     * 0x90 as spdif_time 400.
     */
    private static final int[] ROUTING = {0xA0, 0x01, 0x02, 0xB4, 0x75, 1, 2, 0x01, 0x90, 0, 3, 0, 4};
    private static final int[] WOOFER = {0x71, 0x00, 0x06, 1, 2, 3, 4, 5, 6, 7};
    private static final int[] BAR = {0xE2, 0x00, 0x07, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0xFD};

    private static int[] join(int[]... parts) {
        // The total length is summed first, and then each part is copied at its running offset.
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] all = new int[n];
        n = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, all, n, p.length);
            n += p.length;
        }
        return all;
    }

    @Test
    public void traceInfoReadsItsThreeSections() throws Exception {
        // The four trailing bytes are the button counters: 21 is read as volume_up and 24 as
        // skip_forward.
        JSONObject trace = new JSONObject(TraceInfo0x816.parseInfo2Str(ack(join(ROUTING, WOOFER, BAR, new int[] {21, 22, 23, 24}))));
        // "raw" starts at the version byte, not the status byte: 01, then the routing section.
        assertTrue(trace.getString("raw").startsWith("01 A0 01 02 B4"));
        JSONObject routing = trace.getJSONObject("audio_routing");
        assertEquals(0x0102, routing.getInt("timestamp"));
        assertEquals("USB", routing.getString("audio_source"));
        assertTrue(routing.getBoolean("spdif_ready"));
        assertTrue(routing.getBoolean("aux_ready"));
        assertFalse(routing.getBoolean("woofer_ready"));
        assertTrue(routing.getBoolean("woofer_media_ready"));
        assertEquals("open", routing.getString("primary_a2dp_stream_state"));
        assertEquals("streaming", routing.getString("secondary_a2dp_stream_state"));
        assertEquals("playing", routing.getString("avrcp_play1_status"));
        assertEquals("paused", routing.getString("avrcp_play2_status"));
        assertEquals(400, routing.getInt("spdif_time"));
        assertEquals(4, routing.getInt("aux_time"));
        assertEquals(6, trace.getJSONObject("subwoofer").getInt("aux_woofer_volume"));
        JSONObject bar = trace.getJSONObject("soundbar");
        assertEquals(16, bar.getInt("aux_count"));
        assertTrue(bar.getBoolean("safety_mode"));
        assertEquals(21, bar.getInt("volume_up_button_count"));
        assertEquals(24, bar.getInt("skip_forward_button_count"));
    }

    @Test
    public void traceInfoWithoutButtonCountersReadsThemAsMinusOne() throws Exception {
        // Without the trailing counters the parse still succeeds, and each counter reads as -1.
        JSONObject bar = new JSONObject(TraceInfo0x816.parseInfo2Str(ack(join(ROUTING, WOOFER, BAR)))).getJSONObject("soundbar");
        assertTrue(bar.getBoolean("safety_mode"));
        assertEquals(-1, bar.getInt("volume_up_button_count"));
    }

    @Test
    public void traceInfoMissingASectionOrOfAnotherVersionFailsToParse() throws Exception {
        // An extra 0x73 section between routing and woofer fails the whole parse, and no
        // "soundbar" object is produced.
        JSONObject missing = new JSONObject(TraceInfo0x816.parseInfo2Str(ack(join(ROUTING, new int[] {0x73, 0, 0}, WOOFER, BAR))));
        assertEquals("parse failed!", missing.getString("error"));
        assertFalse(missing.has("soundbar"));
        byte[] version2 = ack(join(ROUTING, WOOFER, BAR));
        // Only version 1 is accepted; setting byte 1 to 2 fails the parse.
        version2[1] = 2;
        assertEquals("parse failed!", new JSONObject(TraceInfo0x816.parseInfo2Str(version2)).getString("error"));
    }

    @Test
    public void userEqPacksBankBandAndParamIntoNibbles() {
        UserEQ0x21A eq = new UserEQ0x21A(1, 3, 2, 0xABCD);
        // Bank 1 fills the first byte; band 3 goes in the high nibble and param 2 in the low
        // nibble, giving 0x32.
        assertArrayEquals(new byte[] {0x01, 0x32}, eq.getParamId());
        // The payload is the id, then the value 0xABCD high byte first, then a trailing 0x01.
        assertArrayEquals(new byte[] {0x01, 0x32, (byte) 0xAB, (byte) 0xCD, 0x01}, eq.toPayload());
        // Offset 1 skips the leading byte, so the id is read from 0x01 0x32.
        UserEQ0x21A read = UserEQ0x21A.formPayload(new byte[] {0x00, 0x01, 0x32, (byte) 0xAB, (byte) 0xCD}, 1);
        assertEquals(1, read.mBank);
        assertEquals(3, read.mBand);
        assertEquals(2, read.mParam);
        assertEquals(0xABCD, read.mValue);
    }
}
