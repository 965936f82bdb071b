/*
 * Holds one user equalizer setting, addressed by bank, band and parameter, and converts it to and
 * from bytes. toPayload writes a 5-byte form, getParamId builds only its first two bytes, and
 * formPayload reads a 4-byte address and value back. The two-argument constructor fixes bank to 1
 * and param to 2.
 */
package com.xiaomi.mitv.soundbar.protocol;

public class UserEQ0x21A {


    public final int mBank;
    public final int mBand;
    public final int mParam;
    public final int mValue;

    public UserEQ0x21A(int band, int value) {
        this(1, band, 2, value);
    }

    public UserEQ0x21A(int bank, int band, int param, int value) {
        this.mBank = bank;
        this.mBand = band;
        this.mParam = param;
        this.mValue = value;
    }

    public byte[] getParamId() {
        byte[] buf = new byte[2];
        buf[0] = ByteUtil.h_l(0, mBank);
        buf[1] = ByteUtil.h_l(mBand, mParam);
        return buf;
    }

    /**
     * Byte layout: bank, band with param, value high then low byte, and a trailing 0x01 that
     * formPayload never reads.
     */
    public byte[] toPayload() {
        byte[] buffer = new byte[5];
        int index = 0;
        buffer[index++] = ByteUtil.h_l(0, mBank);
        buffer[index++] = ByteUtil.h_l(mBand, mParam);
        buffer[index++] = ByteUtil.high8(mValue);
        buffer[index++] = ByteUtil.low8(mValue);
        buffer[index++] = 0x01;
        return buffer;
    }

    /**
     * Needs offset + 4 bytes. band is taken from high4 and param from low4 of byte 1. The value is
     * read as unsigned 16 bits, so 0x00 0x0C gives 12.
     */
    public static UserEQ0x21A formPayload(byte[] buffer, int offset) {
        int index = offset;
        int bank = ByteUtil.low4(buffer[index]);
        int band = ByteUtil.high4(buffer[index + 1]);
        int param = ByteUtil.low4(buffer[index + 1]);
        int value = ByteUtil.uint16(buffer[index + 2], buffer[index + 3]);
        return new UserEQ0x21A(bank, band, param, value);
    }

    @Override
    public String toString() {
        // Pairs are appended with no separator, giving for example bank=1band=3param=2value=12.
        StringBuffer sb = new StringBuffer();
        sb.append("bank=").append(mBank).append("band=").append(mBand).append("param=").append(mParam).append("value=").append(mValue);
        return sb.toString();
    }
}
