/*
 * Stand-in for the CSR GAIA Android library (com.csr.gaia.android.library.gaia), which cannot be
 * had: one packet received from the device, as GaiaLink parses it.
 */
package com.csr.gaia.android.library.gaia;

public class GaiaCommand {

    private final int mVendorId;
    private final int mCommandId;
    private final byte[] mPayload;

    GaiaCommand(int vendorId, int commandId, byte[] payload) {
        mVendorId = vendorId;
        mCommandId = commandId;
        mPayload = payload;
    }

    public int getVendorId() {
        return mVendorId;
    }

    /** The id as received, with the acknowledgement bit. */
    public int getCommandId() {
        return mCommandId;
    }

    /** The id of the command itself, without the acknowledgement bit. */
    public int getCommand() {
        return mCommandId & ~Gaia.ACKNOWLEDGMENT_MASK;
    }

    public boolean isAcknowledgement() {
        return (mCommandId & Gaia.ACKNOWLEDGMENT_MASK) != 0;
    }

    /** The whole payload; for an acknowledgement byte 0 is the status. */
    public byte[] getPayload() {
        return mPayload;
    }

    public Gaia.Status getStatus() {
        Gaia.Status[] all = Gaia.Status.values();
        return mPayload.length > 0 && (mPayload[0] & 0xFF) < all.length ? all[mPayload[0] & 0xFF] : null;
    }

    /** The event of a notification, or null when it is none this library knows. */
    public Gaia.EventId getEventId() {
        Gaia.EventId[] all = Gaia.EventId.values();
        int id = mPayload.length > 0 ? mPayload[0] & 0xFF : 0;
        return id > 0 && id < all.length ? all[id] : null;
    }

    /** The first value after the status byte. */
    public byte getByte() {
        return getByte(1);
    }

    public byte getByte(int index) {
        return mPayload[index];
    }

    public boolean getBoolean() {
        return mPayload[1] != 0;
    }

    public int getShort() {
        return getShort(1);
    }

    /** Unsigned big-endian 16 bits at index. */
    public int getShort(int index) {
        return ((mPayload[index] & 0xFF) << 8) | (mPayload[index + 1] & 0xFF);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.format("GaiaCommand(vendor=0x%04X, id=0x%04X, payload=", mVendorId, mCommandId));
        for (byte b : mPayload) {
            sb.append(String.format("%02X", b));
        }
        return sb.append(')').toString();
    }
}
