/*
 * Browses the folder tree of a remote playback device through the shared mBluetoothControl object,
 * lists the entries in a paged list, and shows playback state in a bottom bar. Folder requests go
 * out through send2RemoteDevice, and the replies come back as messages on mHandler; the listing
 * reply fills mShownItemList, which the adapter shares. A Timer started in onResume posts
 * updatePlayRunnable to the main handler to poll play status, volume, the playing name and the
 * playing file number, which the adapter uses to highlight a row. Static flags on Constants carry
 * state across these paths, deciding scroll position and whether polling may redraw the play
 * button. The broadcast receiver and the timer live from onResume to onPause.
 */
package com.jieli.bluetoothbox;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MarqueeTextView;
import com.jieli.bluetoothbox.lib.MyBTTopBar;
import com.jieli.bluetoothbox.lib.MyTopBarLarge;
import com.jieli.bluetoothbox.utils.ConfigManager;
import com.jieli.bluetoothbox.utils.RefreshListView;
import com.jieli.bluetoothbox.utils.TimeFormater;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;
import com.jieli.bluetoothcontrol.FilePathItem;
import com.jieli.bluetoothcontrol.ID3v2Info;
import com.jieli.bluetoothcontrol.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the click listener for the bar buttons and as the load-more and refresh listener
 * of the RefreshListView.
 */
public class STFActivity extends BaseActivity implements View.OnClickListener,
		RefreshListView.IXListViewListener {
	public static final String TAG = "SubDeviceMusicFragment";
	/**
	 * Page size: each listing request asks the device for this many entries.
	 */
	static int READ_ITEM_NUMBER = 10;
	/**
	 * Flush flag passed with every request in this class; in requestRootDirectory it also clears
	 * the control object's cached listing first.
	 */
	static int NO_FLUSH = 0;
	float density;
	/**
	 * Timeout message sent 5 s after each successful request and removed when a listing reply
	 * arrives.
	 */
	private static final int REQUSET_ROOT_DIRS_AGAIN = 0x1234;
	private List<FilePathItem> mShownItemList = new ArrayList<FilePathItem>(); // 显示的文件列表
	private FileExplorerAdapter mListDataAdapter = null;
	/**
	 * Folder of the last listing reply. It is set to null whenever a request is sent, so the
	 * return button and load-more do nothing until the reply arrives.
	 */
	private FilePathItem mCurrentFolderItem = null;
	private FilePathItem mShownPathItem;
	private boolean mIsPaused = true;
	private ProgressDialog mMessageDialog;
	private ProgressDialog mProgressDialog;
	private boolean receivingDir;
	private boolean receivingIDv3;
	private int currentProgress;
	private RelativeLayout bottomState;
	private ImageView deviceMusicMoreIcon;

	private TextView deviceMusicName;
	private Button deviceMusicBtnStartStop;
	private ImageView mLeftIcon, mRightIcon;
	private TextView showItemPath;
	/**
	 * Last polled play status, -1 until the first poll. updatePlayPauseButton only acts on 0 and
	 * 1.
	 */
	private byte status = -1;
	private int screenHeight;
	private int screenWidth;
	private RefreshListView fileListView;
	private MyBTTopBar musicTopBar;
	private MyTopBarLarge topBarLarge;
	private LinearLayout refreshButton;
	private Timer timer;
	private LinearLayout listViewReturn;
	private String title;
	private int deviceListSize;
	private int clickPostion;
	/**
	 * Polled from the control object and compared with each row's mFileNumber to pick the
	 * highlighted row.
	 */
	private int clusNum;
	private boolean isRunning = false;
	/**
	 * Debounce delay in milliseconds: the sender removes any pending message of the same code
	 * before re-sending it, so quick repeated taps collapse into one message.
	 */
	private final long DELAY_TIME = 300;
	private final int MSG_UPDATE_VOLUME = 0xc1;
	private final int TRY_TO_DETAILS = 0xb1;
	private final int RETURN_PATH = 0xe1;
	private String musicFileName;
	private int startNum = 1;
	private int mParentFileNumber;
	private String currentMusicerName;
	private String currentMusicName;
	private boolean isBusy;
	private boolean isLoading = false;
	private boolean flag = false;
	private String myFileNameString;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = getWindow().getWindowManager();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		density = getResources().getDisplayMetrics().density;
		Log.i(TAG, "---screenWidth:" + screenWidth + "---screenHeight:"
				+ screenHeight + "---density:" + density);
		// The large layout is used only for three exact screens, all the same shape: 720x1372 at
		// density 2.25, scaled by 1.5 (1080x2058 at 3.375) and by 2 (1440x2744 at 4.5). Any other
		// size or density gets the normal layout.
		if (screenHeight == 1372 && screenWidth == 720 && density == 2.25f
				|| screenHeight == 2058 && screenWidth == 1080
				&& density == 3.375f
				|| screenHeight == 2744 && screenWidth == 1440
				&& density == 4.5f) {
			setContentView(R.layout.sh6_tf_large);
			topBarLarge = (MyTopBarLarge) findViewById(R.id.top_bar);
			topBarLarge.setLeftIcon(R.drawable.back_drawable);
			topBarLarge.setTitle(R.string.s_device_music);
			topBarLarge.setRightIcon(R.drawable.sh6_refresh_drawable);
		} else {
			setContentView(R.layout.sh6_tf);
			musicTopBar = (MyBTTopBar) findViewById(R.id.top_bar);
			musicTopBar.setLeftIcon(R.drawable.back_drawable);
			musicTopBar.setTitle(R.string.s_device_music);
			musicTopBar.setRightIcon(R.drawable.sh6_refresh_drawable);
		}

		mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon = (ImageView) findViewById(R.id.head_right_icon);
		mRightIcon.setOnClickListener(STFActivity.this);
		// Storing -1 makes the first device report (message 12361) with any other device number
		// differ from the stored value, so it reloads the root.
		ConfigManager.getInstance(this).saveUpdateMenuFragment(-1);
		// init must run first: it finds fileListView, which initDeviceListView then uses.
		init();
		initDeviceListView();
		// The listing may come back before onResume, so it must already find this screen's handler.
		mBluetoothControl.setMsgHandler(mHandler);
		requestRootDirectory(NO_FLUSH);
		cancelProgressDialogAndDelayHandler();
	}

	/**
	 * Sends the cluster path with a page of READ_ITEM_NUMBER entries, starting after the entries
	 * already held. For example, with had_FileOrFolder_index 10 the request starts at 11. On
	 * failure it stops the pull indicators at once instead of waiting for the timeout.
	 */
	private void send2RemoteDevice(FilePathItem item, List<Integer> mIntArray,
			int flush_flag) {
		if (mBluetoothControl.requestFileNames(item, mIntArray,
				READ_ITEM_NUMBER, flush_flag, item.had_FileOrFolder_index + 1)) {
			mHandler.sendEmptyMessageDelayed(REQUSET_ROOT_DIRS_AGAIN, 5000);
			mCurrentFolderItem = null;

		} else {
			onLoadListState();
		}

	}

	/**
	 * Builds a fresh root item whose request path is just [ROOT_CLUSTER] / [ROOT_NAME], and shows
	 * a spinner that closes itself after 500 ms through mMyRunnable.
	 */
	private void requestRootDirectory(int isFlushed) {
		if (isFlushed == NO_FLUSH) {
			mBluetoothControl.resetStoreCacheList();
		}
		showProgressDialog(getString(R.string.flag_MESSAGE_Dir_RECEIVING),
				500);

		FilePathItem rootItem = FilePathItem.getDefaultRootItem();
		rootItem.request_paths_intArray = new ArrayList<Integer>();
		rootItem.request_paths_strArray = new ArrayList<String>();
		rootItem.request_paths_intArray.add(0,
				FilePathItem.ROOT_CLUSTER);
		rootItem.request_paths_strArray.add(0, FilePathItem.ROOT_NAME);
		send2RemoteDevice(rootItem, rootItem.request_paths_intArray, isFlushed);
	}

	/**
	 * The request path is the folder's parent path plus its own cluster, copied so the item's own
	 * paths arrays stay unchanged. Only folders whose path has fewer than 9 clusters are opened,
	 * so clicks deeper down send nothing.
	 */
	private void requestSubDirectory(FilePathItem info) {
		if (info.paths_intArray.size() < 9) {
			info.request_paths_intArray = new ArrayList<Integer>(
					info.paths_intArray);
			info.request_paths_strArray = new ArrayList<String>(
					info.paths_stringArray);
			info.request_paths_intArray.add(info.cluster);
			info.request_paths_strArray.add(info.mShowName);
			send2RemoteDevice(info, info.request_paths_intArray, NO_FLUSH);
		}
	}

	/**
	 * Re-sends the folder's last request path, copied, for the next page. send2RemoteDevice
	 * computes the start index from had_FileOrFolder_index, so the device continues where the
	 * previous page ended.
	 */
	private void requestCurrentDirectory(FilePathItem info) {
		info.request_paths_intArray = new ArrayList<Integer>(
				info.request_paths_intArray);
		info.request_paths_strArray = new ArrayList<String>(
				info.request_paths_strArray);

		send2RemoteDevice(info, info.request_paths_intArray, NO_FLUSH);
	}

	/**
	 * Nothing is sent at the root; otherwise the device is asked for the parent folder by
	 * father_cluster. The caller checks for null first.
	 */
	private void requestLastDirectoryFolderItem(FilePathItem info) {
		if (info.cluster == FilePathItem.ROOT_CLUSTER || info == null) {
		} else {
			mBluetoothControl.requestFileItem(info.father_cluster);
		}
	}

	/**
	 * Used for folders that already hold loaded entries (had_FileOrFolder_index > 0): it asks by
	 * cluster instead of sending a full path request.
	 */
	private void requestCachedDirectoryFolderItem(FilePathItem info) {
		mBluetoothControl.requestFileItem(info.cluster);

	}

	private void initDeviceListView() {
		String listKeyString[] = { "INDEX", "_name", "_index" };
		mListDataAdapter = new FileExplorerAdapter(STFActivity.this,
				mShownItemList, R.layout.device_music_item, listKeyString,
				new int[] { R.id.tv_explorer_index, R.id.tv_explorer_filename,
						R.id.tv_explorer_filetag });
		fileListView.setAdapter(mListDataAdapter);
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListDataAdapter != null) {
					mListDataAdapter.notifyDataSetChanged();
				}
				Constants.UPDATE_BTN = true;
				Constants.BLUETOOTH_CHANGE_DEVICE = false;
				// List positions are offset by one from mShownItemList indexes, so position 1 is
				// the first entry.
				FilePathItem info = mShownItemList.get(position - 1);
				if (info.mIsPath) { // 如果是文件夹
					// Saving the position and setting both flags makes the listing reply scroll to
					// the clicked row instead of the top.
					clickPostion = position;
					Constants.UPDATE_SELECT = true;
					Constants.UPDATE_BON = true;
					if (info.had_FileOrFolder_index > 0) {
						requestCachedDirectoryFolderItem(info);
					} else {
						requestSubDirectory(info);
					}
				} else {
					final byte VALID_BYTE_NUM = 8;
					final byte VALID_FILETYPE_BYTE_INDEX = 6;
					final byte VALID_FILWTYPE_BYTE_VALUE = 1;

					// Eight parameter bytes: bytes 0 and 1 are zero, the four bytes from
					// little_intToByte(0, 4) are copied in from index 2, byte 6 is 1 and byte 7 is
					// zero. The file is chosen by its mFileNumber.
					byte[] param = new byte[VALID_BYTE_NUM];
					param[0] = 0;
					param[1] = 0;
					byte[] itemNumBigLength = DataTypeChangeHelper
							.little_intToByte(0, 4);
					System.arraycopy(itemNumBigLength, 0, param, 2,
							itemNumBigLength.length);
					param[VALID_FILETYPE_BYTE_INDEX] = VALID_FILWTYPE_BYTE_VALUE;
					param[7] = 0;

					if (position > 0) {
						info = mShownItemList.get(position - 1);
					}
					mBluetoothControl.tryToPlayFile(info.mFileNumber, param, 0,
							null);

				}

			}

		});
	}

	/**
	 * Besides closing the dialog, it removes a pending msgRunnable, so a queued close does not run
	 * later.
	 */
	private void cancelMessageDialogAndDelayHandler() {
		if (mMessageDialog != null && mMessageDialog.isShowing()) {
			try {
				mMessageDialog.cancel();
			} catch (Exception e) {
			}
		}
		mMessageDialog = null;
		mHandler.removeCallbacks(msgRunnable);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

	}

	private void tryToUpdateFileNamesList(byte[] clustList, int folderNumber,
			boolean isRoot, byte[] rootPathArray) {
		if (isBusy || mBluetoothControl.getDevicePlayStatus() != 0) {// 获取每次列表获取忙状态
			int delaycount = 120;
			while (delaycount > 0 && isBusy) {
				delaycount--;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (mBluetoothControl.getDevicePlayStatus() == 0) {// 获取每次列表获取忙状态
			mBluetoothControl.tryToGetFileNamesList(clustList,
					folderNumber, isRoot, rootPathArray, startNum);
			int flag = 1;
			if (flag == 1) {
				cancelProgressDialogAndDelayHandler();
				mShownPathItem = mBluetoothControl.getFilePathItem(folderNumber);
				mShownItemList = mBluetoothControl
						.getFileNamesList(folderNumber);
				mListDataAdapter.refresh(mShownItemList);
				String fileNameString = mBluetoothControl
						.getShownCompletePath(folderNumber);
				myFileNameString = fileNameString;
				if (fileNameString.length() > 15) {
					fileNameString = fileNameString.trim()
							.substring(0, 12).concat("...");
				}
				List<FilePathItem> filePathItems = new ArrayList<FilePathItem>();
				filePathItems.add(mShownPathItem);
				mBluetoothControl.addFileItemList(filePathItems);
				String s = Utils.getUnicodeString(fileNameString);
				DataTypeChangeHelper.StringToByte(s);
				ConfigManager.getInstance(this).saveDirectName(fileNameString);
				showItemPath.setText(fileNameString);

			} else if (flag == -1) {
				cancelProgressDialogAndDelayHandler();
				showToastShort(getString(R.string.mReadingPathItem_showToast));
				mListDataAdapter.refresh(null);

			} else if (flag == 0) {
				cancelProgressDialogAndDelayHandler();
			}
		}
	}

	/**
	 * Posted when the ID3 broadcast arrives, to close the message dialog.
	 */
	private final Runnable msgRunnable = new Runnable() {

		@Override
		public void run() {
			cancelMessageDialogAndDelayHandler();

		}
	};

	/**
	 * Reuses one dialog. It shows the dialog and queues the auto-close only when the dialog is not
	 * already showing, while the custom layout with the new text is inflated and set on every
	 * call. The spinner cannot be cancelled by the user; the only ways it closes are the queued
	 * mMyRunnable or cancelProgressDialogAndDelayHandler.
	 */
	private void showProgressDialog(String info, int delaytime) {
		try {
			View layout = getLayoutInflater().inflate(
					R.layout.dialog_progress, null);
			TextView notify = (TextView) layout
					.findViewById(R.id.notify_message);
			TextView message = (TextView) layout
					.findViewById(R.id.dialog_message);
			notify.setText(R.string.mProgressDialog_set_title);
			message.setText(info);
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(STFActivity.this);
			}
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			if (mProgressDialog != null) {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
					mHandler.postDelayed(mMyRunnable, delaytime);
				}
			}
			Window window = mProgressDialog.getWindow();
			window.setContentView(layout);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the field makes the next showProgressDialog build a new dialog. The receiver's
	 * mProgressDialog == null check also depends on this. A queued mMyRunnable stays queued; when
	 * it runs it finds the field null and only removes itself.
	 */
	private void cancelProgressDialogAndDelayHandler() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.cancel();
			} catch (Exception e) {
			}

		}
		mProgressDialog = null;
	}

	private final Runnable mMyRunnable = new Runnable() {
		@Override
		public void run() {
			cancelProgressDialogAndDelayHandler();
			mHandler.removeCallbacks(mMyRunnable);
		}
	};

	private View.OnClickListener listViewReturnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mHandler.removeMessages(RETURN_PATH);
			mHandler.sendEmptyMessageDelayed(RETURN_PATH, DELAY_TIME);
		}
	};

	/**
	 * Created on the main thread, so every case runs there and may touch views. mBluetoothControl
	 * delivers its replies here after setMsgHandler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public String toString() {
			return super.toString();
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_VOLUME:
				// Only the low byte of the progress is sent, for example 300 & 0xff = 44. Zero or
				// negative progress is sent as 0.
				byte[] volume = { (byte) (currentProgress & 0xff) };
				if (currentProgress > 0) {
					mBluetoothControl.tryToSendControlCmd((short) 131, volume);
				} else {
					byte[] minVolume = { 0 };
					mBluetoothControl.tryToSendControlCmd((short) 131, minVolume);
				}
				break;

			case 12360:
				mParentFileNumber = msg.arg1;
				break;

			// Listing reply: msg.obj is the folder and arg2 is the list size.
			case 12306:
				fileListView.showFootView();
				onLoadListState();
				deviceListSize = msg.arg2;
				// A size of 1 ends load-more and shows the finished toast. Sizes up to 11 hide the
				// footer.
				if (deviceListSize == 1) {
				
					fileListView.hideFootView();
					onFinish();
				} else if (deviceListSize == 0xffff) {
				
				}

				if (deviceListSize <= 11) {
				
					fileListView.hideFootView();
				}

				FilePathItem folderItem = (FilePathItem) msg.obj;
				mCurrentFolderItem = folderItem;
				// The reply cancels the pending timeout. A null folder triggers the timeout case
				// at once, which only stops the indicators.
				mHandler.removeMessages(REQUSET_ROOT_DIRS_AGAIN);
				if (folderItem == null) {
					mHandler.sendEmptyMessage(REQUSET_ROOT_DIRS_AGAIN);
				}

				String showCompleteName = mBluetoothControl
						.requestFileRootPathsStringArray(folderItem);
				List<FilePathItem> list = mBluetoothControl
						.requestShowFileList(folderItem);
				// The list is emptied and filled in place, so the adapter keeps the same list
				// instance. removeDuplicate then drops repeated entries, keeping the first
				// occurrence.
				mShownItemList.removeAll(mShownItemList);// 防止数据重复加载
				mShownItemList.addAll(list);

				removeDuplicate(mShownItemList);

				mListDataAdapter.refresh(mShownItemList);

				// Load-more clears UPDATE_SELECT and sets UPDATE_BON, so after paging neither
				// setSelection runs. After a refresh the later setSelection(0) wins.
				if (Constants.UPDATE_SELECT) {
					if (Constants.UPDATE_SELECT) {
						fileListView.setSelection(clickPostion);

					}
				}
				// A manual refresh (either refresh button) clears UPDATE_BON, which sends the list back
				// to the top. Folder clicks and load-more set it, which keeps the current
				// position.
				if (Constants.UPDATE_BON == false) {
					fileListView.setSelection(0);
				}
				// An empty path string leaves the previous path label in place.
				if (!TextUtils.isEmpty(showCompleteName)) {
					showItemPath.setText(showCompleteName);
				}

				break;

			case 12321:
				// Relays the device message to other components as a broadcast.
				Intent intent = new Intent(
						"com.jieli.phone.music.device.media.no.ready");
				sendBroadcast(intent);
				break;
			case 12344:
				// Caches the busy state reported by the control object.
				isBusy = mBluetoothControl.getBusyState();
				break;
			case 12361:
				// The root is reloaded only when the reported device number differs from the
				// stored one, and the stored number is then updated. An item click clears
				// BLUETOOTH_CHANGE_DEVICE again.
				int currentDevice = msg.arg1;
				if (currentDevice != ConfigManager.getInstance(
						STFActivity.this).getUpdateMenuFragment()) {
					requestRootDirectory(NO_FLUSH);
				}
				ConfigManager.getInstance(STFActivity.this)
						.saveUpdateMenuFragment(currentDevice);
				Constants.BLUETOOTH_CHANGE_DEVICE = true;
				break;
			// Timeout path: no new request is sent here; it only stops the pull indicators and
			// stamps the refresh time.
			case REQUSET_ROOT_DIRS_AGAIN:
				mHandler.removeMessages(REQUSET_ROOT_DIRS_AGAIN);
				onLoadListState();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void updateId3Info(ID3v2Info info) {
		// update id3 info
		if (info == null) {
			info = mBluetoothControl.getPlayingId3Info();
		}
		if (info.mFileName != null) {
			if (!info.mFileName.equals(deviceMusicName.getText().toString())) {
				musicFileName = info.mFileName;
				int stringFlag = musicFileName.indexOf("-");
				if (stringFlag > 0) {
					String[] strings = musicFileName.split("-", 2);
					currentMusicerName = strings[0];
					currentMusicName = strings[1];
				} else {
					currentMusicerName = null;
					currentMusicName = musicFileName;
				}
				if (currentMusicerName == null) {
					currentMusicerName = getString(R.string.unknown_singer);
				}
				if (currentMusicName == null) {
					currentMusicName = getString(R.string.song_error);
				}
				deviceMusicName.setText(musicFileName);
			}
		}
	}

	private Runnable mRunUpdate = new Runnable() {

		@Override
		public void run() {
			mShownPathItem = mBluetoothControl.getDefaultPathItem();

			if (mShownPathItem != null && mShownPathItem.mShowName.length() == 4) {
				String fileNameString = mBluetoothControl
						.getShownCompletePath(mShownPathItem.mId);
				if (fileNameString.length() > 15) {
					fileNameString = fileNameString.trim()
							.substring(0, 12).concat("...");
				}
				showItemPath.setText(fileNameString);
				if (mShownItemList != null && mShownItemList.size() > 0) {
					mListDataAdapter.refresh(mShownItemList);
					mListDataAdapter.notifyDataSetChanged();
					mListDataAdapter.notifyDataSetChanged();
				}
				mShownItemList = mBluetoothControl.getFileNamesList(mShownPathItem.mId);
				mListDataAdapter.refresh(mShownItemList);
				mListDataAdapter.notifyDataSetChanged();

			}

			mHandler.postDelayed(this, 1000);
			mHandler.removeCallbacks(mRunUpdate);

		}
	};
	private Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			mBluetoothControl.getPlayModeName(mBluetoothControl
					.getDevicePlayMode());
			mHandler.removeCallbacks(mRefreshRunnable);
		}
	};

	/**
	 * Ends both pull states and stamps the time, used after every reply, failure or timeout.
	 */
	private void onLoadListState() {
		fileListView.stopRefresh();
		fileListView.stopLoadMore();
		fileListView.setRefreshTime(TimeFormater
				.formatYMDHMS(System.currentTimeMillis()));
	}

	/**
	 * Unlike onLoadListState, this marks load-more as finished and tells the user with a toast.
	 */
	private void onFinish() {
		fileListView.stopRefresh();
		fileListView.loadMoreFinish();
		showToastShort(R.string.data_load_finish);
	}

	private boolean isLoading() {
		return isLoading;
	}

	private void setLoading(boolean loading) {
		this.isLoading = loading;
	}

	/**
	 * Called from both onCreate and onResume, so views are looked up and listeners rebound on
	 * every resume. Pull-to-refresh is disabled and only load-more is on.
	 */
	public void init() {
		bottomState = (RelativeLayout) findViewById(R.id.bottom_state);
		bottomState.setOnClickListener(this);
		deviceMusicMoreIcon = (ImageView) findViewById(R.id.device_music_more_icon);
		deviceMusicMoreIcon.setOnClickListener(this);
		deviceMusicBtnStartStop = (Button) findViewById(R.id.device_music_btnStartStop);
		deviceMusicBtnStartStop.setOnClickListener(this);
		deviceMusicName = (TextView) findViewById(R.id.device_music_name);
		fileListView = (RefreshListView) findViewById(R.id.move_music_list);
		fileListView.setXListViewListener(this);
		fileListView.setPullRefreshEnable(false);
		fileListView.setPullLoadEnable(true);
		listViewReturn = (LinearLayout) findViewById(R.id.listview_return_btn);
		refreshButton = (LinearLayout) findViewById(R.id.update_file);
		showItemPath = (TextView) findViewById(R.id.item_path);
		showItemPath.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		listViewReturn.setOnClickListener(this);
		mBluetoothControl.createBrowserBond();
	}

	/**
	 * Registered in every onResume and unregistered in onPause, so each registration has exactly
	 * one matching unregistration.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.jieli.bluetooth.update_id3_data");
		myIntentFilter.addAction("com.jieli.bluetooth.netradio_status");
		myIntentFilter.addAction("com.jieli.bluetooth.receiving_dir_data");
		myIntentFilter.addAction("com.jieli.bluetooth.update_playing_file_flag");
		myIntentFilter.addAction("com.jieli.bluetooth.database_clear");
		myIntentFilter.addAction("com.jieli.bluetooth.action_volume_up");
		myIntentFilter.addAction("com.jieli.bluetooth.action_volume_down");
		myIntentFilter.addAction("com.jieli.bluetooth.device.change");
		registerReceiver(mReceiver, myIntentFilter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Device change: reloads the root with a cleared cache.
			if (action.equals("com.jieli.bluetooth.device.change")) {
				requestRootDirectory(NO_FLUSH);
				Constants.UPDATE_DEVICE = false;
			} else if (action
					.equals("com.jieli.bluetooth.update_id3_data")) {
				// The flag recorded here is read by the dir-data branch. The button redraw runs
				// 500 ms later from the last polled status.
				receivingIDv3 = intent.getBooleanExtra("receivingIDv3", true);
				mHandler.post(msgRunnable);
				mHandler.postDelayed(runUpdate, 500);
			} else if (action.equals("com.jieli.bluetooth.netradio_status")) {
				intent.getIntExtra("playerStatus", -1);
				mHandler.postDelayed(runUpdate, 500);
				
			} else if (action.equals("com.jieli.bluetooth.receiving_dir_data")) {
				receivingDir = intent.getBooleanExtra("receivingDir", false);
				if (mProgressDialog == null && !receivingIDv3 && receivingDir) {
					if (mBluetoothControl.getFlushState() > 0
							&& mBluetoothControl.getFlushState() != 0xFFFF) {

					}
				}


			} else if (action
					.equals("com.jieli.bluetooth.update_playing_file_flag")) {
				receivingDir = intent.getBooleanExtra("receivingDir", true);
				// Closes the progress spinner at once and redraws the button after 500 ms.
				mHandler.post(mMyRunnable);
				mHandler.postDelayed(runUpdate, 500);
			} else if (action.equals("com.jieli.bluetooth.database_clear")) {
				// Empties the shared list in place, so the adapter shows no rows. If the list is
				// missing, the adapter is given null and reports a count of 0.
				try {
					if (mShownItemList != null && mListDataAdapter != null) {
						mShownItemList.clear();
						mListDataAdapter.refresh(mShownItemList);
					} else if (mListDataAdapter != null) {
						mListDataAdapter.refresh(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (action.equals("com.jieli.bluetooth.action_volume_up")) {
			}else if (action.equals("com.jieli.bluetooth.action_volume_down")) {
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Lets polling redraw the button again after a tap on it cleared UPDATE_BTN.
		Constants.UPDATE_VOLUME = true;
		Constants.UPDATE_BTN = true;
		// Handlers set while another screen was in front are replaced, so replies come back here
		// again.
		mBluetoothControl.setMsgHandler(mHandler);
		init();
		fileListView.hideFootView();
		registerBoradcastReceiver();
		mBluetoothControl.createBrowserBond();
		Mytimer();
	}

	/**
	 * A new Timer is made on each resume, because onPause cancels the previous one and a cancelled
	 * Timer cannot be scheduled again.
	 */
	private void Mytimer() {
		timer = new Timer();
		// The timer thread does not touch views. It only posts updatePlayRunnable to the main
		// handler, which runs it 2 s after each tick. Ticks start after 500 ms and repeat every 2
		// s, until onPause cancels the timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.postDelayed(updatePlayRunnable, 2000);
			}
		}, 500l, 2000l);
	}

	@Override
	public void onPause() {
		super.onPause();
		timer.cancel();
		// Cleared on pause; the next poll rebuilds it from the playing name.
		title = "";
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mMessageDialog != null) {
			mMessageDialog.dismiss();
			mMessageDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Static adapter over the list passed in, which it shares with the activity until refresh
	 * swaps it. Row views are looked up on every getView call rather than cached.
	 */
	public static class FileExplorerAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<FilePathItem> list = null;
		private String[] keyString = null;
		private String itemString = null;
		private int[] idValue = null;
		private int index = -1;
		private int clusNum;
		private byte playState = -1;

		public FileExplorerAdapter(Context context,
				List<FilePathItem> listContent, int resource, String[] from,
				int[] to) {
			this.context = context;
			this.list = listContent;
			keyString = new String[from.length];
			idValue = new int[to.length];
			System.arraycopy(from, 0, keyString, 0, from.length);
			System.arraycopy(to, 0, idValue, 0, to.length);
			this.inflater = LayoutInflater.from(context);

		}

		/**
		 * Sets the file number of the row to highlight, and the play state that decides the
		 * marquee. The caller must call notifyDataSetChanged afterwards.
		 */
		public void setClusNum(int clusNum, byte status) {
			this.clusNum = clusNum;
			this.playState = status;
		}

		public void setSelectIndex(int i) {
			index = i;
		}

		public int getSelectIndex() {
			return index;
		}

		public List<FilePathItem> getList() {
			return list;
		}

		/**
		 * Swaps the list (null gives zero rows), resets the selection index to -1 and redraws.
		 */
		public void refresh(List<FilePathItem> list) {
			this.list = list;
			index = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Appends to the shared list without notifying; the caller must redraw.
		 */
		public void addItem(FilePathItem item) {
			list.add(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FilePathItem f = null;
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.device_music_item,
						null);
			}
			holder.pSelected = (ImageView) convertView
					.findViewById(R.id.selected);
			holder.tv_index = (TextView) convertView
					.findViewById(R.id.tv_explorer_index);
			holder.tv_name = (MarqueeTextView) convertView
					.findViewById(R.id.tv_explorer_filename);
			holder.tv_filenum = (TextView) convertView
					.findViewById(R.id.tv_explorer_filetag);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.tv_explorer_icon);

			if (list != null) {
				f = list.get(position);
			}
			if (f != null) {
				// The index text is the adapter's selection index, the same for every row.
				itemString = Integer.toString(index);
				holder.tv_index.setText(itemString);

				itemString = f.mShowName;
				holder.tv_name.setText(itemString);
				itemString = Integer.toString(f.mFileNumber);
				holder.tv_filenum.setText(itemString);

				if (f.mIsPath && itemString != null) {
					holder.icon.setImageResource(R.drawable.sh6_folder);
				} else {
					holder.icon.setImageResource(R.drawable.sh6_file);
				}
				// The playing row gets the selected icon and background. Its name scrolls as a
				// marquee only when playState is 0; every other row is reset to end-ellipsis so
				// recycled views do not keep the marquee.
				if (f.mFileNumber == clusNum) {
					holder.pSelected.setImageResource(R.drawable.listview_item_selected);
					if (playState == 0) { // 设置跑马灯效果
						holder.tv_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						holder.tv_name.setMarqueeRepeatLimit(-1);
						holder.tv_name.setSelected(true);

					} else {
						holder.tv_name.setEllipsize(TextUtils.TruncateAt.END);
						holder.tv_name.setSelected(false);
					}
					convertView.setBackgroundColor(context.getResources()
							.getColor(R.color.listview_selected_text_color));
				} else {
					holder.pSelected.setImageResource(R.color.transparent);
					holder.tv_name.setEllipsize(TextUtils.TruncateAt.END);
					holder.tv_name.setSelected(false);
					convertView.setBackgroundColor(context.getResources()
							.getColor(R.color.transparent));
				}
			}
			return convertView;
		}

		private final class ViewHolder {
			public ImageView icon;
			public TextView tv_index = null;
			public MarqueeTextView tv_name = null;
			public TextView tv_filenum = null;
			public ImageView pSelected;
		}
	}

	/**
	 * Removes duplicates by FilePathItem equals/hashCode. LinkedHashSet keeps first-seen order,
	 * and the same list is changed in place and returned.
	 */
	public List<FilePathItem> removeDuplicate(List<FilePathItem> list) {
		Set set = new LinkedHashSet<FilePathItem>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * Redraws the button from the last polled status field; at -1, before the first poll, nothing
	 * changes.
	 */
	private Runnable runUpdate = new Runnable() {

		@Override
		public void run() {
			updatePlayPauseButton(status);
			mHandler.removeCallbacks(runUpdate);
		}
	};

	/**
	 * The status parameter hides the field of the same name. Status 0 shows the pause icon and
	 * posts mRefreshRunnable, status 1 shows the play icon, and any other value leaves the button
	 * as it is.
	 */
	public void updatePlayPauseButton(byte status) {

		if (mBluetoothControl.getFlushState() > 0
				&& mBluetoothControl.getFlushState() != 0xFFFF) {

			mBluetoothControl.getPlayModeName(mBluetoothControl
					.getDevicePlayMode());
		}
		switch (status) {
		case 0:
			deviceMusicBtnStartStop.setBackgroundResource(R.drawable.pause_drawable);
			deviceMusicBtnStartStop.setEnabled(true);
			if (isRunning == false) {
				isRunning = true;
			}
			/* 跟新播放模式 */
			mHandler.post(mRefreshRunnable);
			break;

		case 1:
			deviceMusicBtnStartStop.setBackgroundResource(R.drawable.play_drawable);
			deviceMusicBtnStartStop.setEnabled(true);
			if (isRunning == true) {
				isRunning = false;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listview_return_btn:
			// Works only after a listing reply, while no request is pending.
			if (mCurrentFolderItem != null) {
				requestLastDirectoryFolderItem(mCurrentFolderItem);
			}
			break;
		case R.id.bottom_state:
			mHandler.removeMessages(TRY_TO_DETAILS);
			mHandler.sendEmptyMessageDelayed(TRY_TO_DETAILS, 250);
			break;
		case R.id.device_music_btnStartStop:
			// Stops polling from overwriting the icon set here, until onResume or an item click
			// sets UPDATE_BTN again.
			Constants.UPDATE_BTN = false;
			// Status 0 sends param 1 and shows the play icon; status 1 sends param 0 and shows the
			// pause icon. Any other status sends nothing.
			if (mBluetoothControl.getDevicePlayStatus() == 0) {
				deviceMusicBtnStartStop.setBackgroundResource(R.drawable.play_drawable);
				deviceMusicBtnStartStop.setEnabled(true);
				byte[] param = new byte[1];
				param[0] = 1;
				mBluetoothControl.tryToSendControlCmd((short) 1, (short) 1,
						(short) 3, param);
			} else if (mBluetoothControl.getDevicePlayStatus() == 1) {
				deviceMusicBtnStartStop.setBackgroundResource(R.drawable.pause_drawable);
				deviceMusicBtnStartStop.setEnabled(true);
				byte[] param = new byte[1];
				param[0] = 0;
				mBluetoothControl.tryToSendControlCmd((short) 1, (short) 1,
						(short) 3, param);
			}
			break;
		case R.id.update_file:
		case R.id.head_right_icon:
			requestRootDirectory(NO_FLUSH);
			// Cleared so the coming listing reply scrolls to the top.
			Constants.UPDATE_BON = false;
			// deviceListSize is still from the previous reply, so a folder that last returned size
			// 1 ends load-more at once.
			if (deviceListSize == 1) {
				fileListView.hideFootView();
				onFinish();
			}
			break;

		}
	}

	/**
	 * Requests the next page of the current folder. While a request is pending, mCurrentFolderItem
	 * is null and only the footer is shown.
	 */
	@Override
	public void onLoadMore() {
		Constants.UPDATE_BON = true;
		Constants.UPDATE_SELECT = false;

		fileListView.showFootView();
		if (mCurrentFolderItem != null) {
			requestCurrentDirectory(mCurrentFolderItem);

		}
		if (deviceListSize == 1) {
		}
	}

	/**
	 * Empty, because init disables pull-to-refresh.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Runs on the main thread, posted 2 s after each timer tick. Each run polls status, volume,
	 * name and file number, then removes any other queued copy of itself.
	 */
	private Runnable updatePlayRunnable = new Runnable() {
		@Override
		public void run() {
			status = mBluetoothControl.getDevicePlayStatus();
			if (Constants.UPDATE_VOLUME) {
				currentProgress = mBluetoothControl.getDevicePlayVolume();
			}
			// A false UPDATE_DETAIL triggers exactly one root request, because the flag is set
			// back to true first.
			if (Constants.UPDATE_DETAIL == false) {
				Constants.UPDATE_DETAIL = true;
				requestRootDirectory(NO_FLUSH);
			}
			if (Constants.UPDATE_BTN == true) {
				updatePlayPauseButton(status);
			}
			// Names of 25 or more characters are cut to their first 10 plus "...". For example, a
			// 30-character name becomes 13 characters.
			if (mBluetoothControl.getPlayingName().length() >= 25) {
				title = mBluetoothControl.getPlayingName().substring(0, 10)
						.concat("...");
			} else {
				title = mBluetoothControl.getPlayingName();
			}
			clusNum = mBluetoothControl.getClusNum();
			if (mListDataAdapter != null) {
				mListDataAdapter.setClusNum(clusNum, status);
				mListDataAdapter.notifyDataSetChanged();
			}
			// 歌手-歌名解析
			int stringFlag = title.indexOf("-");
			if (stringFlag > 0) {
				String[] strings = title.split("-", 2);
				currentMusicerName = strings[0];
				if (strings[1].length() < 4) {
					currentMusicName = strings[1];
				} else {
					currentMusicName = strings[1].substring(0,
							strings[1].length() - 4);
				}
			} else {
				currentMusicerName = null;
				currentMusicName = title;
			}

			if (currentMusicerName == null) {
				currentMusicerName = getString(R.string.unknown_singer);
			}
			if (currentMusicName == null) {

				currentMusicName = title;
			}
			// The label drops the last 4 characters of titles longer than 4. A cut title such as
			// "0123456789..." therefore shows as "012345678".
			if (title != null && title.length() > 0 && title != null
					&& title.length() > 0 && title.length() > 4) {
				deviceMusicName
						.setText(title.substring(0, title.length() - 4));
			}
			mHandler.removeCallbacks(updatePlayRunnable);
		}
	};

}
