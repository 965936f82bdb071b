/*
 * Manages one GaiaLink Bluetooth connection: calls from the app scan for devices, connect and
 * disconnect, send vendor commands and raw DFU data. Messages from GaiaLink come back on
 * CommandHandler, which runs on the caller's HandlerThread. CommandHandler turns those messages
 * into changes of connectStatus and passes them to the registered ConnectCallback list. For
 * packets from the device, it passes acknowledgements to the CommandCallback, answers events and
 * DFU requests with acknowledgements, and passes DFU progress to the DFUUpdateCallback.
 * connectStatus becomes CONN_CONNECTING in connectDevice, CONN_CONNECTED only when a CONNECTED
 * message arrives, and CONN_IDLE again on disconnect or error. The app accepts a DFU request from
 * the device only after enableDFU(true), and the first such request uses up that permit.
 */
package com.xiaomi.mitv.soundbar;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.csr.gaia.android.library.gaia.Gaia;
import com.csr.gaia.android.library.gaia.GaiaCommand;
import com.csr.gaia.android.library.gaia.GaiaLink;
import com.xiaomi.mitv.soundbar.bluetooth.ClsUtils;
import com.xiaomi.mitv.soundbar.callback.CommandCallback;
import com.xiaomi.mitv.soundbar.callback.ConnectCallback;
import com.xiaomi.mitv.soundbar.callback.DFUUpdateCallback;
import com.xiaomi.mitv.soundbar.callback.DeviceSearchCallback;
import com.xiaomi.mitv.soundbar.callback.LogCallback;
import com.xiaomi.mitv.soundbar.protocol.ByteUtil;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;
import com.xiaomi.mitv.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This class is the only holder of the GaiaLink. The constructor is package-private, so instances
 * are created from within this package, and all work on the receive side runs on the Looper of the
 * HandlerThread passed in.
 */
public class SoundBarManager{
	/**
	 * The connection states are ordered so that connectDevice can catch both busy states with a
	 * single test, connectStatus >= CONN_CONNECTING.
	 */
	public static final int CONN_IDLE = 0;
	public static final int CONN_CONNECTING = 1;
	public static final int CONN_CONNECTED = 2;
	/**
	 * Each audio source mask is a distinct single bit (0x04, 0x08, 0x20, 0x40), so masks can be
	 * combined with bitwise OR and tested with AND; for example ANALOG | SPDIF gives 0x0C.
	 */
	public static final int AUDIO_SOURCE_MASK_ANALOG = 0x04;
	public static final int AUDIO_SOURCE_MASK_SPDIF = 0x08;
	public static final int AUDIO_SOURCE_MASK_A2DP_PRI = 0x20;
	public static final int AUDIO_SOURCE_MASK_A2DP_SEC = 0x40;

    /**
     * Period, in seconds, of the polling task started in the constructor; the first run starts
     * with zero delay.
     */
    private static final long BATTERY_POLL_PERIOD = 15L;

    private Context mContext;
    private GaiaLink gaiaLink;
    /**
     * Never null: it is the list that every ConnectCallback registered through setConnectCallback
     * is notified from.
     */
    private ConnectionCallbacks connectCallback = new ConnectionCallbacks();
    /**
     * connectDevice and disconnectDevice write this under the instance lock, and CommandHandler
     * writes it on the handler thread; only a CONNECTED message sets it to CONN_CONNECTED.
     */
    private int connectStatus = CONN_IDLE;
    private CommandCallback commandCallback;
    private DeviceSearchCallback deviceSearchCallback;
    private LogCallback logCallback;
    private Handler mCommandReceiverHandler;
    private DFUUpdateCallback dfuUpdateCallback;

    /**
     * One-shot permission for a DFU request from the device: enableDFU sets it, and the first
     * 0x0630 request that finds it true clears it.
     */
    private boolean dfuPermit = false;
    /**
     * If this is true when the next DISCONNECTED message arrives, fetchNewVersionAfterUpdate is
     * scheduled 60 seconds later and this flag is cleared, so the fetch happens once.
     */
    private boolean dfuReconnect = false;
    private boolean debug = true;
    /**
     * Address of the last connect attempt that GaiaLink.connect accepted without throwing; it is
     * used only in the reconnect log line.
     */
    private String _address;
    private String TAG = "SoundBarManager";
    /**
     * When true, the constructor starts the periodic polling task; the flag is read only once, at
     * construction.
     */
    private boolean TEST_LOOP = false;

    /**
     * The HandlerThread must already be started, because HandlerThread.getLooper returns null for
     * a thread that is not alive.
     */
    SoundBarManager(Context con, HandlerThread thread) {
        mContext = con;

        gaiaLink = new GaiaLink(GaiaLink.Transport.BT_GAIA);
        gaiaLink.setContext(mContext.getApplicationContext());
        // Throws only when Bluetooth is both unavailable and disabled; if either check passes,
        // construction continues.
        if (!gaiaLink.getBluetoothAvailable() && !gaiaLink.getBluetoothEnabled()) {
            throw new IllegalStateException("Bluetooth isn't ready, please prepare the bluetooth environment, before use this class");
        }
        mCommandReceiverHandler = new CommandHandler(thread.getLooper());
        gaiaLink.setBtDiscoveryListener(mBtDiscoveryListener);
        // From this point GaiaLink posts its messages to CommandHandler, so the callback setters
        // should be called before connecting.
        gaiaLink.setReceiveHandler(mCommandReceiverHandler);

        if(TEST_LOOP){
            // poll the device periodically while connected
            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

            // The task runs every BATTERY_POLL_PERIOD seconds but sends only while connected. An
            // IOException is logged and later runs still happen, because scheduleAtFixedRate stops
            // repeating only when a run throws out of run().
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(connectStatus==CONN_CONNECTED) {
                            gaiaLink.sendCommand(Gaia.VENDOR_CSR, 0x0302);
                            gaiaLink.sendCommand(Gaia.VENDOR_CSR, 0x0301);
                        }
                    } catch (IOException e) {
                        log("battery_reader: " + e.toString());
                        e.printStackTrace();
                    }
                }
            }, 0,
                    BATTERY_POLL_PERIOD,
                    TimeUnit.SECONDS);
        }
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setDeviceSearchCallback(DeviceSearchCallback sdc) {
        this.deviceSearchCallback = sdc;
    }

    public void setCommandCallback(CommandCallback ccb) {
        this.commandCallback = ccb;
    }

    public void setDfuUpdateCallback(DFUUpdateCallback dfucb) {
        this.dfuUpdateCallback = dfucb;
    }

    public void setLogCallback(LogCallback lcb) {
        this.logCallback = lcb;
    }

    /**
     * Registration skips callbacks already in the list (compared with equals), so adding the same
     * callback twice still notifies it once.
     */
    public void setConnectCallback(ConnectCallback ccb) {
        this.connectCallback.add(ccb);
    }

    /**
     * Removing a callback that was never added does nothing.
     */
    public void unsetConnectCallback(ConnectCallback ccb) {
        this.connectCallback.remove(ccb);
    }

    /**
     * Asks the DFU callback to fetch the new version. The delay comes from the postDelayed call in
     * the DISCONNECTED handling. Requires dfuUpdateCallback to be set.
     */
    private void fetchNewVersionAfterUpdate() {
        this.dfuUpdateCallback.afterUpdateToFecthNewVerion();
    }

    public void setDfuReconnect(boolean state) {
        this.dfuReconnect = state;
    }

    /**
     * Discovery results pass through here to the DeviceSearchCallback; onFinished can pass it a
     * null device when no device was found.
     */
    private GaiaLink.BtDiscoveryListener mBtDiscoveryListener = new GaiaLink.BtDiscoveryListener() {
        @Override
        public void onStared() {
            log("SoundBarManager.OnStart(), ACTION_DISCOVERY_STARTED");
        }

        @Override
        public void onFinished(BluetoothDevice device, int rssi) {
            if (device != null) {
                log(String.format("SoundBarManager.onFinished(),Got a bt(%s,%s) with rssi=%d",
                        device.getName(), device.getAddress(), rssi));
            } else {
                log("SoundBarManager.onFinished(), no BT device is ready!! ");
            }
            if (deviceSearchCallback!=null)
                deviceSearchCallback.newDeviceFound(device);
        }
    };

    /**
     * Passes the image size and CRC to GaiaLink to start a DFU transfer; chunk completions that
     * the link reports arrive later as STREAM messages and reach
     * dfuUpdateCallback.anotherChunkDone.
     */
    public void dfuBegin(int size, int crc) throws IOException {
        log("dfuBegin " + 631 + " size=" + size + " crc=" + crc);
        gaiaLink.dfuBegin(size, crc);
    }

    /**
     * Writes count bytes of buffer straight to the link without adding any framing. An IOException
     * goes to the caller, unlike in the send*Command methods.
     */
    public void sendRaw(byte[] buffer, int count) throws IOException{
        gaiaLink.sendRaw(buffer, count);
    }

    /**
     * Controls only whether the LogCallback is called; log still writes every line to Log.logD.
     */
    public static boolean SHOWLOG = true;

    /**
     * All logging in this class goes through here: the LogCallback receives a message only when
     * SHOWLOG is set and a callback has been set.
     */
    private void log(String s) {
        if(SHOWLOG){
            if(logCallback!=null)
                logCallback.log(s);
        }

        Log.logD(TAG, s);
    }

    /**
     * An IOException from switching the transport is printed and dropped, so callers get no sign
     * that the transport did not change.
     */
    public void setTransport(GaiaLink.Transport transport){
        log("setTransport=" + transport);
        try {
            gaiaLink.setTransport(transport);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startScanDevice() {
        gaiaLink.scanDevice();
    }

    public void stopScanDevice() {
        gaiaLink.stopScanDevice();
    }

    /**
     * Synchronized together with disconnectDevice, so two callers cannot both pass the state check
     * and start two connects. The status stays CONN_CONNECTING after connect returns, until
     * CommandHandler receives CONNECTED, CONNECT_ERROR or ERROR.
     */
    public synchronized void connectDevice(final String address) {
        try {

            if(connectStatus>=CONN_CONNECTING){
                if(connectStatus==CONN_CONNECTING){
                    log("connecting, wait ...");
                }
                else if(connectStatus==CONN_CONNECTED){
                    // If the link is already open, listeners are told again, using the requested
                    // address; ConnectionCallbacks.connected also stores that address as the
                    // remembered one.
                    if (connectCallback != null)
                        connectCallback.connected(address);
                    log("already connected, reuse the previous connection");
                }
                return;
            }
            connectStatus = CONN_CONNECTING;
            gaiaLink.connect(address);
            // Recorded only after connect returns normally; if connect throws, the previous
            // address stays.
            _address = address;

        } catch (Exception e) {
            // On any exception from connect, checked or unchecked, listeners get disConnected
            // first and then connectException, and the status is reset to idle so a later
            // connectDevice can retry.
            if (connectCallback != null)
                connectCallback.disConnected();
            if (connectCallback != null)
                connectCallback.connectException(e);
            connectStatus = CONN_IDLE;
        }
    }

    /**
     * The status ends at CONN_IDLE whether or not GaiaLink.disconnect throws. Listeners get
     * disConnected on success and onException("disconnect", ...) on failure. CommandHandler also
     * calls this method when the link reports DISCONNECTED.
     */
    public synchronized void disconnectDevice() {
        try {
            log("disconnect device");
            gaiaLink.disconnect();
            connectStatus = CONN_IDLE;
            if (connectCallback != null)
                connectCallback.disConnected();
        } catch (IOException e) {
            if (connectCallback != null) connectCallback.onException("disconnect", "fail to disconnect bluetooth device");
        } finally {
            connectStatus = CONN_IDLE;
        }
    }

    /**
     * The vendor id is passed through unchanged. The other send methods hard-code Gaia.VENDOR_CSR.
     */
    public void sendXMCommand(int vendor, int command) {
        // Only an IOException is reported, to commandCallback.onException with the command id; the
        // "after" log line appears only if the send succeeded.
        try {
            log("before send command: " + Integer.toHexString(command));
            gaiaLink.sendCommand(vendor, command);
            log("after send command: " + Integer.toHexString(command));
        } catch (IOException e) {
            if (commandCallback != null) commandCallback.onException(command, e.getMessage());
        }
    }

    /**
     * A call with only a command id binds to this overload rather than the byte... one, because
     * Java tries fixed-arity methods first. The success log prints the id as four uppercase hex
     * digits, so 0x2A becomes 002A.
     */
    public void sendCsrCommand(int command) {
        try {
            gaiaLink.sendCommand(Gaia.VENDOR_CSR, command);
            log(String.format("send command %04X", command));
        } catch (IOException e) {
            if (commandCallback != null) commandCallback.onException(command, e.getMessage());
        }
    }

    /**
     * Does the same send as sendCsrCommand(int, byte...) with an array payload; the only
     * difference is the log text.
     */
    public void sendCommand(int command_id, byte[] payload) {
        try {
            gaiaLink.sendCommand(Gaia.VENDOR_CSR, command_id, payload);
            log(String.format("send csr command %04X", command_id));
        } catch (IOException e) {
            if (commandCallback != null) commandCallback.onException(command_id, e.getMessage());
        }
    }

    /**
     * With no payload bytes, Java passes an empty array. The log joins the id in decimal, unlike
     * the hex used by the other send methods.
     */
    public void sendCsrCommand(int command, byte... payload ) {
        try {
            log("before send csr command" + command);
            gaiaLink.sendCommand(Gaia.VENDOR_CSR, command, payload);
            log("after send csr command" + command);
        } catch (IOException e) {
            if (commandCallback != null)
                commandCallback.onException(command, e.getMessage());

        }
    }

    /**
     * The log before the send reads payload.length, so passing an explicit null array throws
     * NullPointerException before anything is sent; only an IOException from the send itself is
     * caught.
     */
    public void sendXMCommand(int vendor, int command, byte... payload) {
        try {
            log("before send xiaomi command: 0x" + Integer.toHexString(command) + ", size=" + payload.length
                    + ", payload:" + ByteUtil.bytes2String(payload, 0));
            gaiaLink.sendCommand(vendor, command, payload);
            log("after send xiami command: 0x" + Integer.toHexString(command));
        } catch (IOException e) {
            if (commandCallback != null)
                commandCallback.onException(command, e.getMessage());
        }
    }

    /**
     * Replies to a command received from the device by echoing it with a status and an optional
     * int payload; send failures go to commandCallback under the received command's id.
     */
    private void sendAcknowledgement(GaiaCommand command, Gaia.Status status, int... payload) {
        try {
            log("before sendAcknowledgement:  " + Integer.toHexString(command.getCommandId()));
            gaiaLink.sendAcknowledgement(command, status, payload);
            log("after sendAcknowledgement:   " + Integer.toHexString(command.getCommandId()));
        } catch (IOException e) {
            if (commandCallback != null)
                commandCallback.onException(command.getCommandId(), e.getMessage());
        }
    }

    /**
     * Runs on the constructor's HandlerThread, so every connection state change and callback below
     * happens on that thread, in message order.
     */
    class CommandHandler extends Handler {
        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (debug) {
                Log.logD(TAG, "receive message " + msg.what);
            }

            // msg.what holds a GaiaLink.Message code, and the type of msg.obj depends on it: a
            // GaiaCommand for UNHANDLED, the address String for CONNECTED, and an Exception for
            // CONNECT_ERROR and ERROR.
            switch (GaiaLink.Message.valueOf(msg.what)) {

                case UNHANDLED:
                    // UNHANDLED carries a packet from the device; handle_the_unhandled decides
                    // where it goes.
                    handle_the_unhandled(msg);
                    break;
                case CONNECTED:
                    log(gaiaLink.getName() + " connectStatus");
                    // This is the only place where connectStatus becomes CONN_CONNECTED.
                    connectStatus = CONN_CONNECTED;
                    String address = (String) msg.obj;
                    if (connectCallback != null)
                        connectCallback.connected(address);
                    break;
                case CONNECTED_ACCEPT:
                    if (connectCallback != null)
                        connectCallback.connectedByAccept();
                    break;
                case DISCONNECTED:
                    log("Disconnected");
                    // Goes through disconnectDevice, so the link is closed, the status returns to
                    // idle and listeners get disConnected, just as when the app asks to
                    // disconnect.
                    disconnectDevice();
                    if (dfuReconnect) {
                        dfuReconnect = false;
                        log("reconnect address=" + _address);
                        // The Runnable is posted to this same handler, so it runs on the handler
                        // thread 60 * 1000 = 60000 ms (one minute) later.
                        mCommandReceiverHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchNewVersionAfterUpdate();
                            }
                        }, 60 * 1000);
                    }
                    break;
                case CONNECT_ERROR:
                    // Unlike ERROR, a connect failure notifies only connectException, not
                    // disConnected.
                    connectStatus = CONN_IDLE;
                    if (connectCallback != null)
                        connectCallback.connectException((Exception) msg.obj);
                    break;
                case ERROR:
                    log("receive message ERROR= " + msg.what);
                    // Listeners hear disConnected first, then onException with an empty method
                    // name and the exception's message.
                    connectStatus = CONN_IDLE;

                    if (connectCallback != null) {
                        connectCallback.disConnected();
                        connectCallback.onException("", ((Exception) msg.obj).getMessage());
                    }

                    break;

                case STREAM:
                    // There is no null check here: a DFUUpdateCallback must be set before any
                    // STREAM message can arrive.
                    dfuUpdateCallback.anotherChunkDone();
                    break;

                default:
                    // Codes that match no case are only logged, as four uppercase hex digits, when
                    // debug is on.
                    if (debug) {
                        Log.logD(TAG, String.format("gaia: unhandled 0x%04X", msg.what));
                    }
                    break;
            }
        }

        /**
         * Routes a packet from the device by kind: acknowledgements of our commands, 0x4003 event
         * notifications, 0x0630 DFU requests, and anything else, which is refused with
         * NOT_SUPPORTED. Every branch sends an acknowledgement back, except the acknowledgement
         * branch and an event with a null id.
         */
        private void handle_the_unhandled(Message msg) {
            GaiaCommand command = (GaiaCommand) msg.obj;
            // Every acknowledgement goes to acknowledgeCommand first, before its status is
            // checked.
            if (command.isAcknowledgement()) {
                if (commandCallback != null)
                    commandCallback.acknowledgeCommand(command.getCommandId());

                // getPayload() is used here without a null check, so acknowledgements are expected
                // to carry a payload array, which may be empty.
                final String logstr = Integer.toHexString(command.getVendorId()) + ":" + Integer.toHexString(command.getCommandId()) +
                        ", payload size = " + command.getPayload().length + ", payload=" + ByteUtil.bytes2String(command.getPayload(),0);
                log("isAcknowledgement=" + logstr);

                if (command.getStatus() == Gaia.Status.SUCCESS) {
                    // This switch uses getCommand(), while the callbacks use getCommandId(); only
                    // the 0x0650 reply is handled here, and every other successful reply goes to
                    // onCommandResult.
                    switch (command.getCommand())         //根据返回的命令Id和数据做相应的处理
                    {
                        case 0x0650:
                            // Stores "0" under no_need_do_dfu_update, then passes the raw reply
                            // payload to dfuClientRequest; this reply never reaches
                            // onCommandResult.
                            SoundBarORM.addSetting(mContext, "no_need_do_dfu_update", "0");//need do dfu update;
                            if (dfuUpdateCallback != null)
                                dfuUpdateCallback.dfuClientRequest(command.getPayload());
                            log("650 command is returned");
                            break;
                        default:
                            if (commandCallback != null)
                                commandCallback.onCommandResult(command);
                            break;
                    }
                } else {
                    // A failed reply still goes to onCommandResult, so result handlers must check
                    // the status themselves.
                    if (commandCallback != null)
                        commandCallback.onCommandResult(command);
                    int command_send_fail = command.getCommandId();
                    switch (command_send_fail) {
                        // Failures of 0x028C and 0x0292 stop after onCommandResult and raise no
                        // onException.
                        case 0x028C:
                        case 0x0292:

                            break;
                        default:
                            // Each status gets its own message, with ids printed through hexw; a
                            // command id of 0x1A2B with INCORRECT_STATE reports "Incorrect state
                            // for command 0x1a2b". The last two cases print getCommand() instead
                            // of getCommandId().
                            switch (command.getStatus()) {
                                case INVALID_PARAMETER:
                                    if (commandCallback != null)
                                        commandCallback.onException(command.getCommandId(), "Invalid parameter in command 0x" + hexw(command.getCommandId()));
                                    break;
                                case INSUFFICIENT_RESOURCES:
                                    if (commandCallback != null)
                                        commandCallback.onException(command.getCommandId(), "Insufficient resources for command 0x" + hexw(command.getCommandId()));
                                    break;
                                case INCORRECT_STATE:
                                    if (commandCallback != null)
                                        commandCallback.onException(command.getCommandId(), "Incorrect state for command 0x" + hexw(command.getCommandId()));
                                    break;
                                case NOT_SUPPORTED:
                                    if (commandCallback != null)
                                        commandCallback.onException(command.getCommandId(), "Command 0x" + hexw(command.getCommand()) + " is not supported");
                                    break;
                                default:
                                    if (commandCallback != null)
                                        commandCallback.onException(command.getCommandId(), "Command 0x" + hexw(command.getCommand()) + " doesn't work");
                                    break;
                            }
                            break;
                    }
                }
            } else if (command.getCommandId() == 0x4003) {
                // If the event id is null, the packet is dropped with no log and no
                // acknowledgement.
                Gaia.EventId event_id = command.getEventId();
                if (event_id != null) {
                    // Unlike the acknowledgement branch, a null payload is logged here as empty.
                    log("Event " + event_id.toString() + ", payload: " + ByteUtil.bytes2String(command.getPayload()==null?new byte[0]:command.getPayload(),0));

                    switch (event_id) {
                        case CHARGER_CONNECTION:
                            break;
                        case USER_ACTION:
                            // The user action code comes from command.getShort(1) and is named
                            // through uaName; it is only logged.
                            int user_action = command.getShort(1);
                            Log.logD(TAG, String.format("User Action 0x%04X\n%s", user_action, uaName(user_action)));
                            break;
                        // Passes getByte(1) as the state together with the full payload; skipped
                        // if no DFU callback is set.
                        case DFU_STATE:
                            // This is how we track the DFU progress.
                            if (dfuUpdateCallback != null)
                                dfuUpdateCallback.setDfuState(command.getByte(1), command.getPayload());
                            break;
                        default:
                            // Events other than the three cases above are reported to the DFU
                            // callback as a line of text.
                            if (dfuUpdateCallback != null)
                                dfuUpdateCallback.event("DFU Event " + event_id.toString());
                            break;
                    }
                    // Every event with a non-null id, handled or not, is acknowledged with SUCCESS
                    // and the event's ordinal as payload.
                    sendAcknowledgement(command, Gaia.Status.SUCCESS, event_id.ordinal());
                }
            } else if (command.getCommandId() == 0x0630) {
                log("COMMAND_DFU_REQUEST is request, will do dfu update");
                // The permit is cleared before the stored setting is checked, so one
                // enableDFU(true) allows at most one request, whether it is accepted or refused.
                if (dfuPermit == true) {
                    dfuPermit = false;
                    // If the setting is absent, the default false applies and the update goes
                    // ahead; the 0x0650 reply handling is what writes this setting.
                    final boolean suc = SoundBarORM.getBooleanValue(mContext, "no_need_do_dfu_update", false);
                    if (suc == false) {
                        // The acknowledgement is sent before startDfu, so the device learns the
                        // request was accepted before the callback starts the transfer.
                        sendAcknowledgement(command, Gaia.Status.SUCCESS);
                        if (dfuUpdateCallback != null)
                            dfuUpdateCallback.startDfu();
                    } else {
                        sendAcknowledgement(command, Gaia.Status.INCORRECT_STATE);
                    }
                } else {
                    // Without a permit, the request is refused with INCORRECT_STATE and nothing is
                    // stored.
                    sendAcknowledgement(command, Gaia.Status.INCORRECT_STATE);
                }
            } else {
                // Packets that are neither acknowledgements nor one of the two handled ids are
                // refused.
                sendAcknowledgement(command, Gaia.Status.NOT_SUPPORTED);
            }
        }
    }

    /**
     * Formats as lowercase hex, zero-padded to at least four digits and without a prefix: 0x2A
     * gives "002a", and values above 0xFFFF print with more digits.
     */
    private String hexw(int i) {
        return String.format("%04x", i);
    }

    /**
     * An entry's position is its lookup key: uaName reads entry id - 0x4000, so inserting or
     * reordering names shifts every later mapping. Entry 1, EventUsrPowerOn, is what code 0x4001
     * resolves to.
     */
    private static final String[] ua_names =
            {
                    "EventInvalid",
                    "EventUsrPowerOn",
                    "EventUsrPowerOff",
                    "EventUsrEnterPairing",
                    "EventUsrInitateVoiceDial",
                    "EventUsrInitateVoiceDial_AG2",
                    "EventUsrLastNumberRedial",
                    "EventUsrLastNumberRedial_AG2",
                    "EventUsrAnswer",
                    "EventUsrReject",
                    "EventUsrCancelEnd",
                    "EventUsrTransferToggle",
                    "EventUsrMuteToggle",
                    "EventUsrVolumeUp",
                    "EventUsrVolumeDown",
                    "EventUsrVolumeToggle",
                    "EventUsrThreeWayReleaseAllHeld",
                    "EventUsrThreeWayAcceptWaitingReleaseActive",
                    "EventUsrThreeWayAcceptWaitingHoldActive",
                    "EventUsrThreeWayAddHeldTo3Way",
                    "EventUsrThreeWayConnect2Disconnect",
                    "EventUsrLedsOnOffToggle",
                    "EventUsrLedsOn",
                    "EventUsrLedsOff",
                    "EventUsrEstablishSLC",
                    "EventUsrMuteOn",
                    "EventUsrMuteOff",
                    "EventUsrEnterTXContTestMode",
                    "EventUsrEnterDUTState",
                    "EventUsrBassBoostEnableDisableToggle",
                    "EventUsrPlaceIncomingCallOnHold",
                    "EventUsrAcceptHeldIncomingCall",
                    "EventUsrRejectHeldIncomingCall",
                    "EventUsrEnterDFUMode",
                    "EventUsrEnterDriverlessDFUMode",
                    "EventUsrEnterServiceMode",
                    "EventUsrVoicePromptsOn",
                    "EventUsrVoicePromptsOff",
                    "EventUsrDialStoredNumber",
                    "EventUsrUpdateStoredNumber",
                    "EventUsrRestoreDefaults",
                    "EventUsrConfirmationAccept",
                    "EventUsrConfirmationReject",
                    "EventUsrSelectTTSLanguageMode",
                    "EventUsrConfirmTTSLanguage",
                    "EventUsrMultipointOn",
                    "EventUsrMultipointOff",
                    "EventUsrSwitchAudioMode",
                    "EventUsrButtonLockingOn",
                    "EventUsrButtonLockingOff",
                    "EventUsrButtonLockingToggle",
                    "EventUsrPartyModeToggle",
                    "EventUsrRssiPair",
                    "EventUsrBassBoostOn",
                    "EventUsrBassBoostOff",
                    "EventUsr3DEnhancementOn",
                    "EventUsr3DEnhancementOff",
                    "EventUsrSelectAudioSourceNext",
                    "EventUsrSelectAudioSourceWired",
                    "EventUsrSelectAudioSourceUSB",
                    "EventUsrSelectAudioSourceAG1",
                    "EventUsrSelectAudioSourceAG2",
                    "EventUsrSelectFMAudioSource",
                    "EventUsrSelectAudioSourceNone",
                    "EventUsrPbapDialIch",
                    "EventUsrPbapDialMch",
                    "EventUsrIntelligentPowerManagementOn",
                    "EventUsrIntelligentPowerManagementOff",
                    "EventUsrIntelligentPowerManagementToggle",
                    "EventUsrAvrcpPlayPause",
                    "EventUsrAvrcpStop",
                    "EventUsrAvrcpSkipForward",
                    "EventUsrAvrcpSkipBackward",
                    "EventUsrAvrcpFastForwardPress",
                    "EventUsrAvrcpFastForwardRelease",
                    "EventUsrAvrcpRewindPress",
                    "EventUsrAvrcpRewindRelease",
                    "EventUsrAvrcpShuffleOff",
                    "EventUsrAvrcpShuffleAllTrack",
                    "EventUsrAvrcpShuffleGroup",
                    "EventUsrAvrcpRepeatOff",
                    "EventUsrAvrcpRepeatSingleTrack",
                    "EventUsrAvrcpRepeatAllTrack",
                    "EventUsrAvrcpRepeatGroup",
                    "EventUsrAvrcpPlay",
                    "EventUsrAvrcpPause",
                    "EventUsrAvrcpToggleActive",
                    "EventUsrAvrcpNextGroup",
                    "EventUsrAvrcpPreviousGroup",
                    "EventUsrPbapSetPhonebook",
                    "EventUsrPbapBrowseEntry",
                    "EventUsrPbapBrowseList",
                    "EventUsrPbapDownloadPhonebook",
                    "EventUsrPbapSelectPhonebookObject",
                    "EventUsrPbapBrowseComplete",
                    "EventUsrPbapGetPhonebookSize",
                    "EventUsrUsbPlayPause",
                    "EventUsrUsbStop",
                    "EventUsrUsbFwd",
                    "EventUsrUsbBack",
                    "EventUsrUsbMute",
                    "EventUsrUsbLowPowerMode",
                    "EventUsrTestModeAudio",
                    "EventUsrTestModeTone",
                    "EventUsrTestModeKey",
                    "EventUsrTestDefrag",
                    "EventUsrDebugKeysToggle",
                    "EventUsrSpeechRecognitionTuningStart",
                    "EventUsrWbsTestSetCodecs",
                    "EventUsrWbsTestOverrideResponse",
                    "EventUsrWbsTestSetCodecsSendBAC",
                    "EventUsrCreateAudioConnection",
                    "EventUsrGaiaUser1",
                    "EventUsrGaiaUser2",
                    "EventUsrGaiaUser3",
                    "EventUsrGaiaUser4",
                    "EventUsrGaiaUser5",
                    "EventUsrGaiaUser6",
                    "EventUsrGaiaUser7",
                    "EventUsrGaiaUser8",
                    "EventUsrFmRxOn",
                    "EventUsrFmRxOff",
                    "EventUsrFmRxTuneUp",
                    "EventUsrFmRxTuneDown",
                    "EventUsrFmRxStore",
                    "EventUsrFmRxTuneToStore",
                    "EventUsrFmRxErase",
                    "EventUsrSwapA2dpMediaChannel",
                    "EventUsrExternalMicConnected",
                    "EventUsrExternalMicDisconnected",
                    "EventUsrSSROn",
                    "EventUsrSSROff",
                    "EventUsrNFCTagDetected",
                    "EventUsrSubwooferStartInquiry",
                    "EventUsrSubwooferVolumeDown",
                    "EventUsrSubwooferVolumeUp",
                    "EventUsrSubwooferDeletePairing",
                    "EventUsrPeerSessionInquire",
                    "EventUsrPeerSessionConnDisc",
                    "EventUsrPeerSessionEnd",
                    "EventUsrBatteryLevelRequest",
                    "EventUsrVolumeOrientationNormal",
                    "EventUsrVolumeOrientationInvert",
                    "EventUsrResetPairedDeviceList",
                    "EventUsrEnterDutMode",
                    "EventUsr3DEnhancementEnableDisableToggle",
                    "EventUsrRCVolumeUp",
                    "EventUsrRCVolumeDown",
                    "EventUsrEnterBootMode2",
                    "EventUsrChargerConnected",
                    "EventUsrChargerDisconnected",
                    "EventUsrSubwooferDisconnect",
                    "EventUsrWiredAudioConnected",
                    "EventUsrWiredAudioDisconnected",
                    "EventUsrGaiaDFURequest",
            };

    private static final int HS_EVENTS_USR_MESSAGE_BASE = 0x4000;
    /**
     * System event codes start at 0x4000 + 0x0700 = 0x4700.
     */
    private static final int HS_EVENTS_SYS_MESSAGE_BASE = HS_EVENTS_USR_MESSAGE_BASE + 0x0700;
    protected static final int HS_EVENT_USER_1 = 0x60C0;
    protected static final int HS_EVENT_USER_2 = 0x60C1;
    protected static final int HS_EVENT_USER_3 = 0x60C2;
    protected static final int HS_EVENT_USER_4 = 0x60C3;
    protected static final int HS_EVENT_USER_5 = 0x60C4;
    protected static final int HS_EVENT_USER_6 = 0x60C5;
    protected static final int HS_EVENT_USER_7 = 0x60C6;
    protected static final int HS_EVENT_USER_8 = 0x60C7;

    /**
     * uaName looks in this table at id - 0x4700, and only after the user range misses; entry 0,
     * EventSysPairingFail, is code 0x4700.
     */
    private static final String[] sa_names =
            {
                    "EventSysPairingFail",
                    "EventSysPairingSuccessful",
                    "EventSysSCOLinkOpen",
                    "EventSysSCOLinkClose",
                    "EventSysBatteryLow",
                    "EventSysEndOfCall",
                    "EventSysLEDEventComplete",
                    "EventSysAutoSwitchOff",
                    "EventSysChargeComplete",
                    "EventSysChargeInProgress",
                    "EventSysBatteryOk",
                    "EventSysBatteryCritical",
                    "EventSysChargeDisabled",
                    "EventSysGasGauge0",
                    "EventSysGasGauge1",
                    "EventSysGasGauge2",
                    "EventSysGasGauge3",
                    "EventSysChargerGasGauge0",
                    "EventSysChargerGasGauge1",
                    "EventSysChargerGasGauge2",
                    "EventSysChargerGasGauge3",
                    "EventSysSLCConnected",
                    "EventSysSLCDisconnected",
                    "EventSysLinkLoss",
                    "EventSysLimboTimeout",
                    "EventSysNetworkOrServiceNotPresent",
                    "EventSysNetworkOrServicePresent",
                    "EventSysMuteReminder",
                    "EventSysResetComplete",
                    "EventSysError",
                    "EventSysLongTimer",
                    "EventSysVLongTimer",
                    "EventSysEnablePowerOff",
                    "EventSysCancelLedIndication",
                    "EventSysCallAnswered",
                    "EventSysEnterPairingEmptyPDL",
                    "EventSysReconnectFailed",
                    "EventSysCheckForAudioTransfer",
                    "EventSysGaiaAlertLEDs",
                    "EventSysServiceModeEntered",
                    "EventSysAudioMessage1",
                    "EventSysAudioMessage2",
                    "EventSysAudioMessage3",
                    "EventSysAudioMessage4",
                    "EventSysContinueSlcConnectRequest",
                    "EventSysSLCConnectedAfterPowerOn",
                    "EventSysEstablishSLCOnPanic",
                    "EventSysConnectableTimeout",
                    "EventSysTone1",
                    "EventSysTone2",
                    "EventSysStreamEstablish",
                    "EventSysResetLEDTimeout",
                    "EventSysStartPagingInConnState",
                    "EventSysStopPagingInConnState",
                    "EventSysMultipointCallWaiting",
                    "EventSysRefreshEncryption",
                    "EventSysButtonBlockedByLock",
                    "EventSysSpeechRecognitionStart",
                    "EventSysSpeechRecognitionStop",
                    "EventSysSpeechRecognitionTuningYes",
                    "EventSysSpeechRecognitionTuningNo",
                    "EventSysRssiPairReminder",
                    "EventSysRssiPairTimeout",
                    "EventSysRssiResume",
                    "EventSysCheckRole",
                    "EventSysMissedCall",
                    "EventSysA2dpConnected",
                    "EventSysA2dpDisconnected",
                    "EventSysVolumeMax",
                    "EventSysVolumeMin",
                    "EventSysCheckAudioRouting",
                    "EventSysConfirmationRequest",
                    "EventSysPasskeyDisplay",
                    "EventSysPinCodeRequest",
                    "EventSysEstablishPbap",
                    "EventSysPbapDialFail",
                    "EventSysMapcMsgNotification",
                    "EventSysMapcMnsSuccess",
                    "EventSysMapcMnsFailed",
                    "EventSysPowerOnPanic",
                    "EventSysUsbDeadBatteryTimeout",
                    "EventSysRingtone1",
                    "EventSysRingtone2",
                    "EventSysPrimaryDeviceConnected",
                    "EventSysSecondaryDeviceConnected",
                    "EventSysUpdateAttributes",
                    "EventSysResetAvrcpMode",
                    "EventSysCheckAudioAmpDrive",
                    "EventSysCodecSbc",
                    "EventSysCodecMp3",
                    "EventSysCodecAac",
                    "EventSysCodecAptx",
                    "EventSysCodecAptxLL",
                    "EventSysCodecFaststream",
                    "EventSysSubwooferCheckPairing",
                    "EventSysSubwooferOpenLLMedia",
                    "EventSysSubwooferOpenStdMedia",
                    "EventSysSubwooferCloseMedia",
                    "EventSysSubwooferStartStreaming",
                    "EventSysSubwooferSuspendStreaming",
                    "EventSysPartyModeTimeoutDevice1",
                    "EventSysPartyModeTimeoutDevice2",
                    "EventSysVolumeChangeTimer",
            };

    /**
     * Maps an event code to a name, trying the user table first, then the system table, and
     * otherwise returning "Unknown". For 0x4700 the user index is 0x700 = 1792, past the end of
     * ua_names, so the system index 0 gives EventSysPairingFail. A code below 0x4000 gives a
     * negative index in both tables and returns Unknown.
     */
    private String uaName(int id) {
        String s = "Unknown";
        int idx;

        idx = id - HS_EVENTS_USR_MESSAGE_BASE;
        if (idx >= 0 && idx < ua_names.length) {
            s = ua_names[idx];
        } else {
            idx = id - HS_EVENTS_SYS_MESSAGE_BASE;
            if (idx >= 0 && idx < sa_names.length) {
                s = sa_names[idx];
            }
        }
        return s;
    }

    /**
     * Grants the one-shot permit that the 0x0630 DFU request handling checks; passing false
     * withdraws it.
     */
    public void enableDFU(boolean ongoing) {
        dfuPermit = ongoing;
    }

    public boolean isEnabledDFU(){
        return dfuPermit;
    }

    /**
     * Looks up the device by address and asks ClsUtils to remove its pairing. Any exception is
     * printed and dropped, including the IllegalArgumentException that getRemoteDevice throws for
     * an invalid address.
     */
    public void removeBond(String address) {
        try {
            BluetoothDevice device = gaiaLink.getBlueToothAdapter().getRemoteDevice(address);
            if (device != null) {
                ClsUtils.removeBond(device.getClass(), device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List of ConnectCallback listeners. connected, connectedByAccept and disConnected iterate the
     * live ArrayList, so a listener must not add or remove listeners from inside those calls, or
     * the iterator throws ConcurrentModificationException. onException and connectException
     * iterate a copy and tolerate such changes.
     */
    private class ConnectionCallbacks {
        List<ConnectCallback> mLists = new ArrayList<>();

        public void add(ConnectCallback callback) {
            if (!mLists.contains(callback))
                mLists.add(callback);
        }

        public void remove(ConnectCallback callback) {
            mLists.remove(callback);
        }

        /**
         * Listeners are told without the address; after they run, the address is logged and stored
         * under SoundBarORM.addressName.
         */
        public void connected(String address) {
            for (ConnectCallback c : mLists) {
                c.connected();
            }
            Log.logD(TAG, "connected to " + address);
            // remember the last connected address
            SoundBarORM.addSetting(mContext, SoundBarORM.addressName, address);
        }

        public void connectedByAccept() {
            for (ConnectCallback c : mLists) {
                c.connectedByAccept();
            }
        }

        public void disConnected() {
            for (ConnectCallback c : mLists) {
                c.disConnected();
            }
        }

        public void onException(String method, String msg) {
            ArrayList<ConnectCallback> cbs = new ArrayList<>(mLists);
            for (ConnectCallback c : cbs) {
                c.onException(method, msg);
            }
            cbs.clear();
        }

        public void connectException(Exception ne) {
            ArrayList<ConnectCallback> cbs = new ArrayList<>(mLists);
            for (ConnectCallback c : cbs) {
                c.connectException(ne);
            }
            cbs.clear();
        }
    }

}
