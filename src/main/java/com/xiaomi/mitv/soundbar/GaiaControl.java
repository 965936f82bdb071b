/*
 * Drives a soundbar over a GAIA link through SoundBarManager. It queues commands, connects when
 * needed (by saved address, pairing, preferred device or a scan) and sends queued commands one at
 * a time on a handler thread. processCommand records each command in TaskList and, if already
 * connected, posts NEXT_COMMAND. A fresh connection posts NEXT_COMMAND after 2 s, and each
 * acknowledgement posts another, so commands leave in FIFO order with one in flight. Replies reach
 * the state tracker through commandCallback. A disconnect flushes pending tasks by reporting each
 * to the tracker with a null result.
 */
package com.xiaomi.mitv.soundbar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.csr.gaia.android.library.gaia.Gaia;
import com.csr.gaia.android.library.gaia.GaiaCommand;
import com.xiaomi.mitv.idata.util.iDataCenterORM;
import com.xiaomi.mitv.soundbar.bluetooth.BTDeviceMonitor;
import com.xiaomi.mitv.soundbar.bluetooth.ClsUtils;
import com.xiaomi.mitv.soundbar.bluetooth.Util;
import com.xiaomi.mitv.soundbar.callback.CommandCallback;
import com.xiaomi.mitv.soundbar.callback.ConnectCallback;
import com.xiaomi.mitv.soundbar.callback.DeviceSearchCallback;
import com.xiaomi.mitv.soundbar.callback.LogCallback;
import com.xiaomi.mitv.soundbar.callback.SoundBarStateTracker2;
import com.xiaomi.mitv.soundbar.gaia.GaiaHelper;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;
import com.xiaomi.mitv.utils.Log;

import java.util.ArrayList;

public class GaiaControl extends GaiaHelper implements  LogCallback {
	private String TAG = "GaiaControl";
    private Context mContext;
    private final SoundBarManager sm;
    private final Handler mTastHandler;
    /**
     * Guards only the updates of the static connectedCount made by the connect callback.
     */
    private Object mLock = new Object();
    
    
    /**
     * Counts consecutive connect failures; it is reset on a successful connect and whenever it
     * passes TryConnectCount.
     */
    private int errorConnectCount = 0;
    private boolean connected = false;
    private boolean subWooferConnected = false;
    /**
     * Static, so it is shared by every GaiaControl instance.
     */
    private static int connectedCount = 0;
    /**
     * Static and overwritten from settings by each constructor, so the last instance built sets
     * the limit for all of them.
     */
    private static int TryConnectCount = 6;
    private static int CONNECTIVITY_TIMES = 3;
    /**
     * Message codes handled by ControlHandler.
     */
    final int NEXT_COMMAND = 10;
    final int CLOSE_BT_CONNECTION = 1;

    private SoundBarStateTracker2 stateTrack;
    
    /**
     * The given thread must already be started, because its looper backs the handler that sends
     * every command.
     */
    GaiaControl(Context con, SoundBarManager manager, HandlerThread thread){
    	// The application context is kept because this object holds the context for its whole
    	// life.
    	mContext = con.getApplicationContext();
    	sm = manager;
    	sm.setLogCallback(this);
    	// If the caller's context can log, log lines are also forwarded to it.
    	if(con instanceof LogCallback)
    		setLogCallback((LogCallback)con);
    	TryConnectCount = SoundBarORM.getIntValue(mContext, "connect_try_count", 6);
    	CONNECTIVITY_TIMES = SoundBarORM.getIntValue(mContext, "loop_connectivity_times", 3);
    	mTastHandler = new ControlHandler(thread);
    	BTDeviceMonitor.listen(mContext);
        sm.setConnectCallback(new ConnectCallback(){
			@Override
			public void connected() {
				synchronized (mLock) {
					connectedCount++;
				}
				// A success ends the run of failures counted by reportConenctError.
				errorConnectCount = 0;
				GaiaControl.this.connected = true;
				if(stateTrack != null)
					stateTrack.connected();
				logClient("connected to soundbar, begin exec command after 2s delay");
				// The first queued command goes out 2000 ms after connecting, and later ones
				// follow each acknowledgement.
				mTastHandler.sendMessageDelayed(mTastHandler.obtainMessage(NEXT_COMMAND), 2000);
			}

			@Override
			public void disConnected() {
				synchronized (mLock) {
					connectedCount--;
				}
				GaiaControl.this.connected = false;
				if(stateTrack != null)
					stateTrack.disConnected();
				// The broadcast is sent only on disconnect, so its extra here is always false.
				Intent intent = new Intent("com.xiaomi.mitv.soundbar.ACTION_SOUNDBAR_SERVICE_CONNECTION_CHANGED");
				intent.putExtra("connected", GaiaControl.this.connected);
				mContext.sendBroadcast(intent);
				logClient("disConnected to soundbar");
				// Every pending command is reported to the tracker with a null result, then
				// dropped.
				clearUnFinishedTask();
			}

			@Override
			public void connectException(Exception ne) {
				reportConenctError();
				logClient("fail to connect sound bar, errorConnectCount="+errorConnectCount);
			}

			@Override
			public void onException(int method_id, String msg) {
				logClient("Error on connection(cxt), errorConnectCount="+errorConnectCount);
			}
        });

        sm.setDeviceSearchCallback(new DeviceSearchCallback(){
        	// Both accepted names are read once, when the callback is created, so later setting
        	// changes are not seen by it.
        	final String soundbar_name = SoundBarORM.getSettingValue(mContext, SoundBarORM.Mibar_identify_name);
        	final String soundbar_second_name = SoundBarORM.getSettingValue(mContext, SoundBarORM.Mibar_identify_second_name);

        	@Override
        	public void newDeviceFound(BluetoothDevice bd) {
        		// A null device means the scan found nothing, which is reported as not found.
        		if(bd == null) {
        			if(stateTrack != null)
        				stateTrack.deviceFound(false, SCAN_BT_NOT_FOUND);
        		} else if (bd.getName() != null && ( bd.getName().equals(soundbar_name) || bd.getName().equals(soundbar_second_name)))
        		{
        			logClient("Found matched Mibar="+bd);
        			// Scanning stops at the first matching name, so later candidates are ignored.
        			sm.stopScanDevice();
        			log(String.format("GaiaControl.newDeviceFound, got %s-%s with matched name!", bd.getName(), bd.getAddress()));
        			if(stateTrack != null)
        				stateTrack.deviceFound(true, SCAN_BT_OK);
        			remoteDevice = bd;
        			final String address = bd.getAddress();
        			// A bonded device has its address saved as the soundbar address, plus a
        			// per-address "1" flag, and is connected at once; otherwise it is paired first
        			// and connected on the bond event.
        			if(bd.getBondState() == BluetoothDevice.BOND_BONDED) {
        				SoundBarORM.addSetting(mContext, SoundBarORM.addressName, address);
            			SoundBarORM.addSetting(mContext, bd.getAddress(), "1");
        				sm.connectDevice(address);
        			} else {
        				// With no failure task, a failed bond is only reported to the tracker.
        				bindBtDevice(bd, null);
        			}
        		} else {
        			log(String.format("GaiaControl.newDeviceFound, skip %s-%s for unmatched name, require(%s)!", bd.getName(), bd.getAddress(), soundbar_name));
        			if(stateTrack != null)
        				stateTrack.deviceFound(false, SCAN_BT_NOT_FOUND);
        		}
        	}

			@Override
			public void onException(String method, String msg) {
				log(msg);
			}
        });
        sm.setCommandCallback(commandCallback);
    }

    private LogCallback logCB;
    public void setLogCallback(LogCallback _logCB){
    	logCB = _logCB;
    }

	public void setStateTracker(SoundBarStateTracker2 st) {
		stateTrack = st;
	}

    /**
     * Returns null if the adapter call throws, for example on a malformed address.
     */
    private BluetoothDevice getBtDeviceByAddress(String address) {
        BluetoothDevice remoteDevice = null;
		try {
			BluetoothAdapter remoteAdapter = BluetoothAdapter.getDefaultAdapter();
			remoteDevice = remoteAdapter.getRemoteDevice(address);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remoteDevice;
    }

    /**
     * Starts pairing, then registers two actions with BTDeviceMonitor: BOND_BONDED connects, and
     * BOND_NONE reports SCAN_BT_BOUND_FAILED and runs failureTask. If pairing throws, only the
     * failure is reported and failureTask is not run.
     */
    private void bindBtDevice(final BluetoothDevice bd, final Runnable failureTask) {
    	try {
    		final String address = bd.getAddress();
			log("createBond: addr="+address+", "+ bd);
			ClsUtils.createBond(bd.getClass(), bd);
			ClsUtils.setPairingConfirmation(bd.getClass(), bd, true);
			BTDeviceMonitor.runOnBondEvent(mContext, BluetoothDevice.BOND_BONDED, address, new Runnable(){@Override
				public void run() {log("found device,  bond and confirmed: "+bd);
				sm.connectDevice(address); } });
			BTDeviceMonitor.runOnBondEvent(mContext, BluetoothDevice.BOND_NONE, address, new Runnable(){@Override
				public void run() {log("found device, but bond confirmed false");
				if(stateTrack != null) stateTrack.deviceFound(false, SCAN_BT_BOUND_FAILED);
				if(failureTask != null) failureTask.run();
			} });
		} catch (Exception se) {
			se.printStackTrace();
			if(stateTrack != null)
				stateTrack.deviceFound(false, SCAN_BT_BOUND_FAILED);
		}

    }
    /**
     * With TryConnectCount 6, the seventh consecutive failure (7 > 6) resets the count to 0 and,
     * unless the setting is false, calls clearXiaomiMibarBond.
     */
    private void reportConenctError(){
    	errorConnectCount++;
		if(errorConnectCount > TryConnectCount) {
	    	errorConnectCount = 0;
    		// 进入蓝牙重扫模式

    		log("fail to connect sound bar, clear mac address");
    		boolean clearMac = SoundBarORM.getBooleanValue(mContext, "clear_mac_when_reach_max_fail_connections", true);
    		if(clearMac){
    			clearXiaomiMibarBond(mContext);
    		}
		}
    }
    /**
     * Does nothing when no address is saved; otherwise it reports the rescan event, flushes
     * pending tasks and starts a scan whose result arrives in newDeviceFound.
     */
    public void clearXiaomiMibarBond(Context con){
		final String address = SoundBarORM.getSettingValue(mContext, SoundBarORM.addressName);
		if(sm != null && !TextUtils.isEmpty(address) ){
			iDataCenterORM.getInstance(mContext).sendDataBack("max_connection_fail_rescan", address);
			clearUnFinishedTask();
			sm.startScanDevice();
    	}
    }
    public boolean isConnected() {
    	return (sm.getConnectStatus() == BluetoothGatt.STATE_CONNECTED);
    }
    /**
     * Does nothing while connected. A saved, bonded address is connected directly; a saved but
     * unbonded one is paired, and on bond failure runs failure and then scanBtIfNecessary; no
     * address or no device goes straight to scanBtIfNecessary.
     */
    public void connectGaia(final Runnable failure) {
    	if(!isConnected()) {
    		String address =  SoundBarORM.getSettingValue(mContext, SoundBarORM.addressName);
    		if(address!=null && address.length() > 0) {
    			BluetoothDevice bd = getBtDeviceByAddress(address);
    			if(bd != null) {
    				if(bd.getBondState() == BluetoothDevice.BOND_BONDED) {
    					SoundBarORM.addSetting(mContext, address, "1");
    					sm.connectDevice(address);
					} else {
	    				bindBtDevice(bd, new Runnable(){
							@Override
							public void run() {
								if(failure!=null)failure.run();
								scanBtIfNecessary();
							}
						});
    				}
    			} else {
    				scanBtIfNecessary();
    			}
			} else {
    			scanBtIfNecessary();
			}
    	}
    }
    /**
     * Connects to the device Util reports as preferred when there is one; otherwise it scans, and
     * the match is handled in newDeviceFound.
     */
    private void scanBtIfNecessary(){
		final BluetoothDevice preferDevice = Util.getPreferredDevice(mContext);
		if (preferDevice != null) {
			final String connected_address = preferDevice.getAddress();
			Log.logD(TAG, "use the connected bar: " + connected_address);
			SoundBarORM.addSetting(mContext, connected_address, "1");
			sm.connectDevice(connected_address);
		} else {
			sm.startScanDevice();
		}
    }

    public void disConnectGaia() {
    			// Pending tasks are flushed before disconnecting, and any exception is swallowed.
    			try {clearUnFinishedTask();sm.disconnectDevice();
    		}catch (Exception e) { }
    }
    private boolean hasUnFinishedTask() {
    	synchronized( TaskList ) {
    		return TaskList.size() > 0;
    	}
    }
    /**
     * The id is logged as four hex digits, e.g. 2057 gives 0X0809.
     */
    private void newTask(Command item) {
    	synchronized( TaskList ) {
    		TaskList.add(item);
    	}
    	logClient(String.format("new task=0X%04X", item.command_id));
    }
    private void clearUnFinishedTask() {
    	synchronized( TaskList ) {
	    	for(Command item : TaskList) {
	        	logClient("unfinished task="+item);
        		try {
	        		if(stateTrack!=null)stateTrack.onCommand(item.command_id, null);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	TaskList.clear();
    	}
    }
    /**
     * Pops the head of TaskList. Entries flagged removed are discarded and the next one is tried
     * recursively, which is allowed because the monitor is reentrant. The result is the first live
     * command, or null when the list runs out.
     */
    private Command fectchTask() {
    	Command ret = null;
    	synchronized( TaskList ) {
    		if(TaskList.size() > 0) {
	    		ret = TaskList.get(0);
	    		if(!ret.removed) {
	        		TaskList.remove(0);
	        		logClient("fetch task="+ret.command_id);
	        	} else {
	        		TaskList.remove(0);
	        		ret = fectchTask();
	        	}
    		}
    	}
    	return ret;
    }
    ArrayList<Command> TaskList = new ArrayList<Command>();
    class Command {
    	int pid;
    	int command_id;
    	byte[] payload;
    	int _id;
    	/**
    	 * Set by clearSNCommand so that fectchTask skips the command instead of sending it.
    	 */
    	boolean removed;

		/**
		 * An empty payload makes ControlHandler use the send overload without a payload.
		 */
		public Command(int _pid, int cmd, int callid) {
			this(_pid, cmd, new byte[0], callid);
		}

    	public Command(int _pid, int cmd, byte[] _data, int callid) {
    		this.pid = _pid;
    		this.command_id = cmd;
    		this.payload = _data;
    		this._id = callid;
    	}
    }
    static int _callid = 0;
	/**
	 * Serial numbers start at 1; static and synchronized, so they are unique across instances.
	 */
	private static synchronized int nextCallerId() {
        if(_callid > Integer.MAX_VALUE) _callid = 0;
        return ++_callid;
    }
    /**
     * Links a call's serial number to its pid and command id.
     */
    class CommandSeqMap {
		int seqenceID, commandId, pid;
    	public CommandSeqMap (int _sn, int _pid, int _cmdId) {
    		this.seqenceID = _sn;
    		this.pid = _pid;
    		this.commandId = _cmdId;
    	}
    }
    ArrayList<CommandSeqMap> cmdList = new ArrayList<CommandSeqMap>();
    private void newCommand(int _sn, int _pid, int _cmdId) {
    	synchronized( cmdList ){
	    	CommandSeqMap item = new CommandSeqMap(_sn, _pid, _cmdId);
	    	cmdList.add(item);
    	}
    }

    /**
     * Queues command 2057 with flag byte 1 or 0 and returns subWooferConnected at once, without
     * waiting for the reply.
     */
    public boolean isConnectedToSubWoofer(int pid,boolean ifNotConnectedForceConnect) {
    	processCommand(pid, 2057,
    				(ifNotConnectedForceConnect ? (byte)1 : (byte)0));
    	return subWooferConnected;
    }
    /**
     * The task is queued before the link is checked, so it waits whatever the state. While
     * connecting, the connected callback will send it; when connected, it is sent now; otherwise
     * connectGaia starts a connection.
     */
    public synchronized void processCommand(final int pid, final int command_id, byte... payload) {
    	final int callerSN = nextCallerId();
    	newCommand(callerSN, pid, command_id);
    	newTask(new Command(pid, command_id, payload, callerSN));
		int btStatus = sm.getConnectStatus();
        if (btStatus == BluetoothGatt.STATE_CONNECTING) {
        	Log.logD(TAG, "Another session require connection, push stack & return! cid="+Integer.toHexString(command_id));
		} else if(btStatus == BluetoothGatt.STATE_CONNECTED) {
			Log.logD(TAG, "connected already, execute task cid="+Integer.toHexString(command_id));
			mTastHandler.obtainMessage(NEXT_COMMAND).sendToTarget();
		} else {
			// This runs only when pairing fails. It cancels just this call's task and reports a
			// null result for its command.
			connectGaia(new Runnable(){public void run() {
				clearSNCommand(callerSN);
    			try {if(stateTrack!=null)stateTrack.onCommand(command_id, null);
    			} catch (Exception e2) { }
			}});
		}
    }

	/**
	 * Marks rather than removes, so fectchTask drops the entry in order; only the first entry with
	 * this serial is marked.
	 */
	private void clearSNCommand(int sn) {
    	synchronized( TaskList ) {
	    	for(Command item : TaskList) {
	        	logClient("remove unfinished task="+item);
	        	if(item._id == sn) {
	        		item.removed = true;
		        	break;
	        	}
	    	}
    	}
	}

	/**
	 * Runs on the given thread's looper, so all sends and flushes are serialized there.
	 */
	class ControlHandler extends Handler {
    	public ControlHandler(HandlerThread thread) {
			super(thread.getLooper());
    	}

	    @Override
	    public void dispatchMessage(Message msg) {
	            switch (msg.what) {
	                case NEXT_COMMAND:
	                	Command cmd = fectchTask();
	                	if(cmd != null) {
	                		if(cmd.payload.length == 0)
	                			sm.sendXMCommand(Gaia.VENDOR_CSR, cmd.command_id);
	                		else
	                			sm.sendXMCommand(Gaia.VENDOR_CSR, cmd.command_id, cmd.payload);
	                	} else {
	                		logClient("no more command waiting");
	                	}
	                	break;
	                case CLOSE_BT_CONNECTION:
	                {
	                	// Disconnects only when nothing is queued; pending tasks are then flushed
	                	// if the link is already down.
	                	if(!hasUnFinishedTask()) {
	                		disConnectGaia();
	                	}
	                	if(!connected)
	                		clearUnFinishedTask();
	                }
	                break;
	            }
	        	// super.dispatchMessage still delivers the message to any callback or
	        	// handleMessage.
	        	super.dispatchMessage(msg);
	    }
    }

	CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onCommandResult(GaiaCommand result) {
        	try {
	        	if(stateTrack!= null)
	        		stateTrack.onCommand(result.getCommand(), result);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
		@Override
		public void onException(String method, String msg) {
			logClient("method ="+method+" exec execption="+msg);
		}

		@Override
		public void acknowledgeCommand(int command) {
			logClient("Acknowledge command="+hexi(command));
			// Each acknowledgement releases the next queued command, keeping one command
			// outstanding.
			mTastHandler.obtainMessage(NEXT_COMMAND).sendToTarget();
		}
    };
	@Override
	public void log(String message) {
		if(logCB!=null) logCB.log(message);
		Log.logD(TAG, message);
	}
	@Override
	public void logClient(String msg) {
		if(logCB!=null) logCB.logClient(msg);
		Log.logD(TAG, msg);
	}
	/**
	 * Status codes passed to the tracker's deviceFound.
	 */
	public static final int SCAN_BT_OK = 0;
	public static final int SCAN_BT_BOUND_FAILED = 1;
	public static final int SCAN_BT_NOT_FOUND = 2;
	BluetoothDevice remoteDevice;
}
