/*
 * Runs a firmware upgrade dialog that streams BT_mate.bfu from external storage to a device
 * through BluetoothControl. The constructor installs mHandler as the control's message handler,
 * then initData shows the dialog and sends the enter-update command. Replies from the device
 * arrive as handler messages: codes 12370 and 12371 set the version fields, 12369 requests a chunk
 * by offset and length, and 12372 reports the result. The worker thread (run) reads each requested
 * chunk, adds an offset and length prefix, and posts it back to the handler. The handler frames
 * the chunk in sendData and sends it, while the worker waits on lock. The next request or the
 * result notifies lock and wakes the worker.
 */
package com.jieli.bluetoothbox.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothcontrol.BluetoothControl;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UpgradeDialog extends TVAnimDialog implements View.OnClickListener,Runnable{
	
	private final String TAG = UpgradeDialog.class.getSimpleName();	
	/**
	 * A zero-length array used only as a monitor: the worker waits on it, and the handler and
	 * onClick notify it.
	 */
	private final byte[] lock = new byte[0];
	private File mUpgradeFile;
	private long mUpgradeFileLength;
	private byte[] buffer;
	private  Thread mUpgradeThread ;
	private TextView updateText;
	private SeekBar updateSeekBar;
	/**
	 * This is set true just before the worker starts and cleared by the result message. The
	 * worker's loop runs only while it is true.
	 */
	private boolean running = false;
	private int fileLength;
	/**
	 * pointerOffset and fileLength are written on the main thread from each request, and the
	 * worker reads them after it wakes.
	 */
	private int pointerOffset;
	private int cswResult=-1;
	private BluetoothControl bluetoothControl;
	private Button updateBtn;	
	private static final int NET_UPDATE_FIRMWARE_TRANSFER = 1; //开始固件升级
	private int requestPkgNum = NET_UPDATE_FIRMWARE_TRANSFER+3;
	private Context mContext;
	private int mLength = 0;
	/**
	 * Both version fields stay -1 until the device answers. onClick compares them with 6 and 7.
	 */
	private int versionNoPaired = -1;
	private int versionPaired = -1;
	
	public UpgradeDialog(Context context,BluetoothControl bluetoothControl) {
		super(context,R.style.MyDialog);
		setContentView(R.layout.upgrade_dialog);
		mContext = context;
		this.bluetoothControl = bluetoothControl;
		// The handler is installed before initData sends the enter-update command, so replies to
		// that command reach this dialog.
		this.bluetoothControl.setMsgHandler(mHandler);
		initView();
		initData();
	}
	
	private void initView(){
		updateText = (TextView)findViewById(R.id.update_txt);
		updateText.setVisibility(View.GONE);	
		updateBtn = (Button)findViewById(R.id.update_btn);
		updateBtn.setVisibility(View.VISIBLE);
		updateBtn.setOnClickListener(this);
		updateSeekBar = (SeekBar)findViewById(R.id.upgrade_seekbar);
		updateSeekBar.setProgress(0);
		updateSeekBar.setEnabled(false);
	}
	
	private  boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
				return true;
		} else {
			return false;
		}
	}
	
	//初始化固件升级相关的数据
	private void initData(){
		boolean exict = ExistSDCard();
		if(exict == true){
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			Log.d(TAG,"filePath="+filePath);
			File f = new File(filePath);
			if (!f.exists() && !f.mkdir()) {
				Log.e(TAG, "mkdir " + filePath + " fail!");
			}
			String upgradeFilePath = filePath+"/BT_mate.bfu";
			Log.d(TAG,"upgradeFilePath="+upgradeFilePath);
			mUpgradeFile = new File(upgradeFilePath);
			// The length is read before the existence check. File.length() gives 0 for a missing
			// file.
			mUpgradeFileLength  = mUpgradeFile.length();
			Log.d(TAG,"mUpgradeFile length="+mUpgradeFile.length());
			// The thread is created here but started later. Its NEW state tells the first chunk
			// request apart from later ones, which only wake it.
			mUpgradeThread = new Thread(this);
			// A missing file ends setup before sendEnterUpdate, so no update command is sent. If
			// the card is not mounted, only a toast is shown and the command is still sent.
			if(!mUpgradeFile.exists()){
				Toast.makeText(mContext, mContext.getString(R.string.upgrade_file_not_exist), Toast.LENGTH_LONG).show();
				dismiss();
				return;
			}
			this.show();
			if(mUpgradeFile!=null&&mUpgradeFile.length() > 0){
				// The seek bar maximum is the file size in bytes, and mLength is later shown
				// against it.
				updateSeekBar.setMax((int)mUpgradeFile.length());
			}
		}else{
			Toast.makeText(mContext, mContext.getString(R.string.sd_no_exit), Toast.LENGTH_SHORT).show();
		}
		sendEnterUpdate();
	}
	
	private void sendEnterUpdate(){
		byte[] param = new byte[1];
		param[0] = 0;
		bluetoothControl.tryToSendControlCmd((short)138, (short)param[0],null);
	}
	
	private void sendFireworkFile(){
		byte[] param = new byte[1];
		param[0] = 2;
		// Command 138 with sub-code 2 carries the file length as a 4-byte argument. Sub-code 0 in
		// sendEnterUpdate sends no data.
		byte[] upgradeFileLength = DataTypeChangeHelper.little_intToByte((int)mUpgradeFileLength, 4);		
		bluetoothControl.tryToSendControlCmd((short)138, (short)param[0],upgradeFileLength);
	}
	
	
    private Handler mHandler = new Handler(new Handler.Callback() {
	
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 数据发送请求+元数据，包含地址，包含包内容的CRC校验值，包的大小等。
			case NET_UPDATE_FIRMWARE_TRANSFER:
				buffer = (byte[]) msg.obj;
				// mLength adds up every forwarded packet, including its 8-byte offset and length
				// prefix, so it grows slightly faster than the file bytes sent.
				mLength += buffer.length;
				sendData(buffer);
				break;
			case 12370://获取固件未配对比较码
				versionNoPaired = msg.arg1;
				break;
			case 12371://请求配对比较码运行结果	
				versionPaired = msg.arg1;
				break;
			case 12369://获取传输起始点位置以及偏移量，以及传输多少文件数据
				pointerOffset = msg.arg1;
				fileLength = msg.arg2;
				// The first request starts the worker, and later requests wake it. Offset and
				// length are stored before the notify, so the woken worker reads the new request.
				if(mUpgradeThread.getState()==Thread.State.NEW){
					running = true;
					mUpgradeThread.start();
					Log.d(TAG, "Thread start run=");
				}else{
					Log.d(TAG, "Thread is running=");
					synchronized (lock) {
						lock.notify();
					}
				}			   
				break;
			case 12372:
				cswResult = msg.arg1;
				// Either outcome clears running and notifies lock, so the waiting worker leaves
				// its loop and closes the file.
				if(cswResult == 0){
					running = false;
					updateBtn.setVisibility(View.GONE);
					updateText.setVisibility(View.VISIBLE);
					updateText.setText(mContext.getString(R.string.upgrade_successed));
					Intent intent = new Intent("com.jieli.firework.upgrade.success");
					mContext.sendBroadcast(intent);	
					
				}else{
					dismiss();
					Toast.makeText(mContext, mContext.getString(R.string.upgrade_failed), Toast.LENGTH_SHORT).show();					
				}
				// The worker waiting for the next request ends and closes the file.
				running = false;
				synchronized (lock) {
					lock.notify();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn:
		// Code 6 is checked before code 7. If neither has arrived, the click does nothing.
		if(versionNoPaired == 6){
			dismiss();
			Toast.makeText(mContext, mContext.getString(R.string.version_no_paired), Toast.LENGTH_SHORT).show();			
		}else if(versionPaired == 7){//Firework版本号已经配对
			sendFireworkFile();
			// The transfer starts at offset 0 and covers the whole file. For a 4096-byte file, the
			// worker's first read is one 4096-byte chunk.
			pointerOffset = 0;
			fileLength = (int)mUpgradeFileLength;
			if(mUpgradeThread.getState()==Thread.State.NEW){
				running = true;
				mUpgradeThread.start();
				Log.d(TAG, "Thread start run=");
			}else{
				Log.d(TAG, "Thread is running=");
				synchronized (lock) {
					lock.notify();
				}
			}	
			// The progress bar changes only here, so it shows the bytes forwarded up to this
			// click.
			updateSeekBar.setProgress(mLength);
		}
			break;
		default:
			break;
		}
	}
	
	private void sendData(byte[] buf){
		// The frame is a 2-byte 0xFFFF marker, a 2-byte CRC of the payload, a 2-byte payload
		// length, then the payload. A 100-byte buf gives a 106-byte frame with the payload
		// starting at index 6.
		byte[] packageFlagAll = new byte[buf.length+6];
		byte[] versionInfoData = new byte[buf.length];
		System.arraycopy(buf, 0, versionInfoData, 0, buf.length);
		byte[] packageFlag = new byte[2];
		packageFlag[0] = (byte)0xff;
		packageFlag[1] = (byte)0xff;
		byte[] packageFLagBig = DataTypeChangeHelper.little_intToByte(DataTypeChangeHelper.toInt(packageFlag), 2);
		System.arraycopy(packageFLagBig, 0, packageFlagAll, 0, packageFLagBig.length);
		byte[] crc = DataTypeChangeHelper.intToByte(DataTypeChangeHelper.CRC16_Check(versionInfoData, 2));
		byte[] crcBig = DataTypeChangeHelper.little_intToByte(DataTypeChangeHelper.toInt(crc), 2);
		System.arraycopy(crcBig, 0, packageFlagAll, 2, crcBig.length);
		byte[] versionInfoDataBig = DataTypeChangeHelper.little_intToByte(versionInfoData.length, 2);
		System.arraycopy(versionInfoDataBig, 0, packageFlagAll, 4, versionInfoDataBig.length);
		System.arraycopy(versionInfoData, 0, packageFlagAll, 6, versionInfoData.length);
		byte[] param = new byte[1];
		param[0] = 0;
		bluetoothControl.tryToSendEQControlCmd((short)1, (short)0, (short)1, param, packageFlagAll);		
	}

	/**
	 * Packs an int big-endian into 4 bytes. For example, 70000 (0x00011170) becomes 00 01 11 70.
	 */
	byte[] contructIntTo4B(int bufLen){
		byte[] SrBufLen = new byte[4];
		SrBufLen[0] = (byte) (bufLen >> 24);
		SrBufLen[1] = (byte) (bufLen >> 16);
		SrBufLen[2] = (byte) (bufLen >> 8);
		SrBufLen[3] = (byte) (bufLen);
		return SrBufLen;
	}

	@Override
	public void run() {
		byte[] validBuf;
		byte[] validLength;
		int len = -1;
		int value = 0;
		boolean last = false;

		if (!mUpgradeFile.exists()) {
			Log.e(TAG, "file not exist");
			// Toast and dismiss must run on the main thread, so they are posted through the
			// handler from this worker thread.
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, mContext.getString(R.string.upgrade_file_not_exist), Toast.LENGTH_SHORT).show();
					dismiss();
				}
			});
			return;
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(mUpgradeFile, "r");
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
		}
		validLength = new byte[4];
		byte[] addrBuf;
		synchronized (lock) {
			// The worker holds lock for the whole loop and releases it only inside wait(). A
			// notify from the handler therefore blocks until the worker is waiting, so no request
			// is lost while a chunk is being built.
			while (running) {
				// Each request of the device names its own length.
				int chunkLength = (int) Math.min(Math.max(fileLength, 0), mUpgradeFileLength);
				validBuf = new byte[chunkLength];
				try {
					raf.seek(0);
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				try {
					// This second seek sets where the read starts, at the offset the device asked
					// for.
					raf.seek(pointerOffset);
				} catch (IOException e1) {					
					e1.printStackTrace();
				}
				try {
					len = raf.read(validBuf);
					value += len;
				} catch (IOException e) {					
					e.printStackTrace();
				}
				// A full read uses len as the length field. A short read near the end of the file
				// sets last, which sizes the packet to the bytes actually read.
				if (len == validBuf.length) {
					validLength = contructIntTo4B(len);
					Log.e("CRCRC", "poiterOffset=" + pointerOffset
							+ "  validLength:" + BufChangeHex.encodeHexStr(validLength));
				} else if (len >= 0 && len < validBuf.length) {
					validLength = contructIntTo4B(len);
					Log.e(TAG,"The last package of len="+len);
					last = true;
				}

				// 偏移地址
				addrBuf = contructIntTo4B(pointerOffset);
				byte[] buffer;
				if (last) {
					buffer = new byte[addrBuf.length + validLength.length + len];
				} else {
					buffer = new byte[addrBuf.length + validLength.length + validBuf.length];
				}

				System.arraycopy(addrBuf, 0, buffer, 0,
						addrBuf.length);
				System.arraycopy(validLength, 0, buffer, 0 + addrBuf.length,
						validLength.length);
				if (last) {
					System.arraycopy(validBuf, 0, buffer, 0 + addrBuf.length
							+ validLength.length, len);
				} else {
					System.arraycopy(validBuf, 0, buffer, 0 + addrBuf.length
							+ validLength.length, validBuf.length);
				}
				// 发送缓存区数据
				mHandler.obtainMessage(NET_UPDATE_FIRMWARE_TRANSFER, buffer)
						.sendToTarget();
				// After posting the chunk, the worker sleeps until the next 12369 request or the
				// 12372 result notifies lock.
				try {
					lock.wait();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}			
			}
		}
		// This is reached only after running has been cleared and the loop has ended. The file is
		// closed here.
		Log.e(TAG, "Run over======================");
		try {
			raf.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
	}

}
