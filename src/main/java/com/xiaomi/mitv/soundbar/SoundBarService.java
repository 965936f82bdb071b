/*
 * Exposes sound bar controls to other applications as a bound service. Every bind returns a new
 * binder stub, and each stub forwards its calls to the one shared SoundBarServiceNative instance.
 * Each reply is wrapped in a Bundle: the value sits under "result", and any exception thrown by
 * the device layer becomes a Bundle whose "error" flag is true. Starting the service through
 * onStartCommand does nothing beyond returning START_NOT_STICKY, so the service stays alive only
 * through its binds.
 */
package com.xiaomi.mitv.soundbar;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.xiaomi.mitv.soundbar.api.ISoundBarManager2;

/**
 * Bound service that receives control commands from other applications,
 * forwards them to the sound bar device and replies with the result
 * wrapped in a Bundle.
 */
public class SoundBarService extends Service {

    public SoundBarService() {
    }

    final String TAG = "SoundBarService";

    public static final String ACTION_SOUNDBAR = "com.xiaomi.mitv.soundbar.ACTION_SOUNDBAR_SERVICE";

    private static final ParcelUuid GAIA_UUID = ParcelUuid.fromString("00001107-D102-11E1-9B23-00025B00A5A5");

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service from a start request
        // after killing the process; clients keep it alive by staying bound.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets its own stub, but all stubs reach the same device connection and the same
        // table of pending requests, because getInstance always hands back the single instance.
        return new ISoundBarManager2.Stub() {
            // Runs when the stub is built, so the first bind creates the singleton, which starts
            // its handler thread and watchdog.
            IMiSoundDevice mImpl = SoundBarServiceNative.getInstance(SoundBarService.this);
            @Override
            public Bundle setVolume(int volume) throws RemoteException {
                // Answers with a false result and does not call mImpl.
                return SoundBarService.this.forBoolean(false);
            }

            @Override
            public Bundle requestModuleVersion() throws RemoteException {
                try {
                    // The call blocks this binder thread for as long as the connection attempts
                    // and the response wait take. Any exception, including GaiaException on a
                    // failed connect or request, becomes the error Bundle, so a caller must check
                    // "error" before reading "result".
                    return forString(mImpl.requestModuleVersion());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getVolume() throws RemoteException {
                try {
                    return forInt(mImpl.getVolume());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle changeVolume(int newVolume) throws RemoteException {
                try {
                    return forBoolean(mImpl.changeVolume(newVolume));
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getCurrentSource() throws RemoteException {
                // Always answers 0 without querying the device.
                return forInt(0);
            }

            @Override
            public Bundle setSource(int source) throws RemoteException {
                return forBoolean(false);
            }

            @Override
            public Bundle isSubWooferConnected(boolean forceConnect) throws RemoteException {
                 try {
                    // forceConnect is passed through as the retry flag of the native call.
                    return forBoolean(mImpl.isSubWooferConnected(forceConnect));
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle setSafetyMod(boolean isEnabled) throws RemoteException {
                try {
                    return forBoolean(mImpl.setSafetyMod(isEnabled));
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getSafetyMode() throws RemoteException {
                try {
                    return forBoolean(mImpl.getSafetyMode());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getVolumeNoOfStep() throws RemoteException {
                try {
                    return forInt(mImpl.getVolumeNoOfStep());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getWooferVolume() throws RemoteException {
                try {
                    return forInt(mImpl.getWooferVolume());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle setWooferVolume(byte newVolume) throws RemoteException {
                try {
                    return forBoolean(mImpl.setWooferVolume(newVolume));
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle masterReset() throws RemoteException {
                try {
                    return forBoolean(mImpl.masterReset());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getMuteToneVolume() throws RemoteException {
                try {
                    return forBoolean(mImpl.getMuteToneVolume());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle setMuteToneVolume(boolean isMute) throws RemoteException {
                try {
                    return forBoolean(mImpl.setMuteToneVolume(isMute));
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getSourcePriority() throws RemoteException {
                // Fixed 0 reply that does not reach the device.
                return forInt(0);
            }

            @Override
            public Bundle setSourcePriority(byte newPrio) throws RemoteException {
                return forBoolean(false);
            }

            @Override
            public Bundle connectWoofer() throws RemoteException {
                try {
                    return forBoolean(mImpl.connectWoofer());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle getEQControl() throws RemoteException {
                try {
                    return forInt(mImpl.getEQControl());
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle setEQControl(int newStyle) throws RemoteException {
                try {
                    return forBoolean(mImpl.setEQControl(newStyle));
                } catch (Exception e) {
                    return error();
                }
            }

            @Override
            public Bundle querySystemTraceInfo() throws RemoteException {
                try {
                    return forString(mImpl.querySystemTraceInfo());
                } catch (Exception e) {
                    return error();
                }
            }

        };
    }

    /**
     * All three result helpers use the same "result" key, so the caller must read it with the
     * getter that matches the method's type.
     */
    private Bundle forBoolean(boolean val) {
        Bundle ret = new Bundle();
        ret.putBoolean("result", val);
        return ret;
    }

    private Bundle forInt(int val) {
        Bundle ret = new Bundle();
        ret.putInt("result", val);
        return ret;
    }

    private Bundle forString(String val) {
        Bundle ret = new Bundle();
        ret.putString("result", val);
        return ret;
    }

    /**
     * The error Bundle carries no "result" key, so a caller that only calls getBoolean("result")
     * gets the Bundle default of false.
     */
    private Bundle error() {
        Bundle ret = new Bundle();
        ret.putBoolean("error", true);
        return ret;
    }

}
