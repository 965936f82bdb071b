/*
 * Runs a firmware upgrade of a connected device through SoundBarManager, which the constructor
 * puts into DFU mode and points its DFU callbacks at this object. startDfu picks the image, either
 * streamed from the file or loaded into memory, computes the chunk count and a half-swapped CRC,
 * and calls dfuBegin. The device then reports states through setDfuState. State 0x00 sends the
 * first chunk via hurl, and each anotherChunkDone acknowledgement sends the next. Progress
 * percentages go to an UpdateProgress callback, and state changes are posted as DFU_* message
 * codes to the Handler given to setStateHandler.
 */
package com.xiaomi.mitv.soundbar;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.mitv.idata.util.iDataCenterORM;
import com.xiaomi.mitv.soundbar.callback.ConnectCallback;
import com.xiaomi.mitv.soundbar.callback.DFUUpdateCallback;
import com.xiaomi.mitv.soundbar.callback.LogCallback;
import com.xiaomi.mitv.soundbar.callback.UpdateProgress;
import com.xiaomi.mitv.soundbar.gaia.DfuCrc;
import com.xiaomi.mitv.soundbar.gaia.GaiaHelper;
import com.xiaomi.mitv.soundbar.protocol.ByteUtil;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;
import com.xiaomi.mitv.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DfuUpdate implements DFUUpdateCallback {
    /**
     * Image source read by hurl: a FileInputStream or a ByteArrayInputStream, depending on which
     * choose method ran; hurl closes it at end of stream.
     */
    private InputStream dfu_stream;
    private int chunks_total = 0;
    private int chunks_done = 0;
    /**
     * Set only by failUpdate and never reset, so after a failure anotherChunkDone stops sending
     * chunks for this instance.
     */
    private boolean dfu_end = false;
    /**
     * CRC of the image with its 16-bit halves swapped; left at 0 when the CRC cannot be computed,
     * and passed to dfuBegin as an int.
     */
    private long mCrc;
    private File mDfuFile = null;
    private Context mContext;
    private String TAG = "DfuUpdate";
    private static final int CHUNK_SIZE = 120;
    /**
     * Static multiplier for the chunk buffer size, read when the chunk field is initialised and
     * when dfuClientRequest reallocates it, so a change only affects buffers created afterwards.
     */
    private static int window_factor = 1;
    private LogCallback logCallback;
    private String dfuFilePath;
    private SoundBarManager sm;

    public static void setWindowFactor(int winFactor) {
        window_factor = winFactor;
    }

    /**
     * The file path is only stored here and opened later by startDfu. If the given Context
     * implements LogCallback, it receives both this class's log lines and the manager's.
     */
    public DfuUpdate(Context con, SoundBarManager singletonSm, String filepath) {
        dfuFilePath = filepath;
        mContext = con.getApplicationContext();
        sm = singletonSm;

        if (con instanceof LogCallback) {
            sm.setLogCallback((LogCallback) con);
            logCallback = (LogCallback) con;
        }
        sm.enableDFU(true);
        sm.setDfuUpdateCallback(this);

    }

    private void log(String message) {
        if (logCallback != null)
            logCallback.log(message);
        Log.logD(TAG, message);
    }

    /**
     * Send buffer of window_factor * 120 bytes, e.g. 240 with factor 2. dfuClientRequest may
     * replace it before startDfu, and chunks_total is derived from its length.
     */
    byte chunk[] = new byte[window_factor * CHUNK_SIZE];
    /**
     * Milliseconds spent inside hurl across acknowledgements, reset when the first acknowledgement
     * arrives.
     */
    long dataTransferTime = 0;
    private UpdateProgress _updateProcessCB;
    Handler mStateHandler;
    public static final int DFU_BEGIN = 1;
    public static final int DFU_STREAM = 2;
    public static final int DFU_STREAM_FINISHED = 3;
    public static final int DFU_UPGRADING = 4;
    public static final int DFU_UPDATE_FINISHED = 5;
    public static final int DFU_DISCONNECTED = 6;
    public static final int DFU_MODULE_ID = 7;
    /**
     * Static target version; when null or empty, dfuClientRequest skips the version comparison
     * entirely.
     */
    static String updateToVersion;
    public static final int DFU_APP_VERSION = 8;
    public static final int DFU_APP_NO_NEED_UPDATE = 9;
    public static final int DFU_REQUEST = 100;
    public static final int DFU_VERIFYING = 33;

    public static void setCurrentUpdateToVersion(String ver) {
        updateToVersion = ver;
    }

    @Override
    public void afterUpdateToFecthNewVerion() {
        // This is the only path that tolerates a missing state handler.
        if (mStateHandler != null) {
            mStateHandler.obtainMessage(DFU_APP_VERSION).sendToTarget();
        }
    }

    @Override
    public void dfuClientRequest(byte[] payload) {
        // Only 13-byte payloads are parsed; any other length is logged and ignored.
        if (payload.length != 13) {
            log("client dfu request returned from HOST feedback = "
                    + payload.length);
            return;
        }
        try {

            // Bytes 7 and 8 form a big-endian 16-bit code, e.g. 0x01 and 0x09 give 265.
            int dfuVer = ((payload[7] & 0xff) << 8) | (payload[8] & 0xff);
            String verStr = GaiaHelper.verStr(dfuVer);
            if ("1.0.9".equalsIgnoreCase(verStr)
                    || "3.0.0".equalsIgnoreCase(verStr)) {
                // Doubles the per-window size to 240 bytes; chunks_total follows automatically
                // because startDfu divides by chunk.length.
                chunk = new byte[window_factor * 240];
                log("use 240 chunk size for 1.0.9 or 3.0.0!");
            } else {
                log("use 120 chunk size!");
            }
            log("current versionCode=" + dfuVer + " version string=" + verStr);
            if (updateToVersion != null && updateToVersion.length() > 0) {
                int currentVersion = GaiaHelper.verCode(verStr);
                int toVerion = GaiaHelper.verCode(updateToVersion);

                // Stored so setDfuState can later read the current version back for failure
                // reports and for dfuPreVersion.
                SoundBarORM.addSetting(mContext,
                        SoundBarORM.dfuCurrentVersionCode,
                        String.valueOf(currentVersion));
                SoundBarORM.addSetting(mContext,
                        SoundBarORM.dfuCurrentVersion,
                        String.valueOf(verStr));

                boolean force_update = SoundBarORM.getBooleanValue(mContext, "force_update", false);
                // When the update is forced or the target is newer, this branch only logs and the
                // update continues. Otherwise a flag is stored and DFU_APP_NO_NEED_UPDATE is
                // posted.
                if (force_update || toVerion > currentVersion) {
                    log("though no need do update, but force do dfu update \n current version=" + verStr + " toversion=" + updateToVersion);
                } else {
                    log("no need to do dfu update current version=" + verStr
                            + " toversion=" + updateToVersion);
                    SoundBarORM.addSetting(mContext, "no_need_do_dfu_update", "1");
                    mStateHandler
                            .obtainMessage(DFU_APP_NO_NEED_UPDATE)
                            .sendToTarget();
                }

            }

        } catch (Exception ne) {
            // Any exception from version parsing, settings access or posting is logged and
            // swallowed, so the request then produces no message.
            log("why coming here, please check" + ne.getMessage());
        }
    }

    @Override
    public void versionFetchCallBack(String version) {
        log("Version = " + version);
    }

    public void connectGaiaDevice(String address, ConnectCallback connectCallBack) {
        sm.setConnectCallback(connectCallBack);
        sm.connectDevice(address);
    }

    public void requestHostDFUUpdate() {
        sm.sendCsrCommand(1616);
    }

    /**
     * The stream is opened before the CRC is computed from the File. An open failure clears
     * mDfuFile, which makes startDfu fail with type 1.
     */
    public void chooseDfuFile(String _dfuFilePth) {
        mDfuFile = new File(_dfuFilePth);
        try {
            dfu_stream = new FileInputStream(mDfuFile);
        } catch (Exception e) {
            e.printStackTrace();
            mDfuFile = null;
            return;
        }
        handleDfuFileSelected(mDfuFile);

    }

    /**
     * The whole file is read into one array sized from its length cast to int. Any exception
     * clears mDfuFile.
     */
    public void chooseDfuInMemory(String _dfuFilePth) {
        mDfuFile = new File(_dfuFilePth);
        try {
            byte[] data = new byte[(int) mDfuFile.length()];
            FileInputStream tmpIS = new FileInputStream(mDfuFile);
            tmpIS.read(data, 0, (int) mDfuFile.length());
            tmpIS.close();
            dfu_stream = new ByteArrayInputStream(data);
            handleDfuInMemorySelected(data);
        } catch (Exception e) {
            e.printStackTrace();
            mDfuFile = null;
        }

    }

    protected void hurl() {
        try {
            // Each call sends at most one buffer; the next one goes out only when the device
            // acknowledges it through anotherChunkDone. On end of stream, finishData is signalled
            // and the stream is closed. A read or send error fails the update.
            int length = dfu_stream.read(chunk);
            if (length > 0) {
                sm.sendRaw(chunk, length);
            } else {
                this.finishData();
                dfu_stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            failUpdate(1);
        }
    }

    void handleDfuInMemorySelected(byte[] dfuFile) {
        try {
            // A CRC of 0 counts as failure. The method returns with mCrc still 0, and because
            // mDfuFile stays set, startDfu still calls dfuBegin with that value.
            mCrc = DfuCrc.fileCrc(dfuFile);
        } catch (IOException e) {
            mCrc = 0;
        }
        if (0 == mCrc) {
            Log.logE(TAG, "Failed to calculate CRC on file.");
            return;
        }
        // Swap the two 16-bit halves of the CRC
        mCrc = ((mCrc & 0xffffL) << 16) | ((mCrc & 0xffff0000L) >> 16);

    }

    void handleDfuFileSelected(File dfuFile) {
        try {
            // Same CRC handling as the in-memory path, but DfuCrc reads the File itself.
            mCrc = DfuCrc.fileCrc(dfuFile);
        } catch (IOException e) {
            mCrc = 0;
        }
        if (0 == mCrc) {
            Log.logE(TAG, "Failed to calculate CRC on file.");
            return;
        }
        // Swap the two 16-bit halves of the CRC
        mCrc = ((mCrc & 0xffffL) << 16) | ((mCrc & 0xffff0000L) >> 16);

    }

    /**
     * Static, so it is shared across instances and not reset by startDfu. progress is called only
     * when the whole-percent value changes.
     */
    static int pre_progress = -1;

    @Override
    public void anotherChunkDone() {
        if (dfu_end) {
            return;
        }
        if (chunks_done == 0) {
            dataTransferTime = 0;
        }
        long pre_time = System.currentTimeMillis();
        // Counts acknowledgements. With 3 chunks: state 0x00 sends chunk 1, ack 1 sends chunk 2,
        // ack 2 sends chunk 3, and ack 3 makes hurl hit end of stream and signal finishData.
        chunks_done++;
        hurl();
        long post_time = System.currentTimeMillis();
        dataTransferTime += (post_time - pre_time);
        // With chunks_total 3, one acknowledgement gives 33 and three give 100.
        int step = (int) (100.0 * (1.0 * chunks_done) / chunks_total);
        Log.logD(TAG, "240 time ="
                + (post_time - pre_time) + " total = " + dataTransferTime);

        // Posted on every acknowledgement, unlike progress, which is deduplicated by pre_progress.
        mStateHandler.obtainMessage(DFU_STREAM).sendToTarget();
        long sencond = System.currentTimeMillis();
        if (pre_progress != step) {
            pre_progress = step;
            progress(pre_progress);
            Log.logD(TAG, "time 2="
                    + (System.currentTimeMillis() - sencond));
        }
    }

    @Override
    public void setDfuState(byte dfu_state, byte[] payload) {
        // State codes as logged: 0x00 download start, 0x01 download failure, 0x02 verifying, 0x03
        // verification failure, 0x04 upgrade in progress. The two failures report the versions and
        // then fail with types 1 and 2.
        switch (dfu_state) {
            case 0x00:
                log("DFU download starting");
                mStateHandler.obtainMessage(DFU_BEGIN).sendToTarget();
                progress(0);
                // Sends the first chunk; every later chunk is driven by anotherChunkDone.
                hurl();
                break;
            case 0x01: {
                log("DFU: download failure");
                String currentVersion = SoundBarORM.getSettingValue(mContext, SoundBarORM.dfuCurrentVersion);
                String toVersion = SoundBarORM.getSettingValue(mContext, "to be version");
                // The payload is rendered with ByteUtil.bytes2String from offset 0 and attached to
                // the failure report.
                String info = "from: " + currentVersion + " to:" + toVersion + ", detail: " + ByteUtil.bytes2String(payload, 0);
                iDataCenterORM.getInstance(mContext).sendDataBack("soundbar_upgrade_fail_download", info);
                failUpdate(1);
            }
            break;
            case 0x02:
                log("DFU: verifying image");
                mStateHandler.obtainMessage(DFU_VERIFYING).sendToTarget();
                break;
            case 0x03: {
                log("DFU: image verification failure");
                String currentVersion = SoundBarORM.getSettingValue(mContext, SoundBarORM.dfuCurrentVersion);
                String toVersion = SoundBarORM.getSettingValue(mContext, "to be version");

                iDataCenterORM.getInstance(mContext).sendDataBack("soundbar_upgrade_fail_verify", "from: " + currentVersion + " to:" + toVersion);
                failUpdate(2);
            }
            break;
            case 0x04: {
                log("DFU: upgrade in progress");
                String currentVersion = SoundBarORM.getSettingValue(mContext, SoundBarORM.dfuCurrentVersion);
                // Saves the version from before the upgrade under dfuPreVersion.
                SoundBarORM.addSetting(mContext,
                        SoundBarORM.dfuPreVersion,
                        currentVersion);
                mStateHandler.obtainMessage(DFU_UPGRADING).sendToTarget();
                sm.setDfuReconnect(true);// if dfu upgrading, enforce reconnect
                break;
            }

            default:
                log("DFU state " + dfu_state);

        }
    }

    @Override
    public void event(String s) {
    }

    @Override
    public void startDfu() {

        // The image is selected lazily only if no choose method has run yet; a non-empty
        // memory_mode setting selects the in-memory path.
        if (mDfuFile == null) {
            log("choose right dfu file=" + dfuFilePath);
            String memory_mode = SoundBarORM.getSettingValue(mContext, "memory_mode");
            if (!SoundBarORM.isEmpty(memory_mode)) {
                log("memory_mode == true");
                chooseDfuInMemory(dfuFilePath);
            } else {
                log("memory_mode == false");
                chooseDfuFile(dfuFilePath);
            }
        }
        if (mDfuFile == null) {
            log("please choose right dfu file");
            failUpdate(1);
        } else {
            // The file length is read again here and cast to int; it is both the size sent to
            // dfuBegin and the basis of chunks_total.
            int size = (int) mDfuFile.length();
            // Ceiling division so a partial last chunk still counts: with window_factor 1 and a
            // 250-byte file, (250 + 119) / 120 = 3 chunks, in the chunk size that is sent.
            chunks_total = (size + chunk.length - 1) / chunk.length;
            chunks_done = 0;
            log("call startDfu chunks_total=" + chunks_total + " size=" + size);
            try {
                mStateHandler.obtainMessage(DFU_BEGIN).sendToTarget();
                // DFU_BEGIN is posted here and again when the device reports state 0x00.
                sm.dfuBegin(size, (int) mCrc);
            } catch (IOException e) {
                e.printStackTrace();
                failUpdate(1);
            }
        }
    }

    @Override
    public void finishData() {
        // Only posts the message; hurl closes the stream right after calling this.
        mStateHandler.obtainMessage(DFU_STREAM_FINISHED).sendToTarget();
    }

    @Override
    public void progress(final int process) {
        // Progress is dropped when no callback has been set.
        if (_updateProcessCB != null) {
            _updateProcessCB.onProcess(process);
        }

    }

    @Override
    public void failUpdate(int errorType) {
        dfu_end = true;
        // Posts DFU_UPDATE_FINISHED with Boolean false as obj, whatever the error type.
        mStateHandler.obtainMessage(DFU_UPDATE_FINISHED, false).sendToTarget();
    }

    public void setProgressCallBack(UpdateProgress up) {
        _updateProcessCB = up;

    }

    /**
     * Must be set before startDfu and before device callbacks arrive, because those paths post to
     * mStateHandler without checking it.
     */
    public void setStateHandler(Handler dfuHandler) {
        this.mStateHandler = dfuHandler;
    }
}
