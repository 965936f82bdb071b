/*
 * Drives a remote player over a Bluetooth socket by extending BluetoothDeviceControl. Command
 * frames come from BTCFrameAdapter and are written through a busy/idle handshake. While myCswState
 * is 1, frames wait in mWaitSendCBWList, and an inquiry reply with package flag 0 releases them
 * one at a time. Replies come in through onDataReceived, which splits them into CSW and CBW
 * frames, directory packages and ID3 packages. updateDevicePlayInfo folds each parsed
 * DevicePlayInfo into fields and reports changes through mMsgHandler, broadcasts and the optional
 * listener. Folder listings build up in tmpMusicDirectories until a final package with flag -1
 * merges them into storeMusicDirectories.
 */
package com.jieli.bluetoothcontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// control bluetooth device
public final class BluetoothControl extends BluetoothDeviceControl {

	private static final String TAG = "BluetoothControl";
	private static final boolean DBG = true;
	/**
	 * Broadcast by socketRcvCSW when a reply has status 1 and the error byte check matches; the
	 * matching receiver must use this exact string.
	 */
	public final static String ACTION_RFCOMM_CHNAGE_ERROR = "com.jieli.bluetoothconctrol.MSG_CHNAGE_ERROR";
	/**
	 * Broadcast by onSocketDisconnected after all state has been reset.
	 */
	public final static String ACTION_RFCOMM_DISCONNECTED = "com.jieli.bluetoothconctrol.MSG_BT_DISCONNECTED";
	/**
	 * Broadcast by updateDevicePlayInfo with extra "playState" each time a status is reported;
	 * receivers must match the exact string, trailing space included.
	 */
	public final static String ACTION_RFCOMM_RADIO_PALY_STATE = "com.jieli.bluetoothconctrol.RADIO_PALY_STATE ";
	/**
	 * Broadcast by updateDevicePlayInfo with extra "volume" each time a volume is reported;
	 * receivers must match the exact string, trailing space included.
	 */
	public final static String ACTION_RFCOMM_VOLUME = "com.jieli.bluetoothconctrol.VOLUME ";
	private Context mContext = null;
	private Handler mMsgHandler = null;
	private AppDataAdapter mAppDataAdapter = null;
	private BTCFrameAdapter mBTCFrameAdapter = null;
	/* current working path item */
	private FilePathItem mCurrentPathItem;
	/**
	 * Tag of the most recently built outgoing frame. onBTCSWFrameReceived ignores any CSW whose
	 * tag differs, and several acknowledgements are built with this tag.
	 */
	private int mCurrentBTCBWTag=0;
	/**
	 * Tag of the last op 144 inquiry frame; socketRcvCSW runs the queue handshake only for a CSW
	 * carrying this tag.
	 */
	private int mCurrentInqueryCBWTag=0;
	/**
	 * While true, and while at least one browser bond is held, onDataReceived routes unsigned
	 * payloads to onReadDirDataRecieved instead of the listener.
	 */
	private boolean mIsReceivingDirData=false;
	/* readdir related */
	private int mExplorerBoundCount=0;
	/**
	 * Package flag of the previous directory package, with -1 meaning no package has arrived yet;
	 * reset before each read so the first package is treated as the start.
	 */
	private short mLastPackageFlagForReadDir=-1;
	/* id3 info related */
	private boolean mIsReceivingIDv3=false;
	/**
	 * Set true when a placeholder ID3 message is posted, and set false as soon as an ID3 package
	 * arrives.
	 */
	private boolean mIsNoIDv3 = false;
	private String mFileNameForId3=null;
	private int mFileIdForId3=-1;
	private short mLastPackageFlagForId3=-1;
	/**
	 * Last op passed to the single-argument tryToSendControlCmd. onDataReceived checks it for 133
	 * and socketRcvCSW checks it for 144.
	 */
	private short mCurrentCmd;
	// polling related
	public static int UPDATE_TIME = 500;	
	/* device play states related */
	private boolean mIsDeviceChangingMode=false;
	private byte mDevicePlayMode=-1;
	/**
	 * Set to 1 by socketRcvCSW on the device-change error and to 0 on a status-0 CSW;
	 * updateDevicePlayInfo passes it as arg1 when info.noDevice is reported.
	 */
	private byte changeDeviceError = -1;
	private byte mmMode = -1;
	private int modeNum = -1;
	private byte lightState = -1;
	private byte mDevicePlayStatus;
	private byte mDeviceRecordTime;
	private byte mDevicePlayVolume=-1;
	private byte mDeviceMaxVolume;
	private byte mMusicCycleMode;
	private byte mMusicEqMode;
	private byte mMusicUsbSdMode;
	/**
	 * Replaced whole whenever a reply carries a play-mode list; getPlayModeName searches it.
	 */
	private List<PlayModeInfo> mPlayModeList;
	/**
	 * Each map holds "station_index" and "station_frequency"; the list is replaced by a reported
	 * station list or updated entry by entry in radio mode.
	 */
	private List<Map<String,Integer>> mRadioStationInfoList;
	private List<Integer> mLightData;
	private int currentTime;
	private int startTime;
	private int totalTime;
	private int currentPlayState;
	private RtcInfo mRtcInfo;
	private short mRadioFrequencyPlaying;
	private byte mRadioStationIndexPlaying;
	private List<FilePathItem> list = null;
	private OnSocketEventListener mOnSocketEventListener = null;
	private byte mRadioStationAmount;
	private byte mFlickerLevel;
	/**
	 * Written only when a reply reports the device busy and a handler is set.
	 */
	private boolean isBusy;
	private int clusNum;
	/**
	 * This field and the seven after it are filled from an op 139 CBW, and only while a handler is
	 * set; each stays -1 until then.
	 */
	private int openCloseSwitch = -1;
	private int lightBrightNess = -1;
	private int colorRedValue = -1;
	private int colorGreenValue = -1;
	private int colorBlueValue = -1;
	private int colorSceneValue = -1;
	private int colorLightMode = -1;
	private int colorLigthSpeed = -1;
	
	
	// current Id3v2 info
    private ID3v2Info mCurrentID3v2Info;
    private String mPlayingName=null;
    
	// idle inquiry timer
	private Timer idleCmdTimer;
	private TimerTask idleCmdTimerTask;
	/**
	 * Handshake state: 1 means the firmware is busy. Any other value counts as idle for
	 * isNowFirmwareIdle, and replies carrying a cswState overwrite it.
	 */
	private int myCswState;
	private byte mCurPlayMode;
	private byte mCurPlayDevice;
	private List<byte[]> mEqSeekbarValueList;
	private byte mCurrrentEQ;
	private int lightNum;
	private String mSdkVersion;
	private String mIDVersion;
	
	/**
	 * Registered for ACL disconnect broadcasts by the constructor and unregistered in finalize.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() { 
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if( BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
    		}
		}

    };
	
	/**
	 * Builds the data and frame adapters before registering the receiver, so each instance holds
	 * one receiver registration until it is finalized.
	 */
	public BluetoothControl(Context mc) {
		super(mc);
		
		mContext = mc;
		
		mAppDataAdapter = new AppDataAdapter(mContext);
		mBTCFrameAdapter = new BTCFrameAdapter(mContext);
		
		initRegisterBroadcast(mContext, mReceiver);
	}

	/**
	 * Unregistration depends on garbage collection running finalize, so the receiver stays
	 * registered as long as the object is reachable.
	 */
	protected void finalize() throws Throwable{
		mContext.unregisterReceiver(mReceiver);
		super.finalize();
	}
	
	public boolean init(){

		return super.init();
	}
	
	public void createBrowserBond(){
		// Each call must be matched by releaseBrowserBond; directory routing in onDataReceived
		// stops only when the count returns to 0.
		mExplorerBoundCount++;
		
	}
	
	public void releaseBrowserBond(){
		// Never lets the count drop below 0, so extra releases are harmless.
		if( mExplorerBoundCount>0 ){
			mExplorerBoundCount--;
		}else{
			mExplorerBoundCount=0;
		}
		
		
	}
	
	public byte getMode(){
		return mmMode;
	}
	public int getModeCount(){
		return modeNum;
	}
	public int getTotalTime(){
		return totalTime;
	}
	public int getStartTime(){
		return startTime;
	}
	/**
	 * Returns the same byte as getDevicePlayStatus widened to int, so -1 comes back as -1.
	 */
	public int getCurrentPlayState(){
		return mDevicePlayStatus;
	}
	public int getCurrentTime(){
		return currentTime;
	}
	public byte getCurrentLightState(){
		return lightState;
	}
	public List<FilePathItem> getFilePathList(){
		return mAppDataAdapter.getFileList();
	}
	public byte getDevicePlayMode(){
		return mDevicePlayMode;
	}
	
	/**
	 * Clears the adapter's cached directory data and always reports true; resetAllValues uses it
	 * on connect and disconnect.
	 */
	public boolean clearDdData(){
		mAppDataAdapter.cleanOldData();
		return true;
	}
		
	public byte getDevicePlayStatus(){
		return mDevicePlayStatus;
	}
	public byte getMusicUsbSdMode(){
		return mMusicUsbSdMode;
	}
		
	public byte getMusicEqMode(){
		return mMusicEqMode;
	}
	public byte getCurrentEQ(){
		return mCurrrentEQ;
	}
	public int getLightState(){
		return lightNum;
	}
		
	public byte getMusicCycleMode(){
		return mMusicCycleMode;
	}
		
	public boolean isDeviceChangingMode(){
		return mIsDeviceChangingMode;
	}
	public List<Map<String,Integer>> getRadioStationInfoList(){
		return mRadioStationInfoList;
	}
	public List<Integer> getLightData(){
		return mLightData;
	}
		
	public short getRadioPlayingFrequency(){
		return mRadioFrequencyPlaying;
	}
		
	public short getRadioPlayingFrequencyIndex(){
		return mRadioStationIndexPlaying;
	}
		
	public short getFlickerLevel(){
		return mFlickerLevel;
	}
	
	/**
	 * Returns 1 after the device-change error, 0 after a status-0 CSW, and -1 before either has
	 * been seen.
	 */
	public short getChangeDeviceError(){
		return changeDeviceError;
	}
	
	public synchronized List<PlayModeInfo> getPlayModeInfoList(){		
		return mPlayModeList;
	}
	
	public int getOpenCloseSwitch(){
		return openCloseSwitch;
	}
	
	public int getLightBrightNess(){
		return lightBrightNess;
	}
	
	public int getColorRedValue(){
		return colorRedValue;
	}
	
	public int getColorGreenValue(){
		return colorGreenValue;
	}
	
	public int getColorBlueValue(){
		return colorBlueValue;
	}
	
	public int getColorSceneValue(){
		return colorSceneValue;
	}
	
	public int getColorLightMode(){
		return colorLightMode;
	}
	
	public int getColorLightSpeed(){
		return colorLigthSpeed;
	}
	
	/**
	 * Both branches yield myCswState, so -1 is returned unchanged as well.
	 */
	public int getIdleCswState(){
		if( myCswState != -1 ){
			return myCswState;
		}else{
			return -1;
		}
	}
	
	public byte getCurrentPlayMode(){
		if( mCurPlayMode != -1 ){
			return mCurPlayMode;
		}else{
			return -1;
		}
	}
	
	public byte getCurrentPlayDevice(){
		if( mCurPlayDevice != -1 ){
			return mCurPlayDevice;
		}else{
			return -1;
		}
	}
	
	public synchronized List<byte[]>  getEqSeekbarValueList(){
		return mEqSeekbarValueList;
	}
	
	public byte getDevicePlayVolume(){
		return mDevicePlayVolume;
	}
		
	public byte getDevicePlayMaxVolume(){
		return mDeviceMaxVolume;
	}
		
	/**
	 * Looks up by mFileNameForId3 and mFileIdForId3, the file whose ID3 data was last requested;
	 * the name and id arguments are not read.
	 */
	public ID3v2Info getPlayingId3Info(String name,int id){
		return mAppDataAdapter.getID3v2Info(mFileNameForId3, mFileIdForId3);
	}
	
	public ID3v2Info getPlayingId3Info(){
		return mCurrentID3v2Info;
	}
	
	public RtcInfo getRtcInfo(){
		return mRtcInfo;
	}
	
	public boolean getBusyState() {
		return isBusy;
	}
	/**
	 * Linear scan by mode number. It returns "" when no list has arrived or no entry matches; for
	 * example, mode 2 gives the mModeName of the entry whose mMode is 2.
	 */
	public String getPlayModeName(int mode/* 0,1,2,....*/){
		if( mPlayModeList!=null ){
			for(int i=0;i<mPlayModeList.size();i++){
				PlayModeInfo info = mPlayModeList.get(i);
				if( info.mMode==mode ){
					return info.mModeName;
				}
			}
		}
		return "";
	}
	
	/**
	 * Never returns null: an empty string stands for no reported file name.
	 */
	public String getPlayingName(){
		if( mPlayingName != null )
			return mPlayingName;
		else
			return "";
	}
	public int getClusNum(){
		if( clusNum != -1 )
			return clusNum;
		else
			return -1;
	}
	public boolean tryToSetRTC(RtcInfo info){
		if( isConnected() ){
	
		}else
			return false;
		return true;
	}
	
	public boolean tryToGetRtcTime(){
		// The tag is stored so that the CSW reply passes the tag check in onBTCSWFrameReceived.
		// Because the write goes through socketWriteCBW, true is returned even when the frame is
		// only queued.
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getReadRctTimeFrame();
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			socketWriteCBW(buf);
			
			return true;
		}else
			return false;
	}
	
	public boolean tryToGetRtcAlarm(){
		// Same flow as tryToGetRtcTime with the alarm frame: tag recorded, frame written or
		// queued, true whenever connected.
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getReadRctAlarmFrame();
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			socketWriteCBW(buf);
			
			return true;
		}else
			return false;
	}
	
	
	
	public boolean getIsReceivingIDv3(){
		return mIsReceivingIDv3;
	}
	
	public boolean getIsReceivingDirData(){
		return mIsReceivingDirData;
	}
	
	public boolean getIsNoIDv3(){
		return mIsNoIDv3;
	}
	
	/**
	 * 
	 * @param side
	 * 				equals to FilePathItem.mId which we used for generate path in viewtree
	 * @param anyway
	 * 				if set true, force send read directory cmd even if already visited
	 * @return
	 * 		+1	no need to send cmd, been read, <br>
	 * 		0	already sent cmd <br>
	 * 		-1	error
	 */
	public int tryToGetFileNamesList(byte[] mPath,int side, boolean anyway,byte[] filterFile,int position){
		// Stays -1 when the socket is down or the side id has no path item, though the receiving
		// flags below are already set in the second case.
		int ret= -1;
			
		if( isSocketConnected() ){
			// find the path item from all file names list
			mCurrentPathItem = mAppDataAdapter.getFilePathItem(side);
			// The flags are set before the visited check, so even a cached folder leaves directory
			// routing on and ID3 routing off.
			mIsReceivingDirData = true;
			mIsReceivingIDv3 = false;
			mLastPackageFlagForReadDir = -1;
			if( mCurrentPathItem!=null ){
				// A folder already read is not requested again unless anyway forces it, and the
				// caller then uses the adapter's cached list.
				if( anyway==false && mCurrentPathItem.mIsJustVisit==true ){
					/* done, no need to visit for device */
					ret = 1;
				}else{

					// When anyway is false, the folder's cached CRC goes into the frame; a forced
					// read sends 0 instead.
					short crc=0;
					if( anyway==false )
						crc = mCurrentPathItem.mSubItemsCrc;
					/* force read from remote device, need to reset visit flag */
					mAppDataAdapter.resetPathVisitFlag(side);
					/* send cmd to remote ,done */
					if( tryToGetFileNamesListFromRemoteDevice(mPath,crc,filterFile,position)==true )
						ret = 0;
				}
			}
		}

		/* 0 success, -1 failed, +1 folder already been readed */
		return ret;
	}
	
	/**
	 * Needs mCurrentPathItem to be set by an earlier request, because its CRC is read without a
	 * null check; returns whatever the remote send reports.
	 */
	public boolean requestRemoteUpdateFileNames(byte[] mFolderPath,byte[] mSpecialFileExtension,int startFileCount){
		boolean ret = false;
		mIsReceivingDirData = true;
		/* send cmd to remote ,done */
		short crc=mCurrentPathItem.mSubItemsCrc;
		ret = tryToGetFileNamesListFromRemoteDevice(mFolderPath,crc, mSpecialFileExtension,startFileCount);
		return ret;
	}
	
	public boolean requestFileNames(FilePathItem mFolderItem,List<Integer> path,int itemNum,int flushFlag,int startPosition){
		// Fixed 8-byte header passed as the filter argument: bytes 0-1 are zero, bytes 2-5 hold
		// itemNum from little_intToByte, byte 6 is 1, and byte 7 is 1 only when flushFlag is
		// exactly 1.
		byte[] buf = new byte[8];
		buf[0] = 0;
		buf[1] = 0;
		byte[] one = DataTypeChangeHelper.little_intToByte(itemNum, 4);
		System.arraycopy(one, 0, buf, 2, one.length);
		buf[6] = 1;
		if( flushFlag == 1 )
			buf[7] = 1;
		else
			buf[7] = 0;
		// Each cluster in path takes 4 bytes at offset 4*i, so a path of 3 clusters gives a
		// 12-byte buffer.
		byte[] dPath = new byte[path.size()*4];
		for(int i=0;i<path.size();i++){
			/* request file root path's cluster */
			byte[] temp = DataTypeChangeHelper.little_intToByte(path.get(i), 4);
			System.arraycopy(temp, 0, dPath, temp.length*i, temp.length);
		}
		// Set before the busy check, so a queued frame still has its folder in place when the
		// reply arrives later.
		mCurrentPathItem = mFolderItem;
		short crc=mCurrentPathItem.mSubItemsCrc;
		boolean isPath = true;
		byte[] sbuf = mBTCFrameAdapter.getReadDirCmdFrame(dPath, crc,isPath,buf,startPosition/*start 0-n*/);
		// When busy, the frame is queued and false is returned. socketRcvCSW later sends it
		// through the private requestFileNames, because byte 17 marks it as a read-directory
		// frame.
		if( !isNowFirmwareIdle() ){
			mWaitSendCBWList.add(sbuf);
			return false;
		}
		return requestFileNames(sbuf);
	}
	/**
	 * Turns directory routing back on and records the tag before writing; socketWriteCBW can still
	 * queue the frame again.
	 */
	private boolean requestFileNames(byte[] sbuf){
		mIsReceivingDirData = true;
		mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(sbuf);
		socketWriteCBW(sbuf);
		return true;
	}
	
	public int tryToPlayFile(int sideId,byte[] filterFile,int position,byte[] mFolderPath){
		int ret = -1;
		if( isSocketConnected() ){
			// Both branches keep mIsReceivingDirData at its current value.
			if( mIsReceivingDirData ){
				mIsReceivingDirData = true;
			}else{
				mIsReceivingDirData = false;
			}
			// The side id becomes the 4-byte path argument, and tryToPlayRemoteFile marks it as
			// not a path. The method returns 1 once the frame is written and -1 when the socket is
			// down.
			byte[] buf = DataTypeChangeHelper.little_intToByte(sideId, 4);
			if( buf!=null && tryToPlayRemoteFile(buf,filterFile,position) ){
				ret = 1;
			}
		}
		return ret;
	}
	/**
	 * Acknowledgements are written at once, without the busy check and without changing
	 * myCswState.
	 */
	private void socketWriteCSW(byte[] data){
		Log.e(TAG, " buf csw write //////////:"+Test.Hex.encodeHexStr(data));
		socketWrite(data);
		
	}
	/**
	 * Skips the queue and writes even while busy, but still marks the firmware busy afterwards;
	 * null data is ignored.
	 */
	private void socketWriteCBWIdle(byte[] data){
		if(data != null){
			socketWrite(data);
			myCswState = 1;
		}
	}
	/**
	 * While the firmware is not idle, the frame is queued and polling is stopped; socketRcvCSW
	 * sends it after a later idle reply.
	 */
	private void socketWriteCBW(byte[] data){
		
		if(data != null){
			if(!isNowFirmwareIdle()){
				mWaitSendCBWList.add(data);
				this.stopIdleCmd();
			}else{
				if(DBG) Log.d(TAG, "write cbw /////////// "+Test.Hex.encodeHexStr(data));
				stopIdleCmd();
				socketWrite(data);
				// Marking the firmware busy right after the write makes later CBW writes wait in
				// the queue until a reply clears the state.
				myCswState = 1;
			}
		}
		
	}
	/**
	 * Builds a CSW holding only the residue so that socketRcvCSW can test byte 11 of its
	 * serialized form.
	 */
	public byte[] getBTCSWFrameErrorState(int state){
		BTCSW cs = new BTCSW();
		cs.BTCSW_DataResidue = state;
		return cs.getBtcSwFrame();
	}
	
	private void socketRcvCSW(byte[] data){
		BTCSW csw = mBTCFrameAdapter.getBTCSWStructFromBuf(data);
		Log.e(TAG, " socketRcv csw     :"+(mCurrentInqueryCBWTag == csw.BTCSW_Tag));
		Log.e(TAG, " socketRcv csw 90  :"+(mCurrentCmd == 144));
		// Status 5 is only logged; the handshake below still runs.
		if( csw.BTCSW_status == 5 ){
			
			if(DBG) Log.e(TAG, " socketRcv idle status  busy !!! ");
			
		}
		// The handshake runs only for the reply to the last op 144 inquiry while op 144 is still
		// the current command; any other CSW falls through to the else branch.
		if( mCurrentInqueryCBWTag == csw.BTCSW_Tag && mCurrentCmd == 144){
			if(DBG)
				Log.e(TAG, " socketRcv csw :"+csw.DATA_PACKAGE_FLAG);
			// Package flag 0 releases at most one queued frame for each such reply; the state is
			// then set idle and polling resumes.
			if( csw.DATA_PACKAGE_FLAG == 0 ){
				
				if( mWaitSendCBWList.size()>0 ){
					byte[] sbuf = mWaitSendCBWList.remove(0);
					// Only a read-directory frame (command 0xFE) starts a directory read.
					if( sbuf[17] == (byte)0xFE )
						requestFileNames(sbuf);
					else{
						mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(sbuf);
						socketWriteCBW(sbuf);
					}
				}
				myCswState = 0;
				this.resumeIdleCmd();
				
			}else{
				
				// Any non-zero flag keeps the firmware busy and pauses polling, so the timer's
				// busy counter takes over.
				myCswState = 1;
				stopIdleCmd();
			}
		}else{
			// A CSW for some other frame marks the firmware busy but leaves polling on, so the
			// next timer tick sends a fresh inquiry.
			myCswState = 1;
			this.resumeIdleCmd();
		}
		Log.e(TAG, " socketRcv idle status   :"+isNowFirmwareIdle());
		Log.e(TAG, " socketRcv setupInquery  :"+setupInquery);
		 // The error path also stops polling, which then waits for the timer's busy counter to
		 // restart it.
		 if( csw.BTCSW_status == 1 
				&& getBTCSWFrameErrorState(csw.BTCSW_DataResidue)[11] == 0x20 ){
				Log.i(TAG,"A---设备不存在:"+changeDeviceError);
				changeDeviceError = 1;
				stopIdleCmd();
				mContext.sendBroadcast(new Intent(ACTION_RFCOMM_CHNAGE_ERROR));
		}else if( csw.BTCSW_status == 0 ){
			changeDeviceError = 0;
		}
	}
	/**
	 * Only flips the gate that the timer task reads; the timer keeps firing.
	 */
	private void stopIdleCmd() {
		setupInquery = false;
	}

	private void resumeIdleCmd() {
		setupInquery = true;
		
	}
	/**
	 * The only caller is the op 133 acknowledgement in onDataReceived. Timer.schedule throws
	 * IllegalStateException for a task that is already scheduled, so repeat calls only log, and
	 * there is one polling task for each timer.
	 */
	private void sendIdleCmd(){
		Log.i(TAG,"---------------send Idle Cmd");
		if (idleCmdTimer == null) {
			idleCmdTimer = new Timer();
		}
		if (idleCmdTimerTask == null) {
			idleCmdTimerTask = new TimerTask() {
				@Override
				public void run() {
					Log.i(TAG,setupInquery+"---------------send Idle idleCmdTimerTask "+isNowFirmwareIdle());
					// inquery device play information periodly
					if(setupInquery){
						myCswState = 0;
						tryToSendControlCmd((short)144);
					}else{
						// With polling paused, every tick raises busyTimes. At 500 ms, the fifth
						// paused tick finds busyTimes at 4, forces polling back on and leaves the
						// counter at 1, so a stall lasts about 2.5 seconds.
						if( busyTimes > 3){
							resumeIdleCmd();
							myCswState = 0;
							busyTimes = 0;
						}
						busyTimes ++;
					}
					
				}
			};
		}

		try {
			if (idleCmdTimer != null && idleCmdTimerTask != null)
				idleCmdTimer.schedule(idleCmdTimerTask, UPDATE_TIME,UPDATE_TIME);

		} catch (IllegalStateException e) {
			Log.i(TAG,"e:"+e);
		}
	}
	
	/**
	 * Ops 133 and 128 mark the firmware idle first. Their write below also bypasses the busy check,
	 * as a reply read on the socket's thread may mark the firmware busy again before it.
	 */
	public boolean tryToSendControlCmd(short op){
		if( op==133 || op==128 ){
			myCswState = 0;
		}
		// Only an inquiry keeps directory routing alive; any other op ends it, so later directory
		// packages go to the listener instead.
		if( mIsReceivingDirData && op==144){
			mIsReceivingDirData = true;
		}else{
			mIsReceivingDirData = false;
		}
		// The other overloads leave mCurrentCmd unchanged, so the checks for 133 and 144 refer to
		// the last op sent through here.
		mCurrentCmd = op;
		return tryToSendControlCmd(op,null);
	}
	
	public boolean tryToSendControlCmd(short op,byte[] addition){
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getControlCmdFrame(op,addition);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			// Bits 0 and 1 of byte 13 are set on every frame built here.
			buf[13] |= 0x01;
			buf[13] |= 0x02;
			// Recording the inquiry tag is what lets socketRcvCSW recognize the reply that drains
			// the queue.
			if(op == 144)
				mCurrentInqueryCBWTag = mCurrentBTCBWTag;
			// The listed ops skip the queue and are written at once; all other ops wait while the
			// firmware is busy.
			if( op==131
				|| op==136
				|| op==113
				|| op==114
				|| op==115
				|| op==116
				|| op==117
				|| op==118
				|| op==128
				|| op==133)
								{
				socketWriteCBWIdle(buf);
			}else
				socketWriteCBW(buf);
			return true;
		}
		return false;
	}
	
	public boolean tryToSendControlCmd(short operator, short operation, byte[] value){
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getControlCmdFrame(operator,operation,value);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			// Only operator 132 gets the two flag bits and the busy marking. Other operators go
			// straight to socketWrite, with no queue and no state change.
			if( operator == 132 ){
				buf[13] |= 0x01;
				buf[13] |= 0x02;
			}
			if( operator == 132 )
				socketWriteCBWIdle(buf);
			else
				socketWrite(buf);
			return true;
		}
		return false;
	}
	
	public boolean tryToSendControlCmd(short operator, short mode,short command,byte[] value){
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getControlCmdFrame(operator,mode,command,value);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			// Operator 1 gets the two flag bits, but only operator 1 with mode 1 and command 3
			// skips the queue.
			if( operator == 1 ){
				buf[13] |= 0x01;
				buf[13] |= 0x02;
			}
			if( operator == 1 && mode == 1 && command == 3 )
				socketWriteCBWIdle(buf);
			else
				socketWriteCBW(buf);
			return true;
		}
		return false;
	}
	
	/**
	 * The frame always goes through the queue, so it waits while the firmware is busy.
	 */
	public boolean tryToSendLightControlCmd(short operator, short mode,short command,byte[] onoff,byte[] lightbrightness){
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getLightControlCmdFrame(operator,mode,command,onoff,lightbrightness);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			if( operator == 1 ){
				buf[13] |= 0x01;
				buf[13] |= 0x02;
			}
			socketWriteCBW(buf);
			return true;
		}
		return false;
	}
	/**
	 * Uses the same frame builder as the light command but always skips the queue.
	 */
	public boolean tryToSendEQControlCmd(short operator, short mode,short command,byte[] onoff,byte[] lightbrightness){
		if( isConnected() ){
			byte[] buf = mBTCFrameAdapter.getLightControlCmdFrame(operator,mode,command,onoff,lightbrightness);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			if( operator == 1 ){
				buf[13] |= 0x01;
				buf[13] |= 0x02;
			}
			
			socketWriteCBWIdle(buf);
			return true;
		}
		return false;
	}
	public void setMsgHandler(Handler mh){
		// The handler is kept both in the base class and here, and every message posted from this
		// class goes to it.
		super.setMsgHandler(mh);
		
		mMsgHandler = mh;
	}

	/**
	 * Cancels and drops the timer and its task, so a later sendIdleCmd creates fresh ones.
	 */
	public void release(){
		super.release();
		
		if( idleCmdTimer != null ){
			idleCmdTimer.cancel();
			idleCmdTimer = null;
		}
		if( idleCmdTimerTask != null ){
			idleCmdTimerTask.cancel();
			idleCmdTimerTask = null;
		}
	}
	
	// get file names list for side
	public List<FilePathItem> getFileNamesList(int side){
		return mAppDataAdapter.getShownFilePathItemList(side);
	}

	public void forceToCloseBluetoothAdapter(){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.disable();
	}
	
	public FilePathItem getDefaultPathItem(){
		return mAppDataAdapter.getRootPathItem();
	}
	
	public FilePathItem getFilePathItem(int side){
		return mAppDataAdapter.getFilePathItem(side);
	}
	
	public int getFlushState(){
		return mBTCFrameAdapter.getReceiveNoNeedFlushstate();
	}

	public String  getShownCompletePath(int side){
		return mAppDataAdapter.getShownCompletePath(side);
	}
	/**
	 * Always passes true; the flag argument is not read.
	 */
	public void setMediaChangedFlag(boolean flag){
		mAppDataAdapter.setMediaChangedFlag(true);
	}
	/**
	 * Called on every connect and disconnect. It cancels the timer and drops its task, so the
	 * next sendIdleCmd schedules a new one.
	 */
	private void resetAllValues(){  
		mCurrentPathItem = null; 
		mExplorerBoundCount=0;  
		mCurrentBTCBWTag=0;  
		mLastPackageFlagForReadDir=-1;  
		mLastPackageFlagForId3=-1;  
		mIsDeviceChangingMode=false;  
		mDevicePlayMode=-1;   
		mDevicePlayStatus=-1;  
		mDeviceRecordTime=-1;  
		mDevicePlayVolume=-1;
		mDeviceMaxVolume=-1;
		mMusicCycleMode=-1;  
		mMusicEqMode=-1;
		mMusicUsbSdMode = -1;
		mRadioStationInfoList=null;
		mRadioFrequencyPlaying=-1;  
		mRadioStationIndexPlaying=-1;
		mRadioStationAmount = -1;
		mPlayModeList=null;  
		// Queued frames are discarded, so nothing waiting from the old link is sent on a new one.
		isCanSendInqueryCBW = false;
		mWaitSendCBWList.clear();
		if( idleCmdTimer !=null ){
			idleCmdTimer.cancel();
			idleCmdTimer = null;
			idleCmdTimerTask = null;
		}
		// Cached directory data is cleared as the final step of each reset.
		clearDdData();
	}
	/**
	 * Only the value 1 counts as busy; the initial 0 and any other reported state count as idle.
	 */
	private boolean isNowFirmwareIdle(){
		
		return myCswState!=1;
		
	}
	private boolean tryToGetFileNamesListFromRemoteDevice(byte[] mPath,short crc, byte[] filter,int position){
		boolean ret = false;

		// Returns true whenever connected, even when socketWriteCBW only queues the frame.
		if( isConnected() ){
			boolean isPath = true;
			byte[] buf = mBTCFrameAdapter.getReadDirCmdFrame(mPath,crc,isPath,filter,position/*start 0-n*/);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(buf);
			printLog("path : "+Test.Hex.encodeHexStr(mPath));
			printLog("startNum = "+position+","+ Test.Hex.encodeHexStr(buf));
			socketWriteCBW(buf);
			ret = true;
		}else{
			ret = false;
		}
		
		return ret;
	}
	
	private boolean tryToPlayRemoteFile(byte[] buf,byte[] filterFile,int position){
		boolean ret = false;
		if( isSocketConnected() ){
			boolean isPath = false;

			// The CRC is always 0 for a play request, and the frame skips the queue.
			byte[] sbuf = mBTCFrameAdapter.getReadDirCmdFrame(buf, 0,isPath,filterFile,position);
			mCurrentBTCBWTag = mBTCFrameAdapter.getBTCFrameTag(sbuf);
			socketWriteCBWIdle(sbuf);
		
			ret = true;
		}
		return ret;
	}
	
	public void addFileItemList(List<FilePathItem> list){
		mAppDataAdapter.addFileItemList(list);
	}
	
	public FilePathItem getFileItem(){
		return mAppDataAdapter.getFielPathItem();
	}
	
	public void setSocketReciveDataHandler(Handler handle){
		// Every non-null incoming chunk is posted to this handler with what 30583, before any
		// parsing.
		mSocketHandler = handle;
	}
	
	/**
	 * Callbacks receive socket events and raw data not claimed by the directory or ID3 paths;
	 * onPlayModeStatusChanged is called from updateDevicePlayInfo.
	 */
	public interface OnSocketEventListener {
		public void onSocketConnected(BluetoothDevice device);
		public void onSocketDisconnected();
		public void onSocketDataReceived(byte[] data);
		public void onSocketDataSended(boolean successed);
		/*
		 * @param playMode PlayMode
		 * @param playStatus PlayStatus
		 * 
		 * */
		public void onPlayModeStatusChanged(byte playMode, byte playStatus);
	}

	public void setEnableIdPair(boolean flag){
		flag_version_id_paired = flag;
	}
	private boolean flag_version_paired=false;
	private Handler mSocketHandler = null;
	
	private boolean flag_version_id_paired=false;
	private byte[] tmpBuf;
	@Override
	public void onDataReceived(byte[] data) {
		super.onDataReceived(data);
		
		// Raw forwarding happens for every chunk, including the trailing parts that the CSW split
		// below passes back in.
		if( mSocketHandler!= null && data!=null ){
			Message msg = mSocketHandler.obtainMessage(30583, data);
			mSocketHandler.sendMessage(msg);
		}
		// Every non-null chunk posts 12339 and a null one posts 12340; neither message depends on
		// the content.
		if( data != null){
			if(mMsgHandler!=null){
				Message msg = mMsgHandler.obtainMessage(12339);
				mMsgHandler.sendMessage(msg);
				Log.i(TAG,"success ID version paired");
			}
		}else{
			if(mMsgHandler!=null){
				Message msg = mMsgHandler.obtainMessage(12340);
				mMsgHandler.sendMessage(msg);
				Log.i(TAG,"failed ID version paired");
			}
		}
		// At least 4 bytes are needed to read the signature word, so shorter chunks stop after the
		// messages above.
		if( data == null || data.length < 4 ){
			return;
		}
		// Builds a big-endian int from the first four bytes, masking the lower three so sign
		// extension cannot leak upward; bytes 12 34 56 78 give 0x12345678.
		int id = data[0] << 24 | (data[1] << 16) & 0xff0000 | (data[2] << 8) & 0xff00 | data[3] & 0xFF;
		// A CSW with extra bytes is split: the first 13 bytes are taken as the CSW and the rest is
		// fed back in recursively. A 20-byte chunk, for example, leaves 7 bytes. A CSW of 13 bytes
		// or fewer goes to the branch below.
		if( id == BTCSW.BTCSW_signature && data.length > 13 ){
			onBTCSWFrameReceived(data);
			byte[] another = new byte[data.length-13];// 13 is csw length
			System.arraycopy(data, 13, another, 0, another.length);
			onDataReceived(another);
		}else{
			// Play info is parsed from every chunk that is not split, before the routing below.
			DevicePlayInfo info = mBTCFrameAdapter.getDevicePlayInfoFromBTCBW(data);
			updateDevicePlayInfo(info, mBTCFrameAdapter.getBTCBWTagFromBuf());
			if(mIsReceivingIDv3==true  ){
				onId3InfoRecieved(data);
			}else{
				// Directory packages return here, so they skip the CSW and CBW acknowledgement
				// code that follows.
				if( id != BTCSW.BTCSW_signature && id!=BTCBW.BTCBW_signature && mExplorerBoundCount>0 && mIsReceivingDirData){
					Log.e(TAG, "dir data   ");
					onReadDirDataRecieved(data);
					return;
				}else{
					if( mOnSocketEventListener !=null ){
						mOnSocketEventListener.onSocketDataReceived(data);
					}
				}
			}
			// A CSW updates play info only when its tag matches, and then runs the queue
			// handshake.
			if(id==BTCSW.BTCSW_signature){
					
					onBTCSWFrameReceived(data);
					socketRcvCSW(data);
					Log.e(TAG, "CSW STATUS  2 = "+data[9]);
			}else{		
				// Anything else is handled as a CBW and must be acknowledged with a CSW once it is
				// complete.
				byte[] swbuf=null;
				onBTCBWFrameReceived(data);
				short noNeedFlush = mBTCFrameAdapter.getReceivePackageFlag(data);
				Log.e(TAG,",CBW mCurrentCmd  = "+mCurrentCmd+",");
				// After op 133, a reply with flag -1 is acknowledged and then starts and resumes
				// polling; other flags get no acknowledgement here.
				if( mCurrentCmd == 133  ){
					Log.e(TAG, " socketRcvCBW2WriteCSW 0X85 :" + noNeedFlush);
					if( noNeedFlush==-1 ){// no need flush ==>ok
							
							swbuf = mBTCFrameAdapter.getReadDirCSWFrame(mCurrentBTCBWTag,(byte)0, noNeedFlush);
							socketWriteCSW(swbuf);
							sendIdleCmd();
							resumeIdleCmd();
					}
				}else{
					
					Log.e(TAG, "cbw data 111  : "+data.length+",tmpbuf != null >>> "+(tmpBuf == null));
					BTCBW cbw = null;
					Log.e(TAG, "cbw data 222  : ");
					// With no partial frame pending and flag -1, the chunk is acknowledged at once
					// with the last sent tag.
					if(tmpBuf == null && noNeedFlush==-1){
						swbuf = mBTCFrameAdapter.getReadDirCSWFrame(mCurrentBTCBWTag,(byte)0, noNeedFlush);
						socketWriteCSW(swbuf);
						resumeIdleCmd();
						tmpBuf = null;
					}else{// have data
						
						// The first chunk of a longer CBW is copied so that later chunks can be
						// appended to it.
						if(tmpBuf == null){
							Log.e(TAG, "cbw data 333  : ");
							tmpBuf = new byte[data.length];
							System.arraycopy(data, 0, tmpBuf, 0, data.length);
							cbw = mBTCFrameAdapter.getBTCBWStructFromBuf(tmpBuf);
							
						}else{
							Log.e(TAG, "cbw data 4444  : ");
							// Appending creates a new array of the combined length each time, and
							// tmpBuf then refers to it.
							tmpCBWDataBuf = new byte[tmpBuf.length+data.length];
							System.arraycopy(tmpBuf, 0, tmpCBWDataBuf, 0, tmpBuf.length);
							System.arraycopy(data, 0, tmpCBWDataBuf, tmpBuf.length, data.length);
							tmpBuf = tmpCBWDataBuf;
							cbw = mBTCFrameAdapter.getBTCBWStructFromBuf(tmpCBWDataBuf);
						}
						
						Log.e(TAG, "cbw data   : "+Test.Hex.encodeHexStr(cbw.mCBWOrignPacket));
						Log.e(TAG, "cbw transfter data  len  : "+cbw.BTCBW_DataCBLength);
						// The expected size is the CBW's data length plus 31; a data length of 100
						// means the frame is complete at 131 bytes.
						sumBufLen = cbw.BTCBW_DataCBLength+31;
						Log.e(TAG, "cbw all data  sum : " + sumBufLen + ", all data : " + cbw.mCBWOrignPacket.length);
						// Until the parsed packet reaches the expected length, no acknowledgement
						// is sent and tmpBuf keeps the chunks gathered so far.
						if(cbw.mCBWOrignPacket.length == sumBufLen){
							// Flag -1 is acknowledged with the last sent tag; other flags use the
							// CBW's own tag. The partial buffer is then cleared for the next
							// frame.
							if( noNeedFlush == -1 ){
									swbuf = mBTCFrameAdapter.getReadDirCSWFrame(mCurrentBTCBWTag,(byte)0, noNeedFlush);
									socketWriteCSW(swbuf);
							}else{
								swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)0);
								
								socketWriteCSW(swbuf);
							}
							resumeIdleCmd();
							tmpBuf = null;
						}else{
							Log.d(TAG, "cbw all data  other ########## : ");
						}
						
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onBluetoothBroacastingReceived(Context context,
			Intent intent) {
		super.onBluetoothBroacastingReceived(context, intent);
	}

	@Override
	public void onDataSended(boolean success) {
		// The base class handles the send result first, then the listener is told.
		super.onDataSended(success);
		
		if(mOnSocketEventListener!=null){
			mOnSocketEventListener.onSocketDataSended(success);
		}
	}

	@Override
	public void onSocketConnected(BluetoothDevice connectedDevice) {
		// State is reset before the handler and listener are told, so they see cleared values.
		super.onSocketConnected(connectedDevice);
		
		resetAllValues();
		mAppDataAdapter.resetVisitFlags();
		if( mMsgHandler != null ){
			Message msg = mMsgHandler.obtainMessage(12308);
			mMsgHandler.sendMessage(msg);
		}
		
		if(mOnSocketEventListener!=null){
			mOnSocketEventListener.onSocketConnected(connectedDevice);
		}
		
		
		
	}
	private void initRegisterBroadcast(Context context,BroadcastReceiver mReceiver){
		IntentFilter bluetoothstateFilter = new IntentFilter();
		bluetoothstateFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		context.registerReceiver(mReceiver, bluetoothstateFilter);
	}
	@Override
	public void onSocketDisconnected() {
		super.onSocketDisconnected();

		resetAllValues();  
		mAppDataAdapter.resetVisitFlags();
		if( mMsgHandler != null ){
			Message msg = mMsgHandler.obtainMessage(12309);
			mMsgHandler.sendMessage(msg);
		}
		mContext.sendBroadcast(new Intent(ACTION_RFCOMM_DISCONNECTED));
		if(mOnSocketEventListener!=null){
			mOnSocketEventListener.onSocketDisconnected();
		}
	}
	
	private synchronized boolean onBTCBWFrameReceived(byte[] data){
		boolean ret = true;
		int noNeedFlush = 0;
		BTCBW cbw = mBTCFrameAdapter.getBTCBWStructFromBuf(data);
		if( cbw!=null  ){
			// A CBW with Mode_num 5 posts 12342 with that value in arg1.
			if( cbw.BTCBW_CB.Mode_num == 0x05 && mMsgHandler!=null ){
				Message msg= mMsgHandler.obtainMessage(12342);
				msg.arg1 = cbw.BTCBW_CB.Mode_num & 0x0ff;
				mMsgHandler.sendMessage(msg);
				byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
			}
			DevicePlayInfo info = mBTCFrameAdapter.getDevicePlayInfoFromBTCBW(cbw,data);
			updateDevicePlayInfo(info, mBTCFrameAdapter.getBTCBWTagFromBuf());
			// ID3 routing is turned off for each CBW and turned back on below only when the
			// playing file's ID3 data is not cached.
			mIsReceivingIDv3 = false;
			if( info.mNeedId3Info ){
				mCurrentID3v2Info = mAppDataAdapter.getID3v2Info(info.mPlayingFileName, info.mPlayingFileId);
				// When the cache has no data, the name and id are stored for onId3InfoRecieved and
				// the package sequence is restarted.
				if( mCurrentID3v2Info==null || mCurrentID3v2Info.mInfoBuf==null ){
					/* prepare env for receive id3 information */
					mFileNameForId3 = info.mPlayingFileName;
					mFileIdForId3 = info.mPlayingFileId;
					mIsReceivingIDv3 = true;
					mLastPackageFlagForId3 = -1;
					noNeedFlush = 0;
				}else
					noNeedFlush = 1;
				if( mMsgHandler != null ){
					// The handler is sent a placeholder with a null buffer when nothing is cached;
					// mIsNoIDv3 stays true until the first ID3 package arrives.
					if( mCurrentID3v2Info==null ){
						mCurrentID3v2Info = new ID3v2Info(mFileNameForId3, mFileIdForId3, null);
					}
					Message msg = mMsgHandler.obtainMessage(12313);
					msg.obj=mCurrentID3v2Info;
					mMsgHandler.sendMessage(msg);
					mIsNoIDv3 = true;
				}
			}
			// Op 139 carries light settings in Mode_num, Mode_command and Mode_value[0..5], each
			// masked to 0..255, so a byte of 0xC8 is stored as 200. They are stored only when a
			// handler is set.
			if( DataTypeChangeHelper.unsignedByteToInt(cbw.BTCBW_CB.OP) == 139){
				byte[] swbuf=null;
				if( mMsgHandler!=null ){
					Message msg = mMsgHandler.obtainMessage(197992);
					openCloseSwitch = cbw.BTCBW_CB.Mode_num & 0x0ff;
					lightBrightNess = cbw.BTCBW_CB.Mode_command & 0x0ff;
					colorRedValue = cbw.BTCBW_CB.Mode_value[0] & 0x0ff;
					colorGreenValue = cbw.BTCBW_CB.Mode_value[1] & 0x0ff;
					colorBlueValue= cbw.BTCBW_CB.Mode_value[2] & 0x0ff;
					colorSceneValue = cbw.BTCBW_CB.Mode_value[3] & 0x0ff;
					colorLightMode  = cbw.BTCBW_CB.Mode_value[4] & 0x0ff;
					colorLigthSpeed  = cbw.BTCBW_CB.Mode_value[5] & 0x0ff;
					mMsgHandler.sendMessage(msg);
					swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				}
			}
			else if( DataTypeChangeHelper.unsignedByteToInt(cbw.BTCBW_CB.OP) == 132 ){
				
					byte[] swbuf=null;
					if( mMsgHandler!=null ){
						
						Message msg = mMsgHandler.obtainMessage(12343);
						msg.arg1 = ((cbw.BTCBW_CB.Mode_num&0X0ff) );
						// The masked byte is cast back, so mDevicePlayMode holds the raw byte and
						// a value of 200 reads as -56.
						mDevicePlayMode = (byte)msg.arg1;
						Log.e("BluetoothControl", "----------mDevicePlayMode:"+mDevicePlayMode);
						mMsgHandler.sendMessage(msg);
						swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
					}
				
			}
			else if( DataTypeChangeHelper.unsignedByteToInt(cbw.BTCBW_CB.OP) == 137){
					byte[] swbuf=null;
					if( mMsgHandler!=null ){
						Message msg = mMsgHandler.obtainMessage(12345);
						msg.arg1 = ((cbw.BTCBW_CB.Mode_num&0X0ff) );
						// lightState keeps the raw signed byte, while arg1 carries the masked
						// value.
						lightState = cbw.BTCBW_CB.Mode_num;
						mMsgHandler.sendMessage(msg);
						swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
					}
				
			}else{
				if( data.length >= 46 ){
					
					byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(mBTCFrameAdapter.getBTCBWTagFromBuf(),(byte)noNeedFlush, DataTypeChangeHelper.byte2int(data));
					if( cbw.BTCBW_CB.OP == 0x01 && cbw.data != null ){
							
							//hav file names
							swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
					  }
				  }
			      else if( cbw.BTCBW_CB.Mode_num == 0x00 && cbw.BTCBW_CB.Mode_command == 0x02 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x01 && cbw.BTCBW_CB.Mode_command == 0x03 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x02 && cbw.BTCBW_CB.Mode_command == 0x03 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x03 && cbw.BTCBW_CB.Mode_command == 0x03 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x03 && cbw.BTCBW_CB.Mode_command == 0x02 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x04 && cbw.BTCBW_CB.Mode_command == 0x02 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x04 && cbw.BTCBW_CB.Mode_command == 0x02 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.Mode_num == 0x05 && cbw.BTCBW_CB.Mode_command == 0x02 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( data.length >= 49 && cbw.BTCBW_CB.OP == 0x01 && cbw.BTCBW_CB.Mode_num == 0x03 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( data.length >= 49  && cbw.BTCBW_CB.OP == 0x01 && cbw.BTCBW_CB.Mode_num == 0x02 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
				      else if( cbw.BTCBW_CB.OP == 0x01 && cbw.BTCBW_CB.Mode_num == 0x02 && cbw.BTCBW_CB.Mode_command == 0x00 ){
							byte[] swbuf = mBTCFrameAdapter.getReadDirCSWFrame(cbw.BTCBW_tag,(byte)noNeedFlush);
				      }
			}
			
		}else{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Scratch array for joining CBW chunks in onDataReceived; after each join tmpBuf refers to it.
	 */
	private byte[] tmpCBWDataBuf;
	private int sumBufLen= 0;
	private synchronized boolean onBTCSWFrameReceived(byte[] data){
		boolean ret = true;
		
		BTCSW csw = mBTCFrameAdapter.getBTCSWStructFromBuf(data);
		// Only a CSW whose tag matches the last built frame is parsed. The boolean tells the
		// adapter whether a folder read is in progress, meaning mCurrentPathItem is set.
		if( csw!=null && csw.BTCSW_Tag == mCurrentBTCBWTag  ){
			DevicePlayInfo info = mBTCFrameAdapter.getDevicePlayInfoFromBTCSW(csw, mCurrentPathItem==null?false:true);
			if(DBG) printLog(" csw status :"+info.cswResult);
			updateDevicePlayInfo(info, csw.BTCSW_Tag);
			mIsReceivingIDv3 = false;
		}else{
			ret = false;
		}
		
		return ret;
	}
	
	
	private boolean isIdVersion(byte[] in_data,String info){
		boolean flag = false;
		String SRC_ID_VERSION = "JIELIKEJI";
		if( info != null ){
			BTCBW cbw = mBTCFrameAdapter.getBTCBWStructFromBuf(in_data);
			if( cbw!=null && cbw.data!=null && cbw.data.length > 0 ){
				int len =cbw.data[0];
				Log.d("------------------",Test.Hex.encodeHexStr(cbw.data));
				if( len > 0 && cbw.data.length >=len ){
					byte[] tmp = new byte[len-1];

					for( int j=0;j<len-1;j++){
						tmp[j]=cbw.data[j+1];
					}
					
					mydebug(tmp);
					mydebug(new String(tmp).getBytes());
					mydebug(info.getBytes());
					mydebug(SRC_ID_VERSION.getBytes());
					if( SRC_ID_VERSION.equals(new String(tmp)) || info.equals(new String(tmp)) ){
						
						flag =true;
						
					}
						
				}
			}
		}else{
			flag = false;
		}
		return flag;
	}
	
	private void mydebug(byte[] data){

		StringBuilder sb = new StringBuilder();
		
		for( byte d : data ){
			sb.append(" "+d);

		}
		
	}
	
	public void setVersionIdString(String info){

			mIDVersion=info;

	}
	
	
	private synchronized void updateDevicePlayInfo(DevicePlayInfo info,int cmdTag){
		// In DevicePlayInfo, -1 and null mean that nothing was reported, so only reported fields
		// overwrite stored state.
		if( info != null ){
			if(info.mmMode != -1) mmMode = info.mmMode;
			
			if(info.modeNum != -1) modeNum = info.modeNum;
			
			
			if( info.mStatus != -1 ){
				mDevicePlayStatus = info.mStatus;
				
			}		
			if ( info.mStatus!=-1 && mMsgHandler != null ) {
				mDevicePlayStatus = info.mStatus;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12374);
					Intent state = new Intent(ACTION_RFCOMM_RADIO_PALY_STATE);
					state.putExtra("playState",mDevicePlayStatus );
					mContext.sendBroadcast(state);
					msg.arg1 = mDevicePlayStatus;
					Log.i(TAG,"---------msg.arg1:"+msg.arg1);
					mMsgHandler.sendMessage(msg);
				}
			} 
			// currentTime, totalTime, startTime, the EQ values, lightNum and cswState change only
			// while a handler is set; without one, their getters keep the old values.
			if ( info.currentTime!=-1 &&  mMsgHandler != null) {
				currentTime = info.currentTime;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12359);
					msg.arg1 = currentTime;
					Log.i(TAG,"---------msg.arg1:"+msg.arg1);
					mMsgHandler.sendMessage(msg);
				}
			} 
			
			if( info.mEQSeekBarValueList != null && mMsgHandler != null){
				mEqSeekbarValueList = info.mEQSeekBarValueList;
				Message msg = mMsgHandler.obtainMessage(12355);
				msg.obj = mEqSeekbarValueList;
				mMsgHandler.sendMessage(msg);
			}
			
			if( info.mCurrrentEQ != -1 && mMsgHandler != null){
				Message msg = mMsgHandler.obtainMessage(12354);
				mCurrrentEQ = info.mCurrrentEQ;
				Log.i(TAG,"---mCurrentEQ:"+mCurrrentEQ);
				mMsgHandler.sendMessage(msg);
			}
			
			if ( info.lightNum != -1 && mMsgHandler != null ) {
				Message msg = mMsgHandler.obtainMessage(197993);
				lightNum = info.lightNum;
				Log.i(TAG,"---lightNum:"+lightNum);
				mMsgHandler.sendMessage(msg);
			}
			Log.e(TAG,"info.mDeviceBusy:"+info.mDeviceBusy);

			// The device's own state report overrides myCswState, so a reply can mark the firmware
			// busy or idle directly.
			if( info.cswState != -1 && mMsgHandler!=null ){
				Message msg = mMsgHandler.obtainMessage(12373);
				msg.arg1 = info.cswState ;
				myCswState = info.cswState;
				mMsgHandler.sendMessage(msg);
			}
			
			if( info.mMediaNotReady && mMsgHandler!=null ){
				Message msg = mMsgHandler.obtainMessage(12321);
				mMsgHandler.sendMessage(msg);
			}
			
			if( info.pointerOffset != -1  && info.fileLength != -1 &&  mMsgHandler!=null ){
				Message msg = mMsgHandler.obtainMessage(12369);				
				msg .arg1 = info.pointerOffset;
				msg.arg2 = info.fileLength;
				mMsgHandler.sendMessage(msg);
			}
			
			if( info.mCurPlayMode != -1 ){
				mCurPlayMode = info.mCurPlayMode ;
			}
			
			if( info.mCurPlayDevice != -1 ){
				mCurPlayDevice = info.mCurPlayDevice;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12361);
					msg.arg1 = mCurPlayDevice;
					mMsgHandler.sendMessage(msg);
				}
			}
			
			if( info.totalTime != -1 && mMsgHandler != null ){
				totalTime = info.totalTime;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12357);
					msg.arg1 = totalTime;
					mMsgHandler.sendMessage(msg);
				}
			}
			
			if( info.startTime != -1 && mMsgHandler != null ){
				startTime = info.startTime;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12358);
					msg.arg1 = startTime;
					mMsgHandler.sendMessage(msg);
				}
			}
			
			if( info.mLightData != null ){
				mLightData = info.mLightData;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12353);
					msg.obj = mLightData;
					mMsgHandler.sendMessage(msg);
				}
			}

			// The csw error message is posted only when no flicker level came in the same reply.
			if( info.flickerLevel != -1  ){
				mFlickerLevel = info.flickerLevel;
			}else if( info.cswResult != -1 && mMsgHandler!=null ){// error state
				Message msg = mMsgHandler.obtainMessage(12372);
				msg.arg1 = info.cswResult ;
				mMsgHandler.sendMessage(msg);
			}
			
			if( info.noDevice != -1 && mMsgHandler!=null ){// error state
				Message msg = mMsgHandler.obtainMessage(12356);
				msg.arg1 = changeDeviceError ;
				mMsgHandler.sendMessage(msg);
			}

			if( info.mPlayingFileName != null  ){
				mPlayingName = info.mPlayingFileName;
			}
			
			if( info.clusNum != -1 ){
				clusNum = info.clusNum;
			}
			
			if( info.clusNum != -1 && mMsgHandler != null ){
				clusNum = info.clusNum;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12375);
					msg.arg1 = clusNum;
					Log.i(TAG,"---------msg.arg1:"+msg.arg1);
					mMsgHandler.sendMessage(msg);
				}
			} 

			if( info.mStationIndex != -1 ){
				mRadioStationIndexPlaying = info.mStationIndex;
			}
			
			// Only the first matching case of this chain is handled per reply: station frequency
			// first, then busy, then the values 6, 7 and 8.
			if( info.mStationFrequency != -1  ){
				mRadioFrequencyPlaying = info.mStationFrequency;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(197991);
					msg.arg1 = mRadioFrequencyPlaying ;
					mMsgHandler.sendMessage(msg);
				}
			}else if( info.mDeviceBusy ){

					if( mMsgHandler!=null ){
						isBusy = info.mDeviceBusy;
						Message msg = mMsgHandler.obtainMessage(12344);
						mMsgHandler.sendMessage(msg);
					}

			}else if( info.versionNoPaired == 6 ){
				if(mMsgHandler!=null){
					Message msg = mMsgHandler.obtainMessage(12370);
					msg.arg1 = 6;
					mMsgHandler.sendMessage(msg);
				}
			}
			
			else if( info.versionPaired == 7 ){
				if(mMsgHandler!=null){
					Message msg = mMsgHandler.obtainMessage(12371);
					msg.arg1 = 7;
					mMsgHandler.sendMessage(msg);
				}
			}else if(info.updateState == 8){
				if(mMsgHandler!=null){
					Message msg = mMsgHandler.obtainMessage(12368);
					msg.arg1 = 8;
					mMsgHandler.sendMessage(msg);
				}
			}
			
			// Any flush state above 0 other than 0xffff clears all visit flags, so folders are
			// read from the device again.
			if( getFlushState() > 0 && getFlushState()!=0xffff){
				/* remote reset */
				mAppDataAdapter.resetVisitFlags();
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12310);
					mMsgHandler.sendMessage(msg);
				}
			}
			// Both folder-result messages use mCurrentPathItem and need it to be set while a read
			// is in progress.
			if( info.mBrowserReadDirCRCEqualed ){
				mAppDataAdapter.confirmPathCRC(mCurrentPathItem.mId,mCurrentPathItem.mSubItemsCrc);
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12306);
					msg.arg1 = 1;
					msg.arg2 = mCurrentPathItem.mId;// equals to FilePathItem.mId
					msg.obj = mCurrentPathItem;// the folder that was read
					mMsgHandler.sendMessage(msg);
				}
			}
			if( info.mBrowserReadDirError ){
				mAppDataAdapter.resetVisitFlags();
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12306);
					msg.arg1 = -1;			// error flag
					msg.arg2 = mCurrentPathItem.mId;// equals to FilePathItem.mId
					msg.obj = mCurrentPathItem;// the folder that was read
					mMsgHandler.sendMessage(msg);
				}
			}
			
			if(info.mPlayModeInfoList != null ){
				mPlayModeList = info.mPlayModeInfoList;
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12322);
					msg.obj = mPlayModeList;
					mMsgHandler.sendMessage(msg);
				}
			}
			
			
			if(info.mMode != -1){
				String newModeName, oldModeName;
				newModeName = getPlayModeName(info.mMode);
				oldModeName = getPlayModeName(info.mMode);
				if( !"music".equals(newModeName) && "music".equals(oldModeName) ){
					/* not in the specify mode, reset here */
					mAppDataAdapter.resetVisitFlags();
					mCurrentID3v2Info=null;
				}
				// Cycle, EQ and USB/SD values are stored only when the reported mode is named
				// "music", and the station values only when it is named "radio".
				if( "music".equals(newModeName) ){
					if( info.mCycleMode != -1 )
						mMusicCycleMode = info.mCycleMode;
					if( info.mEqMode != -1 )
						mMusicEqMode = info.mEqMode;
					if( info.mUsbSdMode != -1 )
						mMusicUsbSdMode = info.mUsbSdMode;
				}else if( "radio".equals(newModeName) ){
					if( info.mStationAmount != -1 )
						mRadioStationAmount = info.mStationAmount;
					if( info.mStationFrequency != -1 )
						mRadioFrequencyPlaying = info.mStationFrequency;
					if( info.mStationIndex != -1 )
						mRadioStationIndexPlaying = info.mStationIndex;
					// Status 5 with both station fields updates the entry with a matching
					// "station_index" or adds a new one; index 3 with frequency (short)-27536
					// stores 3 and 38000.
					if( info.mStatus == 5 && info.mStationFrequency != -1
							&& info.mStationIndex != -1){
						if( mRadioStationInfoList==null ){
							mRadioStationInfoList = new ArrayList<Map<String,Integer>>();
						}
						boolean isExistInList = false;
						for(int i=0;i<mRadioStationInfoList.size();i++){
							Map<String,Integer> cache=mRadioStationInfoList.get(i);
							if( cache.get("station_index") == info.mStationIndex ){
								cache.put("station_frequency", info.mStationFrequency&0xffff);
								isExistInList = true;
								break;
							}
						}
						if( !isExistInList ){
							Map<String,Integer> cache = new HashMap<String,Integer>();
							cache.put("station_index", info.mStationIndex&0xff);
							cache.put("station_frequency", info.mStationFrequency&0xffff);
							mRadioStationInfoList.add(cache);
						}
					}
				}
			}
			
			// Each reported volume is stored and broadcast, even when it has not changed.
			if( info.mVolume != -1 ){
				mDevicePlayVolume = info.mVolume;
				Intent volume = new Intent(ACTION_RFCOMM_VOLUME);
				volume.putExtra("volume",mDevicePlayVolume );
				mContext.sendBroadcast(volume);
				Log.i(TAG,"------------mDevicePlayVolume:"+mDevicePlayVolume);
			}
			if( info.mVolumeMax != -1 ){
				mDeviceMaxVolume = info.mVolumeMax;
			}
			
			// A full station list replaces the one built entry by entry and is posted with what
			// 12341.
			if( info.mStationList != null ){
				mRadioStationInfoList = info.mStationList;
				for( Map<String,Integer> item : mRadioStationInfoList ){
				}
				
				if( mMsgHandler!=null ){
					mMsgHandler.obtainMessage(12341,mRadioStationInfoList).sendToTarget();
				}
			}
			
			// The listener gets the play mode last set by an op 132 CBW and the stored status, not
			// the mode number from this reply.
			if( info.mMode!=-1 && mOnSocketEventListener != null){
				mOnSocketEventListener.onPlayModeStatusChanged(mDevicePlayMode, mDevicePlayStatus);
			}
			
			if( info.mMode!=-1 && mMsgHandler != null){
				Message msg = mMsgHandler.obtainMessage(12312);
				// Both bytes are masked to 0..255, so an unset status of -1 arrives as 255;
				// currentPlayState keeps that masked value.
				msg.arg1 = (mDevicePlayMode&0xff);
				msg.arg2 = (mDevicePlayStatus&0xff);
				currentPlayState = msg.arg2;
				
				mMsgHandler.sendMessage(msg);
			}
			
			if( info.mRtcInfo!=null && mMsgHandler!=null){
				mRtcInfo = info.mRtcInfo;
				Message msg = mMsgHandler.obtainMessage(12320);
				msg.obj = info.mRtcInfo;
				mMsgHandler.sendMessage(msg);
			}
		}
	}
	
	

	/* stored all visit folder's path item */
	private List<FilePathItem> storeMusicDirectories = new ArrayList<FilePathItem>();
	/**
	 * Holds the items of the folder read in progress across packages; it is emptied after each
	 * final package.
	 */
	private List<FilePathItem> tmpMusicDirectories= new ArrayList<FilePathItem>();
	
	public void resetStoreCacheList(){
		// Removing the list from itself empties it, so later reads rebuild the cache from the
		// root.
		storeMusicDirectories.removeAll(storeMusicDirectories);
	}

	    // request show paths array
	
	public String requestFileRootPathsStringArray(int intPath){
		StringBuffer tmpPath = new StringBuffer();
		
		for(int i=0;i<storeMusicDirectories.size();i++){
			FilePathItem tmp = storeMusicDirectories.get(i);
			if( tmp.father_cluster == intPath ){
				if(DBG) printLog( tmp.toString());
				
				for(String each : tmp.paths_stringArray ){
					tmpPath.append(each+"/");
				}
			}
		}
		
		return tmpPath.toString();
	}
	
    /**
     * Joins the folder's request path with "/" after each part, so ["a","b"] gives "a/b/"; a null
     * folder or an empty path gives "".
     */
    public String requestFileRootPathsStringArray(FilePathItem mFolderItem){
        StringBuffer tmpPath = new StringBuffer();
        
        if( mFolderItem != null && mFolderItem.request_paths_strArray.size() > 0 ){
	        for(String each : mFolderItem.request_paths_strArray ){
				tmpPath.append(each+"/");
	        }
        }
        
        return tmpPath.toString();
    }
	

	
    /**
     * Posts 12306 with arg1 1 for the first cached item with that cluster, so the handler must be
     * set whenever a match exists; with no match it returns null and posts nothing.
     */
    public FilePathItem requestFileItem(int cluster){
    	FilePathItem mFolderItem = null;
		
		for(FilePathItem folder : storeMusicDirectories){
			
			if( folder.cluster == cluster ){
				printLog( "requestFileItem folder item = " + folder.toString());
				mFolderItem = folder;
				
				Message msg = mMsgHandler.obtainMessage(12306);
				msg.arg1 = 1;
				msg.obj = folder;
				mMsgHandler.sendMessage(msg);
				
				break;
			}
		}
		
		return mFolderItem;
	}

	private FilePathItem getFileItem(int cluster){
		FilePathItem mFolderItem = null;
		Log.d(TAG,cluster + ",cluster <<< storeMusicDirectories ==>>"+ storeMusicDirectories.size());
		for(FilePathItem folder : storeMusicDirectories){
			
			if( folder.cluster == cluster ){
				Log.d(TAG, "getFileItem folder item = " + folder.toString());
				mFolderItem = folder;
				break;
			}
		}
		
		return mFolderItem;
		
	}
    /**
     * Returns the cached items whose parent cluster equals the folder's cluster, in cache order;
     * parentFolder must not be null.
     */
    public List<FilePathItem> requestShowFileList(FilePathItem parentFolder){
    	List<FilePathItem> list = new ArrayList<FilePathItem>();
    	
		for(FilePathItem folder : storeMusicDirectories){
			
			if( folder.father_cluster == parentFolder.cluster ){
				printLog("requestShowFileList =" + folder.father_cluster );
				list.add(folder);
			}
		}
		
		return list;
    }
	
	private synchronized FilePathItem setCacheFiles(List<FilePathItem> list){

		FilePathItem mDirectoryFolder = null;
		FilePathItem mRootFolder = null;
		// Element 0 of the list is the folder that was read and the rest are its entries. With an
		// empty cache and a root first element, a new root is created and counts list.size()-1
		// entries.
		if( storeMusicDirectories.size() == 0 &&
			list.get(0).cluster == FilePathItem.ROOT_CLUSTER ){
			
			mRootFolder = FilePathItem.getDefaultRootItem();
			mRootFolder.cluster = FilePathItem.ROOT_CLUSTER;
			mRootFolder.had_FileOrFolder_index += (list.size()-1);// add folder and file index
			mRootFolder.request_paths_intArray.add(0,mRootFolder.cluster);
			mRootFolder.request_paths_strArray.add(0,FilePathItem.ROOT_NAME);
			storeMusicDirectories.add(mRootFolder);
			mDirectoryFolder = mRootFolder;
		}else{
			// Otherwise every cached item with the same cluster gets the entry count, and the last
			// match becomes the target; with no match, null is returned and nothing is stored.
			for(FilePathItem item : storeMusicDirectories){

				if( list.get(0).cluster == item.cluster ){
					item.had_FileOrFolder_index += list.size() - 1;
					mDirectoryFolder = item;// point to control folder root item
					Log.e(TAG, "same rcv like root FOLDER : " + item.toString());
				}
			}
		}
		
		if( mDirectoryFolder != null ){
			// save for directory folder
			Log.e(TAG, "????? show mDirectoryFolder  : " +mDirectoryFolder.toString());
			Log.e(TAG, "????? show mDirectoryFolder path  : " +mDirectoryFolder.request_paths_intArray.toString());
			Log.e(TAG, "????? show mDirectoryFolder path  : " +mDirectoryFolder.request_paths_strArray.toString());
			
			FilePathItem tmpItem=null;
			// Starting at 1 skips the folder itself. Each entry gets the folder's cluster as its
			// parent and shares, not copies, the folder's path lists.
			for(int k=1;k<list.size();k++){
				
				tmpItem = list.get(k);
				tmpItem.cluster = list.get(k).cluster;// get from list
				tmpItem.father_cluster = mDirectoryFolder.cluster;
				tmpItem.paths_intArray = mDirectoryFolder.request_paths_intArray;
				tmpItem.paths_stringArray = mDirectoryFolder.request_paths_strArray;

				
				storeMusicDirectories.add(list.get(k));
			}
			
			for(FilePathItem alltem : storeMusicDirectories){
				// down show path
				printLog(storeMusicDirectories.size()+" , all for them ===>" +alltem.paths_intArray.toString());
				printLog(alltem.mShowName);
			}
		}
		return mDirectoryFolder;
	}

	private synchronized boolean onReadDirDataRecieved(byte[] rcvBuf){
		boolean ret=false;
		if(DBG) printLog("enter onReadDirDataRecieved : "+Test.Hex.encodeHexStr(rcvBuf));
		
		// Flag -1 marks the last package. The first package, or a read that fits in one, stores
		// its CRC on the folder for the next request.
		short curPackageNumber = mBTCFrameAdapter.getReceivePackageFlag(rcvBuf);
		short crc = mBTCFrameAdapter.getReceivePackageCRC(rcvBuf);
		if(DBG) printLog("curPackageNumber = "+curPackageNumber);
		if(DBG) printLog("onReadDirDataRecieved mCurrentPathItem = "+mCurrentPathItem);	
		if( mCurrentPathItem!=null ){
			if( mLastPackageFlagForReadDir==-1 ){
				if( curPackageNumber == 1 || curPackageNumber==-1 ){
				/* first data buf, prepare info for the path */
					mBTCFrameAdapter.isReceiveBufCurrect(mCurrentPathItem.mRawDataBuf,rcvBuf);
					mCurrentPathItem.mSubItemsCrc = crc;
				}
			}
			boolean frame_currect = true;
			
			
			
			if(mCurrentPathItem == null){// has no nothing
				ret = true;
				return ret;
			}
			// A 10-byte final package returns early with the cached item for the folder's cluster
			// and arg2 0xFFFF; this path sends no acknowledgement and leaves directory routing on.
			if( curPackageNumber == -1 && rcvBuf.length == 10 ){
				if(DBG) printLog("flush avalivable use your storefilelist");
				
				if(mMsgHandler!=null){
					Message msg = mMsgHandler.obtainMessage(12306);
					msg.arg1 = frame_currect ? 1 : -1;
					msg.arg2 = 0xFFFF;
					msg.obj = getFileItem(mCurrentPathItem.cluster);
					Log.i(TAG,"----------------mMsgHandler----flush---------");
					mMsgHandler.sendMessage(msg);
					return true;
				}
					
			}
			
			if( frame_currect ){
				/* data curr , get file names list */
				if(DBG)
					printLog("################## filter list ##############");
				try {
					// If decoding fails, list keeps whatever was parsed from the previous package.
					list = mBTCFrameAdapter.getFilePathItemListFromBuf(rcvBuf);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Log.e(TAG, "---rcvfile count ------------------------:"+list.size());							
				
				
				if( list!=null && list.size()>0
						&& list.get(i)!=null
						&& mCurrentPathItem != null  ){
					// Every entry is tagged with the current folder's id as its parent and held
					// until the final package.
					for(int j =0;j<list.size();j++){
						/* set its pathid */
						list.get(j).mParentId = mCurrentPathItem.mId;
						
						Log.e(TAG, "--####### -rcvfile name :" + list.get(j).mShowName+",clust :"+list.get(j).cluster);
					
						tmpMusicDirectories.add(list.get(j));// save for current file
					}
				}
			}
			
			// Each non-final package posts 12307 so the caller can track progress.
			if( curPackageNumber!=-1 ){
				if( mMsgHandler != null ){
					Message msg = mMsgHandler.obtainMessage(12307);
					
					mMsgHandler.sendMessage(msg);
				}
			}
			if( curPackageNumber == -1 ){
			/* current data all received */
				
				FilePathItem tmp_rootStoreItem = null;
				if( mCurrentPathItem==null ){
					return ret=true;
				}else{
					// setCacheFiles runs only when entries were collected, and its result decides
					// whether the handler is told.
					if( tmpMusicDirectories.size()>0 )
						tmp_rootStoreItem = setCacheFiles(tmpMusicDirectories);
				}
				
				// The directory read ends here, so later plain payloads go to the listener again.
				mIsReceivingDirData = false;
				
				// done, send
				if( mMsgHandler != null ){
			
					Log.i(TAG, "-----------folderItem----:"+tmp_rootStoreItem);
					
					// With no matching folder the collected entries are dropped and only the
					// acknowledgement below goes out.
					if(tmp_rootStoreItem == null) {
						// With no matching folder, the collected entries are dropped and
						// mCurrentPathItem stays set.
						tmpMusicDirectories.removeAll(tmpMusicDirectories);
					}else{
						if( DBG ){
							printLog("---------------test prepare for ui------------------------------------------");

							printLog(tmp_rootStoreItem.paths_stringArray.toString());
							printLog(tmp_rootStoreItem.paths_intArray.toString());

							String path = requestFileRootPathsStringArray(tmp_rootStoreItem);
							printLog("set cache show path : "+path);
							printLog(tmp_rootStoreItem.cluster + " set cache show ,==>"+tmp_rootStoreItem.toString());
							List<FilePathItem> listItem = requestShowFileList(tmp_rootStoreItem);
							printLog("show list count is : "+listItem.size());
							printLog("-------------------end text--------------------------------------");
						}
						Log.i(TAG, "-----------------send MESSAGE_UPDATE_FILELIST");
						Message msg = mMsgHandler.obtainMessage(12306);
						msg.arg1 = frame_currect ? 1 : -1;
						// arg2 is the number of entries collected for this read, taken before the
						// temporary list is cleared.
						msg.arg2= tmpMusicDirectories.size();
						msg.obj = tmp_rootStoreItem ;
						Log.i(TAG, "----------------mMsgHandler-------------"+mMsgHandler);
						
						mMsgHandler.sendMessage(msg);
						mCurrentPathItem= null;
						tmpMusicDirectories.removeAll(tmpMusicDirectories);
					}
				}


			byte[] swbuf;
	
			// Only the final package is acknowledged, with the tag of the read request; polling
			// then resumes.
			swbuf = mBTCFrameAdapter.getReadDirCSWFrame(mCurrentBTCBWTag,(byte)0);
			socketWriteCSW(swbuf);
			resumeIdleCmd();
			}
			
			
			// Stored for every package so the first-package check above applies only once per
			// read.
			mLastPackageFlagForReadDir = curPackageNumber;
			ret = true;

		}
		
		return ret;
	}
	private synchronized boolean onId3InfoRecieved(byte[] rcvBuf){
		boolean ret = true;
		boolean frame_currect = false;
		
		short curflag = mBTCFrameAdapter.getReceivePackageFlag(rcvBuf);
		mIsNoIDv3 = false;
		// Flag 1 or -1 may start a sequence, and after that only the next number or -1 is
		// accepted; for 1, 2, 3, -1 all four pass, while 1 followed by 3 rejects the 3.
		if( (mLastPackageFlagForId3==-1 && (curflag==1 || curflag==-1) )
				|| ( (mLastPackageFlagForId3!=-1) && (curflag==mLastPackageFlagForId3+1 || curflag==-1) ) ){
			/* first valid data */
			frame_currect = true;
		}
		
		if( frame_currect ){
			// Accepted packages are added in order, and at flag -1 the adapter assembles them and
			// the result is posted with what 12313.
			mAppDataAdapter.addId3InfoReceiveBuf(mFileNameForId3, mFileIdForId3, rcvBuf);
			if( curflag == -1 ){
				/* current data all received, update list info */
				mAppDataAdapter.updateId3InfoBufList(mFileNameForId3, mFileIdForId3);
				mCurrentID3v2Info = mAppDataAdapter.getID3v2Info(mFileNameForId3, mFileIdForId3);
				
				if( mMsgHandler!=null ){
					Message msg = mMsgHandler.obtainMessage(12313);
					msg.obj = mCurrentID3v2Info;
					mMsgHandler.sendMessage(msg);
				}
			}
			// A rejected package leaves the last flag unchanged, so the expected next number is
			// not moved on.
			mLastPackageFlagForId3 = curflag;
		}else{
			ret = false;
		}
		return ret;
	}
	
	public void printLog(String msg) {
		Log.d("controldebug", msg);
	}

	/**
	 * Starts false, so the timer sends no inquiry until resumeIdleCmd has run.
	 */
	private boolean setupInquery = false;
	/**
	 * Counts timer ticks while polling is paused; it is reset whenever the counter forces polling
	 * back on.
	 */
	private int busyTimes = 0;
	int i = 0;

	/**
	 * FIFO: frames are added at the end and socketRcvCSW removes the oldest one first.
	 */
	private ArrayList<byte[]> mWaitSendCBWList = new ArrayList<byte[]>();
	private boolean isCanSendInqueryCBW = false;
	
}
