/*
 * Runs a firmware update of a Gaia sound bar as an Android service and reports its progress to
 * remote clients. A request arrives either as an ACTION_UPDATE intent or through the IDFUUpdate
 * binder. Both paths copy the firmware into the app's files directory, record settings in
 * SoundBarORM, and hand off to sendRequestCommandToGaia, which builds a DfuUpdate and posts
 * DFU_REQUEST to dfuHandler. dfuHandler connects first through connectCallBack when there is no
 * link, then asks the device to start, and turns each later DfuUpdate state message into a
 * progress code. Those codes and log lines go out to every ISoundBarStateTracker in the static
 * stateTrackMap, which is keyed by the caller's process id and read through locked copies. The
 * isInProgress flag, tryTimes and connected are shared by the intent path, the binder path, the
 * handler and the connection callbacks.
 */
package com.xiaomi.mitv.soundbar;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.DateFormat;

import com.xiaomi.mitv.idata.util.iDataAPI;
import com.xiaomi.mitv.idata.util.iDataCenterORM;
import com.xiaomi.mitv.soundbar.api.IDFUUpdate;
import com.xiaomi.mitv.soundbar.api.ISoundBarStateTracker;
import com.xiaomi.mitv.soundbar.callback.ConnectCallback;
import com.xiaomi.mitv.soundbar.callback.LogCallback;
import com.xiaomi.mitv.soundbar.callback.SoundBarStateTracker;
import com.xiaomi.mitv.soundbar.callback.UpdateProgress;
import com.xiaomi.mitv.soundbar.gaia.GaiaHelper;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;
import com.xiaomi.mitv.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements UpdateProgress so DfuUpdate can push progress into onProcess, LogCallback for log and
 * logClient, and SoundBarStateTracker so connection events reach every registered client.
 */
public class UpdateService extends Service implements UpdateProgress, LogCallback,SoundBarStateTracker{
    public static final String ACTION_UPDATE = "com.xiaomi.mitv.soundbar.ACTION_DFU_UPDATE";
    public static final String EXTRA_PATH = "ACTION_PATH";
    public static final String EXTRA_XIAOMI_SOUNDBAR_NAME = "SOUNDBAR_IDENTITY";
    public static final String EXTRA_XIAOMI_SOUNDBAR_VERSION = "version";
    final String TAG = "UpdateService";
    private String soundbar_version ="";

	/**
	 * Replaced by a new instance for each request in sendRequestCommandToGaia; the handler and
	 * callbacks act on whichever instance was built last.
	 */
	DfuUpdate dfuUpdate;
	/**
	 * When true, onProcess also logs every progress step; it is set from the showlog extra or from
	 * the binder argument.
	 */
	boolean showLog = true;
	HandlerThread ht = new HandlerThread("thread_for_updateservice");
	/**
	 * Counts attempts: each request starts it at 1, onException raises it once to allow one retry,
	 * and a reboot start with no stored address sets it to 100 so that any connection failure ends
	 * the update at once.
	 */
	private long tryTimes = 0;
	private final int TRY_COUNT = 2;

	boolean from_reboot = false;

    /**
     * Whether the Gaia link is up. It is set from the manager's status when a request starts and
     * updated by connectCallBack, and it decides whether DFU_REQUEST connects first or asks for
     * the update.
     */
    private boolean connected = false;
	/**
	 * Path of the firmware being sent; after a successful copy in onStartCommand it points at the
	 * local copy, and the retry in onException reuses it.
	 */
	private String dfuFilePath = "";
    LegacyBridge mLegacyBridge;
	/**
	 * Created when the service object is constructed, so it is bound to that thread's looper and
	 * handles all DFU state messages one at a time.
	 */
	Handler dfuHandler = new Handler(){

		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			// upload of the firmware data has begun
			case DfuUpdate.DFU_BEGIN : {
				// Progress 0 marks the start for clients; 0 is not a terminal code, so the native
				// DFU flag stays set.
				isInProgress = true;
                reportProgressToUpdateService(0);
                reportStatus(STATE_DFU_BEGIN_UPDATE);
                SoundBarORM.addSetting(getApplicationContext(),SoundBarORM.dfuBeginUpdate,"begin to upload data");
				break;
			}
			// update continues
			case DfuUpdate.DFU_STREAM : {
				isInProgress = true;
				break;
			}

			// firmware update succeeded
			case DfuUpdate.DFU_UPGRADING: {
                reportStatus(STATE_DFU_FINISHED);
                // 200 is a terminal code: reportProgressToUpdateService clears the native DFU flag
                // and detaches connectCallBack before clients see it.
                reportProgressToUpdateService(200);
                SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfuEndUpdate, DateFormat.format("MMM dd, yyyy h:mmaa", new Date()).toString());

                // Renames the local copy to AlreadyUpdated.dfu once the device has taken it, and
                // the request-received setting is reset to 0 right after.
                changeLocalDFUFileName();
                SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfu_update_request_received, "0");
                isInProgress = true;
                String currentVersion = SoundBarORM.getSettingValue(UpdateService.this, SoundBarORM.dfuCurrentVersion);
                String toVersion = SoundBarORM.getSettingValue(UpdateService.this,"to be version");
                iDataCenterORM.getInstance(UpdateService.this).sendDataBack("soundbar_upgrade_suc", "from: " + currentVersion + " to:" + toVersion);
				break;
			}

			// update session ended; msg.obj carries the result when known
			case DfuUpdate.DFU_UPDATE_FINISHED: {
				// A null result sends no progress code, so clients get only the finished status;
				// false maps to -1 plus a failure event, and true maps to 100.
				if (msg.obj != null) {
					Boolean ret = (Boolean)msg.obj;
					if (!ret.booleanValue()) {
						reportProgressToUpdateService(-1);
                        String currentVersion = SoundBarORM.getSettingValue(UpdateService.this, SoundBarORM.dfuCurrentVersion);
                        String toVersion = SoundBarORM.getSettingValue(UpdateService.this,"to be version");

                        iDataCenterORM.getInstance(UpdateService.this).sendDataBack("soundbar_upgrade_fail", "from: " + currentVersion + " to:" + toVersion);
                    } else {
                        reportProgressToUpdateService(100);
                    }
				}
				reportStatus(STATE_DFU_FINISHED);
				isInProgress = false;
				break;
			}
			// connection or update failed
			case DfuUpdate.DFU_DISCONNECTED: {
				// Any failure path ends here, and -1 also clears the native DFU flag and detaches
				// connectCallBack.
				isInProgress = false;
				reportProgressToUpdateService(-1);
				break;
			}

			// query the firmware version of the sound bar
			case DfuUpdate.DFU_APP_VERSION : {
				// Version queries go to the legacy bridge built in onCreate, so this case relies
				// on onCreate having run.
				mLegacyBridge.requestVersion();
				break;
			}

			// sound bar already runs the newest firmware
            case DfuUpdate.DFU_APP_NO_NEED_UPDATE : {
                isInProgress = false;
                // Sends 200 and then 300, so clients first see the same terminal code as a
                // finished upgrade and then the code for nothing to do; each call clears the DFU
                // flag again.
                reportProgressToUpdateService(200);
                reportProgressToUpdateService(300);
                log("已经是最新固件，无需升级");
                String currentVersion = SoundBarORM.getSettingValue(UpdateService.this, SoundBarORM.dfuCurrentVersion);
                String toVersion = SoundBarORM.getSettingValue(UpdateService.this,"to be version");
                iDataCenterORM.getInstance(UpdateService.this).sendDataBack("soundbar_upgrade_noneed", "from: " + currentVersion + " to:" + toVersion);
                break;
            }

			// connect first if needed, otherwise send the update request
			case DfuUpdate.DFU_REQUEST :{
				// With no link, this case connects to the address stored in SoundBarORM and stops
				// there; connectCallBack.connected posts DFU_REQUEST again one second later, when
				// this branch is skipped.
				if (!connected) {
					reportStatus(STATE_CONNECTING_TO_DEVICE);
					SoundBarORM.addSetting(getApplicationContext(), "STATE_CONNECTING_TO_DEVICE", "begin to connect to soundbar");

					dfuUpdate.connectGaiaDevice(SoundBarORM.getSettingValue(getApplicationContext(),SoundBarORM.addressName), connectCallBack);
					break;
				}
				reportStatus(STATE_DFU_REQUEST_UPDATE);

				// The request command goes out 200 ms after the status is reported, on this same
				// handler.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						SoundBarORM.addSetting(getApplicationContext(), "STATE_DFU_REQUEST_UPDATE", "send command to soundbar");
						dfuUpdate.requestHostDFUUpdate();
					}
				}, 200);
				break;
			}
			default :
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	boolean beforeDFUUpdateVersionFetch = false;
	boolean isInProgress = false;
	/**
	 * Receives Gaia connection events for the current DfuUpdate; each of its failure branches
	 * posts DFU_DISCONNECTED, which reports progress -1.
	 */
	ConnectCallback connectCallBack = new ConnectCallback() {
        @Override
        public void connected() {
            connected = true;
            log("connected");
            SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.connectedSoundBar, "connected to soundbar");
            // Re-enters the DFU_REQUEST case after 1000 ms, this time with connected set, so the
            // update request is sent.
            dfuHandler.sendMessageDelayed(dfuHandler.obtainMessage(DfuUpdate.DFU_REQUEST), 1000);
        }

        @Override
		public void disConnected() {
			connected = false;
			// During an update, a drop fails it at once. Otherwise it fails only once tryTimes has
			// reached TRY_COUNT: tryTimes 1 on a fresh request posts nothing, while 2 after one
			// retry, or 100 after a reboot start, posts DFU_DISCONNECTED.
			if (isInUpdateProgress()) {
				log("you have connected once, and fail, so just fail");
				isInProgress = false;
				SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.disConnectedSoundBar, "disconnected to soundbar");
				dfuHandler.obtainMessage(DfuUpdate.DFU_DISCONNECTED).sendToTarget();
			} else {
				isInProgress = false;
				log("fail to connect Gaia, restart sound bar service");
				if (tryTimes >= TRY_COUNT) {
					SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.disConnectedSoundBar, "disconnected to soundbar");
					dfuHandler.obtainMessage(DfuUpdate.DFU_DISCONNECTED).sendToTarget();
				}
			}
		}

        @Override
		public void connectException(Exception ne) {
			super.connectException(ne);
			log("connectException =" + ne);
			// Reports a connection-failure event and fails the update when retries are used up or
			// an update is running; with tryTimes 1 and nothing in progress, the exception is only
			// logged.
			if (tryTimes >= TRY_COUNT || isInUpdateProgress()) {
				iDataAPI.reportSend(UpdateService.this, "com.xiaomi.mitv.soundbarapp", "IDATA_APP_KEY_PLACEHOLDER", "soundbar_upgrade_connect_fail", DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString());
				dfuHandler.obtainMessage(DfuUpdate.DFU_DISCONNECTED).sendToTarget();
			}
		}

		@Override
		public void onException(String method, String message) {
			log("onException=" + method + " message=" + message);
			isInProgress = false;
			// Tracing the retry rule: a request starts with tryTimes 1, so the first exception
			// raises it to 2 and restarts after 1.5 s; the next exception finds 2 < 2 false and
			// fails. The delay runs on a Handler bound to the calling thread's looper.
			if (tryTimes < TRY_COUNT) {
				tryTimes++;
				log("another chance to do update");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						updateSoundBarDFU(dfuFilePath);
					}
				}, 1500);
			}else {
				dfuHandler.obtainMessage(DfuUpdate.DFU_DISCONNECTED).sendToTarget();
			}
		}

	};

	/**
	 * Remote clients keyed by the process id that registered them. The map is static, so every
	 * instance shares it, and onDestroy clears it. Each access locks the map itself.
	 */
	static HashMap<Integer,ISoundBarStateTracker> stateTrackMap = new HashMap<>();

	/** A copy taken under the lock, so a client that registers or unregisters meanwhile does not disturb a loop over it. */
	private static HashMap<Integer, ISoundBarStateTracker> trackers() {
		synchronized (stateTrackMap) {
			return new HashMap<>(stateTrackMap);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The HandlerThread is started here and quit in onDestroy.
		ht.start();
		SoundBarORM.addSetting(UpdateService.this,"run_loop_soundbarservice","0");
		String window_value =SoundBarORM.getSettingValue(UpdateService.this,"window_factor");
		// A stored window_factor is passed to DfuUpdate, and a value that is not an integer falls
		// back to 1; an empty value leaves DfuUpdate's setting as it is.
		if (!SoundBarORM.isEmpty(window_value)) {

			try {
				DfuUpdate.setWindowFactor(Integer.valueOf(window_value));
			} catch (Exception e) {
				DfuUpdate.setWindowFactor(1);
			}

		}
        SoundBarServiceNative mibar =SoundBarServiceNative.getNative(this);
        // The bridge serves the DFU_APP_VERSION case of dfuHandler.
        mLegacyBridge =new LegacyBridge(this,mibar);

	}

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    /**
     * These state codes only feed reportStatus, which turns each into a log line; they are
     * separate from the progress codes sent to clients.
     */
    final int STATE_SEARCH_SOUNDBAR = 0;
	final int STATE_XIAOMI_SOUNDBAR_FOUNDED = 1;
	final int STATE_CONNECTING_TO_DEVICE = 10;
	final int STATE_CONNECTED_TO_DEVICE = 11;
	final int STATE_DFU_REQUEST_UPDATE = 12;
	final int STATE_DFU_BEGIN_UPDATE = 13;
	final int STATE_DFU_UPLOADING = 14;
	final int STATE_DFU_UPGRADING = 15;
	final int STATE_DFU_FINISHED = 16;
	/**
	 * Progress codes used here: -1 on failure, 0 at start, 100 when the session ends true, 200
	 * after upgrading, and 300 when there is nothing to do. The four codes other than 0 clear the
	 * native DFU flag set in sendRequestCommandToGaia and detach connectCallBack before
	 * forwarding: 0 goes straight to onProcess, while 200 first ends the DFU state.
	 */
	private void reportProgressToUpdateService(int step) {
		if(step==200||step==300){
			Log.logD(TAG,"Got a 200/300 msg");
		}
		if (step == -1 || step == 100 || step == 200|| step == 300) {
			SoundBarServiceNative.getNative(this).setDFUUpdateFlag(false);
			SoundBarServiceNative.getNative(this).getSingletonSoundBarManager().unsetConnectCallback(connectCallBack);
		}

		onProcess(step);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only ACTION_UPDATE intents start work; any other start, or a null intent, falls through
		// to the default result.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_UPDATE)) {
			SoundBarORM.addSetting(getApplicationContext(), ACTION_UPDATE, "new command");
			SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfuBeginUpdate, DateFormat.format("MMM dd, yyyy h:mmaa", new Date()).toString());

			dfuFilePath = intent.getStringExtra(EXTRA_PATH);

			// A missing path or file reports -1 directly through onProcess, without touching the
			// native DFU flag.
			if (dfuFilePath == null || !new File(dfuFilePath).exists()) {
				Log.logD(TAG, "dfu file is not exist=" + dfuFilePath);
				SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.errorMessage, "dfu file is not exist="+dfuFilePath);
				failUpdateDFU();
				return super.onStartCommand(intent, flags, startId);
			}

			// Starting at 1 leaves room for exactly one retry in onException before TRY_COUNT is
			// reached.
			tryTimes = 1;
			from_reboot = intent.getBooleanExtra("from_reboot",false);
			// A start after a reboot needs a stored address. Without one, it goes on only when
			// reboot_need_scan is 1, with tryTimes raised to 100 so there is no retry; otherwise
			// it fails with -1.
			if (from_reboot) {
				String address = SoundBarORM.getSettingValue(getApplicationContext(),SoundBarORM.addressName);
				if(SoundBarORM.isEmpty(address)) {
					log("no address found, you have one time to do scan, so just reboot, scan one time");
					String scan = SoundBarORM.getSettingValue(getApplicationContext(), "reboot_need_scan");
					if (scan != null && scan.equals("1")) {
						tryTimes = 100;
					} else {
						log("reboot_need_scan=0 \n no address found, you have one time to do scan, so just reboot, scan one time");
						reportProgressToUpdateService(-1);
						return super.onStartCommand(intent, flags, startId);
					}
				}
			}

			beforeDFUUpdateVersionFetch = true;

			String mibar_name = intent.getStringExtra(EXTRA_XIAOMI_SOUNDBAR_NAME);
			if (mibar_name != null && mibar_name.length() > 0) {
				SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.Mibar_identify_name, mibar_name);
			}

			String versionName = intent.getStringExtra(EXTRA_XIAOMI_SOUNDBAR_VERSION);
			if (versionName != null && versionName.length() > 0) {
				// The current version is stored only when GaiaHelper gives a nonzero code for it.
				int versionCode = GaiaHelper.verCode(versionName);
				if (versionCode != 0) {
					SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfuCurrentVersionCode, String.valueOf(versionCode));
					SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfuCurrentVersion, String.valueOf(versionName));
				}
			}

			boolean NeedUseCacheVersionCode = false;
			try {
				String version = "";
				File pathDir = new File(dfuFilePath).getParentFile();
				// The first file in the firmware's folder whose name ends in .ver names the target
				// version. A missing folder listing throws, the exception is caught below, and the
				// update goes on without a target version.
				for (File item : pathDir.listFiles()) {
					if (item.getName().endsWith(".ver")) {
						version = item.getName();
						DfuUpdate.setCurrentUpdateToVersion(version);
						SoundBarORM.addSetting(this, "to be version", version);
						break;
					}
				}

				int verCode = GaiaHelper.verCode(version);
				int currentVerCode = 0;

				if (NeedUseCacheVersionCode && verCode != 0) {
					SoundBarORM.Settings versionItem = SoundBarORM.getSettingItem(this, SoundBarORM.dfuCurrentVersionCode);
					String currentVersionCode = versionItem.value;
					long curTime = System.currentTimeMillis();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					Date date = df.parse(versionItem.date);
					// only trust the cached version code while it is still fresh
					if ((curTime-date.getTime())/1000 < 1440000L && (currentVersionCode != null && currentVersionCode.length() > 0)) {
						try {
							currentVerCode = Integer.valueOf(currentVersionCode);
						} catch (Exception e2) {
						}
					}

					if (verCode <= currentVerCode) {
						log("no need do update currentVerion="+currentVersionCode+" to be Version="+version);
						boolean force_update = SoundBarORM.getBooleanValue(this, "force_update", false);
						if (!force_update) {
							log("no need to do dfu update currentVersionCode="+currentVersionCode+" to Verion="+version);
							reportProgressToUpdateService(0);
							reportProgressToUpdateService(200);
							reportProgressToUpdateService(300);
							return super.onStartCommand(intent, flags, startId);
						} else {
							log("though no need do update, but force do dfu update ----- currentVersionCode="+currentVersionCode+" to Verion="+version);
						}
					}
				}
			}catch (Exception e ) {

				Log.logD(TAG, "fail to find the version file");
			}
			// The copy must come before the path is saved, because a successful copy swaps
			// dfuFilePath for the local path, which is then stored and sent.
			copyDFUToLocalPath(dfuFilePath);
            SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfuFilePath, dfuFilePath);
            SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfu_update_request_received, "1");

			soundbar_version = intent.getStringExtra(EXTRA_XIAOMI_SOUNDBAR_VERSION);
			showLog = intent.getBooleanExtra("showlog", false);
			isInProgress = true;
			updateSoundBarDFU(dfuFilePath);
		}
		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * Copies in 10 KB chunks to toBeUpdated.dfu in the files directory, overwriting any earlier
     * copy. Only a copy that completes replaces dfuFilePath, so on failure the original path is
     * kept.
     */
    private void copyDFUToLocalPath(String filePath)
    {
        File tmpFile = new File(filePath);
        String localPath = getFilesDir().getAbsolutePath() + "/toBeUpdated.dfu";
        File localFile = new File(localPath);
        FileOutputStream fOut = null;
        FileInputStream fIn = null;
        try
        {
            localFile.createNewFile();
            fOut = new FileOutputStream(localFile);
            fIn = new FileInputStream(tmpFile);
            byte[] buffer = new byte[1024*10];
            int len = 0;
            while ((len = fIn.read(buffer)) > 0)
            {
                fOut.write(buffer, 0, len);
            }
            fOut.close();
            fIn.close();
            dfuFilePath = localPath;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A copy that failed part way still closes both files.
            try {
                if (fOut != null) fOut.close();
            } catch (IOException closeException) {
            }
            try {
                if (fIn != null) fIn.close();
            } catch (IOException closeException) {
            }
        }
    }

    /**
     * The result of renameTo is ignored, so a missing local copy means nothing is renamed and no
     * error is raised.
     */
    private void changeLocalDFUFileName()
    {
        String localPath = getFilesDir().getAbsolutePath() + "/toBeUpdated.dfu";
        String updatedPath = getFilesDir().getAbsolutePath() + "/AlreadyUpdated.dfu";
        File localFile = new File(localPath);
        localFile.renameTo(new File(updatedPath));
    }

	private void failUpdateDFU() {
		onProcess(-1);
	}

	/**
	 * The request is built and queued before progress 0 is reported, and onException calls this
	 * method again with dfuFilePath for the retry.
	 */
	private void updateSoundBarDFU(String filePath) {
        this.dfuFilePath = filePath;

        SoundBarORM.getSettingValue(this,SoundBarORM.addressName);

        reportStatus(STATE_DFU_REQUEST_UPDATE);
		sendRequestCommandToGaia(this.dfuFilePath);
		reportProgressToUpdateService(0);
	}

    private void sendRequestCommandToGaia(final String filePath) {

        final SoundBarServiceNative service = SoundBarServiceNative.getNative(UpdateService.this);
        final SoundBarManager singleton = service.getSingletonSoundBarManager();
        // This flag stays set until a progress code other than 0 clears it in
        // reportProgressToUpdateService.
        service.setDFUUpdateFlag(true);

        dfuUpdate = new DfuUpdate(this,singleton,filePath);
        dfuUpdate.setProgressCallBack(UpdateService.this);
        dfuUpdate.setStateHandler(dfuHandler);
        // connect status 2 means the sound bar link is already established
        connected = (singleton.getConnectStatus() == SoundBarManager.CONN_CONNECTED);

        // Handled on dfuHandler's looper, which either connects first or asks the device to start.
        dfuHandler.obtainMessage(DfuUpdate.DFU_REQUEST).sendToTarget();

    }

	/**
	 * Synchronized on the service instance like beginUpdateProgress, so the check-and-set there is
	 * one step relative to other callers of these two methods.
	 */
	private synchronized boolean isInUpdateProgress() {
		return isInProgress;
	}

	/** Marks an update as in progress from its request on; false when one already is. */
	private synchronized boolean beginUpdateProgress() {
		if (isInProgress) {
			return false;
		}
		isInProgress = true;
		return true;
	}

	/**
	 * Only logs. STATE_DFU_UPLOADING is kept from clients, while every other state also reaches
	 * them through log.
	 */
	private void reportStatus(int state) {
		switch (state) {
		case STATE_SEARCH_SOUNDBAR: {
			log("STATE_SEARCH_SOUNDBAR");

			break;
		}
		case STATE_XIAOMI_SOUNDBAR_FOUNDED: {
			log("STATE_XIAOMI_SOUNDBAR_FOUNDED");

			break;
		}
		case STATE_CONNECTING_TO_DEVICE: {
			log("STATE_CONNECTING_TO_DEVICE");

			break;
		}
		case STATE_CONNECTED_TO_DEVICE: {
			log("STATE_CONNECTED_TO_DEVICE");

			break;
		}
		case STATE_DFU_REQUEST_UPDATE: {
			log("STATE_DFU_REQUEST_UPDATE");

			break;
		}
		case STATE_DFU_BEGIN_UPDATE: {
			log("STATE_DFU_BEGIN_UPDATE");
			
			break;
		}
		case STATE_DFU_UPLOADING: {
			log("STATE_DFU_UPLOADING", false);

			break;
		}
		case STATE_DFU_UPGRADING: {
			log("STATE_DFU_UPGRADING");

			break;
		}
		case STATE_DFU_FINISHED: {
			log("STATE_DFU_FINISHED");

			break;
		}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {


		// Every client gets the same binder instance.
		return mBind;
	}


	@Override
	public void onDestroy() {
		log("onDestroy");
		try {
			// Stops the worker thread and forgets every client; any exception here is swallowed so
			// that super.onDestroy still runs.
			ht.quit();
			synchronized (stateTrackMap) {
				stateTrackMap.clear();
			}
		} catch (Exception e) {
		} 
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onProcess(int step) {

		if (showLog) {
			log("progress =" + step);
		}

		// Works on a copy so that a client registering or dying during the loop does not disturb
		// it; a RemoteException from one client is printed and the remaining clients are still
		// called.
		HashMap<Integer, ISoundBarStateTracker> trackers = trackers();
		Set<Integer> keys = trackers.keySet();
		Iterator<Integer> its = keys.iterator();
		log("stateTracker size: " + keys.size());
		while (its.hasNext()) {
			Integer key = its.next();
			ISoundBarStateTracker st = trackers.get(key);
			try {
				st.onProgress(step);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void log(String message) {
		log(message, true);
	}

	@Override
	public void logClient(String msg) {
		log(msg, false);
	}

	/**
	 * Always writes to the local log; only when showtoClient is true does the message also go to
	 * each registered client's log.
	 */
	private void log(String message, boolean showtoClient) {
		Log.logD(TAG, message);
		if (showtoClient) {
			HashMap<Integer, ISoundBarStateTracker> trackers = trackers();
			Set<Integer> keys = trackers.keySet();
			Iterator<Integer> its = keys.iterator();

			while (its.hasNext()) {
				Integer key = its.next();
				ISoundBarStateTracker st = trackers.get(key);
				try {
					st.log(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	


	@Override
	public ISoundBarStateTracker getSoundBarStateTracker(String pid) {
		synchronized (stateTrackMap) {
			return stateTrackMap.get(Integer.valueOf(pid));
		}
	}
	


	IBinder mBind = new IDFUUpdate.Stub() {

		@Override
		public void requestDFUUpdate(String filepath, final String version, boolean _showLog)
				throws RemoteException {

			// A second request while one is running is only logged; otherwise beginUpdateProgress
			// has already set isInProgress.
			if (!beginUpdateProgress()) {
				log("in updating DFU, please wait! this is from test");
			} else {
				beforeDFUUpdateVersionFetch = true;
				showLog = _showLog;
				soundbar_version = version;
				from_reboot = false;
				// Without a version argument, the target version comes from the first .ver file
				// next to the firmware, as in onStartCommand; any failure there is logged and the
				// update continues.
				if (soundbar_version ==null || soundbar_version.length()==0){
					try{
						File pathDir = new File(new File(filepath).getParent());
						for (File item : pathDir.listFiles()) {
							if (item.getName().endsWith(".ver")) {
								String verFileName = item.getName();
								DfuUpdate.setCurrentUpdateToVersion(verFileName);
								SoundBarORM.addSetting(UpdateService.this, "to be version", verFileName);
								break;
							}
						}
					}catch (Exception e ) {

						Log.logD(TAG, "fail to find the version file");
					}

				}
				else {
					DfuUpdate.setCurrentUpdateToVersion(soundbar_version);
					SoundBarORM.addSetting(UpdateService.this,"to be version",soundbar_version);
				}

				tryTimes = 1;

				// The copy is made and the resulting dfuFilePath is stored, but updateSoundBarDFU
				// is given the caller's path, which it then sets as dfuFilePath.
				copyDFUToLocalPath(filepath);
                SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfuFilePath, dfuFilePath);
                SoundBarORM.addSetting(getApplicationContext(), SoundBarORM.dfu_update_request_received, "1");

                updateSoundBarDFU(filepath);
			}

		}



		@Override
		public void registerStateTracker(ISoundBarStateTracker stateTrack)
				throws RemoteException {
			// Each client is keyed by its calling process id, so a second registration from the
			// same process replaces the first. The death link removes that pid's entry when the
			// client's binder dies, and an already-dead client makes linkToDeath throw before
			// anything is stored.
			IBinder caller = stateTrack.asBinder();
			final int pid = getCallingPid();
			caller.linkToDeath(new DeathRecipient() {

				@Override
				public void binderDied() {
					synchronized (stateTrackMap) {
						stateTrackMap.remove(pid);
					}
				}
			}, 0);
			synchronized (stateTrackMap) {
				stateTrackMap.put(pid, stateTrack);
			}
		}

		@Override
		public void unRegisterStateTracker() throws RemoteException {
			// Removes by the caller's pid, so a process can only drop its own entry.
			int pid = getCallingPid();
			synchronized (stateTrackMap) {
				stateTrackMap.remove(pid);
			}
		}};

		/**
		 * Forwards to each client whose binder is still alive, using a locked copy of the map.
		 */
		@Override
		public void connected() {
			HashMap<Integer, ISoundBarStateTracker> trackers = trackers();
			Set<Integer> keys = trackers.keySet();
			Iterator<Integer> its = keys.iterator();

			while (its.hasNext()) {
				Integer key = its.next();
				ISoundBarStateTracker st = trackers.get(key);
				try {
                    if(st.asBinder()!=null&&st.asBinder().isBinderAlive()) {
                        st.connected();
                    }
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * Same pattern as connected: a locked copy is walked, and only clients whose binder is
		 * still alive are called.
		 */
		@Override
		public void disConnected() {
			HashMap<Integer, ISoundBarStateTracker> trackers = trackers();
			Set<Integer> keys = trackers.keySet();
			Iterator<Integer> its = keys.iterator();

			while (its.hasNext()) {
				Integer key = its.next();
				ISoundBarStateTracker st = trackers.get(key);
				try {
                    if(st.asBinder()!=null&&st.asBinder().isBinderAlive()) {
                        st.disConnected();
                    }
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * Found-device events are ignored.
		 */
		@Override
		public void deviceFound(boolean got) {
		}

}
