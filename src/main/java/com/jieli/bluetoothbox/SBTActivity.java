/*
 * Lists bonded and newly discovered Bluetooth devices, lets the user pick one to pair or connect
 * through mBluetoothControl, and forwards music control broadcasts to a bound NatureService.
 * onCreate picks a layout from the screen metrics. onResume rebuilds the device rows, registers
 * ProgressReceiver, restores the connected row from the click position saved in ConfigManager, and
 * binds the service. The two lists `list` and `arrayList` are filled together, so one position
 * means the same device in both; the adapter reads `arrayList`, while the click and state code
 * reads `list`. mHandler gets messages from mBluetoothControl and marks the connected row.
 */
package com.jieli.bluetoothbox;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jieli.bluetoothbox.adapter.BluetoothDeviceListAdapter;
import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MyBTTopBar;
import com.jieli.bluetoothbox.lib.MyTopBarLarge;
import com.jieli.bluetoothbox.lib.MyWindowManager;
import com.jieli.bluetoothbox.utils.ConfigManager;
import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothbox.utils.DeviceListItem;
import com.jieli.bluetoothbox.utils.HidConncetUtil;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;
import com.jieli.bluetoothbox.utils.PairedVersionIdDialog;
import com.jieli.bluetoothbox.utils.UpgradeDialog;
import com.jieli.bluetoothcontrol.PlayModeInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SBTActivity extends BaseActivity {
	public static final String TAG = "SBTActivity";
	/**
	 * Address of the last tapped row. It is broadcast and used to connect, and it is set to null
	 * when a pair, connect or disconnect dialog is declined. It starts as the literal text "null",
	 * not a null reference.
	 */
	static String BlueToothAddress = "null";
	private Context mContext;
	private MyBTTopBar topBar;
	private MyTopBarLarge topBarLarge;
	private DeviceListItem item;
	private ImageView mLeftIcon;
	private ImageView mRightIcon;
	private ListView mListView;
	private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Row data: name, address and connectState. Every add also adds the matching BluetoothDevice
	 * to arrayList at the same index.
	 */
	private ArrayList<DeviceListItem> list;
	/**
	 * The list the adapter was built with. Code elsewhere only clears or refills it in place and
	 * never swaps it, so the adapter keeps seeing it.
	 */
	private ArrayList<BluetoothDevice> arrayList;
	private ProgressDialog mProgressDialog;
	private ProgressReceiver progressReceiver;
	/**
	 * Row last tapped in this instance. It is also persisted through saveClickPosition, and that
	 * saved copy is what the code reads when an audio device is already connected.
	 */
	private int clickPosition;
	private BluetoothDeviceListAdapter mAdapter;
	private PairedVersionIdDialog mPairedVersionIdDialog;
	private UpgradeDialog updateDialog;
	private ConfirmDialog connectBTDialog;
	private ConfirmDialog disBTConnectDialog;
	private HidConncetUtil hidConncetUtil;
	private String deviceName;
	/**
	 * Set in onResume from getAudioConnectedDevice. When it is non-null, the saved click position,
	 * not clickPosition, picks the row to mark as connected.
	 */
	private BluetoothDevice autoDevice;
	private BluetoothDevice bluetoothDevice;
	private NatureService.NatureBinder natureBinder;
	/**
	 * musicList, currentPosition and currentMusic are the arguments handed to startPlay when a
	 * play broadcast arrives.
	 */
	private List<MusicLoader.MusicInfo> musicList;
	private int currentPosition;
	private int currentMusic;
	private int screenHeight;
	private int screenWidth;
	float density;
	private int sdkVersion = -1;
	/**
	 * arg1 of the last message 12308's sibling message 12368. When it equals 8, a connect opens
	 * the upgrade dialog instead of sending the pairing command.
	 */
	private int updateState;

	/**
	 * Only acts after onActivityResult has set BLUETOOTH_CONNECT_FLAG. It resolves the device name
	 * stored in ConfigManager to an address. If that address is bonded but the control is not
	 * connected, it shows the spinner with an 8000 ms timeout and opens the socket.
	 */
	private Runnable runUpdate = new Runnable() {
		public void run() {
			if (Constants.BLUETOOTH_CONNECT_FLAG) {
				mBluetoothControl.initBluetoothDevice();
				String address = mBluetoothControl.isDeviceBondedAddress(ConfigManager.getInstance(mContext).getDeviceName());
				if (address != null && mBluetoothControl.isDeviceBonded(address, mBtAdapter) && !mBluetoothControl.isConnected()) {
					showProgressDialog(8000);
					mBluetoothControl.tryToConnectBluetoothSocket(address, mBtAdapter);
				}
			}
			// Drops any other pending post of this runnable, so it runs at most once per post.
			mHandler.removeCallbacks(runUpdate);
		}
	};

	/**
	 * Posted by showProgressDialog with the caller's delay. On firing it hands the dismissal to
	 * cancelRunnable.
	 */
	private final Runnable mMyRunnable = new Runnable() {
		public void run() {
			cancelProgressDialogAndDelayHandler();
		}
	};

	/**
	 * Cancels the spinner if it is still up, and ignores any exception cancel throws. It nulls the
	 * field in every case, so the next showProgressDialog builds a fresh dialog.
	 */
	private final Runnable cancelRunnable = new Runnable() {
		public void run() {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {
					if (!mBluetoothControl.isConnected()) {

					}
					mProgressDialog.cancel();
				} catch (Exception e) {

				}
			}
			mProgressDialog = null;
			mHandler.removeCallbacks(cancelRunnable);
		}
	};

	/**
	 * Saves the tapped position both in the field and in ConfigManager, then broadcasts the row's
	 * address under the settings action. The pair prompt and the connect attempt are separate
	 * checks, so an unbonded device gets both the dialog and a socket attempt.
	 */
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			clickPosition = position;
			ConfigManager.getInstance(SBTActivity.this).saveClickPosition(clickPosition);
			// With an empty list, `item` keeps the row from the previous tap.
			if (list != null && list.size() > 0) {
				item = list.get(position);
			}
			BlueToothAddress = item.deviceAddress;
			Intent intent = new Intent("com.jieli.bluetooth.settings");
			intent.putExtra("deviceAddress", BlueToothAddress);
			SBTActivity.this.sendBroadcast(intent);
			if (!mBluetoothControl.isDeviceBonded(BlueToothAddress, mBtAdapter)) {
				showPairBTDialog();
			}
			if (!mBluetoothControl.isConnected()) {
				mBluetoothControl.tryToConnectBluetoothSocket(BlueToothAddress, mBtAdapter);
			}
		}
	};

	/**
	 * Installed as the control's message handler in onResume. It handles three codes and passes
	 * every message on to super.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 12308: // RFCOMM connected
					Log.i(TAG, "----MESSAGE_RFCOMM_CONNECTED");
					if (updateState == 8) {
						// A new dialog is built on every connect, so the isShowing check below
						// tests this fresh instance.
						updateDialog = new UpgradeDialog(SBTActivity.this, mBluetoothControl);
						if (updateDialog != null && updateDialog.isShowing()) {
							updateDialog.dismiss();
						}
						if (!updateDialog.isShowing()) {
							updateDialog.show();
						}
					} else {
						// Not while the upgrade dialog waits for the speaker: only the last command's answer is read.
						pairedID();
					}
					// Clearing the flag keeps runUpdate from starting another connect now that a
					// link exists.
					Constants.BLUETOOTH_CONNECT_FLAG = false;
					if (mBluetoothControl.isConnected()) {
						// The saved row may be past the end of a list rebuilt since it was picked.
						if (list!=null&&list.size()>ConfigManager.getInstance(SBTActivity.this).getClickPosition()) {
							list.get(ConfigManager.getInstance(SBTActivity.this).getClickPosition()).connectState = true;
						}
					}

					// Reinstalls the row listener. It decides from the remembered row (saved
					// position when autoDevice exists, otherwise clickPosition), not from the
					// position passed in, and the size checks keep those indexes inside `list`.
					mAdapter.setDeviceConnnectStateListener(new BluetoothDeviceListAdapter.OnDeviceConnnectStateListener() {
						@Override
						public void set(TextView blueState, ImageButton blueIcon, int position) {
							if (autoDevice !=null) {
								if (ConfigManager.getInstance(mContext).getClickPosition() < list.size()
										&& list.get(ConfigManager.getInstance(mContext).getClickPosition()).connectState) {
									String connectState = getString(R.string.connected);
									blueState.setText(connectState);
									blueState.setVisibility(View.INVISIBLE);
									blueIcon.setVisibility(View.VISIBLE);
								} else {
									blueIcon.setVisibility(View.INVISIBLE);
								}
							}else {
								if (clickPosition < list.size() && list.get(clickPosition).connectState) {
									String connectState = getString(R.string.connected);
									blueState.setText(connectState);
									blueState.setVisibility(View.INVISIBLE);
								}
							}
						}
					});
					// Redraws the rows so the listener above runs against the updated
					// connectState.
					mAdapter.notifyDataSetChanged();
					break;
				// Closes the version dialog and asks for play modes if none are cached yet.
				case 12339:
					if (mPairedVersionIdDialog != null) {
						mPairedVersionIdDialog.dismiss();
					}
					updatePlayModeList();
					break;
				case 12368:
					updateState = msg.arg1;
					break;
			}
			super.handleMessage(msg);
		}

		// Sends command 133 only when getPlayModeInfoList returns null. An empty but non-null list
		// sends nothing.
		public void updatePlayModeList() {
			List<PlayModeInfo> list = mBluetoothControl.getPlayModeInfoList();
			if (list == null) {
				mBluetoothControl.tryToSendControlCmd((short) 133);
			}
		}

	};

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// 212 is the request code both confirm dialogs use when they open the system Bluetooth
		// settings. Setting the connect flag lets runUpdate try the saved device once pairing
		// there is done.
		if (requestcode == 212) {
			Constants.BLUETOOTH_CONNECT_FLAG = true;
			Constants.BLUETOOTH_PROGRESS_FLAG = false;
		}
	}

	/**
	 * The null check makes repeated onResume calls register only once. The field is cleared only
	 * where the receiver is unregistered.
	 */
	private void registerMyReceiver() {
		if (progressReceiver == null) {
			progressReceiver = new ProgressReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
			intentFilter.addAction("com.example.nature.UPDATE_DURATION");
			intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
			intentFilter.addAction("com.jieli.music.next");
			intentFilter.addAction("com.jieli.music.previous");
			intentFilter.addAction("com.jieli.music.pause");
			intentFilter.addAction("com.jieli.music.play");
			intentFilter.addAction("com.jieli.music.play_pause");
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			SBTActivity.this.registerReceiver(progressReceiver, intentFilter);
		}
	}

	/**
	 * Reuses an existing dialog but posts a new timeout on every call. Two calls therefore
	 * schedule two cancelRunnable runs.
	 */
	private void showProgressDialog(long delayTime) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setTitle(R.string.app_name);
		mProgressDialog.setMessage(getString(R.string.connecting));
		mProgressDialog.show();
		mHandler.postDelayed(mMyRunnable, delayTime);
	}

	private void cancelProgressDialogAndDelayHandler() {
		// Posting, rather than cancelling inline, runs the dismissal on the handler's looper after
		// any message already queued.
		mHandler.post(cancelRunnable);
	}

	/**
	 * The order matters. mContext must be set before init and the receiver use it, and the control
	 * must get mHandler before any connect can report back. init recreates the rows each time, so
	 * connectState is restored from isConnected below.
	 */
	public void onResume() {
		super.onResume();
		mContext = this;
		MyWindowManager.hideSmallWindow(this);
		mBluetoothControl.setMsgHandler(mHandler);
		hidConncetUtil = new HidConncetUtil(mContext);
		// Clears the remembered name so the first bonded device in init is not skipped because it
		// matches a name stored in an earlier run.
		ConfigManager.getInstance(SBTActivity.this).saveRepeatName("");
		init();

		registerMyReceiver();
		autoDevice = mBluetoothControl.getAudioConnectedDevice();
		if (autoDevice != null) {
			deviceName = autoDevice.getName();
		}
		
		if (autoDevice != null) {
			// When the saved row is out of range, returning here also skips the listener, the
			// redraw, the music load and the service binding below.
			if (ConfigManager.getInstance(SBTActivity.this).getClickPosition()>=list.size()) {
				return;
			}
			list.get(ConfigManager.getInstance(SBTActivity.this).getClickPosition()).connectState = mBluetoothControl.isConnected();
		} else {
			// Example: clickPosition 1 with one row returns early, as does any clickPosition equal
			// to or above the size.
			if ((clickPosition == 1 && list.size()==1) || clickPosition >= list.size()) {
				return;
			}
			list.get(clickPosition).connectState = mBluetoothControl.isConnected();
		}
		mAdapter.setDeviceConnnectStateListener(new BluetoothDeviceListAdapter.OnDeviceConnnectStateListener() {
			@Override
			public void set(TextView blueState, ImageButton blueIcon, int position) {
				if (autoDevice != null) {
					if (ConfigManager.getInstance(mContext).getClickPosition() < list.size()
							&& list.get(ConfigManager.getInstance(mContext).getClickPosition()).connectState) {
						String connectState = getString(R.string.connected);
						blueState.setText(connectState);
						blueState.setVisibility(View.INVISIBLE);
						blueIcon.setVisibility(View.VISIBLE);
					}else {
						blueIcon.setVisibility(View.INVISIBLE);
					}
				}else {
					if (clickPosition < list.size() && list.get(clickPosition).connectState) {
						String connectState = getString(R.string.connected);
						blueState.setText(connectState);
						blueState.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		mAdapter.notifyDataSetChanged();
		
		// Loads the track list that play broadcasts pass to the service.
		MusicLoader musicLoader = MusicLoader.instance(getContentResolver());
		musicList = musicLoader.getMusicList();
		connectToNatureService();
	}

	/**
	 * Builds a new dialog on every call and shows `item`'s name, so `item` must already be set.
	 * "Yes" opens the system Bluetooth settings with request code 212, so pairing happens there.
	 * "No" clears BlueToothAddress.
	 */
	private void showPairBTDialog() {
		connectBTDialog = new ConfirmDialog(this);
		if (connectBTDialog != null && connectBTDialog.isShowing()) {
			connectBTDialog.dismiss();
		}
		connectBTDialog.setNotifyVisibility(View.VISIBLE);
		connectBTDialog.setNotify(getString(R.string.pair));
		connectBTDialog.setMessage(item.deviceName);
		connectBTDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
		connectBTDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
		connectBTDialog.setLeft(R.string.dialog_notify_btn_no);
		connectBTDialog.setRight(R.string.dialog_notify_btn_yes);
		if (!connectBTDialog.isShowing()) {
			connectBTDialog.show();
		}
		connectBTDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
			public void onDialogClick(Dialog dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					SBTActivity.this.startActivityForResult(intent, 212);
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					BlueToothAddress = null;
				}
			}
		});
	}

	/**
	 * Same flow and buttons as the pair dialog, titled for connecting instead of pairing.
	 */
	private void showConnectBTDialog() {
		connectBTDialog = new ConfirmDialog(this);
		if (connectBTDialog != null && connectBTDialog.isShowing()) {
			connectBTDialog.dismiss();
		}
		connectBTDialog.setNotifyVisibility(View.VISIBLE);
		connectBTDialog.setNotify(getString(R.string.connect));
		connectBTDialog.setMessage(item.deviceName);
		connectBTDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
		connectBTDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
		connectBTDialog.setLeft(R.string.dialog_notify_btn_no);
		connectBTDialog.setRight(R.string.dialog_notify_btn_yes);
		if (!connectBTDialog.isShowing()) {
			connectBTDialog.show();
		}
		connectBTDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
			public void onDialogClick(Dialog dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					SBTActivity.this.startActivityForResult(intent, 212);
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					BlueToothAddress = null;
				}
			}
		});
	}

	/**
	 * Creates fresh row lists and a new adapter on arrayList, then fills both lists from the
	 * bonded devices. It also picks the top bar matching the layout from onCreate and wires the
	 * back, refresh and per-row icon actions.
	 */
	private void init() {
		list = new ArrayList<DeviceListItem>();
		arrayList = new ArrayList<BluetoothDevice>();
		mAdapter = new BluetoothDeviceListAdapter(mBluetoothControl, this, arrayList);
		mListView = (ListView) findViewById(R.id.device_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mDeviceClickListener);
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				// A device is skipped when its name equals that of the last device added. Example:
				// bonded names A, A, B in iteration order give rows A and B, even if the two A's
				// have different addresses. The address loop separately stops the same address
				// from appearing twice.
				if (!device.getName().equals(ConfigManager.getInstance(SBTActivity.this).getRepeatName())) {
					ConfigManager.getInstance(SBTActivity.this).saveRepeatName(device.getName());
					boolean found = false;
					for (DeviceListItem item : list) {
						if (item.deviceAddress.equals(device.getAddress())) {
							found = true;
						}
					}
					if (!found) {
						list.add(new DeviceListItem(device.getName(), device.getAddress(), false));
						arrayList.add(device);
					}
				}
				mAdapter.notifyDataSetChanged();
				// Scrolls to the newest row after each bonded device.
				mListView.setSelection(list.size() - 1);
			}

		} else {
			showToastShort(getString(R.string.no_devices_have_been_paired));
		}
		// A few high-density screen sizes use the large layout and top bar
		if ((screenHeight == 1372 && screenWidth == 720 && density == 2.25) || (screenHeight == 2058 && screenWidth == 1080 && density == 3.375)
				|| (screenHeight == 2744 && screenWidth == 1440 && density == 4.5)) {
			// The cast must match the layout set in onCreate, which uses the same three size and
			// density checks.
			topBarLarge = (MyTopBarLarge) findViewById(R.id.top_bar);
			topBarLarge.setLeftIcon(R.drawable.back_drawable);
			topBarLarge.setTitle(R.string.s_discover);
			topBarLarge.setRightIcon(R.drawable.sh6_refresh_drawable);
		} else {
			topBar = (MyBTTopBar) findViewById(R.id.top_bar);
			topBar.setLeftIcon(R.drawable.back_drawable);
			topBar.setTitle(R.string.s_discover);
			topBar.setRightIcon(R.drawable.sh6_refresh_drawable);
		}
		mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon = (ImageView) findViewById(R.id.head_right_icon);
		// Runs when the remembered row is not connected or the control reports no link. If
		// discovery is running, a tap only cancels it. If the adapter is off, a tap enables it and
		// empties the device rows. Otherwise it reloads the bonded devices and starts a new scan,
		// and ACTION_FOUND then adds unbonded devices.
		mRightIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ((list != null && list.size() > 0 && list.size() > clickPosition
										&& list.size() != clickPosition && !list.get(clickPosition).connectState)
								|| mBluetoothControl.isConnected() == false) {
					Log.i(TAG, "---A");
					if (mBtAdapter.isDiscovering()) {
						mBtAdapter.cancelDiscovery();
					} else if (!mBtAdapter.isEnabled()) {
						if (arrayList != null && mAdapter != null && mBtAdapter != null) {
							mBtAdapter.enable();
							arrayList.clear();
							mAdapter.notifyDataSetChanged();
						}
					} else {
						list.clear();
						arrayList.clear();
						mAdapter.notifyDataSetChanged();
						Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
						// As in onResume: the name left by the last listing must not hide a device.
						ConfigManager.getInstance(SBTActivity.this).saveRepeatName("");
						if (pairedDevices.size() > 0) {
							for (BluetoothDevice device : pairedDevices) {
								if (!device.getName().equals(ConfigManager.getInstance(SBTActivity.this).getRepeatName())) {
									ConfigManager.getInstance(SBTActivity.this).saveRepeatName(device.getName());
									boolean found = false;
									for (DeviceListItem item : list) {
										if (item.deviceAddress.equals(device.getAddress())) {
											found = true;
										}
									}
									if (!found) {
										list.add(new DeviceListItem(device.getName(), device.getAddress(), false));
										arrayList.add(device);
									}
								}
								mAdapter.notifyDataSetChanged();
							}

						} else {
							showToastShort(getString(R.string.no_devices_have_been_paired));
						}
						// Both calls dedupe in place and hand back the same list objects, so the
						// adapter's reference stays current.
						list = removeDuplicate(list);
						arrayList = removeDuplicateArrayList(arrayList);
						Log.i(TAG, "---B");
						// Found devices then arrive in ProgressReceiver as ACTION_FOUND.
						mBtAdapter.startDiscovery();
					}
				}
			}
		});
		// A tap on a row's icon asks for confirmation before disconnecting that row's device.
		mAdapter.setBluetoothIconListener(new BluetoothDeviceListAdapter.OnBluetoothIconListener() {
			@Override
			public void onClick(View v) {
				// The device of the row whose icon was tapped.
				final BluetoothDevice chosen = arrayList.get(mListView.getPositionForView(v));
				disBTConnectDialog = new ConfirmDialog(SBTActivity.this);
				if (disBTConnectDialog != null && disBTConnectDialog.isShowing()) {
					disBTConnectDialog.dismiss();
				}
				disBTConnectDialog.setNotifyVisibility(View.VISIBLE);
				disBTConnectDialog.setNotify(getString(R.string.disconnect));
				if (autoDevice != null) {
					autoDevice.getName();
				}else {
					if (item != null) {
						String deviceName = item.deviceName;
					}
				}
				disBTConnectDialog.setMessage(getString(R.string.disconnect_str));
				disBTConnectDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
				disBTConnectDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
				disBTConnectDialog.setLeft(R.string.dialog_notify_btn_no);
				disBTConnectDialog.setRight(R.string.dialog_notify_btn_yes);
				if (!disBTConnectDialog.isShowing()) {
					disBTConnectDialog.show();
				}
				disBTConnectDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
					public void onDialogClick(Dialog dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							disBTConnectDialog.dismiss();
							// Replaces the row listener. When the adapter binds the chosen device's
							// row after this, it disconnects and unpairs that device and restarts
							// discovery; other rows are left alone.
							mAdapter.setDeviceConnnectStateListener(new BluetoothDeviceListAdapter.OnDeviceConnnectStateListener() {
								@Override
								public void set(TextView blueState, ImageButton blueIcon, int position) {
									if (!arrayList.get(position).equals(chosen)) {
										return;
									}
									// Releases the control and drops the link before unpairing,
									// then restarts discovery so the now unbonded device can show
									// up as found.
									bluetoothDevice = arrayList.get(position);
									if (mBluetoothControl!=null) {
										mBluetoothControl.release();
										mBluetoothControl.diconnectDevice(bluetoothDevice.getAddress());
										mBluetoothControl.disConnect(bluetoothDevice);
									}
									if (hidConncetUtil!=null) {
										hidConncetUtil.unPair(bluetoothDevice);
									}
									mBtAdapter.startDiscovery();
									blueState.setVisibility(View.INVISIBLE);
									blueIcon.setVisibility(View.INVISIBLE);
								}
							});
							
							mAdapter.notifyDataSetChanged();
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {
							BlueToothAddress = null;
						}
					}
				});
			}
		});
		// Final in-place dedupe after the initial fill. The list objects stay the same.
		list = removeDuplicate(list);
		arrayList = removeDuplicateArrayList(arrayList);

	}

	/**
	 * A LinkedHashSet keeps the first copy of each equal item in the original order, using
	 * DeviceListItem's equals and hashCode. Example: [A, B, A] becomes [A, B]. It clears and
	 * refills the given list and returns that same object.
	 */
	public ArrayList<DeviceListItem> removeDuplicate(ArrayList<DeviceListItem> list) {
		Set set = new LinkedHashSet<DeviceListItem>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * BluetoothDevice compares by hardware address, so two entries for one address collapse into
	 * the first.
	 */
	public ArrayList<BluetoothDevice> removeDuplicateArrayList(ArrayList<BluetoothDevice> list) {
		Set set = new LinkedHashSet<BluetoothDevice>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * Sends control command 128. mHandler calls it on connect unless updateState is 8.
	 */
	private void pairedID() {
		mBluetoothControl.tryToSendControlCmd((short) 128);
	}

	/**
	 * Unregisters only when Constants.SH6_HOME is set. Otherwise the receiver stays active while
	 * paused and keeps adding found devices and handling music actions until onDestroy.
	 */
	public void onPause() {
		super.onPause();
		if (Constants.SH6_HOME) {
			if (progressReceiver != null) {
				SBTActivity.this.unregisterReceiver(progressReceiver);
				progressReceiver = null;
			}
		}
	}

	/**
	 * Two chains in sequence: the first handles discovery and playback progress, the second relays
	 * music commands to the bound service.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "---action:" + action);
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only unbonded devices are added here, because init and the refresh button
				// already list the bonded ones. The same name and address rules as in init apply.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					if (device.getName() != null && device.getAddress() != null && !device.getName().equals(ConfigManager.getInstance(mContext).getRepeatName())) {
						ConfigManager.getInstance(mContext).saveRepeatName(device.getName());
						boolean found = false;
						for (DeviceListItem item : list) {
							if (item.deviceAddress.equals(device.getAddress())) {
								found = true;
							}
						}
						if (!found) {
							list.add(new DeviceListItem(device.getName(), device.getAddress(), false));
							arrayList.add(device);
						}
					}
					// The adapter is refreshed even when the device was skipped.
					mAdapter.refresh(arrayList);
					mListView.setSelection(list.size() - 1);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Shows the empty message only when discovery ended with no rows at all.
				if (mListView.getCount() == 0) {
					showToastShort(getString(R.string.no_bluetooth_device_found));
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(list.size() - 1);
				}
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

			} else if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
				// A progress of 0, which is also the default for a missing extra, keeps the last
				// nonzero position.
				if (progress > 0) {
					currentPosition = progress;
				}
			} else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
				currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
			}
			// A separate if chain, so music actions are checked after the first chain, not instead
			// of it.
			if ("com.jieli.music.next".equals(action)) {
				if (natureBinder != null) {
					natureBinder.toNext();
				}
			} else if ("com.jieli.music.previous".equals(action)) {
				if (natureBinder != null) {
					natureBinder.toPrevious();
				}
			} else if ("com.jieli.music.play".equals(action)) {
				if (natureBinder != null) {
					// Starts playback only when stopped, resuming at the stored track index and
					// position within musicList.
					if (natureBinder.isPlaying() == false) {
						natureBinder.startPlay(currentMusic, currentPosition, musicList);
					}
				}
			} else if ("com.jieli.music.pause".equals(action)) {
				if (natureBinder != null) {
					if (natureBinder.isPlaying() == true) {
						natureBinder.stopPlay();
					}
				}
			} else if ("com.jieli.music.play_pause".equals(action)) {
				// Toggles: stops when playing, otherwise starts from the stored track and
				// position.
				if (natureBinder != null) {
					if (natureBinder.isPlaying()) {
						natureBinder.stopPlay();
					} else if (natureBinder.isPlaying() == false) {
						natureBinder.startPlay(currentMusic, currentPosition, musicList);
					}
				}
			}
		}
	}

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. This is called on every onResume
	 * that gets past the early returns.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(this, NatureService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the binder to come from NatureService in this process.
			// notifyActivity is called as soon as it arrives.
			natureBinder = (NatureService.NatureBinder) service;
			if (natureBinder != null) {
				natureBinder.notifyActivity();
			}
		}
	};

	/**
	 * Besides unregistering, it stops any scan still running and unbinds only once a binder has
	 * actually arrived.
	 */
	public void onDestroy() {
		super.onDestroy();
		// After a Home-key pause the receiver is still registered.
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}
		if (natureBinder != null) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Reads the raw display size and density before choosing the content view. init relies on
	 * these fields to cast the top bar to the type that matches the chosen layout.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager manager = this.getWindow().getWindowManager();
		screenHeight = manager.getDefaultDisplay().getHeight();
		screenWidth = manager.getDefaultDisplay().getWidth();
		density = this.getResources().getDisplayMetrics().density;
		Log.i(TAG, "---screenWidth:" + screenWidth + "---screenHeight:" + screenHeight + "---density:" + density);
		if ((screenHeight == 1372 && screenWidth == 720 && density == 2.25) || (screenHeight == 2058 && screenWidth == 1080 && density == 3.375)
				|| (screenHeight == 2744 && screenWidth == 1440 && density == 4.5)) {
			setContentView(R.layout.sh6_discover_large);
		} else {
			setContentView(R.layout.sh6_discover);
		}

	}

}
