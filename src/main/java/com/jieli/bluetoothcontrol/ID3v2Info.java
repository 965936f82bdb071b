package com.jieli.bluetoothcontrol;

/** The ID3v2 bytes the device sent for one file, as received. */
public class ID3v2Info {
    public String mFileName;
    public int mFileId;
    public byte[] mInfoBuf;

    public ID3v2Info(String fileName, int fileId, byte[] infoBuf) {
        mFileName = fileName;
        mFileId = fileId;
        // The array is kept as passed, not copied.
        mInfoBuf = infoBuf;
    }
}
