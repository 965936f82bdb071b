/*
 * Only public fields with start values and no methods, so whoever reads it checks each field
 * against its start value to tell whether the frame set it.
 */
package com.jieli.bluetoothcontrol;

import java.util.List;
import java.util.Map;

/**
 * The state carried by one frame from the device. A field left at -1, null or false was not in the
 * frame, and BluetoothControl leaves its own value as it is.
 */
class DevicePlayInfo {
    /**
     * In a byte, -1 has the bit pattern 0xFF, so a received byte of 255 reads the same as an
     * absent field.
     */
    public byte mMode = -1;
    public byte mmMode = -1;
    public byte mStatus = -1;
    public byte mCurrrentEQ = -1;
    public byte mCurPlayMode = -1;
    public byte mCurPlayDevice = -1;
    public byte flickerLevel = -1;
    public byte mStationIndex = -1;
    public byte mVolume = -1;
    public byte mVolumeMax = -1;
    public byte mCycleMode = -1;
    public byte mEqMode = -1;
    public byte mUsbSdMode = -1;
    public byte mStationAmount = -1;
    public short mStationFrequency = -1;
    public int modeNum = -1;
    public int currentTime = -1;
    public int totalTime = -1;
    public int startTime = -1;
    public int lightNum = -1;
    public int cswState = -1;
    public int cswResult = -1;
    public int noDevice = -1;
    public int pointerOffset = -1;
    public int fileLength = -1;
    public int clusNum = -1;
    public int mPlayingFileId = -1;
    public int versionNoPaired = -1;
    public int versionPaired = -1;
    public int updateState = -1;
    /**
     * The flags start false, so a false flag looks the same whether the frame cleared it or left
     * it out.
     */
    public boolean mDeviceBusy;
    public boolean cswOK;
    public boolean mMediaNotReady;
    public boolean mNeedId3Info;
    public boolean mBrowserReadDirCRCEqualed;
    public boolean mBrowserReadDirError;
    public boolean mBrowserMediaChanged;
    public List<byte[]> mEQSeekBarValueList;
    public List<Integer> mLightData;
    public String mPlayingFileName;
    public List<Map<String, Integer>> mStationList;
    public List<PlayModeInfo> mPlayModeInfoList;
    public RtcInfo mRtcInfo;
}
