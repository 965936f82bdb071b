package com.jieli.bluetoothbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.jieli.bluetoothbox.lib.MyTopBar;
import com.jieli.bluetoothbox.utils.ConfirmDialog;
import java.util.List;
import java.util.Map;

/**
 * Activity for the FM radio screen: a rotating dial pointer, a frequency label and thirty preset
 * slots filled from the device's station list.
 */
public class SRadioActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
	public static final String TAG = "SRadioActivity";

	private Bitmap bitmap;
	private TextView currentPointer;
	private ImageView fmRadioPointer;
	private ImageView mLeftIcon;
	private ConfirmDialog radioDelDialog;
	private ConfirmDialog radioDelOrSaveDialog;
	private TextView radio_fm_pointer_1;
	private TextView radio_fm_pointer_10;
	private TextView radio_fm_pointer_11;
	private TextView radio_fm_pointer_12;
	private TextView radio_fm_pointer_13;
	private TextView radio_fm_pointer_14;
	private TextView radio_fm_pointer_15;
	private TextView radio_fm_pointer_16;
	private TextView radio_fm_pointer_17;
	private TextView radio_fm_pointer_18;
	private TextView radio_fm_pointer_19;
	private TextView radio_fm_pointer_2;
	private TextView radio_fm_pointer_20;
	private TextView radio_fm_pointer_21;
	private TextView radio_fm_pointer_22;
	private TextView radio_fm_pointer_23;
	private TextView radio_fm_pointer_24;
	private TextView radio_fm_pointer_25;
	private TextView radio_fm_pointer_26;
	private TextView radio_fm_pointer_27;
	private TextView radio_fm_pointer_28;
	private TextView radio_fm_pointer_29;
	private TextView radio_fm_pointer_3;
	private TextView radio_fm_pointer_30;
	private TextView radio_fm_pointer_4;
	private TextView radio_fm_pointer_5;
	private TextView radio_fm_pointer_6;
	private TextView radio_fm_pointer_7;
	private TextView radio_fm_pointer_8;
	private TextView radio_fm_pointer_9;
	private RotateAnimation rotateAnimation;
	private Button sh6_fm_last;
	private Button sh6_fm_next;
	private Button sh6_fm_scan;
	private Button sh6_last_fm_pointer;
	private Button sh6_next_fm_pointer;
	private MyTopBar topBar;

	/**
	 * Angle where the last pointer animation ended, so the next rotation starts from there; the
	 * first move starts from -15 degrees.
	 */
	private float endDegree = -15.0F;
	private String itemString = null;
	/**
	 * Starts at -1 so the first nonzero reading from the device always counts as a change and
	 * moves the pointer.
	 */
	public short currentFmPointer = -1;
	/**
	 * Last frequency taken as playing; the slot highlighting and the frequency label are both
	 * driven from this value.
	 */
	private int mCurrentPlayingFrequency;
	private List<Map<String, Integer>> mStationList;
	/**
	 * Runs on the thread that created the activity, so the fields it writes are also read on that
	 * thread by runUpdate when it is posted to the same handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The playing frequency arrives in arg1; the short cast keeps only the low 16 bits
			// before widening back to int.
			case 197991:
				// 获取当前播放频率
				mCurrentPlayingFrequency = (short) msg.arg1;
				
				break;
			}
		}
	};

	/**
	 * One refresh pass over the display: frequency label, dial pointer, then the thirty preset
	 * slots in order.
	 */
	private Runnable runUpdate = new Runnable() {
		@Override
		public void run() {
			// Device reading for the label; the dial check below reads the device again, so the
			// two can differ within one pass.
			short currentPlayingFrequency = mBluetoothControl.getRadioPlayingFrequency();
			// Only readings from 870 up to 1089 replace the stored frequency; anything else leaves
			// the previous value shown, e.g. a reading of 0 keeps the label unchanged.
			if(currentPlayingFrequency >= 870 && currentPlayingFrequency < 1090){
				mCurrentPlayingFrequency = currentPlayingFrequency;
			}
			// Shown even when the new reading was rejected above, so the label repeats the last
			// accepted frequency.
			currentPointer.setText(getShownFrequency(mCurrentPlayingFrequency));
			short newFmPointer = mBluetoothControl.getRadioPlayingFrequency();
			// The pointer moves only when the reading differs from the last one handled; a reading
			// of 0 never moves it or updates currentFmPointer.
			if( newFmPointer != currentFmPointer 
					  && newFmPointer != 0){ 
					  currentFmPointer = newFmPointer; 
				// When the formatted reading equals "0.-1" the pointer stays put, but
				// currentFmPointer has already taken the new value, so the same reading will not
				// be tried again.
				if(!"0.-1".equals(getShownFrequencyNoMHz(mBluetoothControl.getRadioPlayingFrequency()))){
					// Rotates from the stored end angle to the angle for the fresh device reading.
					animationPlay(endDegree,
							fmPointToDegree(Float
									.valueOf(getShownFrequencyNoMHz(mBluetoothControl
											.getRadioPlayingFrequency()))));
					// The next start angle comes from mCurrentPlayingFrequency, not from the
					// reading just animated to, so the two agree only when that reading passed the
					// range check above.
					endDegree = fmPointToDegree(Float.valueOf(getShownFrequencyNoMHz(mCurrentPlayingFrequency)));
				}
			}
			
			// The list is fetched again on every pass; slot n shows entry n-1, and slots past the
			// end of the list keep whatever text and colour they had before.
			mStationList = mBluetoothControl.getRadioStationInfoList();
			// Each block below follows one pattern: write the entry's frequency into its slot,
			// then recolour if it matches the playing frequency.
			if (mStationList != null && mStationList.size() >= 1) {
				Map<String, Integer> map = (mStationList == null) ? null : mStationList.get(0);
				if (map != null) {
					itemString = getShownFrequencyNoMHz(map.get("station_frequency"));
					radio_fm_pointer_1.setText(itemString);
					// The Integer from the map is unboxed and compared by value with the playing
					// frequency.
					if (mCurrentPlayingFrequency == map.get("station_frequency")) {
						// A match highlights this slot and resets all twenty-nine others, so at
						// most one slot is highlighted after the block runs.
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency == map.get("station_frequency")) {

					} else {
						// Without a match only this slot is reset; the other slots keep their
						// current colours.
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Blocks run in ascending order, so if several entries share the playing frequency the
			// highest-numbered matching slot ends up highlighted, because each later match resets
			// the earlier ones.
			if (mStationList != null && mStationList.size() >= 2) {
				Map<String, Integer> map_2 = (mStationList == null) ? null : mStationList.get(1);
				if (map_2 != null) {
					itemString = getShownFrequencyNoMHz(map_2.get("station_frequency"));
					radio_fm_pointer_2.setText(itemString);
					if (mCurrentPlayingFrequency == map_2.get("station_frequency")) {
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency == map_2.get("station_frequency")) {

					} else {
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 3) {
				Map<String, Integer> map_3 = (mStationList == null) ? null : mStationList.get(2);
				if (map_3 != null) {
					itemString = getShownFrequencyNoMHz(map_3.get("station_frequency"));
					radio_fm_pointer_3.setText(itemString);
					if (mCurrentPlayingFrequency == map_3.get("station_frequency")) {
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency == map_3.get("station_frequency")) {

					} else {
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 4) {
				Map<String, Integer> map_4 = (mStationList == null) ? null : mStationList.get(3);
				if (map_4 != null) {
					itemString = getShownFrequencyNoMHz(map_4.get("station_frequency"));
					radio_fm_pointer_4.setText(itemString);
					if (mCurrentPlayingFrequency == map_4.get("station_frequency"))  {
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency == map_4.get("station_frequency")){

					} else {
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 5) {
				Map<String, Integer> map_5 = (mStationList == null) ? null : mStationList.get(4);
				if (map_5 != null) {
					itemString = getShownFrequencyNoMHz(map_5.get("station_frequency"));
					radio_fm_pointer_5.setText(itemString);
					if (mCurrentPlayingFrequency == map_5.get("station_frequency")) {
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency != map_5.get("station_frequency")) {
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 6) {
				Map<String, Integer> map_6 = (mStationList == null) ? null : mStationList.get(5);
				if (map_6 != null) {
					itemString = getShownFrequencyNoMHz(map_6.get("station_frequency"));
					radio_fm_pointer_6.setText(itemString);
					if (mCurrentPlayingFrequency == map_6.get("station_frequency"))  {
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency != map_6.get("station_frequency")) {
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 7) {
				Map<String, Integer> map_7 = (mStationList == null) ? null : mStationList.get(6);
				if (map_7 != null) {
					itemString = getShownFrequencyNoMHz(map_7.get("station_frequency"));
					radio_fm_pointer_7.setText(itemString);
					if (mCurrentPlayingFrequency == map_7.get("station_frequency")) {
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency != map_7.get("station_frequency")) {
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 8) {
				// From here the null test on the list is written the other way round; both forms
				// give the entry at index 7 because the list was already checked above.
				Map<String, Integer> map_8 = (mStationList != null) ? mStationList.get(7) : null;
				if (map_8 != null) {
					itemString = getShownFrequencyNoMHz(map_8.get("station_frequency"));
					radio_fm_pointer_8.setText(itemString);
					if (mCurrentPlayingFrequency == map_8.get("station_frequency"))  {
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_8.get("station_frequency")){
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 9) {
				Map<String, Integer> map_9 = (mStationList != null) ? mStationList.get(8) : null;
				if (map_9 != null) {
					itemString = getShownFrequencyNoMHz(map_9.get("station_frequency"));
					radio_fm_pointer_9.setText(itemString);
					if (mCurrentPlayingFrequency == map_9.get("station_frequency"))  {
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency != map_9.get("station_frequency")){
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 10) {
				Map<String, Integer> map_10 = (mStationList != null) ? mStationList.get(9) : null;
				if (map_10 != null) {
					itemString = getShownFrequencyNoMHz(map_10.get("station_frequency"));
					radio_fm_pointer_10.setText(itemString);
					if (mCurrentPlayingFrequency == map_10.get("station_frequency"))  {
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_10.get("station_frequency")){
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 11) {
				Map<String, Integer> map_11 = (mStationList != null) ? mStationList.get(10) : null;
				if (map_11 != null) {
					itemString = getShownFrequencyNoMHz(map_11.get("station_frequency"));
					radio_fm_pointer_11.setText(itemString);
					if (mCurrentPlayingFrequency == map_11.get("station_frequency"))  {
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_11.get("station_frequency")){
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 12) {
				Map<String, Integer> map_12 = (mStationList != null) ? mStationList.get(11) : null;
				if (map_12 != null) {
					itemString = getShownFrequencyNoMHz(map_12.get("station_frequency"));
					radio_fm_pointer_12.setText(itemString);
					if (mCurrentPlayingFrequency == map_12.get("station_frequency"))  {
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if (mCurrentPlayingFrequency != map_12.get("station_frequency")){
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 13) {
				Map<String, Integer> map_13 = (mStationList != null) ? mStationList.get(12) : null;
				if (map_13 != null) {
					itemString = getShownFrequencyNoMHz(map_13.get("station_frequency"));
					radio_fm_pointer_13.setText(itemString);
					if (mCurrentPlayingFrequency == map_13.get("station_frequency"))  {
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_13.get("station_frequency")){
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 14) {
				Map<String, Integer> map_14 = (mStationList != null) ? mStationList.get(13) : null;
				if (map_14 != null) {
					itemString = getShownFrequencyNoMHz(map_14.get("station_frequency"));
					radio_fm_pointer_14.setText(itemString);
					if (mCurrentPlayingFrequency == map_14.get("station_frequency"))  {
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_14.get("station_frequency")){
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}

			if (mStationList != null && mStationList.size() >= 15) {
				Map<String, Integer> map_15 = (mStationList != null) ? mStationList.get(14) : null;
				if (map_15 != null) {
					itemString = getShownFrequencyNoMHz(map_15.get("station_frequency"));
					radio_fm_pointer_15.setText(itemString);
					if (mCurrentPlayingFrequency == map_15.get("station_frequency"))  {
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_15.get("station_frequency")){
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 16) {
				Map<String, Integer> map_16 = (mStationList != null) ? mStationList.get(15) : null;
				if (map_16 != null) {
					itemString = getShownFrequencyNoMHz(map_16.get("station_frequency"));
					radio_fm_pointer_16.setText(itemString);
					if (mCurrentPlayingFrequency == map_16.get("station_frequency"))  {
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_16.get("station_frequency")){
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 17) {
				Map<String, Integer> map_17 = (mStationList != null) ? mStationList.get(16) : null;
				if (map_17 != null) {
					itemString = getShownFrequencyNoMHz(map_17.get("station_frequency"));
					radio_fm_pointer_17.setText(itemString);
					if (mCurrentPlayingFrequency == map_17.get("station_frequency"))  {
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_17.get("station_frequency")){
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 18) {
				Map<String, Integer> map_18 = (mStationList != null) ? mStationList.get(17) : null;
				if (map_18 != null) {
					itemString = getShownFrequencyNoMHz(map_18.get("station_frequency"));
					radio_fm_pointer_18.setText(itemString);
					if (mCurrentPlayingFrequency == map_18.get("station_frequency"))  {
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_18.get("station_frequency")){
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 19) {
				Map<String, Integer> map_19 = (mStationList != null) ? mStationList.get(18) : null;
				if (map_19 != null) {
					itemString = getShownFrequencyNoMHz(map_19.get("station_frequency"));
					radio_fm_pointer_19.setText(itemString);
					if (mCurrentPlayingFrequency == map_19.get("station_frequency"))  {
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_19.get("station_frequency")){
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 20) {
				Map<String, Integer> map_20 = (mStationList != null) ? mStationList.get(19) : null;
				if (map_20 != null) {
					itemString = getShownFrequencyNoMHz(map_20.get("station_frequency"));
					radio_fm_pointer_20.setText(itemString);
					if (mCurrentPlayingFrequency == map_20.get("station_frequency"))  {
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_20.get("station_frequency")){					
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 21) {
				Map<String, Integer> map_21 = (mStationList != null) ? mStationList.get(20) : null;
				if (map_21 != null) {
					itemString = getShownFrequencyNoMHz(map_21.get("station_frequency"));
					radio_fm_pointer_21.setText(itemString);
					if (mCurrentPlayingFrequency == map_21.get("station_frequency"))  {
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_21.get("station_frequency")){					
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 22) {
				Map<String, Integer> map_22 = (mStationList != null) ? mStationList.get(21) : null;
				if (map_22 != null) {
					itemString = getShownFrequencyNoMHz(map_22.get("station_frequency"));
					radio_fm_pointer_22.setText(itemString);
					if (mCurrentPlayingFrequency == map_22.get("station_frequency"))  {
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_22.get("station_frequency")){					
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 23) {
				Map<String, Integer> map_23 = (mStationList != null) ? mStationList.get(22) : null;
				if (map_23 != null) {
					itemString = getShownFrequencyNoMHz(map_23.get("station_frequency"));
					radio_fm_pointer_23.setText(itemString);
					if (mCurrentPlayingFrequency == map_23.get("station_frequency"))  {
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_23.get("station_frequency")){					
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 24) {
				Map<String, Integer> map_24 = (mStationList != null) ? mStationList.get(23) : null;
				if (map_24 != null) {
					itemString = getShownFrequencyNoMHz(map_24.get("station_frequency"));
					radio_fm_pointer_24.setText(itemString);
					if (mCurrentPlayingFrequency == map_24.get("station_frequency"))  {
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_24.get("station_frequency")){					
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 25) {
				Map<String, Integer> map_25 = (mStationList != null) ? mStationList.get(24) : null;
				if (map_25 != null) {
					itemString = getShownFrequencyNoMHz(map_25.get("station_frequency"));
					radio_fm_pointer_25.setText(itemString);
					if (mCurrentPlayingFrequency == map_25.get("station_frequency"))  {
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_25.get("station_frequency")){					
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 26) {
				Map<String, Integer> map_26 = (mStationList != null) ? mStationList.get(25) : null;
				if (map_26 != null) {
					itemString = getShownFrequencyNoMHz(map_26.get("station_frequency"));
					radio_fm_pointer_26.setText(itemString);
					if (mCurrentPlayingFrequency == map_26.get("station_frequency"))  {
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_26.get("station_frequency")){					
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 27) {
				Map<String, Integer> map_27 = (mStationList != null) ? mStationList.get(26) : null;
				if (map_27 != null) {
					itemString = getShownFrequencyNoMHz(map_27.get("station_frequency"));
					radio_fm_pointer_27.setText(itemString);
					if (mCurrentPlayingFrequency == map_27.get("station_frequency"))  {
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_27.get("station_frequency")){					
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 28) {
				Map<String, Integer> map_28 = (mStationList != null) ? mStationList.get(27) : null;
				if (map_28 != null) {
					itemString = getShownFrequencyNoMHz(map_28.get("station_frequency"));
					radio_fm_pointer_28.setText(itemString);
					if (mCurrentPlayingFrequency == map_28.get("station_frequency"))  {
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_28.get("station_frequency")){					
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			if (mStationList != null && mStationList.size() >= 29) {
				Map<String, Integer> map_29 = (mStationList != null) ? mStationList.get(28) : null;
				if (map_29 != null) {
					itemString = getShownFrequencyNoMHz(map_29.get("station_frequency"));
					radio_fm_pointer_29.setText(itemString);
					if (mCurrentPlayingFrequency == map_29.get("station_frequency"))  {
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_29.get("station_frequency")){					
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 30 is the last one; entries past index 29 are never shown.
			if (mStationList != null && mStationList.size() >= 30) {
				Map<String, Integer> map_30 = (mStationList != null) ? mStationList.get(29) : null;
				if (map_30 != null) {
					itemString = getShownFrequencyNoMHz(map_30.get("station_frequency"));
					radio_fm_pointer_30.setText(itemString);
					if (mCurrentPlayingFrequency == map_30.get("station_frequency"))  {
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color_press));
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
					} else if(mCurrentPlayingFrequency != map_30.get("station_frequency")){					
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Removes any pending posts of this runnable from the handler; nothing in this pass
			// posts it again, so further refreshes depend on something else scheduling it.
			mHandler.removeCallbacks(runUpdate);
		}
	};
	
}
