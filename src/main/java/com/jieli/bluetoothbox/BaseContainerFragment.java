/*
 * Fragment base that hosts child fragments in base_container_framelayout and drives a playback and
 * volume bar found in the hosting activity's layout. Once the activity is created, the bar's
 * buttons are wired to BluetoothControl commands. Each resume sets up the volume seek bar and
 * calls updatePlayingInfo, which reads play status and volume from BluetoothControl; it is public,
 * so it can be called again when the device changes. The last non-zero volume is kept in
 * MyApplication so the silent button can restore it.
 */
package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothcontrol.BluetoothControl;

public class BaseContainerFragment extends Fragment {
	private static final String TAG = "BaseContainerFragment";
	private boolean DBG = false;
	public BluetoothControl mBluetoothControl;
	/**
	 * Stays -1 until updatePlayingInfo runs while the play/pause button exists.
	 */
	private byte mDevicePlayStatus = -1;
	/**
	 * Volume last synced to the seek bar; a new reading equal to it causes no resync.
	 */
	private int mLastVolume = 0;
	private Toast mToastShort;
	private Toast mToastLong;
	private Button btn_play_prev;
	private Button btn_play_next;
	private Button btn_vol_dec;
	private Button btn_vol_inc;
	private Button btn_volume;
	private Button btn_volume_silent;
	private SeekBar volume_seekBar;
	private ImageView mImageViewForVolume;
	private LinearLayout mLayoutForVolume;
	private TextView mTextViewForVolume;
	private Button mButtonPlayPause;
	private String name;
	private MyApplication mApplication;

	/**
	 * Replaces the child in base_container_framelayout and runs the transaction at once, so
	 * callers see the new fragment on return. An IllegalStateException from
	 * executePendingTransactions is printed and swallowed.
	 */
	public void replaceFragment(Fragment f, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.replace(R.id.base_container_framelayout, f);
		transaction.commit();
		try {
			getChildFragmentManager().executePendingTransactions();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the child back stack has an entry. popBackStack is asynchronous, so
	 * the pop happens after this returns.
	 */
	public boolean popFragment() {
		boolean isPop = false;
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			isPop = true;
			getChildFragmentManager().popBackStack();
		}
		return isPop;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Wiring is done here because the buttons are looked up with getActivity().findViewById,
		// which needs the activity's content view.
		initButtonBarListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning null means the fragment has no view of its own unless a subclass returns one.
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		initSeekbar();
		// Resetting the counter before updatePlayingInfo means a first reading of 0 does not
		// resync the seek bar. For example, with volume 0 and mLastVolume 0 nothing changes, while
		// a reading of 12 sets the bar to 12.
		getVolumeTimes = 0;
		updatePlayingInfo(null);
	}

	public void showToastShort(String val) {
		if (getActivity() != null) {
			if (mToastShort != null) {
				mToastShort.setText(val);
			} else {
				mToastShort = Toast.makeText(getActivity(), val,
						Toast.LENGTH_SHORT);
			}
			mToastShort.show();
		}
	}

	/**
	 * isAdded is checked because getResources needs an attached fragment; the String versions
	 * check getActivity instead.
	 */
	public void showToastShort(int resId) {
		if (isAdded()) {
			showToastShort(getResources().getString(resId));
		}
	}

	public void showToastLong(String val) {
		if (getActivity() != null) {
			if (mToastLong != null) {
				mToastLong.setText(val);
			} else {
				mToastLong = Toast.makeText(getActivity(), val,
						Toast.LENGTH_LONG);
			}
			mToastLong.show();
		}
	}

	public void showToastLong(int resid) {
		if (isAdded()) {
			showToastLong(getResources().getString(resid));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mApplication = (MyApplication) activity.getApplication();
		// The same BluetoothControl the activities use.
		mBluetoothControl = mApplication.getBluetoothControl();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private int getVolumeTimes = 0;
	/**
	 * Used only to time the auto-hide of the volume bar.
	 */
	private Handler mMsgHandler = new Handler();

	public void updatePlayingInfo(Object obj) {

		byte status = mBluetoothControl.getDevicePlayStatus();
		if (mButtonPlayPause != null) {
			mDevicePlayStatus = status;
			updatePlayPauseButton(status);
		}

		// The volume is a signed byte, so raw values 128 to 255 read as negative and also show the
		// silent icon; for example, 0xC8 reads as -56.
		byte curvolume = mBluetoothControl.getDevicePlayVolume();
		if (null != btn_volume_silent && null != btn_volume) {
			if (curvolume <= 0) {
				btn_volume_silent.setVisibility(View.VISIBLE);
				btn_volume.setVisibility(View.GONE);
			} else {
				btn_volume_silent.setVisibility(View.GONE);
				btn_volume.setVisibility(View.VISIBLE);
			}
		}

		// A resync needs a volume that differs from mLastVolume and is either non-zero or comes
		// after the first call since resume. For example, 8 → 0 on a second call resyncs to 0.
		if (((curvolume != 0) || (getVolumeTimes != 0))
				&& (curvolume != mLastVolume)) {

			mLastVolume = curvolume;

			// When flag_explore_show_volume is set, one resync is skipped and the flag cleared,
			// though mLastVolume is still updated.
			if (flag_explore_show_volume) {
				flag_explore_show_volume = false;
			}

			else {
				setSeekBarProgress();
			}
		}
		getVolumeTimes++;
	}

	// 更新播放、暂停按钮
	public void updatePlayPauseButton(byte status) {
		switch (status) {
		case 0:// 正在播放
			mButtonPlayPause.setBackgroundResource(R.drawable.button_playing_pause);
			mButtonPlayPause.setEnabled(true);
			break;

		case 1:// 暂停播放
			mButtonPlayPause.setBackgroundResource(R.drawable.button_playing_play);
			mButtonPlayPause.setEnabled(true);
			break;

		case 6:
			mButtonPlayPause.setBackgroundResource(R.drawable.button_playing_pause);
			mButtonPlayPause.setEnabled(true);
			break;
		}
	}

	private void hideVolumeBar() {
		if (mLayoutForVolume != null) {
			mLayoutForVolume.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call removes the pending hide before posting a new one, so repeated calls keep the bar
	 * up until 750 ms after the last one.
	 */
	private void showVolumeBar() {
		if (mLayoutForVolume != null) {
			byte volume = mBluetoothControl.getDevicePlayVolume();
			mLayoutForVolume.setVisibility(View.VISIBLE);
			mTextViewForVolume.setText(Integer.toString(volume));
			mMsgHandler.removeCallbacks(mRunnableForVolumeBar);
			mMsgHandler.postDelayed(mRunnableForVolumeBar, 750);
		}
	}

	private final Runnable mRunnableForVolumeBar = new Runnable() {
		@Override
		public void run() {
			mLayoutForVolume.setVisibility(View.GONE);
			mMsgHandler.removeCallbacks(mRunnableForVolumeBar);
		}
	};

	/**
	 * Buttons missing from the activity's layout are skipped. The rest send control codes 0, 1 and
	 * 2 (prev, next, play-pause) and 22061 and 22059 (volume down and up) with no data.
	 */
	private void initButtonBarListener() {

		mApplication = (MyApplication) getActivity().getApplication();

		btn_play_prev = (Button) getActivity().findViewById(
				R.id.btn_playing_prev);
		if (btn_play_prev != null) {
			btn_play_prev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mBluetoothControl.tryToSendControlCmd((short) 0);
				}
			});
		}
		btn_play_next = (Button) getActivity().findViewById(
				R.id.btn_playing_next);
		if (btn_play_next != null) {
			btn_play_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBluetoothControl.tryToSendControlCmd((short) 1);
				}
			});
		}
		mButtonPlayPause = (Button) getActivity().findViewById(
				R.id.btn_playing_playpause);
		if (mButtonPlayPause != null) {
			mButtonPlayPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBluetoothControl.tryToSendControlCmd((short) 2);
				}
			});
		}
		btn_vol_dec = (Button) getActivity().findViewById(
				R.id.btn_playing_vol_dec);
		if (btn_vol_dec != null) {
			btn_vol_dec.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBluetoothControl.tryToSendControlCmd((short) 22061);
				}
			});
		}
		btn_vol_inc = (Button) getActivity().findViewById(
				R.id.btn_playing_vol_inc);
		if (btn_vol_inc != null) {
			btn_vol_inc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBluetoothControl.tryToSendControlCmd((short) 22059);
				}
			});
		}
		// updatePlayingInfo shows only one of these two buttons at a time, so each tap swaps
		// between setSilent and resetVolFromSilent.
		btn_volume = (Button) getActivity().findViewById(R.id.iv_playing_vol);
		if (btn_volume != null) {
			btn_volume.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSilent();
				}
			});
		}
		btn_volume_silent = (Button) getActivity().findViewById(
				R.id.iv_playing_vol_silent);
		if (btn_volume_silent != null) {
			btn_volume_silent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetVolFromSilent();
				}
			});
		}
	}

	/**
	 * Sends code 22061 with four zero bytes.
	 */
	private void setSilent() {
		byte[] data = new byte[4];
		mBluetoothControl.tryToSendControlCmd(
				(short) 22061, data);
	}

	/**
	 * Sends the same code 22061 as setSilent, but with the saved volume in the first byte; for
	 * example, a saved 15 sends {15,0,0,0}.
	 */
	private void resetVolFromSilent() {
		byte[] data = new byte[4];
		data[0] = (byte) (mApplication.getVolumeForSilentReset() & 0xFF);
		mBluetoothControl.tryToSendControlCmd(
				(short) 22061, data);
	}

	/**
	 * Reads the volume as unsigned, so a byte of -56 gives progress 200. The bar is enabled only
	 * if MyApplication allows it and the mode name is not "udisk". Only progress above 0 is saved,
	 * so muting never overwrites the volume to restore.
	 */
	private void setSeekBarProgress() {
		int index = mBluetoothControl.getDevicePlayMode();
		name = mBluetoothControl.getPlayModeName(index);

		byte curvolume = mBluetoothControl.getDevicePlayVolume();
		int progress = curvolume & 0xFF;

		volume_seekBar = (SeekBar) getActivity().findViewById(
				R.id.volume_seekBar);
		if (volume_seekBar != null) {
			boolean isEnable = mApplication.getVolumeSeekbar();
			boolean isUdisk = name.equals("udisk");
			if (isEnable && !isUdisk) {
				volume_seekBar.setEnabled(true);
			} else {
				volume_seekBar.setEnabled(false);
			}
			volume_seekBar.setProgress(progress);

			if (progress > 0) {
				// 非静音
				if (null != mApplication) {
					mApplication.setVolumeForSilentReset(progress);
				}
			}
		}
	}

	/**
	 * Returns early if the layout has no seek bar. Otherwise it uses the same enable rule as
	 * setSeekBarProgress.
	 */
	private void initSeekbar() {

		volume_seekBar = (SeekBar) getActivity().findViewById(
				R.id.volume_seekBar);
		if (volume_seekBar == null) {
			return;
		}

		int index = mBluetoothControl.getDevicePlayMode();
		name = mBluetoothControl.getPlayModeName(index);

		if (mApplication != null) {
			boolean isEnable = mApplication.getVolumeSeekbar();
			boolean isUdisk = name.equals("udisk");
			if (isEnable && !isUdisk) {
				volume_seekBar.setEnabled(true);
			} else {
				volume_seekBar.setEnabled(false);
			}
		}

		volume_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Acts only when the touch ends. Progress above 0 sends 22059 with the volume in
				// byte 0, while 0 sends 22061 with all-zero data. For example, a release at 30
				// sends 22059 {30,0,0,0}. Only the low 8 bits of progress are sent.
				int progress = seekBar.getProgress();

				byte volume = (byte) (progress & 0xFF);

				byte[] arrays = new byte[4];
				arrays[0] = volume;
				if (progress > 0) {
					mBluetoothControl
							.tryToSendControlCmd(
									(short) 22059,
									arrays);
				} else if (progress <= 0) {
					mBluetoothControl
							.tryToSendControlCmd(
									(short) 22061,
									arrays);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	private boolean flag_explore_show_volume = false;

	/**
	 * Builds a new two-button dialog on each call; the left button is "no" and the right "yes".
	 */
	public void showExitNoticeDialog(String info) {
		ConfirmDialog menu_Dialog = new ConfirmDialog(getActivity(), info);
		menu_Dialog
				.setNotifyVisibility(View.VISIBLE);
		menu_Dialog
				.setNotify(getActivity().getString(R.string.dialog_notify));
		menu_Dialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
		menu_Dialog
				.setDialogOkAndCancelVisibility(View.VISIBLE);
		menu_Dialog
				.setLeft(R.string.dialog_notify_btn_no);
		menu_Dialog
				.setRight(R.string.dialog_notify_btn_yes);

		if (!menu_Dialog.isShowing())
			menu_Dialog.show();
		menu_Dialog
				.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(Dialog dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();
							// Only the positive button finishes the activity; the negative one
							// just closes the dialog.
							getActivity().finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Fragment has no onKeyDown to override, so this runs only when a caller invokes it; it
	 * reports every key as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return true;
	}

}
