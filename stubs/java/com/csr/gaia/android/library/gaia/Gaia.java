/*
 * Stand-in for the CSR GAIA Android library (com.csr.gaia.android.library.gaia), which cannot be
 * had: written from its callers in com.xiaomi.mitv.soundbar, with the values of the public GAIA
 * protocol.
 */
package com.csr.gaia.android.library.gaia;

public class Gaia {

    public static final int VENDOR_CSR = 0x000A;
    static final int ACKNOWLEDGMENT_MASK = 0x8000;
    static final int COMMAND_DFU_BEGIN = 0x0631;

    /** Status of an acknowledgement; the ordinal is the value on the wire. */
    public enum Status {
        SUCCESS, NOT_SUPPORTED, NOT_AUTHENTICATED, INSUFFICIENT_RESOURCES, AUTHENTICATING, INVALID_PARAMETER,
        INCORRECT_STATE, IN_PROGRESS
    }

    /** Event of a 0x4003 notification; the ordinal is the value on the wire, 0 is none. */
    public enum EventId {
        NONE, RSSI_LOW_THRESHOLD, RSSI_HIGH_THRESHOLD, BATTERY_LOW_THRESHOLD, BATTERY_HIGH_THRESHOLD,
        DEVICE_STATE_CHANGED, PIO_CHANGED, DEBUG_MESSAGE, BATTERY_CHARGED, CHARGER_CONNECTION, CAPSENSE_UPDATE,
        USER_ACTION, SPEECH_RECOGNITION, AV_COMMAND, REMOTE_BATTERY_LEVEL, KEY, DFU_STATE
    }
}
