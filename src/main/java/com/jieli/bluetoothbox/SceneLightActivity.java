/*
 * Lets the user pick one of twelve light scenes on a Bluetooth device and keeps a bound music
 * service driven by app broadcasts while this screen is up. A tap on a grid tile sends control
 * command 0x74 with the tile's index as its one-byte payload and highlights that tile. Each
 * onResume takes over the Bluetooth message handler, sends command 0x8B, reloads the music list,
 * binds NatureService and registers ProgressReceiver. Replies with what 197992 read the device's
 * color scene and move the highlight to match. The receiver stores the current track and position
 * and turns the music control actions into binder calls.
 */
package com.jieli.bluetoothbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jieli.bluetoothbox.adapter.EqualizerGridviewAdapter;
import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MyTopBar;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneLightActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();
	private EqualizerGridviewAdapter mAdapter;
	private MyTopBar topBar;
	private ArrayList<String> sceneNames;
	private ArrayList<Integer> sceneIcons;
	private ImageView mLeftIcon;
	private MyApplication mApplication;
	private GridView gridView;
	/**
	 * Scene index last read from the Bluetooth control; updateUI highlights the tile at this
	 * index.
	 */
	private int colorScene;
	private NatureService.NatureBinder natureBinder;
	private List<MusicLoader.MusicInfo> musicList;
	/**
	 * Track index from the latest UPDATE_CURRENT_MUSIC broadcast, passed to startPlay when
	 * playback resumes.
	 */
	private int currentMusic;
	/**
	 * Last positive playback position from UPDATE_PROGRESS, passed to startPlay with currentMusic.
	 */
	private int currentPosition;
	/**
	 * Null whenever the receiver is not registered; registerMyReceiver, onPause and onDestroy all
	 * test it to avoid registering twice or unregistering once too often.
	 */
	private SceneLightActivity.ProgressReceiver progressReceiver;

	/**
	 * On connect, the binder is stored and notifyActivity is called; onDestroy unbinds only once
	 * this binder is non-null.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;
			if (natureBinder != null) {
				natureBinder.notifyActivity();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh6_light);
		mApplication = (MyApplication) getApplication();
		topBar = (MyTopBar) findViewById(R.id.top_bar);
		topBar.setLeftTxt(R.string.s_light);
		topBar.setLeftIcon(R.drawable.back_drawable);

		topBar.setTitle(R.string.profiles);

		mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prepareList();
		mAdapter = new EqualizerGridviewAdapter(this, sceneNames, sceneIcons, 0);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The shared flag is set to true before every tap's command, whatever the
				// position.
				Constants.SH6_OPEN_CLOSE_SWITCH = true;
				// Each case from 0 to 11 does the same thing: it sends 0x74 with the first byte
				// that DataTypeChangeHelper.little_intToByte(position, 1) returns, then highlights
				// that position. So the fourth tile sends the byte the helper gives for 3.
				// Positions outside 0 to 11 send nothing.
				switch (position) {
				case 0:
					byte[] intToByte_0 = {};
					intToByte_0 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_0[0] });
					mAdapter.setCurrentEQ(0);
					break;
				case 1:
					byte[] intToByte_1 = {};
					intToByte_1 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_1[0] });
					mAdapter.setCurrentEQ(1);
					break;
				case 2:
					byte[] intToByte_2 = {};
					intToByte_2 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_2[0] });
					mAdapter.setCurrentEQ(2);
					break;
				case 3:
					byte[] intToByte_3 = {};
					intToByte_3 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_3[0] });
					mAdapter.setCurrentEQ(3);
					break;
				case 4:
					byte[] intToByte_4 = {};
					intToByte_4 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_4[0] });
					mAdapter.setCurrentEQ(4);
					break;
				case 5:
					byte[] intToByte_5 = {};
					intToByte_5 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_5[0] });
					mAdapter.setCurrentEQ(5);
					break;
				case 6:
					byte[] intToByte_6 = {};
					intToByte_6 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_6[0] });
					mAdapter.setCurrentEQ(6);
					break;
				case 7:
					byte[] intToByte_7 = {};
					intToByte_7 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_7[0] });
					mAdapter.setCurrentEQ(7);
					break;
				case 8:
					byte[] intToByte_8 = {};
					intToByte_8 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_8[0] });
					mAdapter.setCurrentEQ(8);
					break;
				case 9:
					byte[] intToByte_9 = {};
					intToByte_9 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_9[0] });
					mAdapter.setCurrentEQ(9);
					break;
				case 10:
					byte[] intToByte_10 = {};
					intToByte_10 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_10[0] });
					mAdapter.setCurrentEQ(10);
					break;
				case 11:
					byte[] intToByte_11 = {};
					intToByte_11 = DataTypeChangeHelper.little_intToByte(
							position, 1);
					mBluetoothControl.tryToSendControlCmd((short) 0x74,
							new byte[] { intToByte_11[0] });
					mAdapter.setCurrentEQ(11);
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * The receiver is dropped here only while Constants.SH6_HOME is set; otherwise it stays
	 * registered and onDestroy removes it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (Constants.SH6_HOME && progressReceiver != null) {
			unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}

	/**
	 * onResume calls this every time, so the null check keeps a single receiver registered across
	 * repeated resumes.
	 */
	private void registerMyReceiver() {

		if (progressReceiver == null) {
			progressReceiver = new SceneLightActivity.ProgressReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
			intentFilter.addAction("com.example.nature.UPDATE_DURATION");
			intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");

			intentFilter.addAction("com.jieli.music.next");
			intentFilter.addAction("com.jieli.music.previous");
			intentFilter.addAction("com.jieli.music.pause");
			intentFilter.addAction("com.jieli.music.play");
			intentFilter.addAction("com.jieli.music.play_pause");

			// As in BaseActivity: only the app itself reaches this receiver.
			registerReceiver(progressReceiver, intentFilter, APP_BROADCAST, null);
		}
	}

	/**
	 * Two separate if chains run on each broadcast: the first keeps track of playback state and
	 * the second drives the service. Each action matches at most one branch in all.
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra(
						"com.example.nature.UPDATE_PROGRESS", 0);
				// A reported progress of 0 is ignored, so the last nonzero position is kept for a
				// later startPlay.
				if (progress > 0) {
					currentPosition = progress;
				}
			} else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
				currentMusic = intent.getIntExtra(
						"com.example.nature.UPDATE_CURRENT_MUSIC", 0);
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {

			}
			if ("com.jieli.music.next".equals(action)) {
				if (natureBinder != null) {
					natureBinder.toNext();
				}
			} else if ("com.jieli.music.previous".equals(action)) {
				if (natureBinder != null) {
					natureBinder.toPrevious();
				}
			} else if ("com.jieli.music.play".equals(action)) {
				// Play starts only when the service is not already playing, and it resumes from
				// the stored track and position.
				if (natureBinder != null && !natureBinder.isPlaying()) {
					natureBinder.startPlay(currentMusic, currentPosition,
							musicList);
				}
			} else if ("com.jieli.music.pause".equals(action)) {
				if (natureBinder != null && natureBinder.isPlaying()) {
					natureBinder.stopPlay();
				}
			} else if ("com.jieli.music.play_pause".equals(action)) {
				// play_pause toggles playback: it stops if playing, and otherwise starts from
				// currentMusic and currentPosition with musicList.
				if (natureBinder != null) {
					if (natureBinder.isPlaying()) {
						natureBinder.stopPlay();
					} else if (!natureBinder.isPlaying()) {

						natureBinder.startPlay(currentMusic, currentPosition,
								musicList);
					}
				}
			}
		}

	}

	/**
	 * Called from every onResume; BIND_AUTO_CREATE creates the service if it is not already
	 * running.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(SceneLightActivity.this, NatureService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (natureBinder != null) {
			unbindService(serviceConnection);
		}
		// Still registered if the last pause came from the Home key.
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time this screen resumes, it takes over the shared Bluetooth control's message
		// handler so that replies come to mMsgHandler.
		mBluetoothControl.setMsgHandler(mMsgHandler);
		// Command 0x8B is sent with no payload.
		mBluetoothControl.tryToSendControlCmd((short) 0x8B);
		MusicLoader musicLoader = MusicLoader
				.instance(getContentResolver());
		// The list is loaded again on each resume, so startPlay always gets the latest list from
		// MusicLoader.
		musicList = musicLoader.getMusicList();
		connectToNatureService();
		registerMyReceiver();

	}
	/**
	 * Each message is first sent on, with the same what, arg1, arg2 and obj, to the handler the
	 * application reports for its current activity, and only then handled here.
	 */
	private Handler mMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Handler handler = mApplication.getCurrentActivityHandler();
			if (handler != null) {
				handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj)
				.sendToTarget();
			}
			switch (msg.what) {
			/* SH6 */
			case 197992:
				// The value is taken from the Bluetooth control, not from the message, and then
				// highlighted.
				colorScene = mBluetoothControl.getColorSceneValue();
				updateUI();
				break;
			}
		}
	};

	private void updateUI() {
		if (mAdapter != null) {
			mAdapter.setCurrentEQ(colorScene);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds two parallel lists: name i and icon i belong to the same tile, and a tile's grid
	 * position is the index sent to the device. All three must stay in the same order.
	 */
	public void prepareList() {
		sceneNames = new ArrayList<String>();
		sceneNames.add(getResources().getString(
				R.string.my_light_1));
		sceneNames.add(getResources().getString(
				R.string.my_light_2));
		sceneNames.add(getResources().getString(
				R.string.my_light_3));
		sceneNames.add(getResources().getString(
				R.string.my_light_4));
		sceneNames.add(getResources().getString(
				R.string.my_light_5));
		sceneNames.add(getResources().getString(
				R.string.my_light_6));
		sceneNames.add(getResources().getString(
				R.string.my_light_7));
		sceneNames.add(getResources().getString(
				R.string.my_light_8));
		sceneNames.add(getResources().getString(
				R.string.my_light_9));
		sceneNames.add(getResources().getString(
				R.string.my_light_10));
		sceneNames.add(getResources().getString(
				R.string.my_light_11));
		sceneNames.add(getResources().getString(
				R.string.my_light_12));

		sceneIcons = new ArrayList<Integer>();
		sceneIcons.add(R.drawable.sh6_rainbow);
		sceneIcons.add(R.drawable.sh6_rainbow_s);
		sceneIcons.add(R.drawable.sh6_heartbeat);
		sceneIcons.add(R.drawable.sh6_heartbeat_r);
		sceneIcons.add(R.drawable.sh6_heartbeat_g);
		sceneIcons.add(R.drawable.sh6_heartbeat_b);
		sceneIcons.add(R.drawable.sh6_alarm);
		sceneIcons.add(R.drawable.sh6_flash);
		sceneIcons.add(R.drawable.sh6_breathing);
		sceneIcons.add(R.drawable.sh6_feel_green);
		sceneIcons.add(R.drawable.sh6_sunset);
		sceneIcons.add(R.drawable.sh6_music);
	}

}
