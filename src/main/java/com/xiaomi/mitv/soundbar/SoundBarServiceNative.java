/*
 * Turns synchronous binder calls into Gaia commands and blocks each calling thread until
 * GaiaControl reports a response, a failure or a timeout. A do*Command helper first makes sure a
 * connection exists, with up to two attempts. It then files a GaiaRequest under its command id in
 * mGaiaRequestMap, sends the command through mGaiaControl.processCommand and waits up to 30 s on
 * the request's semaphore. GaiaControl reports back through mStateTracker: onCommand completes
 * every pending request with that id, while disconnect and device-not-found events fail all
 * pending requests and wake any thread waiting in connect. Each request restarts a 3-minute
 * inactivity watchdog on the main looper, which disconnects the device unless a DFU update has
 * paused it.
 */
package com.xiaomi.mitv.soundbar;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;

import com.csr.gaia.android.library.gaia.Gaia;
import com.csr.gaia.android.library.gaia.GaiaCommand;
import com.xiaomi.mitv.soundbar.callback.SoundBarStateTracker2;
import com.xiaomi.mitv.soundbar.gaia.GaiaException;
import com.xiaomi.mitv.soundbar.protocol.UserEQ0x21A;
import com.xiaomi.mitv.utils.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SoundBarServiceNative implements IMiSoundDevice {

    private static final String TAG = "SoundBarServiceNative";

    /**
     * Guarded by the class lock in both factory methods, so concurrent first calls still build one
     * instance.
     */
    private static SoundBarServiceNative sInstance = null;
    private final GaiaControl mGaiaControl;
    private final SoundBarManager mSoundBarManager;

    /**
     * Maps a command id to every request currently waiting on it, so several callers waiting on
     * the same command all receive the one response.
     */
    private final Map<Integer, List<GaiaRequest>> mGaiaRequestMap = new Hashtable<Integer, List<GaiaRequest>>();
    /**
     * Copy-on-write, so events can be delivered while trackers register or unregister.
     */
    private final List<SoundBarStateTracker2> mCallers = new CopyOnWriteArrayList<SoundBarStateTracker2>();

    private Context mContext = null;

    private final HandlerThread mHandlerThread;
    private LegacyBridge mBridge;

    private SoundBarServiceNative(Context context) {
        // Keeps the application context, so the singleton does not hold on to the component that
        // created it.
        mContext = context.getApplicationContext();
        // The thread is started before the manager and control objects that receive it are built.
        mHandlerThread = new HandlerThread("ServiceNative");
        mHandlerThread.start();
        mSoundBarManager = new SoundBarManager(mContext, mHandlerThread);
        mGaiaControl = new GaiaControl(mContext, mSoundBarManager, mHandlerThread);
        // mStateTracker is already assigned by its field initializer at this point, so GaiaControl
        // never reports events to a null tracker.
        mGaiaControl.setStateTracker(mStateTracker);
        mWatchDog = new AutoDisconnectWatchDog(mContext);
    }

    public static synchronized IMiSoundDevice getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SoundBarServiceNative(context);
        return sInstance;
    }

    /**
     * Returns the same instance as getInstance, but typed as the concrete class for use inside the
     * package.
     */
    static synchronized SoundBarServiceNative getNative(Context context) {
        if (sInstance == null)
            sInstance = new SoundBarServiceNative(context);
        return sInstance;
    }

    @Override
    public void register(SoundBarStateTracker2 caller) {
        // Duplicate registration is ignored. The list is copied on write, so register and
        // unregister concurrent with an event do not disturb its delivery.
        if (!mCallers.contains(caller)) {
            mCallers.add(caller);
        }
    }

    @Override
    public void unregister(SoundBarStateTracker2 caller) {
        mCallers.remove(caller);
    }

    @Override
    public void release() {
        mSoundBarManager.stopScanDevice();
    }

    public SoundBarManager getSingletonSoundBarManager() {
        return mSoundBarManager;
    }

    @Override
    public boolean connect() {
        if (!mGaiaControl.isConnected()) {
            // The flag is reset before connectGaia so an event from an earlier attempt does not
            // end the wait, while an event that fires before waitForConnection is still seen.
            mConnectionDone = false;
            mGaiaControl.connectGaia(null);
            // Blocks up to 60 s until a connected, disconnected or device-not-found event calls
            // notifyConnectDone, unless one already did since connectGaia was called.
            waitForConnection();

            Log.logD(TAG, "connect action finished with " + mGaiaControl.isConnected());
            if (mGaiaControl.isConnected()) {
                try {
                    // After a fresh connection the caller pauses 2 s before returning true; an
                    // existing connection returns at once without the pause.
                    Thread.currentThread().sleep(2000);
                } catch (InterruptedException e) {
                    // noop.
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public boolean setVolume(int volume) throws GaiaException {
        // Keeps the low 8 bits. For example, 300 becomes 44 and 200 becomes the byte -56.
        byte newVolume = (byte)(volume & 0xFF);
        return doSetCommand(2056, newVolume);
    }

    @Override
    public String requestModuleVersion() throws GaiaException {
        return doGetCommand(772, null);
    }

    @Override
    public int getVolume() throws GaiaException {
        return doGetCommand(2054, (Integer.valueOf(-1))).intValue();
    }

    @Override
    public boolean changeVolume(int volume) throws GaiaException {
        return doSetCommand(513, (byte)volume);
    }

    public int getCurrentSource() throws GaiaException {
        return doGetCommand(2052, 0);
    }

    public boolean setSource(int source) throws GaiaException {
        return doSetCommand(2053, (byte)source);
    }

    @Override
    public boolean isSubWooferConnected(boolean retry) throws GaiaException {
        // Unlike the do*Command helpers, this path does not call connectWithRetry; it files a
        // request under id 2057 and asks GaiaControl directly.
        int pid = Binder.getCallingPid();
        GaiaRequest result = new GaiaGetRequest(pid, 2057);
        addPendingRequest(result);

        mGaiaControl.isConnectedToSubWoofer(pid, retry);
        return waitResult(result, Boolean.valueOf(false)).booleanValue();
    }

    @Override
    public boolean setSafetyMod(boolean isEnabled) throws GaiaException {
        byte mode = isEnabled ? (byte)1 : (byte)0;
        return doSetCommand(2059, mode);
    }

    @Override
    public boolean getSafetyMode() throws GaiaException {
        return doGetCommand(2058, Boolean.valueOf(false)).booleanValue();
    }

    @Override
    public int getVolumeNoOfStep() throws GaiaException {
        return doGetCommand(2060, Integer.valueOf(0));
    }

    @Override
    public int getWooferVolume() throws GaiaException {
        return doGetCommand(2061, Integer.valueOf(-1));
    }

    @Override
    public boolean setWooferVolume(byte newVolume) throws GaiaException {
        return doSetCommand(2062, newVolume);
    }

    @Override
    public boolean masterReset() throws GaiaException {
        return doSetCommand(2063, (byte)1);
    }

    @Override
    public boolean getMuteToneVolume() throws GaiaException {
        return doGetCommand(2065, false).booleanValue();
    }

    @Override
    public boolean setMuteToneVolume(boolean isMute) throws GaiaException {
        return doSetCommand(2064, isMute ? (byte)1 : (byte)0);
    }

    public int getSourcePriority() throws GaiaException {
        return doGetCommand(2067, Integer.valueOf(-1)).intValue();
    }

    public boolean setSourcePriority(byte newPrio) throws GaiaException {
        return doSetCommand(2066, newPrio);
    }

    @Override
    public boolean connectWoofer() throws GaiaException {
        return doSetCommand(2069, (byte)1);
    }

    @Override
    public int getEQControl() throws GaiaException {
        // The default is a Byte, so value() skips the Byte/Short-to-Integer widening and the Byte
        // result is unboxed to int here.
        return doGetCommand(660, (byte)(-1));
    }

    @Override
    public boolean setEQControl(int newStyle) throws GaiaException {
        return doSetCommand(532, (byte)newStyle);
    }

    @Override
    public boolean setUserEQControl(UserEQ0x21A newStatus) throws GaiaException {
        return doSetCommand(538, newStatus.toPayload());
    }

    @Override
    public UserEQ0x21A getUserEQControl(UserEQ0x21A target) throws GaiaException {
        // The target's parameter id is sent as the payload, and the parsed reply is returned as a
        // UserEQ0x21A, or null as the default.
        return doQueryCommand(666, null, target.getParamId());
    }

    @Override
    public String querySystemTraceInfo() throws GaiaException {
        return doGetCommand(2070, new String(""));
    }

    /**
     * Throws GaiaException when neither connect attempt succeeds, so no request is filed for a
     * device that is not connected.
     */
    private boolean doSetCommand(int cmd, byte ... param) throws GaiaException {
        if (!connectWithRetry()) {
            Log.logD(TAG, "failed after double connect!");
            throw new GaiaException();
        }

        int pid = Binder.getCallingPid();
        GaiaRequest result = new GaiaSetRequest(pid, cmd);
        // The request is filed before the command is sent, so a response that arrives quickly
        // still finds it in the map.
        addPendingRequest(result);
        mGaiaControl.processCommand(pid, cmd, param);
        // waitResult throws whenever the request did not succeed, so this returns true or throws;
        // false is only the nominal default.
        return waitResult(result, false).booleanValue();
    }

    private <T> T doGetCommand(int cmd, T def) throws GaiaException {
        if (!connectWithRetry()) {
            Log.logD(TAG, "failed after double connect!");
            throw new GaiaException();
        }

        int pid = Binder.getCallingPid();
        GaiaRequest result = new GaiaGetRequest(pid, cmd);
        addPendingRequest(result);
        mGaiaControl.processCommand(pid, cmd);
        return waitResult(result, def);
    }

    private <T> T doQueryCommand(int cmd, T def, byte ...param) throws GaiaException {
        if (!connectWithRetry()) {
            Log.logD(TAG, "failed after double connect!");
            throw new GaiaException();
        }

        int pid = Binder.getCallingPid();
        GaiaRequest result = new GaiaGetRequest(pid, cmd);
        addPendingRequest(result);
        mGaiaControl.processCommand(pid, cmd, param);
        return waitResult(result, def);
    }

    /**
     * Synchronized so two callers creating the list for a new command id cannot each put a fresh
     * list and lose the other's request.
     */
    private synchronized void addPendingRequest(GaiaRequest result) {
        int commandID = result.mCommandId;
        if (!mGaiaRequestMap.containsKey(commandID)) {
            mGaiaRequestMap.put(commandID, new CopyOnWriteArrayList<GaiaRequest>());
        }

        mGaiaRequestMap.get(commandID).add(result);
    }

    // def is the fallback value returned when the request did not succeed.
    private <T> T waitResult(GaiaRequest result, T def) throws GaiaException {
        // Every request, including one that later times out, restarts the 3-minute inactivity
        // timer.
        mWatchDog.wakeUp();

        int commandID = result.mCommandId;

        try {
            if (!result.waitResult()) {
                Log.logD(TAG, "timeout of request: " + Integer.toHexString(commandID));
            }
        } finally {
            // Removed in finally so a request that timed out or failed is never completed by a
            // later response. The emptied list stays in the map, so later responses for this id
            // are not logged as unexpected.
            mGaiaRequestMap.get(commandID).remove(result);
        }

        return result.<T>value(def);
    }

    private SoundBarStateTracker2 mStateTracker = new SoundBarStateTracker2() {

        @Override
        public void connected() {

            Log.logD(TAG, "SoundBarStateTracker2.connected event from GaiaControl.");

            try {
                mWatchDog.wakeUp();
                // Exceptions from the bridge or a tracker are caught so notifyConnectDone still
                // runs; a throwing tracker does stop delivery to the trackers after it.
                if (mBridge != null) {
                    mBridge.connected();
                }
                for (SoundBarStateTracker2 t : mCallers) {
                    t.connected();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            notifyConnectDone();
        }

        @Override
        public void disConnected() {

            Log.logD(TAG, "disConnected event from GaiaControl.");

            try {
                if (mBridge != null) {
                    mBridge.disConnected();
                }
                for (SoundBarStateTracker2 t : mCallers) {
                    t.disConnected();
                }

                // Fails every pending request, so blocked callers get GaiaException now instead of
                // after the 30 s timeout.
                notifyAllFailure();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            notifyConnectDone();
        }

        @Override
        public void deviceFound(boolean found, int profiles) {

            Log.logD(TAG, "deviceFound event from GaiaControl, found:" + found);

            try {
                if (mBridge != null) {
                    mBridge.deviceFound(found);
                }
                for (SoundBarStateTracker2 t : mCallers) {
                    t.deviceFound(found, profiles);
                }

                // A device that was not found fails pending requests and releases the connect
                // wait, just as a disconnect does.
                if (!found) {
                    notifyAllFailure();
                }

                if (!found) {
                    notifyConnectDone();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }

        }

        @Override
        public void onCommand(int command_id, GaiaCommand response) {
            boolean op_OK = false;
            Object  op_rlt = null;

            if (null != response) {
                Log.logD(TAG, "get command=0x" + Integer.toHexString(command_id) + ", result=" + response);

                // Responses for a command id that no caller has ever requested are dropped.
                if (!mGaiaRequestMap.containsKey(command_id)) {
                    Log.logD(TAG, "Un expected command appear, id=0x" + Integer.toHexString(command_id)
                             + ", result=" + response);
                    return;
                }

                // get operation result.
                op_OK = (response.getStatus() == Gaia.Status.SUCCESS) ? true : false;
                if (op_OK) {
                    //parse data if necessary.
                    try {
                        // A command with no registered parser completes with a null result and a
                        // success flag, which a get request hands back as null.
                        GaiaResultPayloadParser parser = GaiaResultPayloadParser.findParse(command_id);
                        if (null == parser){
                            op_rlt = null;
                        }else
                        {
                            op_rlt = parser.parse(response);
                        }
                    } catch(ClassCastException e) {
                        Log.logE(TAG, "parse failed. ", e);
                        op_OK = false;
                        e.printStackTrace();
                    }
                }else {
                    // On failure the status is stored as the result, but value() ignores it and
                    // returns the caller's default.
                    op_rlt = response.getStatus();
                }
            }else {
                Log.logE(TAG, "Got a null command result for " + command_id);
            }

            // complete all pending requests for this command.
            List<GaiaRequest> cmdList =  mGaiaRequestMap.get(command_id);
            for (GaiaRequest r :cmdList) {
                r.setResult(op_rlt, op_OK);
            }
        }
    };

    // Controller of Auto disconnect: 3 minutes.
    private class AutoDisconnectWatchDog {
        /**
         * 180000 ms is 3 minutes with no commands before the device is disconnected.
         */
        public static final int INACTIVITY_TIMEOUT_CMD = 180000; // 3 min

        private Handler mTimeoutHandler;

        private Runnable mDisconnectAction = new Runnable() {
            @Override
            public void run() {
                // Disconnects only when the manager still reports STATE_CONNECTED, so a timer that
                // fires after a disconnect does nothing.
                if (mSoundBarManager.getConnectStatus() == BluetoothProfile.STATE_CONNECTED) {
                    Log.logD(TAG, "Watch log to disconnect Gaia!");
                    mSoundBarManager.disconnectDevice();
                }
            }
        };

        public AutoDisconnectWatchDog(Context context) {
            // Timers run on the main looper, so the disconnect happens on the main thread rather
            // than on a caller's thread.
            mTimeoutHandler = new Handler(context.getMainLooper());
        }

        public void wakeUp() {
            // During a DFU update the timer is left alone; setDFUUpdateFlag cancels it when the
            // update begins.
            if (mSoundBarManager.isEnabledDFU()) {
                Log.logD(TAG, "skip AutoDisconnectWatchDog() for DFU update!");
            } else {
                // Removing before posting leaves at most one pending disconnect, pushed 3 minutes
                // past the latest command.
                mTimeoutHandler.removeCallbacks(mDisconnectAction);
                Log.logD(TAG, "Watch log reset for command!");
                mTimeoutHandler.postDelayed(mDisconnectAction, INACTIVITY_TIMEOUT_CMD);
            }
        }

        public void cancel() {
            Log.logD(TAG, "Watch log is canceled for DFU update!");
            mTimeoutHandler.removeCallbacks(mDisconnectAction);
        }
    };

    private final AutoDisconnectWatchDog mWatchDog;

    // the inner data structure for GaiaRequest
    private static abstract class GaiaRequest {
        /**
         * Written by the event thread before the permit is released; the semaphore's
         * release/acquire pairing makes the writes visible to the waiting thread.
         */
        Object mResult = null;
        boolean mOK = false;

        final int mCallerPid;
        final int mCommandId;

        /**
         * Starts with no permits, so waitResult blocks until setResult releases one.
         */
        final Semaphore mAvailable;

        GaiaRequest(int pid, int commandId) {
            this.mCallerPid = pid;
            this.mCommandId = commandId;
            this.mAvailable= new Semaphore(0);
        }

        public boolean waitResult() throws GaiaException {
            try {
                // The return value is ignored: after the 30 s timeout or an interrupt, mOK is
                // still false, so the method throws.
                mAvailable.tryAcquire(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.logD(TAG, "mOK is " + mOK);
            if (!mOK) {
                throw new GaiaException();
            }

            return true;
        }

        public void setResult(Object result, boolean ok) {
            mOK = ok;
            mResult = result;
            mAvailable.release();
        }

        public abstract <T> T value(T def);
    }

    private static class GaiaSetRequest extends GaiaRequest {

        GaiaSetRequest(int pid, int commandId) {
            super(pid, commandId);
        }

        @Override
        public <T> T value(T def) {
            // A successful set request yields TRUE, whatever result the response parser produced.
            return mOK ? (T) Boolean.valueOf(true) : def;
        }
    }

    private static class GaiaGetRequest extends GaiaRequest {
        GaiaGetRequest(int pid, int commandId) {
            super(pid, commandId);
        }

        @Override
        public <T> T value(T def) {
            T ret = null;

            if (mOK) {
                if (mResult == null) {
                    ret = null;
                } else {
                    try {
                        // Widens a Byte or Short reply only when the caller's default is an
                        // Integer; for example, Byte -1 becomes Integer -1 with the sign kept.
                        if (def instanceof Integer && mResult instanceof Byte) {
                            ret = (T) Integer.valueOf(((Byte) mResult).byteValue());
                        }else if (def instanceof Integer && mResult instanceof Short) {
                            ret = (T) Integer.valueOf(((Short) mResult).shortValue());
                        } else {
                            ret = (T) mResult;
                        }
                    } catch(ClassCastException e) {
                        e.printStackTrace();
                        Log.logD(TAG, "cast error, return default!");
                        ret = def;
                    }
                }
            } else {
                ret = def;
            }
            return ret;
        }
    }

    /**
     * Lock and monitor for the connect wait; mConnectionDone is read and written under it.
     */
    private final byte[] mConnectionWaiting = new byte[0];
    private volatile boolean mConnectionDone = false;

    private void waitForConnection() {
        synchronized(mConnectionWaiting) {
            try {
                // If an event already marked the connection as done, the wait is skipped;
                // otherwise the thread waits up to 60 s for notifyConnectDone.
                if (!mConnectionDone) {
                    mConnectionWaiting.wait(60000);
                }
            }catch(InterruptedException e) {
                // noop.
            }
        }
    }

    private void notifyConnectDone() {
        synchronized(mConnectionWaiting) {
            mConnectionDone = true;
            // notifyAll wakes every thread blocked in connect, not only the one that started the
            // attempt.
            mConnectionWaiting.notifyAll();
        }
    }

    private void notifyAllFailure() {
        final Set<Integer> cmdCodes = mGaiaRequestMap.keySet();
        for(Integer cmd: cmdCodes) {
            // The lists are copy-on-write, so a request removed concurrently by waitResult does
            // not disturb this loop.
            for (GaiaRequest r: mGaiaRequestMap.get(cmd)) {
                r.setResult(null, false);
            }
        }
    }

    public boolean connectWithRetry() {
        // Makes at most two attempts 2 s apart; in the worst case the caller waits about two 60 s
        // connect waits plus 2 s.
        if (!connect()) {
            try {
                Thread.currentThread().sleep(2000);
            }catch(InterruptedException e) {
                // noop.
            }
            return connect();
        }
        return true;
    }

    void setLegacyBridge(LegacyBridge bridge) {
        this.mBridge = bridge;
    }

    /**
     * Pauses the auto-disconnect timer while a DFU update runs and restarts the full 3 minutes
     * when it ends.
     */
    public void setDFUUpdateFlag(boolean enabled) {
        if (enabled) {
            mWatchDog.cancel();
        } else {
            mWatchDog.wakeUp();
        }
    }
}
