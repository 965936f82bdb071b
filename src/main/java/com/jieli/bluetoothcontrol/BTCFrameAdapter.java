/*
 * Builds command frames for a device link and parses the frames and status replies that come back.
 * Outgoing frames are BTCBW objects given a random tag, an OP and mode bytes, then serialized with
 * getBtcBWFrame. Replies are matched to a request by that tag through the BTCSW helpers. Incoming
 * play-info payloads are runs of four-character tags, each followed by four header bytes and a
 * value, read at fixed offsets chosen by frame length, OP and Mode_num. Several results persist
 * between calls: the last control frame (read by getBTCBWTagFromBuf), the play-mode list (read by
 * getPlayModeName), the listing flush state (read by getReceiveNoNeedFlushstate) and the last play
 * times and name encoding seen.
 */
package com.jieli.bluetoothcontrol;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Package-private, so only code in this package creates adapters. Each instance keeps its own
 * parse caches, so results such as getPlayModeName depend on what that same instance parsed
 * earlier.
 */
class BTCFrameAdapter {
    private static final String TAG = "BTCFrameAdapter";
    private static boolean DBG = false;
    /**
     * Last frame built by one of the three getControlCmdFrame overloads or by
     * getLightControlCmdFrame; getBTCBWTagFromBuf reads its tag. The directory and RTC builders
     * use a local of the same name, so they leave this field untouched.
     */
    private BTCBW mBTCBW;
    /**
     * Source of each outgoing frame's 32-bit tag. isRightBTCSWFrame, getBTCSWFrameStatus and
     * getDeviceModeStatusFromBTCSWFrame compare a reply's tag against it to match the reply to its
     * request.
     */
    private Random mRandom = new Random();
    /**
     * Cache of mode names, filled only when the two-argument play-info parser decodes a non-empty
     * mode list. It stays null until then, and it keeps the previous list when a later frame
     * yields no names.
     */
    private List<PlayModeInfo> mPlayModeInfoList;
    private Context mContext;

    public BTCFrameAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Linear search of the cached mode list in which the first entry whose mMode equals mode wins.
     * Returns an empty string, not null, when no list has been parsed yet or no entry matches, for
     * example mode 5 against a list holding modes 0 to 2.
     */
    public String getPlayModeName(int mode) {
        if (mPlayModeInfoList != null) {
            for (int i = 0; i < mPlayModeInfoList.size(); i++) {
                PlayModeInfo info = mPlayModeInfoList.get(i);
                if (info.mMode == mode) {
                    return info.mModeName;
                }
            }
        }
        return "";
    }

    /**
     * OP value for ordinary control frames. Most branches of the play-info parser read payload
     * fields only when the reply's OP equals this value.
     */
    private static final int BTC_CMD_CONTROL = 1;
    private static final int BTC_CMD_READ_DATA = 2; //文件下载
    private static final int BTC_CMD_WRITE_DATA = 3; //文件上传
    private static final int BTC_CMD_READ_DIR = 4; //获取目录
    private static final int BTC_CMD_SEND_FM_INFO = 5; //获取FM信息
    /**
     * Shares the value 8 with BTC_CMD_GET_RTC_TIME, so a received frame whose OP is 8 takes the
     * file-name branch at the end of the two-argument play-info parser.
     */
    private static final int BTC_CMD_SEND_ID3V2_APIC_INFO = 8; //获取APP专辑图片信息
    private static final int BTC_CMD_SEND_MUSIC_FILE_INFO = 7; //获取APP音乐文件信息
    /**
     * getReadRctTimeFrame sends this value as its OP; BTC_CMD_GET_RTC_ALARM plays the same role
     * for getReadRctAlarmFrame.
     */
    private static final int BTC_CMD_GET_RTC_TIME = 8;//获取时间命令
    private static final int BTC_CMD_GET_RTC_ALARM = 10;//获取闹钟信息
    private static final int BTC_CMD_SET_RTC_TIME = 9;//设置时间命令
    private static final int BTC_CMD_SET_RTC_ALARM = 11;//设置闹钟命令
    private static final int BTC_CMD_SET_SDK_VERSION = 12;//设置SDK版本号
    /**
     * OP is stored in a signed byte, where this value reads as -124. The parser therefore compares
     * it only after converting OP with DataTypeChangeHelper.unsignedByteToInt.
     */
    private static final int BTC_CMD_SEND_MODE_INFO = 0x84;


    private static final int BTC_USB_DIR_ADDRESS = 5591874;
    private static final int BTC_SD_DIR_ADDRESS = 21316;

    private static final int mStoreAddress = 21316;


    /**
     * Package flag (bytes 0-1) of the last listing buffer that carried entries. Empty listings and
     * the marker listing leave it unchanged.
     */
    private short mCurrentPackageFlag = 0;
    /**
     * Written by getFilePathItemListFromBuf for every listing buffer longer than 10 bytes and
     * returned by getReceiveNoNeedFlushstate. It stays 0 until the first such buffer arrives.
     */
    private int noNeedFlushState = 0;

    //目录相关
    public byte[] getReadDirCmdFrame(byte[] pathbuf, int crc, boolean ispath, byte[] param, int startNum) {
        // Uses a local BTCBW, not the field, so getBTCBWTagFromBuf does not return this frame's
        // tag. Callers must take the tag from the returned bytes, for example with getBTCFrameTag.
        BTCBW mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();

        // getPathDATAS gives the same bytes for the same inputs, so the length taken here matches
        // the payload built again below. For a 10-byte path it is 32: the path plus 22 header
        // bytes.
        mBTCBW.BTCBW_DataTransferLength = getPathDATAS(pathbuf, ispath, startNum).length;
        mBTCBW.BTCBW_CB.OP = 1;
        mBTCBW.BTCBW_CB.Mode_num = 1;
        // -2 is stored as the byte 0xFE in Mode_command.
        mBTCBW.BTCBW_CB.Mode_command = -2; //获取浏览器目录
        // The 16-bit crc goes into Mode_value[0..1] high byte first; crc 0x1234 stores 0x12 then
        // 0x34. Bits above the low 16 are dropped.
        mBTCBW.BTCBW_CB.Mode_value[0] = (byte) (crc >> 8);
        mBTCBW.BTCBW_CB.Mode_value[1] = (byte) (crc);
        if (param != null) {
            // Optional extra bytes follow the CRC from Mode_value[2], with at most 13 copied. A
            // null param leaves the rest of Mode_value as BTCBW created it.
            System.arraycopy(param, 0, mBTCBW.BTCBW_CB.Mode_value, 2, (param.length <= 13) ? param.length : 13);
        }

        mBTCBW.data = getPathDATAS(pathbuf, ispath, startNum);

        return mBTCBW.getBtcBWFrame();
    }

    /**
     * Wraps pathbuf (length n) in three levels. The inner record (n+8 bytes) holds a flag byte, a
     * zero byte, n in two bytes, startNum in four bytes, then the path. The middle record (n+16)
     * holds the ASCII tag PATH, the inner length in four bytes, then the inner record. The outer
     * packet (n+22) holds a 0xFFFF package flag, a CRC of the middle record, the middle length in
     * two bytes, then the middle record. For n = 10 the three sizes are 18, 26 and 32.
     */
    public byte[] getPathDATAS(byte[] pathbuf, boolean ispath, int startNum) {
        byte[] pathData = new byte[pathbuf.length + 8 + 8 + 6];
        byte[] pathDataReal = new byte[pathbuf.length + 8 + 8];
        byte[] pathDataS = new byte[pathbuf.length + 8];
        // Byte 0 is 0 when ispath is true and 1 otherwise. Byte 1 is written as 0 ahead of the
        // two-byte length at offsets 2-3.
        pathDataS[0] = (byte) (ispath ? 0 : 1);
        pathDataS[1] = 0;
        byte[] pathbufLengthBig = DataTypeChangeHelper.little_intToByte(pathbuf.length, 2);
        System.arraycopy(pathbufLengthBig, 0, pathDataS, 2, 2);
        // startNum fills bytes 4-7 of the inner record. It is written through the same helper as
        // the length, so both fields share one byte order.
        byte[] startNumBig = DataTypeChangeHelper.little_intToByte(startNum, 4);
        System.arraycopy(startNumBig, 0, pathDataS, 4, 4);
        System.arraycopy(pathbuf, 0, pathDataS, 8, pathbuf.length);

        byte[] path = DataTypeChangeHelper.StringToByte("PATH");
        System.arraycopy(path, 0, pathDataReal, 0, path.length);

        // The inner length passes through int2byte and byteArrayToInt before little_intToByte
        // writes four bytes at offset 4. This gives it the same helper byte order as the other
        // length fields.
        byte[] pathDataRealLength = DataTypeChangeHelper.int2byte(pathDataS.length);
        int myPathDataRealLength = DataTypeChangeHelper.byteArrayToInt(pathDataRealLength);
        byte[] myPathDataRealBigLength = DataTypeChangeHelper.little_intToByte(myPathDataRealLength, 4);
        System.arraycopy(myPathDataRealBigLength, 0, pathDataReal, 4, myPathDataRealBigLength.length);
        System.arraycopy(pathDataS, 0, pathDataReal, 8, pathDataS.length);

        // The package flag is two 0xFF bytes, written through toInt and little_intToByte at offset
        // 0 of the outer packet.
        byte[] packageFlag = new byte[]{(byte) 0xFF, (byte) 0xFF};
        byte[] packageFLagBig = DataTypeChangeHelper.little_intToByte(DataTypeChangeHelper.toInt(packageFlag), 2);
        System.arraycopy(packageFLagBig, 0, pathData, 0, packageFLagBig.length);

        // The CRC covers only the middle record (from the PATH tag onward), not the six-byte outer
        // header. It must therefore be computed after pathDataReal is complete.
        byte[] crc = DataTypeChangeHelper.intToByte(DataTypeChangeHelper.CRC16_Check(pathDataReal, 2));
        byte[] crcBig = DataTypeChangeHelper.little_intToByte(DataTypeChangeHelper.toInt(crc), 2);
        System.arraycopy(crcBig, 0, pathData, 2, crcBig.length);

        // This length counts only the middle record, excluding the six header bytes; for a 10-byte
        // path it is 26.
        byte[] packageLengthBig = DataTypeChangeHelper.little_intToByte(pathDataReal.length, 2);
        System.arraycopy(packageLengthBig, 0, pathData, 4, packageLengthBig.length);

        System.arraycopy(pathDataReal, 0, pathData, 6, pathDataReal.length);
        return pathData;
    }

    /**
     * Returns the tag of a serialized BTCBW. Returns -1 when the buffer has 15 bytes or fewer, or
     * when its first four bytes, read big-endian, differ from BTCBW.BTCBW_signature. A genuine tag
     * of -1 cannot be told apart from failure.
     */
    public int getBTCFrameTag(byte[] buf) {
        int tag = -1;
        if (buf.length > 15) {
            // buf[0] needs no mask because shifting left by 24 pushes its sign-extension bits out
            // of the int. The lower bytes need their masks to clear those bits.
            int flag = (buf[0]) << 24 | (buf[1] << 16) & 0xFF0000 | (buf[2] << 8) & 0xFF00 | (buf[3]) & 0xFF;
            if (flag == BTCBW.BTCBW_signature) {
                tag = (buf[4]) << 24 | (buf[5] << 16) & 0xFF0000 | (buf[6] << 8) & 0xFF00 | (buf[7]) & 0xFF;
            }
        }
        return tag;
    }

    /**
     * Packs param into the command block: param[0] becomes Mode_num, param[1] becomes
     * Mode_command, and any further bytes go into Mode_value from index 0. A one- or two-byte
     * param returns early with only those fields set. For example, {1, 2, 7, 8} gives Mode_num 1,
     * Mode_command 2 and Mode_value starting 7, 8. A null param leaves all three fields at their
     * BTCBW defaults.
     */
    public byte[] getControlCmdFrame(short operation, byte[] param) {
        // Stored in the field so getBTCBWTagFromBuf reports this frame's tag until the next
        // builder call replaces it.
        mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();
        mBTCBW.BTCBW_CB.OP = (byte) operation;

        if (param != null) {
            if (param.length == 1) {
                mBTCBW.BTCBW_CB.Mode_num = param[0];
                return mBTCBW.getBtcBWFrame();
            } else if (param.length == 2) {
                mBTCBW.BTCBW_CB.Mode_num = param[0];
                mBTCBW.BTCBW_CB.Mode_command = param[1];
                return mBTCBW.getBtcBWFrame();
            }
            mBTCBW.BTCBW_CB.Mode_num = param[0];
            mBTCBW.BTCBW_CB.Mode_command = param[1];
            System.arraycopy(param, 2, mBTCBW.BTCBW_CB.Mode_value, 0, (param.length <= 13) ? param.length - 2 : 13);
        }

        // Control frames built here carry no data section. The early returns above skip this
        // assignment.
        mBTCBW.data = null;
        return mBTCBW.getBtcBWFrame();
    }

    /**
     * Unlike the other overloads, operation_cmd goes into Mode_num and Mode_command is left at its
     * default. param fills Mode_value from index 0, at most 13 bytes.
     */
    public byte[] getControlCmdFrame(short operation, short operation_cmd, byte[] param) {
        mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();
        mBTCBW.BTCBW_CB.OP = (byte) operation;
        mBTCBW.BTCBW_CB.Mode_num = (byte) operation_cmd;
        if (param != null) {
            System.arraycopy(param, 0, mBTCBW.BTCBW_CB.Mode_value, 0, (param.length <= 13) ? param.length : 13);
        }
        mBTCBW.data = null;
        return mBTCBW.getBtcBWFrame();
    }

    /**
     * OP, Mode_num and Mode_command come from shorts cast to bytes, so only the low eight bits
     * survive; 0x184 becomes 0x84.
     */
    public byte[] getControlCmdFrame(short operation, short mode_num, short mode_cmd, byte[] param) {
        mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();
        mBTCBW.BTCBW_CB.OP = (byte) operation;
        mBTCBW.BTCBW_CB.Mode_num = (byte) mode_num;
        mBTCBW.BTCBW_CB.Mode_command = (byte) mode_cmd;
        if (param != null) {
            System.arraycopy(param, 0, mBTCBW.BTCBW_CB.Mode_value, 0, (param.length <= 13) ? param.length : 13);
        }
        mBTCBW.data = null;
        return mBTCBW.getBtcBWFrame();
    }

    /**
     * Same command block as the four-argument getControlCmdFrame, plus a data section. data must
     * be non-null because its length becomes BTCBW_DataTransferLength before anything else is set.
     */
    public byte[] getLightControlCmdFrame(short operation, short mode_num, short mode_cmd, byte[] param, byte[] data) {
        mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();
        mBTCBW.BTCBW_DataTransferLength = data.length;
        mBTCBW.BTCBW_CB.OP = (byte) operation;
        mBTCBW.BTCBW_CB.Mode_num = (byte) mode_num;
        mBTCBW.BTCBW_CB.Mode_command = (byte) mode_cmd;
        if (param != null) {
            System.arraycopy(param, 0, mBTCBW.BTCBW_CB.Mode_value, 0, (param.length <= 13) ? param.length : 13);
        }
        mBTCBW.data = data;
        return mBTCBW.getBtcBWFrame();
    }

    /**
     * Checks that a directory reply belongs to path. The parent name runs from byte 12 up to the
     * first CR LF pair and is decoded as UTF-16LE when buf[7] is 0, otherwise as US-ASCII. It
     * matches when it equals path ignoring case, or when path contains a slash and ends with '/'
     * plus the name, a case-sensitive test; path /music/rock matches the name rock. Returns false
     * for null input or fewer than 14 bytes.
     */
    boolean isReceiveBufCurrect(String path, byte[] buf) {
        boolean result = false;
        if ((path != null && buf != null) && (buf.length >= 14)) {
            String parent = "";
            byte codeflag = buf[7];

            // The loop stops at length-2 so buf[i + 1] stays in range. With no CR LF pair the name
            // stays empty, which matches only an empty path or one ending in a slash.
            for (int i = 12; i < buf.length - 1; i++) {
                if (buf[i] == 0x0D && buf[i + 1] == 0x0A) {
                    try {
                        parent = new String(buf, 12, i - 12, (codeflag == 0) ? "UTF-16LE" : "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            if (parent.equalsIgnoreCase(path) || (path.lastIndexOf('/') != -1 && path.endsWith("/" + parent))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Byte-level variant: takes bytes 6 up to the first CR LF found at or after index 12 and
     * compares them with parent_raw through FilePathItem.isFileItemEqual. Returns false if
     * parent_raw is null or shorter than 10 bytes, if buf is null or shorter than 17, or if no CR
     * LF pair follows.
     */
    boolean isReceiveBufCurrect(byte[] parent_raw, byte[] buf) {
        boolean result = false;
        //////////返回参数解析//////////////////////////////////////
        //PATH Length ParentFIleNameRaw FileList
        if (parent_raw != null && parent_raw.length >= 10 && buf != null && buf.length >= 17) {
            for (int i = 12; i < buf.length - 1; i++) {
                if (buf[i] == 0x0D && buf[i + 1] == 0x0A) {
                    byte[] tempbuf = new byte[i - 6];
                    System.arraycopy(buf, 6, tempbuf, 0, i - 6);
                    result = FilePathItem.isFileItemEqual(parent_raw, tempbuf);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Decodes pairs of hex digits, so 1f20 gives {0x1F, 0x20}. An odd trailing digit is ignored
     * and a non-hex pair throws NumberFormatException. Spaces must be removed first, as
     * getFilePathItemListFromBuf does.
     */
    private static byte[] hexStringToByteArray(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;
            b[i] = (byte) Integer.parseInt(s.substring(index, index + 2), 16);
        }
        return b;
    }

    /**
     * Written as offset <= length - count instead of offset + count <= length so the sum cannot
     * overflow. A 10-byte buffer allows offset 8 with length 2 but not length 3. A null buffer or
     * negative values fail.
     */
    private static boolean isRangeInBuf(byte[] buf, int offset, int length) {
        return buf != null && offset >= 0 && length >= 0 && offset <= buf.length - length;
    }

    /**
     * Reads a big-endian unsigned 16-bit length, so 0x01 0x2C gives 300. Returns -1 when the two
     * bytes lie outside buf, and the mode-name parser treats any negative result as the end of
     * usable data.
     */
    private static int readFrameLength(byte[] buf, int offset) {
        if (!isRangeInBuf(buf, offset, 2)) {
            return -1;
        }
        return ((buf[offset] << 8) & 0xFF00) | (buf[offset + 1] & 0xFF);
    }

    //获取发送过来的包里面文件列表内容
    public List<FilePathItem> getFilePathItemListFromBuf(byte[] buf) throws UnsupportedEncodingException {
        // Parses one listing packet: bytes 0-1 package flag, 2-3 count, 4-5 ack, 6-9 a big-endian
        // entry total, then entries separated by CR LF from byte 10. Returns null for a null
        // buffer or one of 10 bytes or fewer. Returns an empty list when the total is zero or
        // equals the marker value checked below. Every call on a long enough buffer rewrites
        // noNeedFlushState.
        List<FilePathItem> list = new ArrayList<FilePathItem>();

        if (buf != null && buf.length > 10) {
            short pakage_flag = (short) (buf[0] << 8 | buf[1] & 0xFF);
            short package_count = (short) (buf[2] << 8 | buf[3] & 0xFF);
            short package_ack = (short) (buf[4] << 8 | buf[5] & 0xFF);
            int total_item  = ( (buf[6]) << 24) | ( (buf[7]<<16) & 0xFF0000) | ( (buf[8] << 8) & 0xFF00) | ( (buf[9])  & 0xFF);
            Log.e(TAG, "total_item:" + total_item);
            // Starts as the entry total and only the zero case is replaced. For ordinary listings
            // the stored flush state therefore equals the total, so 12 entries store 12.
            int no_need_flush_state = ( (buf[6]) << 24) | ( (buf[7]<<16) & 0xFF0000) | ( (buf[8] << 8) & 0xFF00) | ( (buf[9])  & 0xFF);
            // An empty listing is stored as 0x0000FFFF, which keeps it distinct from the initial 0
            // returned by getReceiveNoNeedFlushstate.
            if (total_item == 0x00000000) {
                no_need_flush_state = 0x0000FFFF;
            } else if (total_item == 0x4C4D4F44) {
                no_need_flush_state = 0x4C4D4F44;
            } else {
                byte[] listbuf = new byte[buf.length - 10];
                System.arraycopy(buf, 10, listbuf, 0, listbuf.length);
                // Entries are split on the hex text of the CR LF pair. This works only if
                // encodeHexStr writes lowercase two-digit pairs separated by single spaces. Each
                // chunk has its spaces removed before being decoded back to bytes.
                String[] strlist = Test.Hex.encodeHexStr(listbuf).split("0d 0a");
                // Bounded by both the declared total and the number of chunks, so a short packet
                // cannot index past strlist. Entries for which FilePathItem.create returns null
                // are skipped, so the list may hold fewer items than the total.
                for (int i = 0; i < total_item && i < strlist.length; i++) {
                    byte[] tempbuf = hexStringToByteArray(strlist[i].replace(" ", ""));
                    FilePathItem item = FilePathItem.create(tempbuf);
                    if (item != null) {
                        list.add(item);
                    }
                }

                // Recorded only when entries were parsed.
                this.mCurrentPackageFlag = pakage_flag;
            }
            this.noNeedFlushState = no_need_flush_state;
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Both arms of the conditional yield noNeedFlushState, so it is returned as stored. That is 0
     * before any listing buffer longer than 10 bytes, 0x0000FFFF after an empty listing, and
     * otherwise the last total or marker.
     */
    public int getReceiveNoNeedFlushstate() {
        return (noNeedFlushState) != 0 ? noNeedFlushState : 0;
    }

    /**
     * Reads bytes 0-1 as a signed big-endian short. -1 means a null or short buffer, but a buffer
     * starting 0xFF 0xFF also reads as -1.
     */
    public short getReceivePackageFlag(byte[] buf) {
        short result = -1;
        if (buf != null && buf.length >= 2) {
            result = (short) (buf[0] << 8 | buf[1] & 0xFF);
        }
        return result;
    }

    /**
     * Bytes 4-5 are the payload length, read big-endian and masked to 0..65535, so 0x01 0x00 gives
     * 256. Returns -1 when the buffer is null or under 6 bytes.
     */
    public int getReceiveDataPackageLength(byte[] buf) {
        int mBTDATA_Length = -1;
        if (buf != null && buf.length >= 6) {
            byte[] mDATA_Length = new byte[2];
            System.arraycopy(buf, 4, mDATA_Length, 0, mDATA_Length.length);
            ByteBuffer signByteBuffer = ByteBuffer.wrap(mDATA_Length, 0, 2);
            signByteBuffer.order(ByteOrder.BIG_ENDIAN);
            // 两字节的无符号长度
            mBTDATA_Length = signByteBuffer.getShort() & 0xFFFF;
        }

        return mBTDATA_Length;
    }

    /**
     * Reads bytes 2-3 as a signed big-endian short. As with getReceivePackageFlag, -1 is both the
     * failure value and a possible CRC.
     */
    public short getReceivePackageCRC(byte[] buf) {
        short result = -1;
        if (buf != null && buf.length >= 4) {
            result = (short) (buf[2] << 8 | buf[3] & 0xFF);
        }
        return result;
    }


    /**
     * Builds a status reply that echoes the request tag with the given status; all other BTCSW
     * fields keep their defaults.
     */
    public byte[] getReadDirCSWFrame(int cbwTag, byte status) {
        BTCSW mBTCSW = new BTCSW();
        mBTCSW.BTCSW_Tag = cbwTag;
        mBTCSW.BTCSW_status = status;
        return mBTCSW.getBtcSwFrame();
    }

    /**
     * Same reply with DATA_PACKAGE_FLAG set to packetNumber. getDevicePlayInfoFromBTCSW maps a
     * zero flag to cswState 0 and any other flag to cswState 1.
     */
    public byte[] getReadDirCSWFrame(int cbwTag, byte status, int packetNumber) {
        BTCSW mBTCSW = new BTCSW();
        mBTCSW.BTCSW_Tag = cbwTag;
        mBTCSW.BTCSW_status = status;
        mBTCSW.DATA_PACKAGE_FLAG = packetNumber;
        return mBTCSW.getBtcSwFrame();
    }

    /**
     * True only when buf parses as a BTCSW and its tag equals tag. A buffer that fails to parse
     * gives false.
     */
    public boolean isRightBTCSWFrame(byte[] buf, int tag) {
        BTCSW mBTCSW = BTCSW.createFromBuf(buf);
        if (mBTCSW != null) {
            return (mBTCSW.BTCSW_Tag == tag);
        }
        return false;
    }

    public boolean isBTCSWFrame(byte[] buf) {
        BTCSW mBTCSW = BTCSW.createFromBuf(buf);
        if (mBTCSW != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the status byte when buf parses and its tag matches, otherwise -1. A status byte of
     * 0xFF also reads as -1.
     */
    public byte getBTCSWFrameStatus(byte[] buf, int tag) {
        BTCSW mBTCSW = BTCSW.createFromBuf(buf);
        if (mBTCSW != null) {
            if (mBTCSW.BTCSW_Tag == tag) {
                return mBTCSW.BTCSW_status;
            }
        }
        return -1;
    }

    /**
     * Serializes a BTCSW that holds only data_residue. getDevicePlayInfoFromBTCSW reads byte 11 of
     * this result, so that check depends on where getBtcSwFrame places the residue.
     */
    public byte[] getBTCSWFrameErrorState(int data_residue) {
        BTCSW mBTCSW = new BTCSW();
        mBTCSW.BTCSW_DataResidue = data_residue;
        return mBTCSW.getBtcSwFrame();
    }

    /**
     * Returns the upper 16 bits of BTCSW_DataResidue when the tag matches, so residue 0x00030000
     * gives 3. Returns -1 on parse failure or tag mismatch.
     */
    public short getDeviceModeStatusFromBTCSWFrame(byte[] buf, int tag) {
        BTCSW mBTCSW = BTCSW.createFromBuf(buf);
        if (mBTCSW != null) {
            if (mBTCSW.BTCSW_Tag == tag) {
                return (short) (mBTCSW.BTCSW_DataResidue >>> 16);
            }
        }
        return -1;
    }

    public BTCSW getBTCSWStructFromBuf(byte[] buf) {
        return BTCSW.createFromBuf(buf);
    }

    public BTCBW getBTCBWStructFromBuf(byte[] buf) {
        return BTCBW.createFromBuf(buf);
    }

    /**
     * Returns the tag of the frame most recently built by getControlCmdFrame or
     * getLightControlCmdFrame. It must not be called before one of them, since mBTCBW is null
     * until then.
     */
    public int getBTCBWTagFromBuf() {
        return mBTCBW.BTCBW_tag;
    }

    /**
     * Reports whether BTCBW.createFromBuf accepts buf; the parsed frame is discarded.
     */
    public boolean isRightBTCBWFrameFromDevice(byte[] buf) {
        BTCBW mBTCBW = BTCBW.createFromBuf(buf);
        if (mBTCBW != null) {
            return true;
        }
        return false;
    }

    /**
     * Reads a station list from a frame's data section. data[0] is the declared count, followed by
     * 3-byte records of a signed index byte and a big-endian frequency. Returns null if the frame
     * does not parse, if the data length disagrees with BTCBW_DataTransferLength, or if the record
     * count differs from data[0].
     */
    public List<Map<String, Integer>> getRadioStationListFromBTCBWFrame(byte[] buf) {
        List<Map<String, Integer>> list = null;

        BTCBW mBTCBW = BTCBW.createFromBuf(buf);
        if (mBTCBW != null) {
            if (mBTCBW.data != null && mBTCBW.BTCBW_DataTransferLength == mBTCBW.data.length) {
                list = new ArrayList<Map<String, Integer>>();
                byte count_s = mBTCBW.data[0]; //radio station count
                byte count_d = 0;
                // Stops once fewer than three bytes remain, so one or two trailing bytes are
                // ignored. For example, data {2, 0, 0x27, 0x10, 1, 0x27, 0x74} yields station 0 at
                // 10000 and station 1 at 10100, which matches the count 2.
                for (int i = 1; i < mBTCBW.data.length - 2; i += 3) {
                    int index = mBTCBW.data[i];
                    int frequency = (((mBTCBW.data[i + 1]) << 8) & 0xFF00) | ((mBTCBW.data[i + 2])  & 0xFF);
                    Map<String, Integer> map = new HashMap<String, Integer>();
                    map.put("station_index", index);
                    map.put("station_frequency", frequency);
                    list.add(map);
                    count_d++;
                }

                if (count_s != count_d) {
                    list = null;
                }
            }
        }

        return list;
    }

    /**
     * Play times survive between calls and start at -1. The two-argument parser copies them into
     * every result that reaches the end of its mode-list section, so a reply without a time tag
     * reports the last value seen.
     */
    private int myTotalTime = -1;
    private int myStartTime = -1;
    private int myCurrentTime = -1;
    /**
     * Last name encoding chosen from a four-bit flag. A flag other than 0, 1 or 2 leaves the
     * previous choice in place; the value starts empty.
     */
    private String CharType = "";

    /**
     * Parses a short status buffer whose tagged fields start at byte 6. It needs at least 10
     * bytes, since the first tag is copied from bytes 6-9. A 26-byte buffer is read as a current
     * time followed by a total time. Separately, an LMOD tag at bytes 6-9 triggers light parsing.
     * Times read here also update the shared time fields.
     */
    public DevicePlayInfo getDevicePlayInfoFromBTCBW(byte[] buf) {

        DevicePlayInfo info = new DevicePlayInfo();
        byte[] myLightData = new byte[buf.length - 6];
        System.arraycopy(buf, 6, myLightData, 0, myLightData.length);
        byte[] myLmod = new byte[4];
        System.arraycopy(myLightData, 0, myLmod, 0, 4);
        Log.i(TAG, "-------------buf.length:" + buf.length);
        // In the 26-byte layout CURT sits at bytes 6-9 with its 16-bit value at 14-15, and TOTT at
        // 16-19 with its value at 24-25, both read big-endian.
        if (buf.length == 26) {
            byte[] myData = new byte[buf.length - 6];
            System.arraycopy(buf, 6, myData, 0, myData.length);

            byte[] currentTime = new byte[4];
            System.arraycopy(myData, 0, currentTime, 0, 4);

            if (DataTypeChangeHelper.ByteToString(currentTime).equals("CURT")) {
                info.currentTime = (( (myData[8]) << 8) & 0xFF00) | ( (myData[9])  & 0xFF);
                myCurrentTime = info.currentTime;
                Log.i(TAG, "-------------this.myCurrentTime:" + myCurrentTime);
            }
            byte[] totalTime = new byte[4];
            System.arraycopy(myData, 10, totalTime, 0, 4);

            if (DataTypeChangeHelper.ByteToString(totalTime).equals("TOTT")) {
                info.totalTime = (( (buf[24]) << 8) & 0xFF00) | ( (buf[25])  & 0xFF);
                myTotalTime = info.totalTime;
            }


        }

        // Each tagged field is a four-character tag, four header bytes and a value. The two-byte
        // mode therefore sits at offsets 8-9, and the one-byte values that follow sit 9 apart, at
        // 18, 27, 36 and 45.
        if (DataTypeChangeHelper.ByteToString(myLmod).equals("LMOD")) {
            List<Integer> myListLightData = new ArrayList<Integer>();
            int myLMOD = (( (myLightData[8]) << 8) & 0xFF00) | ( (myLightData[9])  & 0xFF);

            // Mode 0 carries no further values. Mode 1 adds the bytes at 18 and 27, mode 2 adds
            // those at 18, 27, 36 and 45, and mode 3 adds an effect byte and the byte at 27. Any
            // other mode adds only the byte at 18.
            if (myLMOD == 0) {
                myListLightData.add(myLMOD);
            } else if (myLMOD == 1) {
                myListLightData.add(myLMOD);
                int myLWHI = myLightData[18] & 0xFF;
                myListLightData.add(myLWHI);
                int myLBRI = myLightData[27] & 0xFF;
                myListLightData.add(myLBRI);
            } else if (myLMOD == 2) {
                myListLightData.add(myLMOD);
                int myRed = myLightData[18] & 0xFF;
                myListLightData.add(myRed);
                int myGree = myLightData[27] & 0xFF;
                myListLightData.add(myGree);
                int myBlu = myLightData[36] & 0xFF;
                myListLightData.add(myBlu);
                int myLBRI = myLightData[45] & 0xFF;
                myListLightData.add(myLBRI);

            } else if (myLMOD == 3) {
                myListLightData.add(myLMOD);
                int myLEFF = myLightData[18] & 0xFF;
                // Bits 7 and 6 of the effect byte set flickerLevel: 11 gives 1, 10 gives 2, 01
                // gives 3 and 00 gives 4. Only the low four bits go into the list, so 0xC5 sets
                // flickerLevel 1 and adds 5, and bits 4 and 5 are dropped.
                if ((((byte) myLEFF & 0x80) >> 7 == 1) && (((byte) myLEFF & 0x40) >> 6 == 1)) {
                    info.flickerLevel = 1;
                } else if ((((byte) myLEFF & 0x80) >> 7 == 1) && (((byte) myLEFF & 0x40) >> 6 == 0)) {
                    info.flickerLevel = 2;
                } else if ((((byte) myLEFF & 0x80) >> 7 == 0) && (((byte) myLEFF & 0x40) >> 6 == 1)) {
                    info.flickerLevel = 3;
                } else if ((((byte) myLEFF & 0x80) >> 7 == 0) && (((byte) myLEFF & 0x40) >> 6 == 0)) {
                    info.flickerLevel = 4;
                }
                myListLightData.add(myLEFF & 0xF);
                int myLBRI = myLightData[27] & 0xFF;
                myListLightData.add(myLBRI);
            } else {
                myListLightData.add(myLMOD);
                int myLBRI = myLightData[18] & 0xFF;
                myListLightData.add(myLBRI);
            }
            info.mLightData = myListLightData;
        }

        return info;
    }

    /**
     * Main reply parser. It fills a DevicePlayInfo from the command block of cbw and from fields
     * at fixed offsets in buf or cbw.data. Which offsets are read depends on buf.length, OP and
     * Mode_num. Several branches return early, leaving later fields, mMode and the mode-list cache
     * untouched. It also updates the shared time, encoding and mode-list fields.
     */
    @SuppressWarnings("null")
    public DevicePlayInfo getDevicePlayInfoFromBTCBW(BTCBW cbw, byte[] buf) {
        Log.i(TAG, "------getDevicePlayInfoFromBTCBW");

        DevicePlayInfo info = new DevicePlayInfo();

        // For the listed Mode_num and Mode_command pairs, the first Mode_value byte becomes
        // mStatus. Any other pair leaves mStatus at its DevicePlayInfo default.
        if (cbw.BTCBW_CB.Mode_num == 0 && cbw.BTCBW_CB.Mode_command == 2) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 1 && cbw.BTCBW_CB.Mode_command == 3) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 2 && cbw.BTCBW_CB.Mode_command == 3) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 3 && cbw.BTCBW_CB.Mode_command == 3) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 2 && cbw.BTCBW_CB.Mode_command == 2) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 3 && cbw.BTCBW_CB.Mode_command == 2) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 4 && cbw.BTCBW_CB.Mode_command == 2) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        } else if (cbw.BTCBW_CB.Mode_num == 5 && cbw.BTCBW_CB.Mode_command == 2) {
            info.mStatus = cbw.BTCBW_CB.Mode_value[0];
        }
        Log.i(TAG, "----------------------buf.length:" + buf.length);
        //read current play mode !!!!
        if (buf.length == 46) {
            byte[] curPlayMode = new byte[4];
            System.arraycopy(buf, 37, curPlayMode, 0, 4);

            if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL &&
                    cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(curPlayMode).equals("PLCU")) {
                info.mCurPlayMode = buf[45];
            }
        }
        //读取当前EQ
        if (buf.length == 46) {
            byte[] currentEQ = new byte[4];
            System.arraycopy(buf, 37, currentEQ, 0, 4);
            if (DataTypeChangeHelper.ByteToString(currentEQ).equals("EQCU")) {
                info.mCurrrentEQ = buf[45];
                Log.i(TAG, "接收到当前的EQ:" + buf[45]);
                return info;
            }
        }
        //read volume
        if (buf.length == 55 && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && cbw.data != null) {
            byte[] maxVol = new byte[4];
            System.arraycopy(cbw.data, 6, maxVol, 0, 4);
            if (DataTypeChangeHelper.ByteToString(maxVol).contains("MVOL")) {
                info.mVolumeMax = cbw.data[14];
            }
            byte[] curVol = new byte[4];
            System.arraycopy(cbw.data, 6 + 9, curVol, 0, 4);
            if (DataTypeChangeHelper.ByteToString(curVol).contains("CVOL")) {
                info.mVolume = cbw.data[23];
            }
        }

        // In a 46-byte control reply the only field read is CVOL at cbw.data offset 6, with its
        // value at 14.
        if (buf.length == 46 && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && cbw.data != null) {
            byte[] curVol = new byte[4];
            System.arraycopy(cbw.data, 6, curVol, 0, 4);
            if (DataTypeChangeHelper.ByteToString(curVol).contains("CVOL")) {
                info.mVolume = cbw.data[14];
            }
        }


        //get mPointerOffset
        if ((cbw.BTCBW_CB.OP & 0xFF) == 0x8A && cbw.BTCBW_CB.Mode_num == 0x01) {
            info.pointerOffset = (buf[2] << 24) | (buf[3] << 16 & 0xFF0000) | (buf[4] << 8 & 0xFF00) | (buf[5] & 0xFF);
            info.fileLength = (buf[6] << 24) | (buf[7] << 16 & 0xFF0000) | (buf[8] << 8 & 0xFF00) | (buf[9] & 0xFF);
        }


        //read play info
        if (buf.length >= 200 && cbw.data != null && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && cbw.BTCBW_CB.Mode_num == 1) {
            byte[] data = new byte[buf.length - 31 - 6];
            System.arraycopy(buf, 31 + 6, data, 0, buf.length - 31 - 6);

            byte[] clus = new byte[4];
            System.arraycopy(data, data.length - 12, clus, 0, 4);
            if (DataTypeChangeHelper.ByteToString(clus).equals("CLUS")) {
                info.clusNum = data[data.length - 4] << 24 | data[data.length - 3] << 16 & 0xff0000 | data[data.length - 2] << 8 & 0xff00 | data[data.length - 1] & 0xff;
            }

            byte[] maxVol = new byte[4];
            System.arraycopy(data, 0, maxVol, 0, 4);

            byte[] curVol = new byte[4];
            System.arraycopy(data, 9, curVol, 0, 4);
            if (DataTypeChangeHelper.ByteToString(maxVol).contains("MVOL")) {
                info.mVolumeMax = data[8];
            }
            if (DataTypeChangeHelper.ByteToString(curVol).contains("CVOL")) {
                info.mVolume = data[17];
            }

            byte[] eqValue = new byte[4];
            System.arraycopy(data, 17 + 10, eqValue, 0, 4);
            if (DataTypeChangeHelper.ByteToString(eqValue).contains("EQVL")) {
                // Six EQ rows of 10 bytes each, copied into separate arrays from offsets 35, 45,
                // 55, 65, 75 and 85 of data.
                List<byte[]> listEQSeekBarValue = new ArrayList<byte[]>();
                byte[] mCBWEQData1 = new byte[10];
                System.arraycopy(data, 17 + 18, mCBWEQData1, 0, 10);
                listEQSeekBarValue.add(mCBWEQData1);

                byte[] mCBWEQData2 = new byte[10];
                System.arraycopy(data, 17 + 28, mCBWEQData2, 0, 10);
                listEQSeekBarValue.add(mCBWEQData2);

                byte[] mCBWEQData3 = new byte[10];
                System.arraycopy(data, 17 + 38, mCBWEQData3, 0, 10);
                listEQSeekBarValue.add(mCBWEQData3);

                byte[] mCBWEQData4 = new byte[10];
                System.arraycopy(data, 17 + 48, mCBWEQData4, 0, 10);
                listEQSeekBarValue.add(mCBWEQData4);

                byte[] mCBWEQData5 = new byte[10];
                System.arraycopy(data, 17 + 58, mCBWEQData5, 0, 10);
                listEQSeekBarValue.add(mCBWEQData5);

                byte[] mCBWEQData6 = new byte[10];
                System.arraycopy(data, 17 + 68, mCBWEQData6, 0, 10);
                listEQSeekBarValue.add(mCBWEQData6);
                info.mEQSeekBarValueList = listEQSeekBarValue;
            }

            byte[] currentEQ = new byte[4];
            System.arraycopy(data, 17 + 78, currentEQ, 0, 4);
            if (DataTypeChangeHelper.ByteToString(currentEQ).contains("EQCU")) {
                info.mCurrrentEQ = data[17 + 86];
            }
            //获取当前播放模式
            byte[] curPlayMode = new byte[4];
            System.arraycopy(data, 17 + 96, curPlayMode, 0, 4);
            if (DataTypeChangeHelper.ByteToString(curPlayMode).equals("PLCU")) {
                info.mCurPlayMode = data[17 + 104];
                Log.e("BTCFrameAdapter", "info.mCurPlayMode:" + info.mCurPlayMode);
            }
            //当前播放设备
            byte[] curPlayDevice = new byte[4];
            System.arraycopy(data, 17 + 105, curPlayDevice, 0, 4);
            if (DataTypeChangeHelper.ByteToString(curPlayDevice).equals("CDEV")) {
                info.mCurPlayDevice = data[17 + 113];
                Log.e("musicdebug", "info.mCurPlayDevice:" + info.mCurPlayDevice);
            }

            //获取当前播放时间
            byte[] totalTime = new byte[4];
            System.arraycopy(data, 17 + 134, totalTime, 0, 4);
            if (DataTypeChangeHelper.ByteToString(totalTime).equals("TOTT")) {
                info.totalTime = (( (data[17 + 142]) << 8) & 0xFF00) | ( (data[17 + 143])  & 0xFF);
                myTotalTime = info.totalTime;
            }

            byte[] startTime = new byte[4];
            // The copy is guarded. When data is too short the tag array stays zero-filled, the
            // comparison below fails, and startTime keeps its default.
            if(data.length - (17 + 144) > startTime.length) {
                System.arraycopy(data, 17 + 144, startTime, 0, startTime.length);
            }
            if (DataTypeChangeHelper.ByteToString(startTime).equals("SATT")) {
                info.startTime =  (( (data[17 + 152]) << 8) & 0xFF00) | ( (data[17 + 153])  & 0xFF);
                myStartTime = info.startTime;
            }

            byte[] currentTime = new byte[4];
            if(data.length - (17 + 154) > 0) {
                System.arraycopy(data, 17 + 154, currentTime, 0, currentTime.length);
            }
            if (DataTypeChangeHelper.ByteToString(currentTime).equals("CURT")) {
                info.currentTime = (( (data[17 + 162]) << 8) & 0xFF00) | ( (data[17 + 163])  & 0xFF);
                myCurrentTime = info.currentTime;
            }

            //获取当前播放文件名
            byte[] fileName = new byte[4];
            if(data.length - (17 + 164) > 0) {
                System.arraycopy(data, 17 + 164, fileName, 0, 4);
            }

            if (DataTypeChangeHelper.ByteToString(fileName).equals("FILN")) {
                // The name length is the low header byte, read as signed, so a value of 0x80 or
                // more is negative and no name is taken. isRangeInBuf also rejects a length that
                // would run past data.
                int fileNameLen = data[17 + 171];
                byte[] fileValue = null;
                if (fileNameLen > 0 && isRangeInBuf(data, 17 + 172, fileNameLen)) {
                    fileValue = new byte[fileNameLen];
                    System.arraycopy(data, 17 + 172, fileValue, 0, fileNameLen);
                }

                // The four header bytes form a word whose top four bits select the encoding: 0 for
                // UTF-16LE, 1 for GB2312, 2 for GBK. The arithmetic shift sign-extends, so top
                // nibbles 8 to F give negative values and keep the previous CharType; 0x10000020
                // gives 1.
                int mFlagCharType = (data[17 + 168] << 24 | data[17 + 169] << 16 & 0xff0000 | data[17 + 170] << 8 & 0xff00 | data[17 + 171] & 0xff);
                mFlagCharType = mFlagCharType >> 28;
                if (mFlagCharType == 0) {
                    CharType = "UTF-16LE";
                } else if (mFlagCharType == 1) {
                    CharType = "GB2312";
                } else if (mFlagCharType == 2) {
                    CharType = "GBK";
                }
                // A name is decoded only when bytes were copied. It uses CharType, which may carry
                // over from an earlier call if this flag did not set it.
                if (fileValue != null && fileValue.length > 0) {
                    info.mPlayingFileName = DataTypeChangeHelper.ByteToString(fileValue, CharType);
                }
            }

        }

        // Mode-list section for replies of 51 bytes or more, except Mode_command 0x30 and 0x31.
        // mCBWData is buf from byte 6: a first field with its header at 4-7 and the mode count at
        // byte 8, then one field per mode name. Everything after the switch, including the shared
        // time copy and the cache update, runs inside this block.
        if (buf.length >= 51 && cbw.BTCBW_CB.Mode_command != 0x30 && cbw.BTCBW_CB.Mode_command != 0x31) {
            Log.i(TAG, "---buf.length:" + buf.length);
            byte[] mCBWData = new byte[buf.length - 6];
            System.arraycopy(buf, 6, mCBWData, 0, buf.length - 6);
            //获取ID
            byte[] flagId = new byte[4];
            System.arraycopy(mCBWData, 0, flagId, 0, 4);
            String flagString = DataTypeChangeHelper.ByteToString(flagId);
            //获取playmode mFieldValue
            int mFieldValue = (( (mCBWData[6]) << 8) & 0xFF00) | ( (mCBWData[7])  & 0xFF);
            //获取模式个数
            int count = mCBWData[8];
            Log.i(TAG, "---count:" + count);
            // modeNum is set only for a count of 2; other counts leave it at its default.
            if (count == 0x02) {
                info.modeNum = count;
            }
            //获取字符类型
            int mFlagCharType = (mCBWData[4] << 24 | mCBWData[5] << 16 & 0xff0000 | mCBWData[6] << 8 & 0xff00 | mCBWData[7] & 0xff);
            mFlagCharType = mFlagCharType >> 28;
            if (mFlagCharType == 0) {
                CharType = "UTF-16LE";
            } else if (mFlagCharType == 1) {
                CharType = "GB2312";
            } else if (mFlagCharType == 2) {
                CharType = "GBK";
            }
            //获取模式名称内容
            List<String> frameList = new ArrayList<String>();

            int mRealFirstFrameLength;
            byte[] frameFirstValue;
            int mRealSecondFrameLength;
            byte[] frameSecondValue;
            int mRealThirdFrameLength;
            byte[] frameThirdValue;
            int mRealFourthFrameLength;
            byte[] frameFourthValue;
            int mRealFifthFrameLength;
            byte[] frameFifthValue;
            // Each case reads count names in order. The first name's length is at bytes 15-16 and
            // its text starts at 17. Each later field begins where the previous text ends, with
            // its length 6-7 bytes past that point and its text 8 bytes past it; the repeated
            // +L-1+2+5 and +L-1+2+7 terms compute these offsets. For example, a 6-byte first name
            // puts the second length at 29-30 and its text at 31.
            switch (count) {
                case 1:
//					分析一帧的数据
                    if (mCBWData.length == 148) {
                        return info;
                    }
                    mRealFirstFrameLength = (( (mCBWData[15]) << 8) & 0xFF00) | ( (mCBWData[16])  & 0xFF);
                    // Any length that would run past the buffer ends parsing with only the fields
                    // gathered so far. The mode list, the cache and mMode stay unset for that
                    // reply.
                    if (!isRangeInBuf(mCBWData, 17, mRealFirstFrameLength)) {
                        return info;
                    }
                    frameFirstValue = new byte[mRealFirstFrameLength];
                    System.arraycopy(mCBWData, 17, frameFirstValue, 0, mRealFirstFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFirstValue));

                    break;
                case 2:
//					分析第一帧数据
                    mRealFirstFrameLength = (( (mCBWData[15]) << 8) & 0xFF00) | ( (mCBWData[16])  & 0xFF);
                    if (!isRangeInBuf(mCBWData, 17, mRealFirstFrameLength)) {
                        return info;
                    }
                    frameFirstValue = new byte[mRealFirstFrameLength];
                    System.arraycopy(mCBWData, 17, frameFirstValue, 0, mRealFirstFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFirstValue));

//					分析第二帧数据
                    mRealSecondFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 5));
                    if (mRealSecondFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), mRealSecondFrameLength)) {
                        return info;
                    }
                    frameSecondValue = new byte[mRealSecondFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), frameSecondValue, 0, mRealSecondFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameSecondValue));
                    break;
                case 3:
//					分析第一帧数据
                    mRealFirstFrameLength = (( (mCBWData[15]) << 8) & 0xFF00) | ( (mCBWData[16])  & 0xFF);
                    // A first length of exactly this value ends parsing before any copy.
                    if (mRealFirstFrameLength == 0x65F6) {
                        return info;
                    }
                    if (!isRangeInBuf(mCBWData, 17, mRealFirstFrameLength)) {
                        return info;
                    }
                    frameFirstValue = new byte[mRealFirstFrameLength];
                    System.arraycopy(mCBWData, 17, frameFirstValue, 0, mRealFirstFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFirstValue));

//					分析第二帧数据
                    mRealSecondFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 5));
                    if (mRealSecondFrameLength < 0) {
                        return info;
                    }
                    frameSecondValue = new byte[mRealSecondFrameLength];
                    // These two second-length values end parsing in the same way as an
                    // out-of-range length.
                    if (mRealSecondFrameLength == 0x7A00 || mRealSecondFrameLength == 0x0D0A) {
                        return info;
                    }
                    if (!isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), mRealSecondFrameLength)) {
                        return info;
                    }
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), frameSecondValue, 0, mRealSecondFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameSecondValue));

//					分析第三帧数据
                    mRealThirdFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 5));
                    if (mRealThirdFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), mRealThirdFrameLength)) {
                        return info;
                    }
                    frameThirdValue = new byte[mRealThirdFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), frameThirdValue, 0, mRealThirdFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameThirdValue));
                    break;
                case 4:
//					分析第一帧数据
                    mRealFirstFrameLength = (( (mCBWData[15]) << 8) & 0xFF00) | ( (mCBWData[16])  & 0xFF);
                    if (!isRangeInBuf(mCBWData, 17, mRealFirstFrameLength)) {
                        return info;
                    }
                    frameFirstValue = new byte[mRealFirstFrameLength];
                    System.arraycopy(mCBWData, 17, frameFirstValue, 0, mRealFirstFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFirstValue));

//					分析第二帧数据
                    mRealSecondFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 5));
                    if (mRealSecondFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), mRealSecondFrameLength)) {
                        return info;
                    }
                    frameSecondValue = new byte[mRealSecondFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), frameSecondValue, 0, mRealSecondFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameSecondValue));

//					分析第三帧数据
                    mRealThirdFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 5));
                    if (mRealThirdFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), mRealThirdFrameLength)) {
                        return info;
                    }
                    frameThirdValue = new byte[mRealThirdFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), frameThirdValue, 0, mRealThirdFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameThirdValue));

//					分析第四帧数据
                    mRealFourthFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 5));
                    if (mRealFourthFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7), mRealFourthFrameLength)) {
                        return info;
                    }
                    frameFourthValue = new byte[mRealFourthFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7), frameFourthValue, 0, mRealFourthFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFourthValue));

                    break;
                case 5:
//					分析第一帧数据
                    mRealFirstFrameLength = (( (mCBWData[15]) << 8) & 0xFF00) | ( (mCBWData[16])  & 0xFF);
                    if (!isRangeInBuf(mCBWData, 17, mRealFirstFrameLength)) {
                        return info;
                    }
                    frameFirstValue = new byte[mRealFirstFrameLength];
                    System.arraycopy(mCBWData, 17, frameFirstValue, 0, mRealFirstFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFirstValue));

//					分析第二帧数据
                    mRealSecondFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 5));
                    if (mRealSecondFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), mRealSecondFrameLength)) {
                        return info;
                    }
                    frameSecondValue = new byte[mRealSecondFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), frameSecondValue, 0, mRealSecondFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameSecondValue));

//					分析第三帧数据
                    mRealThirdFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 5));
                    if (mRealThirdFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), mRealThirdFrameLength)) {
                        return info;
                    }
                    frameThirdValue = new byte[mRealThirdFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), frameThirdValue, 0, mRealThirdFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameThirdValue));

//					分析第四帧数据
                    mRealFourthFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 5));
                    if (mRealFourthFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7), mRealFourthFrameLength)) {
                        return info;
                    }
                    frameFourthValue = new byte[mRealFourthFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7), frameFourthValue, 0, mRealFourthFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFourthValue));

//					分析第五帧数据
                    mRealFifthFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 5));
                    if (mRealFifthFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7), mRealFifthFrameLength)) {
                        return info;
                    }
                    frameFifthValue = new byte[mRealFifthFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7), frameFifthValue, 0, mRealFifthFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFifthValue));

                    break;
                case 6:
//					分析第一帧数据
                    mRealFirstFrameLength = (( (mCBWData[15]) << 8) & 0xFF00) | ( (mCBWData[16])  & 0xFF);
                    frameFirstValue = new byte[mRealFirstFrameLength];
                    // This first-length value ends parsing early, like the guard in case 3.
                    if (mRealFirstFrameLength == 0x8F20) {
                        return info;
                    }
                    if (!isRangeInBuf(mCBWData, 17, mRealFirstFrameLength)) {
                        return info;
                    }
                    System.arraycopy(mCBWData, 17, frameFirstValue, 0, mRealFirstFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFirstValue));

//					分析第二帧数据
                    mRealSecondFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 5));
                    // 第二帧长度超出数据范围
                    if (mRealSecondFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), mRealSecondFrameLength)) {
                        return info;
                    }
                    frameSecondValue = new byte[mRealSecondFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7), frameSecondValue, 0, mRealSecondFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameSecondValue));

//					分析第三帧数据
                    mRealThirdFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 5));
                    if (mRealThirdFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), mRealThirdFrameLength)) {
                        return info;
                    }
                    frameThirdValue = new byte[mRealThirdFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7), frameThirdValue, 0, mRealThirdFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameThirdValue));

//					分析第四帧数据
                    mRealFourthFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 5));
                    if (mRealFourthFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7), mRealFourthFrameLength)) {
                        return info;
                    }
                    frameFourthValue = new byte[mRealFourthFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7), frameFourthValue, 0, mRealFourthFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFourthValue));

//					分析第五帧数据
                    mRealFifthFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 5));
                    if (mRealFifthFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7), mRealFifthFrameLength)) {
                        return info;
                    }
                    frameFifthValue = new byte[mRealFifthFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7), frameFifthValue, 0, mRealFifthFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameFifthValue));

//					分析第六帧数据
                    int mRealSixFrameLength = readFrameLength(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7 + mRealFifthFrameLength - 1 + 2 + 5));
                    if (mRealSixFrameLength < 0 || !isRangeInBuf(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7 + mRealFifthFrameLength - 1 + 2 + 7), mRealSixFrameLength)) {
                        return info;
                    }
                    byte[] frameSixValue = new byte[mRealSixFrameLength];
                    System.arraycopy(mCBWData, (17 + mRealFirstFrameLength - 1 + 2 + 7 + mRealSecondFrameLength - 1 + 2 + 7 + mRealThirdFrameLength - 1 + 2 + 7 + mRealFourthFrameLength - 1 + 2 + 7 + mRealFifthFrameLength - 1 + 2 + 7), frameSixValue, 0, mRealSixFrameLength);
                    frameList.add(DataTypeChangeHelper.ByteToString(frameSixValue));
                    break;
                // Counts outside 1 to 6 read no names. The mode list stays empty, and the method
                // returns before storing the cache or mMode.
                default:
                    break;
            }
            //显示播放模式
            List<PlayModeInfo> list = new ArrayList<PlayModeInfo>();
            // Mode numbers are the positions of the names, so three names become modes 0, 1 and 2.
            // A finished case leaves exactly count entries in frameList, so get(index) stays in
            // range.
            for (int index = 0; index < count; index++) {
                byte mode = (byte) index;
                if (frameList != null && frameList.size() > 0) {
                    PlayModeInfo modeinfo = new PlayModeInfo(mode, frameList.get(index));
                    list.add(modeinfo);
                }
            }

            //////获取音量等信息
            if(buf.length == 141 && cbw.data != null && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && cbw.BTCBW_CB.Mode_num == 0) {
                byte[] data = new byte[buf.length - 31 - 6];
                System.arraycopy(buf, 31 + 6, data, 0, buf.length - 31 - 6);

                byte[] maxVol = new byte[4];
                System.arraycopy(data, 0, maxVol, 0, 4);

                byte[] curVol = new byte[4];
                System.arraycopy(data, 0 + 9, curVol, 0, 4);
                if (DataTypeChangeHelper.ByteToString(maxVol).contains("MVOL")) {
                    info.mVolumeMax = data[8];
                }
                if (DataTypeChangeHelper.ByteToString(curVol).contains("CVOL")) {
                    info.mVolume = data[17];
                }

                byte[] eqValue = new byte[4];
                System.arraycopy(data, 17 + 10, eqValue, 0, 4);
                if (DataTypeChangeHelper.ByteToString(eqValue).contains("EQVL")) {
                    List<byte[]> listEQSeekBarValue = new ArrayList<byte[]>();
                    byte[] mCBWEQData1 = new byte[10];
                    System.arraycopy(data, 17 + 18, mCBWEQData1, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData1);

                    byte[] mCBWEQData2 = new byte[10];
                    System.arraycopy(data, 17 + 28, mCBWEQData2, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData2);

                    byte[] mCBWEQData3 = new byte[10];
                    System.arraycopy(data, 17 + 38, mCBWEQData3, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData3);

                    byte[] mCBWEQData4 = new byte[10];
                    System.arraycopy(data, 17 + 48, mCBWEQData4, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData4);

                    byte[] mCBWEQData5 = new byte[10];
                    System.arraycopy(data, 17 + 58, mCBWEQData5, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData5);

                    byte[] mCBWEQData6 = new byte[10];
                    System.arraycopy(data, 17 + 68, mCBWEQData6, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData6);
                    info.mEQSeekBarValueList = listEQSeekBarValue;
                }

                byte[] currentEQ = new byte[4];
                System.arraycopy(data, 17 + 78, currentEQ, 0, 4);
                if (DataTypeChangeHelper.ByteToString(currentEQ).contains("EQCU")) {
                    info.mCurrrentEQ = data[17 + 86];
                }
            }


            ////////////获取收音机频率
            if (buf.length > 56 && cbw.data != null && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && (cbw.BTCBW_CB.Mode_num == 3 || cbw.BTCBW_CB.Mode_num == 2)) {
                byte[] data = new byte[buf.length - 31 - 6];
                System.arraycopy(buf, 31 + 6, data, 0, buf.length - 31 - 6);

                byte[] fmcf = new byte[4];
                System.arraycopy(data, 0, fmcf, 0, 4);

                byte[] fmcp = new byte[4];
                System.arraycopy(data, 0 + 9, fmcp, 0, 4);

                byte[] fmtf = new byte[4];
                System.arraycopy(data, 19, fmtf, 0, 4);

                if (DataTypeChangeHelper.ByteToString(fmcf).equals("FMCF")) {
                    info.mStationIndex = data[8];
                }

                if (DataTypeChangeHelper.ByteToString(fmcp).equals("FMCP")) {
                    int frequency = (( (data[17]) << 8) & 0xFF00) | ( (data[18])  & 0xFF);
                    info.mStationFrequency = (short) frequency;
                }

                if (DataTypeChangeHelper.ByteToString(fmtf).equals("FMTF")) {
                    byte[] mData = new byte[data.length - 28];
                    if (mData.length > 0) {
                        System.arraycopy(data, 28, mData, 0, mData.length);
                    }
                    List<Map<String, Integer>> mList = new ArrayList<Map<String, Integer>>();
                    byte count_s = data[18 + 9];
                    byte count_d = 0;
                    for (int i = 0; i < mData.length - 2; i += 3) {
                        int index = mData[i];
                        int frequency = (((mData[i + 1]) << 8) & 0xFF00) | ((mData[i + 2])  & 0xFF);
                        Map<String, Integer> map = new HashMap<String, Integer>();
                        map.put("station_index", index);
                        map.put("station_frequency", frequency);
                        mList.add(map);
                        count_d++;
                    }

                    if (count_s == count_d) {
                        info.mStationList = mList;
                    }
                }
            }

            // A reply over 143 bytes for Mode_num 2 or 3 is read as volume and EQ fields followed
            // by FM fields. Without MVOL at data offset 0 the method returns here, before the mode
            // list and mMode are stored.
            if (buf.length > 143 && cbw.data != null && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && (cbw.BTCBW_CB.Mode_num == 3 || cbw.BTCBW_CB.Mode_num == 2)) {
                byte[] data = new byte[buf.length - 31 - 6];
                System.arraycopy(buf, 31 + 6, data, 0, buf.length - 31 - 6);

                byte[] maxVol = new byte[4];
                System.arraycopy(data, 0, maxVol, 0, 4);

                byte[] curVol = new byte[4];
                System.arraycopy(data, 0 + 9, curVol, 0, 4);

                if (DataTypeChangeHelper.ByteToString(maxVol).contains("MVOL")) {
                    info.mVolumeMax = data[8];
                } else {
                    return info;
                }
                if (DataTypeChangeHelper.ByteToString(maxVol).contains("MVOL")) {
                    info.mVolumeMax = data[8];
                }
                if (DataTypeChangeHelper.ByteToString(curVol).contains("CVOL")) {
                    info.mVolume = data[17];
                }

                byte[] eqValue = new byte[4];
                System.arraycopy(data, 17 + 10, eqValue, 0, 4);
                if (DataTypeChangeHelper.ByteToString(eqValue).contains("EQVL")) {
                    List<byte[]> listEQSeekBarValue = new ArrayList<byte[]>();
                    byte[] mCBWEQData1 = new byte[10];
                    System.arraycopy(data, 17 + 18, mCBWEQData1, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData1);

                    byte[] mCBWEQData2 = new byte[10];
                    System.arraycopy(data, 17 + 28, mCBWEQData2, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData2);

                    byte[] mCBWEQData3 = new byte[10];
                    System.arraycopy(data, 17 + 38, mCBWEQData3, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData3);

                    byte[] mCBWEQData4 = new byte[10];
                    System.arraycopy(data, 17 + 48, mCBWEQData4, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData4);

                    byte[] mCBWEQData5 = new byte[10];
                    System.arraycopy(data, 17 + 58, mCBWEQData5, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData5);

                    byte[] mCBWEQData6 = new byte[10];
                    System.arraycopy(data, 17 + 68, mCBWEQData6, 0, 10);
                    listEQSeekBarValue.add(mCBWEQData6);
                    info.mEQSeekBarValueList = listEQSeekBarValue;
                }

                byte[] currentEQ = new byte[4];
                System.arraycopy(data, 17 + 78, currentEQ, 0, 4);
                if (DataTypeChangeHelper.ByteToString(currentEQ).contains("EQCU")) {
                    info.mCurrrentEQ = data[17 + 86];
                }

                // In this layout the FM fields follow the EQ block: FMCF at 104 (index at 112),
                // FMCP at 113 (frequency at 121-122), and FMTF at 123 with its count at 131 and
                // records from 132.
                byte[] fmcf = new byte[4];
                System.arraycopy(data, 17 + 87, fmcf, 0, 4);

                byte[] fmcp = new byte[4];
                System.arraycopy(data, 17 + 96, fmcp, 0, 4);

                byte[] fmtf = new byte[4];
                System.arraycopy(data, 17 + 106, fmtf, 0, 4);

                if (DataTypeChangeHelper.ByteToString(fmcf).equals("FMCF")) {
                    info.mStationIndex = data[17 + 95];
                }

                if (DataTypeChangeHelper.ByteToString(fmcp).equals("FMCP")) {
                    int frequency = (( (data[17 + 104]) << 8) & 0xFF00) | ( (data[17 + 105])  & 0xFF);
                    info.mStationFrequency = (short) frequency;
                }

                if (DataTypeChangeHelper.ByteToString(fmtf).equals("FMTF")) {
                    byte[] mData = new byte[data.length - (17 + 106 + 8 + 1)];
                    if (mData.length > 0) {
                        System.arraycopy(data, 17 + 106 + 8 + 1, mData, 0, mData.length);
                    }
                    List<Map<String, Integer>> mList = new ArrayList<Map<String, Integer>>();
                    byte count_s = data[17 + 106 + 8];
                    byte count_d = 0;
                    for (int i = 0; i < mData.length - 2; i += 3) {
                        int index = mData[i];
                        int frequency = (((mData[i + 1]) << 8) & 0xFF00) | ( (mData[i + 2])  & 0xFF);
                        Map<String, Integer> map = new HashMap<String, Integer>();
                        map.put("station_index", index);
                        map.put("station_frequency", frequency);
                        mList.add(map);
                        count_d++;
                    }

                    if (count_s == count_d) {
                        info.mStationList = mList;
                    }
                }
            }

            // A 123-byte reply holds only EQ data: six 10-byte rows at buf 54 to 113 and the
            // current EQ in the last byte, 122.
            if (buf.length == 123) {
                List<byte[]> listEQSeekBarValue = new ArrayList<byte[]>();
                byte[] mCBWEQData1 = new byte[10];
                System.arraycopy(buf, 54, mCBWEQData1, 0, 10);
                listEQSeekBarValue.add(mCBWEQData1);

                byte[] mCBWEQData2 = new byte[10];
                System.arraycopy(buf, 64, mCBWEQData2, 0, 10);
                listEQSeekBarValue.add(mCBWEQData2);

                byte[] mCBWEQData3 = new byte[10];
                System.arraycopy(buf, 74, mCBWEQData3, 0, 10);
                listEQSeekBarValue.add(mCBWEQData3);

                byte[] mCBWEQData4 = new byte[10];
                System.arraycopy(buf, 84, mCBWEQData4, 0, 10);
                listEQSeekBarValue.add(mCBWEQData4);

                byte[] mCBWEQData5 = new byte[10];
                System.arraycopy(buf, 94, mCBWEQData5, 0, 10);
                listEQSeekBarValue.add(mCBWEQData5);

                byte[] mCBWEQData6 = new byte[10];
                System.arraycopy(buf, 104, mCBWEQData6, 0, 10);
                listEQSeekBarValue.add(mCBWEQData6);

                info.mEQSeekBarValueList = listEQSeekBarValue;

                info.mCurrrentEQ = buf[122];

            }

            if (buf.length == 15) {
                byte[] lcru = new byte[4];
                System.arraycopy(buf, 6, lcru, 0, 4);
                if (DataTypeChangeHelper.ByteToString(lcru).equals("LCRU")) {
                    info.lightNum = buf[14];
                }
            }

            // An 83-byte reply has the same shape, with rows at 14 to 73 and the current EQ at 82.
            if (buf.length == 83) {
                List<byte[]> listEQSeekBarValue = new ArrayList<byte[]>();
                byte[] mCBWEQData1 = new byte[10];
                System.arraycopy(buf, 14, mCBWEQData1, 0, 10);
                listEQSeekBarValue.add(mCBWEQData1);

                byte[] mCBWEQData2 = new byte[10];
                System.arraycopy(buf, 24, mCBWEQData2, 0, 10);
                listEQSeekBarValue.add(mCBWEQData2);

                byte[] mCBWEQData3 = new byte[10];
                System.arraycopy(buf, 34, mCBWEQData3, 0, 10);
                listEQSeekBarValue.add(mCBWEQData3);

                byte[] mCBWEQData4 = new byte[10];
                System.arraycopy(buf, 44, mCBWEQData4, 0, 10);
                listEQSeekBarValue.add(mCBWEQData4);

                byte[] mCBWEQData5 = new byte[10];
                System.arraycopy(buf, 54, mCBWEQData5, 0, 10);
                listEQSeekBarValue.add(mCBWEQData5);

                byte[] mCBWEQData6 = new byte[10];
                System.arraycopy(buf, 64, mCBWEQData6, 0, 10);
                listEQSeekBarValue.add(mCBWEQData6);
                info.mEQSeekBarValueList = listEQSeekBarValue;
                info.mCurrrentEQ = buf[82];
            }


            ////////////播放音乐返回当前播放文件名
            if (buf.length >= 100) {

                // buf[0] is promoted to int before the comparison, so the test excludes only a
                // first byte of 0xFF (-1). FILN is read at 96 and CLUS 12 bytes from the end.
                if (buf[0] != 0xFFFFFFFF && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && cbw.BTCBW_CB.Mode_num == 1) {
                    byte[] fileName = new byte[4];
                    System.arraycopy(buf, 96, fileName, 0, 4);
                    byte[] clus = new byte[4];
                    System.arraycopy(buf, buf.length - 12, clus, 0, 4);
                    if (DataTypeChangeHelper.ByteToString(clus).equals("CLUS")) {
                        info.clusNum = buf[buf.length - 4] << 24 | buf[buf.length - 3] << 16 & 0xff0000 | buf[buf.length - 2] << 8 & 0xff00 | buf[buf.length - 1] & 0xff;
                    }

                    if (buf.length > 103 && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(fileName).equals("FILN")) {
                        // The length byte at 103 is clamped to the bytes actually present, and to
                        // zero when negative; a 120-byte reply declaring 40 yields 16 bytes. Byte
                        // 103 is also the low byte of the encoding word read next.
                        int fileNameLen = Math.max(0, Math.min(buf[103], buf.length - 104));
                        byte[] fileValue = new byte[fileNameLen];
                        System.arraycopy(buf, 104, fileValue, 0, fileNameLen);
                        mFlagCharType = (buf[100] << 24 | buf[101] << 16 & 0xff0000 | buf[102] << 8 & 0xff00 | buf[103] & 0xff);
                        mFlagCharType = mFlagCharType >> 28;
                        if (mFlagCharType == 0) {
                            CharType = "UTF-16LE";
                        } else if (mFlagCharType == 1) {
                            CharType = "GB2312";
                        } else if (mFlagCharType == 2) {
                            CharType = "GBK";
                        }

                        info.mPlayingFileName = DataTypeChangeHelper.ByteToString(fileValue, CharType);
                    }
                }
            }

            // Raw-buffer offsets for replies longer than 100 bytes: CDEV at 37 (value 45), and
            // TOTT at 66, SATT at 76 and CURT at 86, each with a 16-bit value 8 bytes after its
            // tag.
            if (buf.length > 100) {
                //加入当前播放设备
                byte[] curPlayDevice = new byte[4];
                System.arraycopy(buf, 37, curPlayDevice, 0, 4);
                if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL &&
                        cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(curPlayDevice).equals("CDEV")) {
                    info.mCurPlayDevice = buf[45];
                    Log.e("musicdebug", "22=============info.mCurPlayDevice:" + info.mCurPlayDevice);
                }

                //get total time
                byte[] totalTime = new byte[4];
                System.arraycopy(buf, 66, totalTime, 0, 4);
                if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL &&
                        cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(totalTime).equals("TOTT")) {
                    info.totalTime = (( (buf[74]) << 8) & 0xFF00) | ( (buf[75])  & 0xFF);
                    myTotalTime = info.totalTime;
                }

                //get start time
                byte[] startTime = new byte[4];
                System.arraycopy(buf, 76, startTime, 0, 4);
                if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL &&
                        cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(startTime).equals("SATT")) {
                    info.startTime = (( (buf[84]) << 8) & 0xFF00) | ( (buf[85])  & 0xFF);
                    myStartTime = info.startTime;
                }

                //get current time
                byte[] currentTime = new byte[4];
                System.arraycopy(buf, 86, currentTime, 0, 4);
                if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL &&
                        cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(currentTime).equals("CURT")) {
                    info.currentTime = (( (buf[94]) << 8) & 0xFF00) | ( (buf[95])  & 0xFF);
                    myCurrentTime = info.currentTime;
                }
            }

            if (buf.length == 47) {
                byte[] currentTime = new byte[4];
                System.arraycopy(buf, 37, currentTime, 0, 4);
                if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL &&
                        cbw.BTCBW_CB.Mode_num == 1 && DataTypeChangeHelper.ByteToString(currentTime).equals("CURT")) {
                    info.currentTime = buf[45] << 8 & 0xff00 | buf[46] & 0xff;
                    myCurrentTime = info.currentTime;
                }
            }

            //获取灯光数据
            if (cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && (cbw.BTCBW_CB.Mode_num == 1 || cbw.BTCBW_CB.Mode_num == 2)) {
                List<Integer> listLightData = new ArrayList<Integer>();
                byte[] lightData = new byte[buf.length - 31 - 6];
                System.arraycopy(buf, 31 + 6, lightData, 0, lightData.length);
                byte[] lmod = new byte[4];
                System.arraycopy(lightData, 0, lmod, 0, 4);
                if (DataTypeChangeHelper.ByteToString(lmod).equals("LMOD")) {

                    int myLMOD = (( (lightData[8]) << 8) & 0xFF00) | ( (lightData[9])  & 0xFF);
                    if (myLMOD == 0) {
                        listLightData.add(myLMOD);
                    } else if (myLMOD == 1) {
                        listLightData.add(myLMOD);
                        int myLWHI = lightData[18] & 0xFF;
                        listLightData.add(myLWHI);
                        int myLBRI = lightData[27] & 0xFF;
                        listLightData.add(myLBRI);

                    } else if (myLMOD == 2) {
                        listLightData.add(myLMOD);
                        int myRed = lightData[18] & 0xFF;
                        listLightData.add(myRed);
                        int myGree = lightData[27] & 0xFF;
                        listLightData.add(myGree);
                        int myBlu = lightData[36] & 0xFF;
                        listLightData.add(myBlu);
                        int myLBRI = lightData[45] & 0xFF;
                        listLightData.add(myLBRI);

                    } else if (myLMOD == 3) {
                        listLightData.add(myLMOD);
                        int myLEFF = lightData[18] & 0xFF;
                        if ((((byte) myLEFF & 0x80) >> 7 == 1) && (((byte) myLEFF & 0x40) >> 6 == 1)) {
                            info.flickerLevel = 1;
                        } else if ((((byte) myLEFF & 0x80) >> 7 == 1) && (((byte) myLEFF & 0x40) >> 6 == 0)) {
                            info.flickerLevel = 2;
                            info.flickerLevel = 2;
                        } else if ((((byte) myLEFF & 0x80) >> 7 == 0) && (((byte) myLEFF & 0x40) >> 6 == 1)) {
                            info.flickerLevel = 3;
                        } else if ((((byte) myLEFF & 0x80) >> 7 == 0) && (((byte) myLEFF & 0x40) >> 6 == 0)) {
                            info.flickerLevel = 4;
                        }
                        listLightData.add(myLEFF & 0xF);
                        int myLBRI = lightData[27] & 0xFF;
                        listLightData.add(myLBRI);
                    } else {
                        listLightData.add(myLMOD);
                        int myLBRI = lightData[18] & 0xFF;
                        listLightData.add(myLBRI);
                    }
                    info.mLightData = listLightData;
                }
            }

            // FMCF and FMTF share the tag position 37, so at most one of them matches. FMCP is
            // read at 46, with its frequency at 54-55.
            if (buf.length >= 49 && cbw.BTCBW_CB.OP == BTC_CMD_CONTROL && (cbw.BTCBW_CB.Mode_num == 3 || cbw.BTCBW_CB.Mode_num == 2)) {
                byte[] fmtf = new byte[4];
                System.arraycopy(buf, 37, fmtf, 0, 4);
                byte[] fmcp = new byte[4];
                System.arraycopy(buf, 46, fmcp, 0, 4);

                if (DataTypeChangeHelper.ByteToString(fmcp).equals("FMCP")) {
                    int frequency = (( (buf[54]) << 8) & 0xFF00) | ( (buf[55])  & 0xFF);
                    info.mStationFrequency = (short) frequency;
                }

                byte[] fmcf = new byte[4];
                System.arraycopy(buf, 37, fmcf, 0, 4);

                if (DataTypeChangeHelper.ByteToString(fmcf).equals("FMCF")) {
                    info.mStationIndex = buf[45];
                }

                if (DataTypeChangeHelper.ByteToString(fmtf).equals("FMTF")) {
                    // The copy length is the header byte at 44 minus one for the count byte at 45,
                    // capped to the array size. Records start at 46, and the list is kept only
                    // when their number matches that count.
                    byte[] data = new byte[buf.length - 31 - 6 - 8 - 1];
                    System.arraycopy(buf, 46, data, 0, Math.max(0, Math.min(buf[37 + 7] - 1, data.length)));
                    List<Map<String, Integer>> mList = new ArrayList<Map<String, Integer>>();
                    byte count_s = buf[37 + 8];
                    byte count_d = 0;
                    for (int i = 0; i < data.length - 2; i += 3) {
                        int index = data[i];
                        int frequency = (((data[i + 1]) << 8) & 0xFF00) | ( (data[i + 2])  & 0xFF);
                        Map<String, Integer> map = new HashMap<String, Integer>();
                        map.put("station_index", index);
                        map.put("station_frequency", frequency);
                        mList.add(map);
                        count_d++;
                    }

                    if (count_s == count_d) {
                        info.mStationList = mList;
                    }
                }
            }
            //获取当前播放时间
            info.totalTime = myTotalTime;
            info.startTime = myStartTime;
            info.currentTime = myCurrentTime;
            // With no names parsed, the cached list from an earlier reply is kept and mMode is not
            // set.
            if (list.size() == 0) {
                return info;
            }
            // Cached for getPlayModeName; the same list object is also handed out in the result.
            info.mPlayModeInfoList = list;
            mPlayModeInfoList = list;
        }


        // Every reply that reaches this point reports Mode_num as mMode. mmMode is also set, but
        // only for OP 0x84.
        info.mMode = cbw.BTCBW_CB.Mode_num;
        Log.i(TAG, "------------DataTypeChangeHelper.unsignedByteToInt(cbw.BTCBW_CB.OP):" + DataTypeChangeHelper.unsignedByteToInt(cbw.BTCBW_CB.OP));
        if (DataTypeChangeHelper.unsignedByteToInt(cbw.BTCBW_CB.OP) == BTC_CMD_SEND_MODE_INFO) {
            info.mmMode = cbw.BTCBW_CB.Mode_num;
            Log.i(TAG, "----info.mMode:" + info.mmMode);
        }

        // File-info replies (OP 7 or 8) with more than five data bytes. Bytes 0-3 are a big-endian
        // file id, byte 4 is the name encoding, and the name follows from byte 5. Encoding 0
        // decodes the rest as UTF-16LE, and encoding 1 trims trailing zero bytes and decodes as
        // GBK. Any other code leaves the name unset, though mNeedId3Info is still set.
        if ((cbw.BTCBW_CB.OP == BTC_CMD_SEND_ID3V2_APIC_INFO || cbw.BTCBW_CB.OP == BTC_CMD_SEND_MUSIC_FILE_INFO) && cbw.data != null && cbw.data.length > 5) //APP音乐和APP专辑图片信息
        {
            info.mPlayingFileId = cbw.data[0] << 24 | cbw.data[1] << 16 & 0xFF0000 | cbw.data[2] << 8 & 0xff00 | cbw.data[3] & 0xff;

            byte code = cbw.data[4];
            int i = cbw.BTCBW_DataCBLength;
            try {
                if (code == 0) {
                    info.mPlayingFileName = new String(cbw.data, 5, cbw.data.length - 5, "UTF-16LE");
                } else if (code == 1) {
                    // 去掉末尾的0
                    for (i = cbw.data.length - 1; i > 5; i--) {
                        if (cbw.data[i] != 0) {
                            break;
                        }
                    }
                    info.mPlayingFileName = new String(cbw.data, 5, i + 1 - 5, "GBK");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            info.mNeedId3Info = true;
        }

        return info;
    }

    /**
     * Turns a status reply into a DevicePlayInfo, or returns null when csw is null. forReadDir
     * selects between two status tables that share most codes. In both, a status of 1 whose
     * error-state byte 11 is 0x20 is reported as media not ready with no device.
     */
    public DevicePlayInfo getDevicePlayInfoFromBTCSW(BTCSW csw, boolean forReadDir) {

        DevicePlayInfo info = null;
        if (csw != null) {
            info = new DevicePlayInfo();
            if (forReadDir) {
                // For directory reads, status 0 is split only by DATA_PACKAGE_FLAG into cswState 0
                // (flag zero) and cswState 1 (any other flag). As a result cswOK and cswResult are
                // not set for status 0 here.
                if (csw.BTCSW_status == 0 && csw.DATA_PACKAGE_FLAG == 0x0000) {
                    info.cswState = 0;
                } else if (csw.BTCSW_status == 0 && csw.DATA_PACKAGE_FLAG != 0x0000) {
                    info.cswState = 1;
                } else if (csw.BTCSW_status == 0) {
                    info.cswOK = true;
                    info.cswResult = 0;
                    info.noDevice = 0;
                } else if (csw.BTCSW_status == 1) {
                    // Otherwise a status of 1 on a directory read is reported as
                    // mBrowserReadDirCRCEqualed with cswResult 1.
                    if (getBTCSWFrameErrorState(csw.BTCSW_DataResidue)[11] == 0x20) {
                        info.mMediaNotReady = true;
                        info.noDevice = 1;
                        info.cswResult = 1;
                    } else {
                        info.mBrowserReadDirCRCEqualed = true;
                        info.cswResult = 1;
                    }
                } else if (csw.BTCSW_status == 2) {
                    // Status 2 is handled only for directory reads. Codes 3 to 8 map the same way
                    // in both tables.
                    info.mBrowserReadDirError = true;
                } else if (csw.BTCSW_status == 3) {
                    info.cswResult = 3;
                } else if (csw.BTCSW_status == 4) {
                    info.cswResult = 4;
                } else if (csw.BTCSW_status == 5) {
                    info.mDeviceBusy = true;
                    info.cswResult = 5;
                } else if (csw.BTCSW_status == 6) {
                    info.versionNoPaired = 6;
                } else if (csw.BTCSW_status == 7) {
                    info.versionPaired = 7;
                } else if (csw.BTCSW_status == 8) {
                    info.updateState = 8;
                }
            } else {
                Log.i(TAG, "----------csw status:" + csw.BTCSW_status + "---fw ack:" + csw.DATA_PACKAGE_FLAG);
                // Outside directory reads cswState is set the same way. The status table below is
                // a separate if chain, so status 0 also sets cswOK, noDevice 0 and cswResult 0.
                if (csw.BTCSW_status == 0 && csw.DATA_PACKAGE_FLAG == 0x0000) {
                    info.cswState = 0;
                } else if (csw.BTCSW_status == 0 && csw.DATA_PACKAGE_FLAG != 0x0000) {
                    info.cswState = 1;
                }
                // The top byte of the residue becomes mMode, so 0x02000000 gives 2.
                info.mMode = (byte) (csw.BTCSW_DataResidue >>> 24);
                if (info.mStatus == 6) {
                    info.mBrowserMediaChanged = true;
                } else {

                    if (csw.BTCSW_status == 1) {
                        if (getBTCSWFrameErrorState(csw.BTCSW_DataResidue)[11] == 0x20) {
                            info.mMediaNotReady = true;
                            info.noDevice = 1;
                            info.cswResult = 1;
                        } else {
                            info.cswResult = 1;
                        }
                    } else if (csw.BTCSW_status == 3) {
                        info.cswResult = 3;
                    } else if (csw.BTCSW_status == 4) {
                        info.cswResult = 4;
                    } else if (csw.BTCSW_status == 5) {
                        info.mDeviceBusy = true;
                        info.cswResult = 5;
                    } else if (csw.BTCSW_status == 0) {
                        info.cswOK = true;
                        info.noDevice = 0;
                        info.cswResult = 0;
                    } else if (csw.BTCSW_status == 6) {
                        info.versionNoPaired = 6;
                    } else if (csw.BTCSW_status == 7) {
                        info.versionPaired = 7;
                    } else if (csw.BTCSW_status == 8) {
                        info.updateState = 8;
                    }
                }
            }
        }

        return info;
    }

    /**
     * Builds a frame whose only fields set besides the tag are OP BTC_CMD_GET_RTC_TIME (8) and the
     * defaults. It uses a local BTCBW, so getBTCBWTagFromBuf still reports the previous control
     * frame.
     */
    public byte[] getReadRctTimeFrame() {
        BTCBW mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();
        mBTCBW.BTCBW_CB.OP = BTC_CMD_GET_RTC_TIME;
        return mBTCBW.getBtcBWFrame();
    }

    /**
     * Same as getReadRctTimeFrame, but with OP BTC_CMD_GET_RTC_ALARM (10); it also leaves the
     * mBTCBW field unchanged.
     */
    public byte[] getReadRctAlarmFrame() {
        BTCBW mBTCBW = new BTCBW();
        mBTCBW.BTCBW_tag = mRandom.nextInt();
        mBTCBW.BTCBW_CB.OP = BTC_CMD_GET_RTC_ALARM;
        return mBTCBW.getBtcBWFrame();
    }


}
