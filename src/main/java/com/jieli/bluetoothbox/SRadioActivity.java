/*
 * Drives an FM radio screen for a device reached through mBluetoothControl. The screen has a dial
 * needle, a label for the playing frequency, thirty station slots and five control buttons. While
 * the activity is resumed, a Timer ticks every 500 ms and posts runUpdate to mHandler. runUpdate
 * reads the playing frequency and the station list from mBluetoothControl, turns the needle when
 * the frequency changes and redraws slot texts and highlight colours. Taps send byte commands
 * through tryToSendControlCmd, and long presses open confirm dialogs whose positive answer blanks
 * the slots and sends a save or delete command. Frequencies are ints in tenths of a megahertz, so
 * 1011 shows as 101.1 MHz; mStationList, reloaded on each tick, is the state that the click,
 * long-click and dialog code all index into.
 */
package com.jieli.bluetoothbox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MyTopBar;
import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as click and long-click listener for the slots and buttons in onCreate, so
 * onClick and onLongClick dispatch on the view id. In every handler, slot N corresponds to
 * mStationList index N - 1, so slot 1 is entry 0 and slot 30 is entry 29.
 */
public class SRadioActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Log tag string; the one Log call in onCreate passes the same text as a literal instead of
	 * this constant.
	 */
	public static final String TAG = "SRadioActivity";
	/**
	 * Map key for a station's frequency in tenths of MHz. runUpdate and onClick look the value up
	 * with the equal literal "station_frequency", so renaming this key means changing those
	 * literals as well.
	 */
	private static final String STATION_FREQUENCY = "station_frequency";
	/**
	 * Map key that setStationSelected writes into each station map: 1 on stations whose frequency
	 * matches its argument, 0 on all others.
	 */
	private static final String STATION_SELECTED = "station_selected";

	/**
	 * Holds the needle bitmap only while animationPlay runs; that method sets it back to null
	 * before returning.
	 */
	private Bitmap bitmap;
	/**
	 * Label for the playing frequency with the MHz suffix, refreshed each tick. Long-pressing it
	 * opens the save-or-delete dialog for mCurrentPlayingFrequency; it has no click listener.
	 */
	private TextView currentPointer;
	/**
	 * Needle image that animationPlay rotates around its own centre.
	 */
	private ImageView fmRadioPointer;
	private ImageView mLeftIcon;
	/**
	 * Dialog from the most recent long press on a station slot; showRadioDelDialog assigns a new
	 * instance on every call.
	 */
	private ConfirmDialog radioDelDialog;
	/**
	 * Dialog from the most recent long press on the playing-frequency label;
	 * showRadioSaveOrDelDialog assigns a new instance on every call.
	 */
	private ConfirmDialog radioDelOrSaveDialog;
	/**
	 * Thirty station slots, declared here in string order of their names, not numeric order. Slot
	 * N shows and tunes mStationList entry N - 1, and onCreate gives each one both listeners.
	 */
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
	/**
	 * Animation built fresh in each animationPlay call and cleared from this field right after it
	 * starts. setAnimation has already stored it on the needle view, so the rotation keeps
	 * running.
	 */
	private RotateAnimation rotateAnimation;
	/**
	 * Control buttons. onClick maps each to a one-byte command, and sh6_fm_scan also blanks the
	 * station slots before sending.
	 */
	private Button sh6_fm_last;
	private Button sh6_fm_next;
	private Button sh6_fm_scan;
	private Button sh6_last_fm_pointer;
	private Button sh6_next_fm_pointer;
	/**
	 * Title bar; onCreate sets its back icon and title text, and the back tap is handled through
	 * the head_left_icon view.
	 */
	private MyTopBar topBar;

	/**
	 * Needle angle in degrees at the end of the last rotation, used as the start of the next one.
	 * The initial -15 equals fmPointToDegree(87.0), the low end of the scale, so the first
	 * animation starts from there.
	 */
	private float endDegree = -15.0F;
	/**
	 * Scratch text for the slot being filled in runUpdate; each slot block overwrites it on every
	 * tick.
	 */
	private String itemString = null;
	/**
	 * Last nonzero frequency reading that led to a needle update. Starting at -1 makes the first
	 * nonzero reading differ from it, so the needle moves on the first tick that reports a
	 * frequency.
	 */
	public short currentFmPointer = -1;
	/**
	 * Playing frequency in tenths of MHz, e.g. 1011 for 101.1 MHz. mHandler messages set it, and
	 * runUpdate sets it when a reading lies in 870 to 1089. The label, the slot highlight checks
	 * and the save-or-delete dialog all read it.
	 */
	private int mCurrentPlayingFrequency;
	/** Refresh timer of the resumed screen; cancelled on pause. */
	private Timer timer;
    /**
     * Replaced on each runUpdate tick by whatever getRadioStationInfoList returns, which may be
     * null. Each map needs station_frequency, and getStationIndex also needs station_index.
     * Clicks, long presses and dialogs read this field between ticks, so they see the list from
     * the latest tick.
     */
    private List<Map<String, Integer>> mStationList;  //获取fm频率list
	/**
	 * Created while the activity is being constructed, so it is bound to that thread's looper and
	 * runUpdate posts run there. onResume registers it with mBluetoothControl as the message
	 * target.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Takes msg.arg1 as the playing frequency after a cast to short, which keeps only the
			// low 16 bits. An arg1 of 1011 stays 1011, while 70000 would become 4464. Messages
			// with any other what value are ignored.
			case 197991:
				// 获取当前播放频率
				mCurrentPlayingFrequency = (short) msg.arg1;
				
				break;
			}
		}
	};

	/**
	 * Refresh pass that runs on mHandler's thread about 500 ms after each timer tick. It updates
	 * the frequency label, turns the needle when the reported frequency changes, then walks slots
	 * 1 to 30 and writes each station's text and colour. Slots beyond the list size keep the text
	 * and colour they last had; clearStationList is what blanks them.
	 */
	private Runnable runUpdate = new Runnable() {
		@Override
		public void run() {
			// A reading outside 870 to 1089 is not stored, so the label keeps the last valid
			// frequency. For example, a reading of 0 or 1100 leaves mCurrentPlayingFrequency
			// unchanged.
			short currentPlayingFrequency = mBluetoothControl.getRadioPlayingFrequency();
			if(currentPlayingFrequency >= 870 && currentPlayingFrequency < 1090){
				mCurrentPlayingFrequency = currentPlayingFrequency;
			}
			// Formats with getShownFrequency, so 985 becomes "98.5 MHz". Before any valid reading
			// or message the field is 0, which shows as "0.0 MHz".
			currentPointer.setText(getShownFrequency(mCurrentPlayingFrequency));
			// A fresh reading that decides whether the needle moves. A zero reading leaves it
			// where it is. Any other value different from currentFmPointer counts as a change,
			// even outside the 870 to 1089 window used for the label.
			short newFmPointer = mBluetoothControl.getRadioPlayingFrequency();
			if( newFmPointer != currentFmPointer 
					  && newFmPointer != 0){ 
					  currentFmPointer = newFmPointer; 
				// getShownFrequencyNoMHz(-1) gives "0.-1", because -1 / 10 is 0 and -1 % 10 is -1.
				// A reading of -1 therefore skips the animation, although currentFmPointer has
				// already taken that value.
				if(!"0.-1".equals(getShownFrequencyNoMHz(mBluetoothControl.getRadioPlayingFrequency()))){
					// Rotates from the stored end angle to the angle for the new frequency. For
					// 101.1, fmPointToDegree gives (101.1 - 87) * 10 - 15 = 126, so a needle
					// resting at -15 turns 141 degrees over 141 ms.
					animationPlay(endDegree,
							fmPointToDegree(Float
									.valueOf(getShownFrequencyNoMHz(mBluetoothControl
											.getRadioPlayingFrequency()))));
					// The next rotation starts from the angle just animated to.
					endDegree = fmPointToDegree(Float.valueOf(getShownFrequencyNoMHz(mBluetoothControl
							.getRadioPlayingFrequency())));
				}
			}
			
			// Reloaded on each tick. The slot blocks below only read this list; clearStationList
			// empties it in place when a scan starts or a dialog is confirmed.
			mStationList = mBluetoothControl.getRadioStationInfoList();
			// Slot 1 block. All thirty blocks share one shape: if the list reaches slot N, show
			// entry N - 1 without the suffix. Then either highlight slot N and reset the other
			// twenty-nine slots, or reset slot N alone.
			if (mStationList != null && mStationList.size() >= 1) {
				Map<String, Integer> map = (mStationList == null) ? null : mStationList.get(0);
				if (map != null) {
					// Formats entry 0 without the suffix, e.g. 875 becomes "87.5". map.get returns
					// an Integer that is unboxed both here and in the comparison, so an entry
					// without station_frequency throws NullPointerException.
					itemString = getShownFrequencyNoMHz(map.get("station_frequency"));
					radio_fm_pointer_1.setText(itemString);
					// Compares the int field with the unboxed Integer by value, so a playing 1011
					// matches a stored 1011 whichever Integer object holds it.
					if (mCurrentPlayingFrequency == map.get("station_frequency")) {
						// A highlight resets all other slots too, so when two entries match, the
						// later block wins. If entries 0 and 4 both hold 1011 while 1011 plays,
						// block 5 resets slot 1 and slot 5 stays highlighted.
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
						// No match: only this slot goes back to the normal colour, so a highlight
						// an earlier block set on this tick is not disturbed.
						radio_fm_pointer_1.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 2 reads entry 1 and runs only when the list has at least two entries. With a
			// one-entry list, slot 2 keeps whatever text it last had.
			if (mStationList != null && mStationList.size() >= 2) {
				Map<String, Integer> map_2 = (mStationList == null) ? null : mStationList.get(1);
				if (map_2 != null) {
					itemString = getShownFrequencyNoMHz(map_2.get("station_frequency"));
					radio_fm_pointer_2.setText(itemString);
					// Worked case: list [985, 1011] with 1011 playing. Block 1 resets slot 1. Here
					// slot 2 turns fm_txt_color_press, and slots 1 and 3 to 30 turn fm_txt_color.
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
						// Entry 1 is not playing, so slot 2 alone is reset and slot 1 keeps the
						// colour block 1 gave it.
						radio_fm_pointer_2.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 3 mirrors entry 2. If a scan found only two stations, this block is skipped and
			// slot 3 stays blank, because clearStationList emptied it when the scan started.
			if (mStationList != null && mStationList.size() >= 3) {
				Map<String, Integer> map_3 = (mStationList == null) ? null : mStationList.get(2);
				if (map_3 != null) {
					itemString = getShownFrequencyNoMHz(map_3.get("station_frequency"));
					radio_fm_pointer_3.setText(itemString);
					// Example: with 1043 playing and entry 2 = 1043, slot 3 reads "104.3" in the
					// pressed colour.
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
						// Reset covers only slot 3, so with [1043, 985, 889] and 1043 playing,
						// slot 1 stays pressed after this block.
						radio_fm_pointer_3.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 4 pairs with entry 3, and the size test of at least 4 keeps get(3) in range. If
			// the list shrinks from five stations to three without a clear, slot 4 keeps its old
			// text and colour, because this block is skipped.
			if (mStationList != null && mStationList.size() >= 4) {
				Map<String, Integer> map_4 = (mStationList == null) ? null : mStationList.get(3);
				if (map_4 != null) {
					itemString = getShownFrequencyNoMHz(map_4.get("station_frequency"));
					radio_fm_pointer_4.setText(itemString);
					// Example: entries 875, 889, 901, 915 with 915 playing. Slot 4 turns pressed,
					// and slots 1 to 3 and 5 to 30 turn normal, whatever earlier blocks set on
					// this tick.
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
						// Entry 3 differs from the playing frequency, so only slot 4 goes back to
						// the normal colour.
						radio_fm_pointer_4.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 5, entry 4. From here on the reset branch is written as an explicit inequality,
			// which holds exactly when the highlight test fails. Each block therefore still ends
			// with either a highlight or a reset of its own slot.
			if (mStationList != null && mStationList.size() >= 5) {
				Map<String, Integer> map_5 = (mStationList == null) ? null : mStationList.get(4);
				if (map_5 != null) {
					itemString = getShownFrequencyNoMHz(map_5.get("station_frequency"));
					radio_fm_pointer_5.setText(itemString);
					// Example: with 929 playing and entry 4 = 929, slot 5 shows "92.9" in the
					// pressed colour and every other slot turns normal.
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
						// The mismatch path recolours slot 5 only; its text was already written
						// above whether or not it matched.
						radio_fm_pointer_5.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 6, entry 5. The text is rewritten on each tick where the list reaches six
			// entries, so a station whose frequency changes in the list shows its new value within
			// one refresh.
			if (mStationList != null && mStationList.size() >= 6) {
				Map<String, Integer> map_6 = (mStationList == null) ? null : mStationList.get(5);
				if (map_6 != null) {
					itemString = getShownFrequencyNoMHz(map_6.get("station_frequency"));
					radio_fm_pointer_6.setText(itemString);
					// Unboxes map_6's frequency Integer. An entry 5 without station_frequency has
					// already thrown in the format call above, before reaching this test.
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
						// Only slot 6 is reset when entry 5 is not playing.
						radio_fm_pointer_6.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 7, entry 6. With exactly six stations this is the first block skipped, and
			// every later block is skipped too, because each needs a larger size.
			if (mStationList != null && mStationList.size() >= 7) {
				Map<String, Integer> map_7 = (mStationList == null) ? null : mStationList.get(6);
				if (map_7 != null) {
					itemString = getShownFrequencyNoMHz(map_7.get("station_frequency"));
					radio_fm_pointer_7.setText(itemString);
					// Example: with 951 playing and entry 6 = 951, slot 7 turns pressed. Later
					// blocks whose stations differ reset only their own slots, so slot 7 stays
					// pressed for the rest of the tick.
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
						// Mismatch on entry 6 resets slot 7 alone.
						radio_fm_pointer_7.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 8, entry 7. This ternary tests non-null first, unlike blocks 1 to 7, but it
			// still yields get(7), because the size test has just confirmed the list is non-null.
			if (mStationList != null && mStationList.size() >= 8) {
				Map<String, Integer> map_8 = (mStationList != null) ? mStationList.get(7) : null;
				if (map_8 != null) {
					itemString = getShownFrequencyNoMHz(map_8.get("station_frequency"));
					radio_fm_pointer_8.setText(itemString);
					// Example: with 963 playing and entry 7 = 963, slot 8 reads "96.3" in the
					// pressed colour.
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
						// Resets slot 8 only, leaving any earlier highlight from this tick intact.
						radio_fm_pointer_8.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 9, entry 8. After a confirmed delete, the slots are blanked and the next tick
			// reloads the list. If it then holds eight stations, this block is skipped and slot 9
			// stays blank.
			if (mStationList != null && mStationList.size() >= 9) {
				Map<String, Integer> map_9 = (mStationList != null) ? mStationList.get(8) : null;
				if (map_9 != null) {
					itemString = getShownFrequencyNoMHz(map_9.get("station_frequency"));
					radio_fm_pointer_9.setText(itemString);
					// Example: entry 8 = 977 and a handler message sets the playing frequency to
					// 977. On the next tick slot 9 turns pressed, even if the device reading was
					// outside the 870 to 1089 window.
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
						// Mismatch on entry 8 resets slot 9's colour only.
						radio_fm_pointer_9.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 10, entry 9. Entries are placed by list position, so the order of the list
			// returned by getRadioStationInfoList decides which slot shows which station.
			if (mStationList != null && mStationList.size() >= 10) {
				Map<String, Integer> map_10 = (mStationList != null) ? mStationList.get(9) : null;
				if (map_10 != null) {
					itemString = getShownFrequencyNoMHz(map_10.get("station_frequency"));
					radio_fm_pointer_10.setText(itemString);
					// Example: with 1003 playing and entry 9 = 1003, slot 10 shows "100.3" pressed
					// and the other twenty-nine turn normal.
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
						// Slot 10 alone goes back to normal when entry 9 is not playing.
						radio_fm_pointer_10.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 11, entry 10. The size test of at least 11 guarantees get(10) is in range; a
			// list of exactly ten entries skips this and every later block.
			if (mStationList != null && mStationList.size() >= 11) {
				Map<String, Integer> map_11 = (mStationList != null) ? mStationList.get(10) : null;
				if (map_11 != null) {
					itemString = getShownFrequencyNoMHz(map_11.get("station_frequency"));
					radio_fm_pointer_11.setText(itemString);
					// Example: with 1017 playing and entry 10 = 1017, slot 11 is pressed. If entry
					// 2 also holds 1017, slot 3 is reset here, because the later match wins.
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
						// Resets slot 11 only.
						radio_fm_pointer_11.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 12, entry 11. The text for a frequency ending in zero keeps its digit, e.g.
			// 1000 becomes "100.0", because the tenths come from frequency % 10.
			if (mStationList != null && mStationList.size() >= 12) {
				Map<String, Integer> map_12 = (mStationList != null) ? mStationList.get(11) : null;
				if (map_12 != null) {
					itemString = getShownFrequencyNoMHz(map_12.get("station_frequency"));
					radio_fm_pointer_12.setText(itemString);
					// Example: with 1025 playing and entry 11 = 1025, slot 12 turns pressed and
					// slots 1 to 11 and 13 to 30 turn normal.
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
						// Entry 11 not playing: slot 12 is reset alone.
						radio_fm_pointer_12.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 13, entry 12. A negative stored frequency would render as "0.-1"-style text
			// here; frequencies in the 870 to 1089 range give "87.0" to "108.9".
			if (mStationList != null && mStationList.size() >= 13) {
				Map<String, Integer> map_13 = (mStationList != null) ? mStationList.get(12) : null;
				if (map_13 != null) {
					itemString = getShownFrequencyNoMHz(map_13.get("station_frequency"));
					radio_fm_pointer_13.setText(itemString);
					// Example: with 1039 playing and entry 12 = 1039, slot 13 shows "103.9" in the
					// pressed colour.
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
						// Resets slot 13's colour only.
						radio_fm_pointer_13.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 14, entry 13. Block 14 runs only for lists of fourteen or more, so short lists
			// leave slots 14 to 30 untouched on each tick.
			if (mStationList != null && mStationList.size() >= 14) {
				Map<String, Integer> map_14 = (mStationList != null) ? mStationList.get(13) : null;
				if (map_14 != null) {
					itemString = getShownFrequencyNoMHz(map_14.get("station_frequency"));
					radio_fm_pointer_14.setText(itemString);
					// Example: with 1047 playing and entry 13 = 1047, slot 14 turns pressed and
					// the other twenty-nine turn normal.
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
						// Mismatch on entry 13 resets slot 14 alone.
						radio_fm_pointer_14.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}

			// Slot 15, entry 14. The same slot-to-entry offset of one holds here as in every block
			// and in onClick and onLongClick, so taps on slot 15 act on the entry shown there.
			if (mStationList != null && mStationList.size() >= 15) {
				Map<String, Integer> map_15 = (mStationList != null) ? mStationList.get(14) : null;
				if (map_15 != null) {
					itemString = getShownFrequencyNoMHz(map_15.get("station_frequency"));
					radio_fm_pointer_15.setText(itemString);
					// Example: with 1053 playing and entry 14 = 1053, slot 15 reads "105.3"
					// pressed.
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
						// Resets slot 15 only.
						radio_fm_pointer_15.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 16, entry 15. The highlight depends only on mCurrentPlayingFrequency, not on
			// currentFmPointer, so it follows handler messages as well as readings in the 870 to
			// 1089 window.
			if (mStationList != null && mStationList.size() >= 16) {
				Map<String, Integer> map_16 = (mStationList != null) ? mStationList.get(15) : null;
				if (map_16 != null) {
					itemString = getShownFrequencyNoMHz(map_16.get("station_frequency"));
					radio_fm_pointer_16.setText(itemString);
					// Example: with 1061 playing and entry 15 = 1061, slot 16 turns pressed and
					// slots 1 to 15 and 17 to 30 turn normal.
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
						// Entry 15 not playing: slot 16 is reset alone.
						radio_fm_pointer_16.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 17, entry 16. setStationSelected marks stored in the maps do not affect these
			// colours, which come only from the frequency comparison.
			if (mStationList != null && mStationList.size() >= 17) {
				Map<String, Integer> map_17 = (mStationList != null) ? mStationList.get(16) : null;
				if (map_17 != null) {
					itemString = getShownFrequencyNoMHz(map_17.get("station_frequency"));
					radio_fm_pointer_17.setText(itemString);
					// Example: with 1075 playing and entry 16 = 1075, slot 17 shows "107.5" in the
					// pressed colour.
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
						// Resets slot 17's colour only.
						radio_fm_pointer_17.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 18, entry 17. A list of exactly seventeen stations skips this block, so slot 18
			// keeps whatever text an earlier, longer list left there until a clear blanks it.
			if (mStationList != null && mStationList.size() >= 18) {
				Map<String, Integer> map_18 = (mStationList != null) ? mStationList.get(17) : null;
				if (map_18 != null) {
					itemString = getShownFrequencyNoMHz(map_18.get("station_frequency"));
					radio_fm_pointer_18.setText(itemString);
					// Example: with 1083 playing and entry 17 = 1083, slot 18 is pressed and the
					// rest are normal.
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
						// Mismatch on entry 17 resets slot 18 alone.
						radio_fm_pointer_18.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 19, entry 18. Text and colour are set on the UI thread because runUpdate runs
			// through mHandler, not on the Timer's thread.
			if (mStationList != null && mStationList.size() >= 19) {
				Map<String, Integer> map_19 = (mStationList != null) ? mStationList.get(18) : null;
				if (map_19 != null) {
					itemString = getShownFrequencyNoMHz(map_19.get("station_frequency"));
					radio_fm_pointer_19.setText(itemString);
					// Example: with 881 playing and entry 18 = 881, slot 19 reads "88.1" pressed.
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
						// Resets slot 19 only.
						radio_fm_pointer_19.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 20, entry 19. When the list has at least twenty entries, its twentieth station
			// always lands here, whatever its frequency.
			if (mStationList != null && mStationList.size() >= 20) {
				Map<String, Integer> map_20 = (mStationList != null) ? mStationList.get(19) : null;
				if (map_20 != null) {
					itemString = getShownFrequencyNoMHz(map_20.get("station_frequency"));
					radio_fm_pointer_20.setText(itemString);
					// Example: with 893 playing and entry 19 = 893, slot 20 turns pressed and the
					// other twenty-nine turn normal.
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
						// Entry 19 not playing: slot 20 is reset alone.
						radio_fm_pointer_20.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 21, entry 20. Two equal frequencies at entries 3 and 20 both show the same
			// text, but only slot 21 can end up highlighted, because it is processed later.
			if (mStationList != null && mStationList.size() >= 21) {
				Map<String, Integer> map_21 = (mStationList != null) ? mStationList.get(20) : null;
				if (map_21 != null) {
					itemString = getShownFrequencyNoMHz(map_21.get("station_frequency"));
					radio_fm_pointer_21.setText(itemString);
					// Example: with 907 playing and entry 20 = 907, slot 21 shows "90.7" in the
					// pressed colour.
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
						// Resets slot 21's colour only.
						radio_fm_pointer_21.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 22, entry 21. The size test is at least 22, so lists of twenty-one entries or
			// fewer leave slots 22 to 30 as they were.
			if (mStationList != null && mStationList.size() >= 22) {
				Map<String, Integer> map_22 = (mStationList != null) ? mStationList.get(21) : null;
				if (map_22 != null) {
					itemString = getShownFrequencyNoMHz(map_22.get("station_frequency"));
					radio_fm_pointer_22.setText(itemString);
					// Example: with 913 playing and entry 21 = 913, slot 22 turns pressed and the
					// others turn normal.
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
						// Mismatch on entry 21 resets slot 22 alone.
						radio_fm_pointer_22.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 23, entry 22. Its onClick case sends entry 22's frequency, so the text shown
			// here is the frequency a tap tunes to.
			if (mStationList != null && mStationList.size() >= 23) {
				Map<String, Integer> map_23 = (mStationList != null) ? mStationList.get(22) : null;
				if (map_23 != null) {
					itemString = getShownFrequencyNoMHz(map_23.get("station_frequency"));
					radio_fm_pointer_23.setText(itemString);
					// Example: with 921 playing and entry 22 = 921, slot 23 reads "92.1" pressed.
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
						// Resets slot 23 only.
						radio_fm_pointer_23.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 24, entry 23. A long press here deletes by entry 23's station_index through
			// checkToDeleteStation, which finds that index again by frequency.
			if (mStationList != null && mStationList.size() >= 24) {
				Map<String, Integer> map_24 = (mStationList != null) ? mStationList.get(23) : null;
				if (map_24 != null) {
					itemString = getShownFrequencyNoMHz(map_24.get("station_frequency"));
					radio_fm_pointer_24.setText(itemString);
					// Example: with 935 playing and entry 23 = 935, slot 24 is pressed and slots 1
					// to 23 and 25 to 30 are normal.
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
						// Entry 23 not playing: slot 24 is reset alone.
						radio_fm_pointer_24.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 25, entry 24. Like every block, it rewrites itemString before use, so the
			// previous slot's value never leaks into this one.
			if (mStationList != null && mStationList.size() >= 25) {
				Map<String, Integer> map_25 = (mStationList != null) ? mStationList.get(24) : null;
				if (map_25 != null) {
					itemString = getShownFrequencyNoMHz(map_25.get("station_frequency"));
					radio_fm_pointer_25.setText(itemString);
					// Example: with 949 playing and entry 24 = 949, slot 25 shows "94.9" in the
					// pressed colour.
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
						// Resets slot 25's colour only.
						radio_fm_pointer_25.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 26, entry 25. A list of twenty-five entries stops at the block above, so slot
			// 26 and beyond keep their previous state.
			if (mStationList != null && mStationList.size() >= 26) {
				Map<String, Integer> map_26 = (mStationList != null) ? mStationList.get(25) : null;
				if (map_26 != null) {
					itemString = getShownFrequencyNoMHz(map_26.get("station_frequency"));
					radio_fm_pointer_26.setText(itemString);
					// Example: with 957 playing and entry 25 = 957, slot 26 turns pressed and the
					// other twenty-nine turn normal.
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
						// Mismatch on entry 25 resets slot 26 alone.
						radio_fm_pointer_26.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 27, entry 26. Frequencies are compared as whole tenths, so 97.1 (971) and 97.2
			// (972) count as different stations.
			if (mStationList != null && mStationList.size() >= 27) {
				Map<String, Integer> map_27 = (mStationList != null) ? mStationList.get(26) : null;
				if (map_27 != null) {
					itemString = getShownFrequencyNoMHz(map_27.get("station_frequency"));
					radio_fm_pointer_27.setText(itemString);
					// Example: with 971 playing and entry 26 = 971, slot 27 reads "97.1" pressed.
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
						// Resets slot 27 only.
						radio_fm_pointer_27.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 28, entry 27. A scan start or a confirmed dialog empties the list, so this
			// block stays skipped until a tick brings back at least twenty-eight entries.
			if (mStationList != null && mStationList.size() >= 28) {
				Map<String, Integer> map_28 = (mStationList != null) ? mStationList.get(27) : null;
				if (map_28 != null) {
					itemString = getShownFrequencyNoMHz(map_28.get("station_frequency"));
					radio_fm_pointer_28.setText(itemString);
					// Example: with 989 playing and entry 27 = 989, slot 28 turns pressed and the
					// rest turn normal.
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
						// Entry 27 not playing: slot 28 is reset alone.
						radio_fm_pointer_28.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 29, entry 28. This block and the next are the only ones after which no later
			// block can override their highlight, apart from slot 30.
			if (mStationList != null && mStationList.size() >= 29) {
				Map<String, Integer> map_29 = (mStationList != null) ? mStationList.get(28) : null;
				if (map_29 != null) {
					itemString = getShownFrequencyNoMHz(map_29.get("station_frequency"));
					radio_fm_pointer_29.setText(itemString);
					// Example: with 995 playing and entry 28 = 995, slot 29 shows "99.5" in the
					// pressed colour.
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
						// Resets slot 29's colour only.
						radio_fm_pointer_29.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Slot 30, entry 29, the last slot on screen. Entries from index 30 onward get no
			// slot, so a list of thirty-two stations shows only its first thirty.
			if (mStationList != null && mStationList.size() >= 30) {
				Map<String, Integer> map_30 = (mStationList != null) ? mStationList.get(29) : null;
				if (map_30 != null) {
					itemString = getShownFrequencyNoMHz(map_30.get("station_frequency"));
					radio_fm_pointer_30.setText(itemString);
					// Being the last block, a match here decides the tick: with 1009 playing and
					// entry 29 = 1009, slot 30 turns pressed and all twenty-nine others turn
					// normal.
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
						// Resets slot 30 only; this is the last colour change of the pass.
						radio_fm_pointer_30.setTextColor(getResources().getColor(R.color.fm_txt_color));
					}
				}
			}
			// Drops any runUpdate posts still waiting on mHandler, including ones the timer thread
			// queued while this pass ran. The next tick posts a fresh one 500 ms later.
			mHandler.removeCallbacks(runUpdate);
		}
	};
	

	/**
	 * Chooses the layout, finds every view and registers listeners. The refresh timer is started
	 * in onResume, not here, so no refresh runs until the activity resumes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Raw pixel size of the default display, used only for the layout choice and the log line
		// below.
		WindowManager wm = getWindow().getWindowManager();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();

		new DisplayMetrics();
		// Density scale, pixels per density-independent pixel, e.g. 2.25 on a 720-wide panel in
		// the first accepted case.
		float density = getResources().getDisplayMetrics().density; // 屏幕密度
		Log.i("SRadioActivity", "---screenWidth:" + screenWidth + "---screenHeight:" + screenHeight + "---density:" + density);

		// The three accepted triples are one size in density-independent pixels: 720 / 2.25, 1080
		// / 3.375 and 1440 / 4.5 each give 320 wide, and 1372, 2058 and 2744 divided the same way
		// each give about 610 high. Only an exact match of all three values picks sh6_1_radio.
		if ((screenHeight == 1372 && screenWidth == 720 && density == 2.25)
		    || (screenHeight == 2058 && screenWidth == 1080 && density == 3.375) 
		    || (screenHeight == 2744 && screenWidth == 1440 && density == 4.5)) {
			// Both layouts must define every id looked up below, because each findViewById result
			// is dereferenced at once to set a listener.
			setContentView(R.layout.sh6_1_radio);
		} else {
			// Fallback layout for any width, height and density combination not listed above.
			setContentView(R.layout.sh6_radio);
		}

		// Sets the back icon and title on the top bar; the back tap itself is handled through
		// head_left_icon.
		topBar = (MyTopBar) findViewById(R.id.top_bar);
		topBar.setLeftIcon(R.drawable.back_drawable);
		topBar.setTitle(R.string.s_radio);

		// Tapping this icon finishes the activity, which runs onPause and cancels the refresh
		// timer.
		mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SRadioActivity.this.finish();
			}
		});

		// The five control buttons all use this activity as their click listener, so their
		// commands live in the onClick switch.
		sh6_last_fm_pointer = (Button) findViewById(R.id.sh6_last_fm_pointer);
		sh6_last_fm_pointer.setOnClickListener(this);

		sh6_fm_last = (Button) findViewById(R.id.sh6_fm_last);
		sh6_fm_last.setOnClickListener(this);

		sh6_fm_scan = (Button) findViewById(R.id.sh6_fm_scan);
		sh6_fm_scan.setOnClickListener(this);

		sh6_fm_next = (Button) findViewById(R.id.sh6_fm_next);
		sh6_fm_next.setOnClickListener(this);

		sh6_next_fm_pointer = (Button) findViewById(R.id.sh6_next_fm_pointer);
		sh6_next_fm_pointer.setOnClickListener(this);

		// Needle image; only animationPlay touches it after this lookup.
		fmRadioPointer = (ImageView) findViewById(R.id.sh6_fm_radio_pointer);

		// Gets a long-click listener but no click listener, so a short tap on the label does
		// nothing.
		currentPointer = (TextView) findViewById(R.id.current_fm_pointer);
		currentPointer.setOnLongClickListener(this);

		// Each slot gets both listeners: a tap tunes to its station in onClick, and a long press
		// opens the delete dialog in onLongClick.
		radio_fm_pointer_1 = (TextView) findViewById(R.id.radio_fm_pointer_1);
		radio_fm_pointer_1.setOnClickListener(this);
		radio_fm_pointer_1.setOnLongClickListener(this);
		radio_fm_pointer_2 = (TextView) findViewById(R.id.radio_fm_pointer_2);
		radio_fm_pointer_2.setOnClickListener(this);
		radio_fm_pointer_2.setOnLongClickListener(this);
		radio_fm_pointer_3 = (TextView) findViewById(R.id.radio_fm_pointer_3);
		radio_fm_pointer_3.setOnClickListener(this);
		radio_fm_pointer_3.setOnLongClickListener(this);
		radio_fm_pointer_4 = (TextView) findViewById(R.id.radio_fm_pointer_4);
		radio_fm_pointer_4.setOnClickListener(this);
		radio_fm_pointer_4.setOnLongClickListener(this);
		radio_fm_pointer_5 = (TextView) findViewById(R.id.radio_fm_pointer_5);
		radio_fm_pointer_5.setOnClickListener(this);
		radio_fm_pointer_5.setOnLongClickListener(this);
		radio_fm_pointer_6 = (TextView) findViewById(R.id.radio_fm_pointer_6);
		radio_fm_pointer_6.setOnClickListener(this);
		radio_fm_pointer_6.setOnLongClickListener(this);
		radio_fm_pointer_7 = (TextView) findViewById(R.id.radio_fm_pointer_7);
		radio_fm_pointer_7.setOnClickListener(this);
		radio_fm_pointer_7.setOnLongClickListener(this);
		radio_fm_pointer_8 = (TextView) findViewById(R.id.radio_fm_pointer_8);
		radio_fm_pointer_8.setOnClickListener(this);
		radio_fm_pointer_8.setOnLongClickListener(this);
		radio_fm_pointer_9 = (TextView) findViewById(R.id.radio_fm_pointer_9);
		radio_fm_pointer_9.setOnClickListener(this);
		radio_fm_pointer_9.setOnLongClickListener(this);
		radio_fm_pointer_10 = (TextView) findViewById(R.id.radio_fm_pointer_10);
		radio_fm_pointer_10.setOnClickListener(this);
		radio_fm_pointer_10.setOnLongClickListener(this);
		radio_fm_pointer_11 = (TextView) findViewById(R.id.radio_fm_pointer_11);
		radio_fm_pointer_11.setOnClickListener(this);
		radio_fm_pointer_11.setOnLongClickListener(this);
		radio_fm_pointer_12 = (TextView) findViewById(R.id.radio_fm_pointer_12);
		radio_fm_pointer_12.setOnClickListener(this);
		radio_fm_pointer_12.setOnLongClickListener(this);
		radio_fm_pointer_13 = (TextView) findViewById(R.id.radio_fm_pointer_13);
		radio_fm_pointer_13.setOnClickListener(this);
		radio_fm_pointer_13.setOnLongClickListener(this);
		radio_fm_pointer_14 = (TextView) findViewById(R.id.radio_fm_pointer_14);
		radio_fm_pointer_14.setOnClickListener(this);
		radio_fm_pointer_14.setOnLongClickListener(this);
		radio_fm_pointer_15 = (TextView) findViewById(R.id.radio_fm_pointer_15);
		radio_fm_pointer_15.setOnClickListener(this);
		radio_fm_pointer_15.setOnLongClickListener(this);
		radio_fm_pointer_16 = (TextView) findViewById(R.id.radio_fm_pointer_16);
		radio_fm_pointer_16.setOnClickListener(this);
		radio_fm_pointer_16.setOnLongClickListener(this);
		radio_fm_pointer_17 = (TextView) findViewById(R.id.radio_fm_pointer_17);
		radio_fm_pointer_17.setOnClickListener(this);
		radio_fm_pointer_17.setOnLongClickListener(this);
		radio_fm_pointer_18 = (TextView) findViewById(R.id.radio_fm_pointer_18);
		radio_fm_pointer_18.setOnClickListener(this);
		radio_fm_pointer_18.setOnLongClickListener(this);
		radio_fm_pointer_19 = (TextView) findViewById(R.id.radio_fm_pointer_19);
		radio_fm_pointer_19.setOnClickListener(this);
		radio_fm_pointer_19.setOnLongClickListener(this);
		radio_fm_pointer_20 = (TextView) findViewById(R.id.radio_fm_pointer_20);
		radio_fm_pointer_20.setOnClickListener(this);
		radio_fm_pointer_20.setOnLongClickListener(this);
		radio_fm_pointer_21 = (TextView) findViewById(R.id.radio_fm_pointer_21);
		radio_fm_pointer_21.setOnClickListener(this);
		radio_fm_pointer_21.setOnLongClickListener(this);
		radio_fm_pointer_22 = (TextView) findViewById(R.id.radio_fm_pointer_22);
		radio_fm_pointer_22.setOnClickListener(this);
		radio_fm_pointer_22.setOnLongClickListener(this);
		radio_fm_pointer_23 = (TextView) findViewById(R.id.radio_fm_pointer_23);
		radio_fm_pointer_23.setOnClickListener(this);
		radio_fm_pointer_23.setOnLongClickListener(this);
		radio_fm_pointer_24 = (TextView) findViewById(R.id.radio_fm_pointer_24);
		radio_fm_pointer_24.setOnClickListener(this);
		radio_fm_pointer_24.setOnLongClickListener(this);
		radio_fm_pointer_25 = (TextView) findViewById(R.id.radio_fm_pointer_25);
		radio_fm_pointer_25.setOnClickListener(this);
		radio_fm_pointer_25.setOnLongClickListener(this);
		radio_fm_pointer_26 = (TextView) findViewById(R.id.radio_fm_pointer_26);
		radio_fm_pointer_26.setOnClickListener(this);
		radio_fm_pointer_26.setOnLongClickListener(this);
		radio_fm_pointer_27 = (TextView) findViewById(R.id.radio_fm_pointer_27);
		radio_fm_pointer_27.setOnClickListener(this);
		radio_fm_pointer_27.setOnLongClickListener(this);
		radio_fm_pointer_28 = (TextView) findViewById(R.id.radio_fm_pointer_28);
		radio_fm_pointer_28.setOnClickListener(this);
		radio_fm_pointer_28.setOnLongClickListener(this);
		radio_fm_pointer_29 = (TextView) findViewById(R.id.radio_fm_pointer_29);
		radio_fm_pointer_29.setOnClickListener(this);
		radio_fm_pointer_29.setOnLongClickListener(this);
		radio_fm_pointer_30 = (TextView) findViewById(R.id.radio_fm_pointer_30);
		radio_fm_pointer_30.setOnClickListener(this);
		radio_fm_pointer_30.setOnLongClickListener(this);

	}

	/**
	 * 把真实FM频点转换成显示的角度
	 */
	public float fmPointToDegree(float fmPoint) {
		// Maps a frequency in MHz to a needle angle at 10 degrees per MHz, offset by -15: 87.0
		// gives -15, 98.0 gives 95 and 108.0 gives 195. The input is MHz as a float, not the
		// tenths-of-MHz int used elsewhere.
		fmPoint = fmPoint - 87;
		fmPoint = fmPoint * 10 - 15;

		return fmPoint;
	}

	/**
	 * 指针转动起来
	 * 
	 * @param startDegree
	 *            开始角度
	 * @param endDegree
	 *            结束角度
	 */
	private void animationPlay(float startDegree, float endDegree) {
		// Clears and then sets the needle bitmap from sh6_radio_pointer again before each
		// rotation.
		fmRadioPointer.setImageBitmap(null);
		bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.sh6_radio_pointer)).getBitmap();
		fmRadioPointer.setImageBitmap(bitmap);

		// Pivot is the view's own centre (0.5 of its width and height). The duration set next
		// equals the angle distance in milliseconds, so a 141-degree turn lasts 141 ms and a
		// zero-degree turn has duration 0.
		rotateAnimation = new RotateAnimation(startDegree, endDegree,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		// 转动结束后不回到原点

		rotateAnimation.setDuration((long) Math.abs(startDegree - endDegree));
		// 设置动画时间

		fmRadioPointer.setAnimation(rotateAnimation);

		// Starts timing now; the view draws the rotation from its next frame, because setAnimation
		// attached it just before.
		rotateAnimation.startNow();
		
		// Clearing these fields does not stop the rotation, because the needle view holds the
		// animation; the next call builds a new one.
		rotateAnimation = null;
		bitmap = null;
	}

	/**
	 * Registers mHandler with mBluetoothControl so its messages reach this screen, then starts a
	 * new Timer. A new Timer is created on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		mBluetoothControl.setMsgHandler(mHandler);

		// Runs on every resume; onPause cancels the timer it schedules.
		Mytimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// timer is non-null here, because onResume, which runs before onPause, has assigned it.
		// After cancel the TimerTask stops posting runUpdate.
		timer.cancel();
	}

	private static String getShownFrequency(int frequency) {
		// Splits tenths of MHz with integer division and remainder: 1011 becomes "101.1 MHz" and
		// 875 becomes "87.5 MHz"; -1 gives "0.-1 MHz".
		return frequency / 10 + "." + frequency % 10 + " MHz";
	}

	private static String getShownFrequencyNoMHz(int frequency) {
		// Same split without the suffix. runUpdate passes the result to Float.valueOf, so "101.1"
		// becomes 101.1f for fmPointToDegree.
		return frequency / 10 + "." + frequency % 10;
	}

	/**
	 * Starts a repeating task every 500 ms, until onPause cancels the timer.
	 */
	private void Mytimer() {
		// Each call makes a new Timer with its own background thread. The task only posts
		// runUpdate to mHandler, so all view changes happen on mHandler's thread.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mHandler.postDelayed(runUpdate, 500);
			}
		};
		// First tick at 500 ms, then every 500 ms. With the extra 500 ms post delay, the first
		// refresh runs about one second after resume.
		timer.schedule(task, 500, 500);
	}
	
	/**
	 * 清除FM list及从上次查找过的FM list 的 StationList中清除
	 */
	private void clearStationList() {
		// Empties the list object held in mStationList in place. getStationIndex and the click
		// handlers then see no stations until the next tick reloads the field.
		if ((mStationList != null))
			mStationList.clear();
		
		// Blanks the text of all thirty slots; their colours stay as they were until runUpdate
		// writes a slot again.
		radio_fm_pointer_1.setText("");
		radio_fm_pointer_2.setText("");
		radio_fm_pointer_3.setText("");
		radio_fm_pointer_4.setText("");
		radio_fm_pointer_5.setText("");
		radio_fm_pointer_6.setText("");
		radio_fm_pointer_7.setText("");
		radio_fm_pointer_8.setText("");
		radio_fm_pointer_9.setText("");
		radio_fm_pointer_10.setText("");
		radio_fm_pointer_11.setText("");
		radio_fm_pointer_12.setText("");
		radio_fm_pointer_13.setText("");
		radio_fm_pointer_14.setText("");
		radio_fm_pointer_15.setText("");
		radio_fm_pointer_16.setText("");
		radio_fm_pointer_17.setText("");
		radio_fm_pointer_18.setText("");
		radio_fm_pointer_19.setText("");
		radio_fm_pointer_20.setText("");
		radio_fm_pointer_21.setText("");
		radio_fm_pointer_22.setText("");
		radio_fm_pointer_23.setText("");
		radio_fm_pointer_24.setText("");
		radio_fm_pointer_25.setText("");
		radio_fm_pointer_26.setText("");
		radio_fm_pointer_27.setText("");
		radio_fm_pointer_28.setText("");
		radio_fm_pointer_29.setText("");
		radio_fm_pointer_30.setText("");
	}

    /**
     * Dispatches taps by view id. A slot tap sends a three-byte command only if the list reaches
     * that slot: 0x07, then the two bytes from little_intToByte of the station frequency. The
     * one-byte codes 0x00 to 0x03 come from the buttons. Every command goes out as
     * tryToSendControlCmd(1, 3, 3, ...) except scan, which uses (1, 3, 2, ...).
     */
    @Override
    public void onClick(View v) {
        // Set before the switch, so it is raised even for a slot tap that sends nothing because
        // the list is too short.
        Constants.UPDATE_POINTER = true;              //更新收音机频段列表
            switch (v.getId()) {
                // Slot 1 tunes to entry 0. The frequency goes through float and back: a stored
                // 1011 becomes 1011.0f, DecimalFormat("##0") renders "1011", and Integer.valueOf
                // gives 1011 again.
                case R.id.radio_fm_pointer_1:
                    float frequency1 = 0;
                    if (mStationList != null && mStationList.size() >= 1) {
                        Map<String, Integer> map1 = null;
                        if (mStationList != null) {
                            map1 = mStationList.get(0);
                        }
                        // If entry 0 is a null map, frequency1 stays 0 and a command carrying
                        // frequency 0 is still sent.
                        if (map1 != null) {
                            frequency1 = (int) map1.get("station_frequency");
                        }
                        // Byte 0 holds 0x07. Bytes 1 and 2 are elements 0 and 1 of the two-byte
                        // array, taken from two separate little_intToByte calls on the same value.
                        byte[] paramClick = new byte[3];
                        paramClick[0] = (byte) 0x07;
                        //频率按小端模式拆成两个字节
                        paramClick[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency1)), 2)[0];
                        paramClick[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency1)), 2)[1];
                        // Sends only the tune request; the slot's highlight changes later, when
                        // runUpdate sees mBluetoothControl report the new frequency.
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick);
                    }
                    break;
                // Slot 2 uses entry 1. With a one-entry list the size test fails and nothing is
                // sent, although UPDATE_POINTER has already been set.
                case R.id.radio_fm_pointer_2:
                    float frequency2 = 0;
                    if (mStationList != null && mStationList.size() >= 2) {
                        Map<String, Integer> map2 = null;
                        if (mStationList != null) {
                            map2 = mStationList.get(1);
                        }
                        if (map2 != null) {
                            frequency2 = (int) map2.get("station_frequency");
                        }
                        byte[] paramClick2 = new byte[3];
                        paramClick2[0] = (byte) 0x07;
                        paramClick2[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency2)), 2)[0];
                        paramClick2[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency2)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick2);
                    }
                    break;
                // Slot 3, entry 2: a stored 889 becomes 889.0f, then "889", then 889 for
                // little_intToByte.
                case R.id.radio_fm_pointer_3:
                    float frequency3 = 0;
                    if (mStationList != null && mStationList.size() >= 3) {
                        Map<String, Integer> map3 = null;
                        if (mStationList != null) {
                            map3 = mStationList.get(2);
                        }
                        if (map3 != null) {
                            frequency3 = (int) map3.get("station_frequency");
                        }
                        byte[] paramClick3 = new byte[3];
                        paramClick3[0] = (byte) 0x07;
                        paramClick3[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency3)), 2)[0];
                        paramClick3[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency3)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick3);
                    }
                    break;
                // Slot 4, entry 3. The (int) cast unboxes the map's Integer, so an entry missing
                // station_frequency throws NullPointerException here instead of sending 0.
                case R.id.radio_fm_pointer_4:
                    float frequency4 = 0;
                    if (mStationList != null && mStationList.size() >= 4) {
                        Map<String, Integer> map4 = null;
                        if (mStationList != null) {
                            map4 = mStationList.get(3);
                        }
                        if (map4 != null) {
                            frequency4 = (int) map4.get("station_frequency");
                        }
                        byte[] paramClick4 = new byte[3];
                        paramClick4[0] = (byte) 0x07;
                        paramClick4[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency4)), 2)[0];
                        paramClick4[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency4)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick4);
                    }
                    break;
                // Slot 5, entry 4. For whole values DecimalFormat adds no rounding, so 1003.0f
                // prints as "1003".
                case R.id.radio_fm_pointer_5:
                    float frequency5 = 0;
                    if (mStationList != null && mStationList.size() >= 5) {
                        Map<String, Integer> map5 = null;
                        if (mStationList != null) {
                            map5 = mStationList.get(4);
                        }
                        if (map5 != null) {
                            frequency5 = (int) map5.get("station_frequency");
                        }
                        byte[] paramClick5 = new byte[3];
                        paramClick5[0] = (byte) 0x07;
                        paramClick5[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency5)), 2)[0];
                        paramClick5[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency5)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick5);
                    }
                    break;
                // Slot 6, entry 5. mStationList is read at tap time, so if a tick replaced the
                // list just before the tap, entry 5 of the new list is sent.
                case R.id.radio_fm_pointer_6:
                    float frequency6 = 0;
                    if (mStationList != null && mStationList.size() >= 6) {
                        Map<String, Integer> map6 = null;
                        if (mStationList != null) {
                            map6 = mStationList.get(5);
                        }
                        if (map6 != null) {
                            frequency6 = (int) map6.get("station_frequency");
                        }
                        byte[] paramClick6 = new byte[3];
                        paramClick6[0] = (byte) 0x07;
                        paramClick6[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency6)), 2)[0];
                        paramClick6[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency6)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick6);
                    }
                    break;
                // Slot 7, entry 6. A tap right after scan, before the next tick, finds the list
                // cleared and sends nothing.
                case R.id.radio_fm_pointer_7:
                    float frequency7 = 0;
                    if (mStationList != null && mStationList.size() >= 7) {
                        Map<String, Integer> map7 = null;
                        if (mStationList != null) {
                            map7 = mStationList.get(6);
                        }
                        if (map7 != null) {
                            frequency7 = (int) map7.get("station_frequency");
                        }
                        byte[] paramClick7 = new byte[3];
                        paramClick7[0] = (byte) 0x07;
                        paramClick7[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency7)), 2)[0];
                        paramClick7[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency7)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick7);
                    }
                    break;
                // Slot 8, entry 7. For 951 the command is {0x07, little_intToByte(951, 2)[0],
                // little_intToByte(951, 2)[1]}.
                case R.id.radio_fm_pointer_8:
                    float frequency8 = 0;
                    if (mStationList != null && mStationList.size() >= 8) {
                        Map<String, Integer> map8 = null;
                        if (mStationList != null) {
                            map8 = mStationList.get(7);
                        }
                        if (map8 != null) {
                            frequency8 = (int) map8.get("station_frequency");
                        }
                        byte[] paramClick8 = new byte[3];
                        paramClick8[0] = (byte) 0x07;
                        paramClick8[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency8)), 2)[0];
                        paramClick8[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency8)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick8);
                    }
                    break;
                // Slot 9, entry 8. Sending does not change the colours here; runUpdate recolours
                // slot 9 only after mBluetoothControl reports the new frequency.
                case R.id.radio_fm_pointer_9:
                    float frequency9 = 0;
                    if (mStationList != null && mStationList.size() >= 9) {
                        Map<String, Integer> map9 = null;
                        if (mStationList != null) {
                            map9 = mStationList.get(8);
                        }
                        if (map9 != null) {
                            frequency9 = (int) map9.get("station_frequency");
                        }
                        byte[] paramClick9 = new byte[3];
                        paramClick9[0] = (byte) 0x07;
                        paramClick9[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency9)), 2)[0];
                        paramClick9[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency9)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick9);
                    }
                    break;
                // Slot 10, entry 9. The needle also moves only through runUpdate, on the first
                // tick whose reading differs from currentFmPointer.
                case R.id.radio_fm_pointer_10:
                    float frequency10 = 0;
                    if (mStationList != null && mStationList.size() >= 10) {
                        Map<String, Integer> map10 = null;
                        if (mStationList != null) {
                            map10 = mStationList.get(9);
                        }
                        if (map10 != null) {
                            frequency10 = (int) map10.get("station_frequency");
                        }
                        byte[] paramClick10 = new byte[3];
                        paramClick10[0] = (byte) 0x07;
                        paramClick10[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency10)), 2)[0];
                        paramClick10[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency10)), 2)[1];

                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick10);
                    }
                    break;
                // Slot 11, entry 10. The size test of at least 11 keeps get(10) in range; shorter
                // lists make this case a no-op apart from the flag.
                case R.id.radio_fm_pointer_11:
                    float frequency11 = 0;
                    if (mStationList != null && mStationList.size() >= 11) {
                        Map<String, Integer> map11 = null;
                        if (mStationList != null) {
                            map11 = mStationList.get(10);
                        }
                        if (map11 != null) {
                            frequency11 = (int) map11.get("station_frequency");
                        }
                        byte[] paramClick11 = new byte[3];
                        paramClick11[0] = (byte) 0x07;
                        paramClick11[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency11)), 2)[0];
                        paramClick11[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency11)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick11);
                    }
                    break;
                // Slot 12, entry 11: a stored 1025 goes out as the two little_intToByte bytes of
                // 1025 after the 0x07 code byte.
                case R.id.radio_fm_pointer_12:
                    float frequency12 = 0;
                    if (mStationList != null && mStationList.size() >= 12) {
                        Map<String, Integer> map12 = null;
                        if (mStationList != null) {
                            map12 = mStationList.get(11);
                        }
                        if (map12 != null) {
                            frequency12 = (int) map12.get("station_frequency");
                        }
                        byte[] paramClick12 = new byte[3];
                        paramClick12[0] = (byte) 0x07;
                        paramClick12[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency12)), 2)[0];
                        paramClick12[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency12)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick12);
                    }
                    break;
                // Slot 13, entry 12. The same three-byte layout as slot 1 is built with its own
                // local array, so cases share no buffer.
                case R.id.radio_fm_pointer_13:
                    float frequency13 = 0;
                    if (mStationList != null && mStationList.size() >= 13) {
                        Map<String, Integer> map13 = null;
                        if (mStationList != null) {
                            map13 = mStationList.get(12);
                        }
                        if (map13 != null) {
                            frequency13 = (int) map13.get("station_frequency");
                        }
                        byte[] paramClick13 = new byte[3];
                        paramClick13[0] = (byte) 0x07;
                        paramClick13[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency13)), 2)[0];
                        paramClick13[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency13)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick13);
                    }
                    break;
                // Slot 14, entry 13. A null mStationList fails the first test, so a tap before the
                // first tick sends nothing.
                case R.id.radio_fm_pointer_14:
                    float frequency14 = 0;
                    if (mStationList != null && mStationList.size() >= 14) {
                        Map<String, Integer> map14 = null;
                        if (mStationList != null) {
                            map14 = mStationList.get(13);
                        }
                        if (map14 != null) {
                            frequency14 = (int) map14.get("station_frequency");
                        }
                        byte[] paramClick14 = new byte[3];
                        paramClick14[0] = (byte) 0x07;
                        paramClick14[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency14)), 2)[0];
                        paramClick14[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency14)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick14);
                    }
                    break;
                // Slot 15, entry 14. The int-to-float-to-string round trip is exact for station
                // values, which stay far below float's exact integer limit.
                case R.id.radio_fm_pointer_15:
                    float frequency15 = 0;
                    if (mStationList != null && mStationList.size() >= 15) {
                        Map<String, Integer> map15 = null;
                        if (mStationList != null) {
                            map15 = mStationList.get(14);
                        }
                        if (map15 != null) {
                            frequency15 = (int) map15.get("station_frequency");
                        }
                        byte[] paramClick15 = new byte[3];
                        paramClick15[0] = (byte) 0x07;
                        paramClick15[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency15)), 2)[0];
                        paramClick15[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency15)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick15);
                    }
                    break;
                // Slot 16, entry 15. The frequency sent is the stored int, not the text shown, so
                // it is 1061 for a slot showing "106.1".
                case R.id.radio_fm_pointer_16:
                    float frequency16 = 0;
                    if (mStationList != null && mStationList.size() >= 16) {
                        Map<String, Integer> map16 = null;
                        if (mStationList != null) {
                            map16 = mStationList.get(15);
                        }
                        if (map16 != null) {
                            frequency16 = (int) map16.get("station_frequency");
                        }
                        byte[] paramClick16 = new byte[3];
                        paramClick16[0] = (byte) 0x07;
                        paramClick16[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency16)), 2)[0];
                        paramClick16[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency16)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick16);
                    }
                    break;
                // Slot 17, entry 16. Each tap sends a fresh command, so tapping the
                // already-playing slot repeats the tune request.
                case R.id.radio_fm_pointer_17:
                    float frequency17 = 0;
                    if (mStationList != null && mStationList.size() >= 17) {
                        Map<String, Integer> map17 = null;
                        if (mStationList != null) {
                            map17 = mStationList.get(16);
                        }
                        if (map17 != null) {
                            frequency17 = (int) map17.get("station_frequency");
                        }
                        byte[] paramClick17 = new byte[3];
                        paramClick17[0] = (byte) 0x07;
                        paramClick17[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency17)), 2)[0];
                        paramClick17[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency17)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick17);
                    }
                    break;
                // Slot 18, entry 17. As with all slots, the command has a fixed length of three
                // bytes regardless of frequency.
                case R.id.radio_fm_pointer_18:
                    float frequency18 = 0;
                    if (mStationList != null && mStationList.size() >= 18) {
                        Map<String, Integer> map18 = null;
                        if (mStationList != null) {
                            map18 = mStationList.get(17);
                        }
                        if (map18 != null) {
                            frequency18 = (int) map18.get("station_frequency");
                        }
                        byte[] paramClick18 = new byte[3];
                        paramClick18[0] = (byte) 0x07;
                        paramClick18[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency18)), 2)[0];
                        paramClick18[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency18)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick18);
                    }
                    break;
                // Slot 19, entry 18. A list of eighteen entries makes this case send nothing.
                case R.id.radio_fm_pointer_19:
                    float frequency19 = 0;
                    if (mStationList != null && mStationList.size() >= 19) {
                        Map<String, Integer> map19 = null;
                        if (mStationList != null) {
                            map19 = mStationList.get(18);
                        }
                        if (map19 != null) {
                            frequency19 = (int) map19.get("station_frequency");
                        }
                        byte[] paramClick19 = new byte[3];
                        paramClick19[0] = (byte) 0x07;
                        paramClick19[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency19)), 2)[0];
                        paramClick19[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency19)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick19);
                    }
                    break;
                // Slot 20, entry 19: a stored 893 becomes 893.0f, then "893", then 893 before the
                // bytes are taken.
                case R.id.radio_fm_pointer_20:
                    float frequency20 = 0;
                    if (mStationList != null && mStationList.size() >= 20) {
                        Map<String, Integer> map20 = null;
                        if (mStationList != null) {
                            map20 = mStationList.get(19);
                        }if (map20 != null) {
                            frequency20 = (int) map20.get("station_frequency");
                        }
                        byte[] paramClick20 = new byte[3];
                        paramClick20[0] = (byte) 0x07;
                        paramClick20[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency20)), 2)[0];
                        paramClick20[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency20)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick20);
                    }
                    break;
                // Slot 21, entry 20. If entries 3 and 20 hold the same frequency, tapping slot 4
                // or slot 21 sends identical commands.
                case R.id.radio_fm_pointer_21:
                    float frequency21 = 0;
                    if (mStationList != null && mStationList.size() >= 21) {
                        Map<String, Integer> map21 = null;
                        if (mStationList != null) {
                            map21 = mStationList.get(20);
                        }if (map21 != null) {
                            frequency21 = (int) map21.get("station_frequency");
                        }
                        byte[] paramClick21 = new byte[3];
                        paramClick21[0] = (byte) 0x07;
                        paramClick21[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency21)), 2)[0];
                        paramClick21[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency21)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick21);
                    }
                    break;
                // Slot 22, entry 21. Relies on the header (1, 3, 3), which it shares with the
                // other slot cases and four of the five buttons.
                case R.id.radio_fm_pointer_22:
                    float frequency22 = 0;
                    if (mStationList != null && mStationList.size() >= 22) {
                        Map<String, Integer> map22 = null;
                        if (mStationList != null) {
                            map22 = mStationList.get(21);
                        }if (map22 != null) {
                            frequency22 = (int) map22.get("station_frequency");
                        }
                        byte[] paramClick22 = new byte[3];
                        paramClick22[0] = (byte) 0x07;
                        paramClick22[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency22)), 2)[0];
                        paramClick22[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency22)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick22);
                    }
                    break;
                // Slot 23, entry 22. The size test is at least 23, matching the runUpdate block
                // that fills this slot, so a visible entry is always tappable.
                case R.id.radio_fm_pointer_23:
                    float frequency23 = 0;

                if (mStationList != null && mStationList.size() >= 23) {
                        Map<String, Integer> map23 = null;
                        if (mStationList != null) {
                            map23 = mStationList.get(22);
                        }if (map23 != null) {
                            frequency23 = (int) map23.get("station_frequency");
                        }
                        byte[] paramClick23 = new byte[3];
                        paramClick23[0] = (byte) 0x07;
                        paramClick23[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency23)), 2)[0];
                        paramClick23[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency23)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick23);
                    }
                    break;
                // Slot 24, entry 23. An entry with a null map sends frequency 0, just as in slot
                // 1.
                case R.id.radio_fm_pointer_24:
                    float frequency24 = 0;
                    if (mStationList != null && mStationList.size() >= 24) {
                        Map<String, Integer> map24 = null;
                        if (mStationList != null) {
                            map24 = mStationList.get(23);
                        }if (map24 != null) {
                            frequency24 = (int) map24.get("station_frequency");
                        }
                        byte[] paramClick24 = new byte[3];
                        paramClick24[0] = (byte) 0x07;
                        paramClick24[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency24)), 2)[0];
                        paramClick24[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency24)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick24);
                    }
                    break;
                // Slot 25, entry 24: stored 949 goes out as 0x07 plus the two bytes of 949.
                case R.id.radio_fm_pointer_25:
                    float frequency25 = 0;
                    if (mStationList != null && mStationList.size() >= 25) {
                        Map<String, Integer> map25 = null;
                        if (mStationList != null) {
                            map25 = mStationList.get(24);
                        }
                        if (map25 != null) {
                            frequency25 = (int) map25.get("station_frequency");
                        }
                        byte[] paramClick25 = new byte[3];
                        paramClick25[0] = (byte) 0x07;
                        paramClick25[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency25)), 2)[0];
                        paramClick25[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency25)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick25);
                    }
                    break;
                // Slot 26, entry 25. Nothing is sent for lists of twenty-five or fewer.
                case R.id.radio_fm_pointer_26:
                    float frequency26 = 0;
                    if (mStationList != null && mStationList.size() >= 26) {
                        Map<String, Integer> map26 = null;
                        if (mStationList != null) {
                            map26 = mStationList.get(25);
                        }if (map26 != null) {
                            frequency26 = (int) map26.get("station_frequency");
                        }
                        byte[] paramClick26 = new byte[3];
                        paramClick26[0] = (byte) 0x07;
                        paramClick26[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency26)), 2)[0];
                        paramClick26[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency26)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick26);
                    }
                    break;
                // Slot 27, entry 26. The tap also triggers the UPDATE_POINTER flag set above the
                // switch, like every case here.
                case R.id.radio_fm_pointer_27:
                    float frequency27 = 0;
                    if (mStationList != null && mStationList.size() >= 27) {
                        Map<String, Integer> map27 = null;
                        if (mStationList != null) {
                            map27 = mStationList.get(26);
                        }if (map27 != null) {
                            frequency27 = (int) map27.get("station_frequency");
                        }
                        byte[] paramClick27 = new byte[3];
                        paramClick27[0] = (byte) 0x07;
                        paramClick27[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency27)), 2)[0];
                        paramClick27[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency27)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick27);
                    }
                    break;
                // Slot 28, entry 27. Entries cleared by a scan make this a no-op until the next
                // tick reloads the list.
                case R.id.radio_fm_pointer_28:
                    float frequency28 = 0;
                    if (mStationList != null && mStationList.size() >= 28) {
                        Map<String, Integer> map28 = null;
                        if (mStationList != null) {
                            map28 = mStationList.get(27);
                        }if (map28 != null) {
                            frequency28 = (int) map28.get("station_frequency");
                        }
                        byte[] paramClick28 = new byte[3];
                        paramClick28[0] = (byte) 0x07;
                        paramClick28[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency28)), 2)[0];
                        paramClick28[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency28)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick28);
                    }
                    break;
                // Slot 29, entry 28: a stored 995 becomes 995.0f, then "995", then 995.
                case R.id.radio_fm_pointer_29:
                    float frequency29 = 0;
                    if (mStationList != null && mStationList.size() >= 29) {
                        Map<String, Integer> map29 = null;
                        if (mStationList != null) {
                            map29 = mStationList.get(28);
                        }if (map29 != null) {
                            frequency29 = (int) map29.get("station_frequency");
                        }
                        byte[] paramClick29 = new byte[3];
                        paramClick29[0] = (byte) 0x07;
                        paramClick29[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency29)), 2)[0];
                        paramClick29[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency29)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick29);
                    }
                    break;
                // Slot 30, entry 29, the highest index any slot reaches. Stations at index 30 or
                // above can only be reached through the buttons.
                case R.id.radio_fm_pointer_30:
                    float frequency30 = 0;
                    if (mStationList != null && mStationList.size() >= 30) {
                        Map<String, Integer> map30 = null;
                        if (mStationList != null) {
                            map30 = mStationList.get(29);
                        }if (map30 != null) {
                            frequency30 = (int) map30.get("station_frequency");
                        }
                        byte[] paramClick30 = new byte[3];
                        paramClick30[0] = (byte) 0x07;
                        paramClick30[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency30)), 2)[0];
                        paramClick30[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency30)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick30);
                    }
                    break;
                // Sends the single byte 0x02 under header (1, 3, 3); the station list and slots
                // are left untouched.
                case R.id.sh6_last_fm_pointer:
                    //上一个频段
                    byte[] paramFMLastPointer = new byte[1];
                    paramFMLastPointer[0] = (byte) 0x02;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMLastPointer);
                    break;
                // Sends the single byte 0x00 under header (1, 3, 3).
                case R.id.sh6_fm_last:
                    //上一首fm
                    byte[] paramFMLast = new byte[1];
                    paramFMLast[0] = (byte) 0x00;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMLast);
                    break;
                // Scan blanks the slots and empties the list first, then sends 0x00 with third
                // argument 2 instead of 3, the only command in this class with that value.
                case R.id.sh6_fm_scan:
                    //扫描
                    clearStationList();//清除列表
                    byte[] param = new byte[1];
                    param[0] = (byte) 0x00;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x02, param);
                    break;
                // Sends the single byte 0x01 under header (1, 3, 3).
                case R.id.sh6_fm_next:
                    //下一首fm
                    byte[] paramFMNext = new byte[1];
                    paramFMNext[0] = (byte) 0x01;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMNext);
                    break;
                // Sends the single byte 0x03 under header (1, 3, 3). Codes 0x00 to 0x03 here, 0x07
                // for slot taps and 0x04 or 0x05 in the dialogs all share that header and differ
                // in the first payload byte.
                case R.id.sh6_next_fm_pointer:
                    //下一个频段
                    byte[] paramFMNextPointer = new byte[1];
                    paramFMNextPointer[0] = (byte) 0x03;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMNextPointer);
                    break;
                default:
                    break;
            }
    }

    /**
     * Linear search returning the station_index value of the first entry whose frequency equals
     * wFrequency, or -1 if the list is null or nothing matches. The result comes from the map, not
     * the list position: for [{station_frequency 1011, station_index 3}], 1011 gives 3 and 999
     * gives -1.
     */
    private int getStationIndex(final int wFrequency) {
        if(mStationList!= null){
            for(int i = 0; i< mStationList.size(); i++){
                Map<String, Integer> stationMap = mStationList.get(i);
                // Unboxes the frequency and, on a match, the index, so a matching entry without
                // station_index throws when returned as int.
                if(wFrequency==stationMap.get(STATION_FREQUENCY)){
                    return stationMap.get("station_index");
                }
            }
        }
        return -1;
    }

    /**
     * 保存频道/删除频道对话框
     *
     * @param wFrequency
     */
    private void showRadioSaveOrDelDialog(final int wFrequency) {
        // -1 means no station has this frequency, so the dialog offers to save it; any other value
        // offers to delete that station by index.
        final int stationIndex = getStationIndex(wFrequency);
        String dialogMsg = "";
        if (stationIndex==-1){
            // Example save text: the save_the_radio string, a space, then "101.1 MHz ?" for 1011.
            // The text uses mCurrentPlayingFrequency; the only caller passes that field as
            // wFrequency, so the text and the command agree.
            dialogMsg = getResources().getString(R.string.save_the_radio) +" "+ getShownFrequency(mCurrentPlayingFrequency) + " ?";
        }else{
            // Example delete text for index 3 and 1011: the delete_the_radio string followed by "
            // (", radio_fq, "  3  101.1 MHz) ?".
            dialogMsg = getResources().getString(R.string.delete_the_radio) + " (" + getResources().getString(R.string.radio_fq) + "  " + stationIndex + "  " + getShownFrequency(mCurrentPlayingFrequency) + ") ?";
        }
        // A new ConfirmDialog replaces the field on each long press of the frequency label.
        radioDelOrSaveDialog = new ConfirmDialog(this);
        if (radioDelOrSaveDialog != null) {
            if (radioDelOrSaveDialog.isShowing()) {
                radioDelOrSaveDialog.dismiss();
            }
        }
        radioDelOrSaveDialog.setNotifyVisibility(View.VISIBLE);
        // Title follows the same -1 test as the message: builder_save_radio for a new frequency,
        // dialog_notify_radio_title for an existing station.
        radioDelOrSaveDialog.setNotify(stationIndex==-1?getString(R.string.builder_save_radio):getString(R.string.dialog_notify_radio_title));
        radioDelOrSaveDialog.setMessage(dialogMsg);
        radioDelOrSaveDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
        radioDelOrSaveDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
        radioDelOrSaveDialog.setLeft(R.string.dialog_notify_btn_no);
        radioDelOrSaveDialog.setRight(R.string.dialog_notify_btn_yes);
        if (!radioDelOrSaveDialog.isShowing()) {
            radioDelOrSaveDialog.show();
        }
        // Listener is attached after show and reacts only to the positive and negative buttons;
        // any other which value does nothing.
        radioDelOrSaveDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(Dialog dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Blanks the slots and empties the list before sending, so stale entries stay
                    // off screen until the next tick reloads the list.
                    clearStationList();
                    if(stationIndex==-1){
                        // Save command: 0x04 followed by the two bytes from
                        // little_intToByte(wFrequency, 2).
                        byte[] freq = {
                                0x04,
                                DataTypeChangeHelper.little_intToByte(wFrequency,2)[0],
                                DataTypeChangeHelper.little_intToByte(wFrequency,2)[1]
                        };
                        mBluetoothControl.tryToSendControlCmd((short) 1,(short) 3,(short) 3,freq);
                    }else{
                        // Delete command: 0x05 followed by the two bytes of the station_index
                        // value, not the frequency.
                        byte[] stationIndexB = {
                                0x05,
                                DataTypeChangeHelper.little_intToByte(stationIndex,2)[0],
                                DataTypeChangeHelper.little_intToByte(stationIndex,2)[1]
                        };
                        mBluetoothControl.tryToSendControlCmd((short) 1,(short) 3,(short) 3,stationIndexB);
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Cancel calls setStationSelected(0), which marks every station with a nonzero
                    // frequency as not selected.
                    setStationSelected(0);
                }
            }
        });
    }


    /**
     * Writes STATION_SELECTED into each map: 1 where station_frequency equals the argument, 0
     * elsewhere, so duplicates of one frequency are all marked 1. The maps must accept put, and
     * each needs station_frequency, because it is unboxed into fq.
     */
    private void setStationSelected(int frequency) {
        if(mStationList!=null){
            for(int i=0;i<mStationList.size();i++){
                Map<String,Integer> stationMap = mStationList.get(i);
                int fq = stationMap.get(STATION_FREQUENCY);
                if(frequency==fq){
                    stationMap.put(STATION_SELECTED,1);
                }else{
                    stationMap.put(STATION_SELECTED,0);
                }
            }
        }
    }

    /**
     * Called with a frequency taken from the list, so the lookup finds an index. With duplicates,
     * the first matching entry's index is used. The station is marked selected before the dialog
     * opens, and cancel clears the marks.
     */
    private void checkToDeleteStation(int frequency){
        final int stationIndex = getStationIndex(frequency);
        setStationSelected(frequency);
        showRadioDelDialog(frequency,stationIndex);
    }

    /**
     * 删除对话框
     *
     * @param frequency
     * @param id
     */
    private void showRadioDelDialog(final int frequency, final int id) {
        // Builds a new confirm dialog for a long-pressed slot. frequency is used only in the
        // message, while id is what the delete command carries.
        radioDelDialog = new ConfirmDialog(this);
        if (radioDelDialog != null) {
            if (radioDelDialog.isShowing()) {
                radioDelDialog.dismiss();
            }
        }
        radioDelDialog.setNotifyVisibility(View.VISIBLE);
        radioDelDialog.setNotify(getString(R.string.dialog_notify_radio_title));
        // Message is the delete_the_radio string joined directly to the formatted frequency, e.g.
        // "101.1 MHz ?" for 1011.
        radioDelDialog.setMessage(getResources().getString(R.string.delete_the_radio) + getShownFrequency(frequency) + " ?");
        radioDelDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
        radioDelDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
        radioDelDialog.setLeft(R.string.dialog_notify_btn_no);
        radioDelDialog.setRight(R.string.dialog_notify_btn_yes);
        if (!radioDelDialog.isShowing()) {
            radioDelDialog.show();
        }
        radioDelDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(Dialog dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Same clear-then-send order as the save-or-delete dialog, so the slots are
                    // blank until the next tick.
                    clearStationList();
                    // 0x05 plus the two little_intToByte bytes of id, the same layout as the
                    // delete branch of showRadioSaveOrDelDialog.
                    byte[] stationIndex = {
                            0x05,
                            DataTypeChangeHelper.little_intToByte(id,2)[0],
                            DataTypeChangeHelper.little_intToByte(id,2)[1]
                    };
                    mBluetoothControl.tryToSendControlCmd((short) 1,(short) 3,(short) 3,stationIndex);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Cancel calls setStationSelected(0), which marks every station with a nonzero
                    // frequency as not selected.
                    setStationSelected(0);
                }
            }
        });
    }

    /**
     * Routes long presses. The frequency label opens save-or-delete for the playing frequency, and
     * slot N opens the delete dialog for entry N - 1 when the list reaches it. Returning false
     * leaves the event unconsumed, so the framework can also run the click listener when the
     * finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            // Uses mCurrentPlayingFrequency, which is 0 until a valid reading or a message
            // arrives. Then, unless an entry has frequency 0, the dialog offers to save "0.0 MHz".
            case R.id.current_fm_pointer:
                showRadioSaveOrDelDialog(mCurrentPlayingFrequency);
                break;
            // Slot 1 passes entry 0's frequency, unboxed to the int parameter; an entry without
            // station_frequency throws here.
            case R.id.radio_fm_pointer_1:
                if(mStationList != null && mStationList.size() >= 1){
                    checkToDeleteStation(mStationList.get(0).get(STATION_FREQUENCY));
                }
                break;
            // Slot 2 passes entry 1's frequency; a one-entry list makes this a no-op.
            case R.id.radio_fm_pointer_2:
                if(mStationList != null && mStationList.size() >= 2){
                    checkToDeleteStation(mStationList.get(1).get(STATION_FREQUENCY));
                }
                break;
            // Slot 3, entry 2. If entry 0 holds the same frequency, the delete targets entry 0's
            // station_index, since getStationIndex returns the first match.
            case R.id.radio_fm_pointer_3:
                if(mStationList != null && mStationList.size() >= 3){
                    checkToDeleteStation(mStationList.get(2).get(STATION_FREQUENCY));
                }
                break;
            // Slot 4, entry 3: for 915 with station_index 7, the dialog confirms deleting 91.5 MHz
            // and sends index 7.
            case R.id.radio_fm_pointer_4:
                if(mStationList != null && mStationList.size() >= 4){
                    checkToDeleteStation(mStationList.get(3).get(STATION_FREQUENCY));
                }
                break;
            // Slot 5, entry 4. Entry 4 is marked selected before the dialog shows.
            case R.id.radio_fm_pointer_5:
                if(mStationList != null && mStationList.size() >= 5){
                    checkToDeleteStation(mStationList.get(4).get(STATION_FREQUENCY));
                }
                break;
            // Slot 6, entry 5. A list cleared by scan makes this a no-op until the next tick.
            case R.id.radio_fm_pointer_6:
                if(mStationList != null && mStationList.size() >= 6){
                    checkToDeleteStation(mStationList.get(5).get(STATION_FREQUENCY));
                }
                break;
            // Slot 7, entry 6. The dialog shows the slot's frequency, not the playing one.
            case R.id.radio_fm_pointer_7:
                if(mStationList != null && mStationList.size() >= 7){
                    checkToDeleteStation(mStationList.get(6).get(STATION_FREQUENCY));
                }
                break;
            // Slot 8 passes entry 7's frequency to checkToDeleteStation.
            case R.id.radio_fm_pointer_8:
                if(mStationList != null && mStationList.size() >= 8){
                    checkToDeleteStation(mStationList.get(7).get(STATION_FREQUENCY));
                }
                break;
            // Slot 9, entry 8. Confirming blanks all slots before the delete command goes out.
            case R.id.radio_fm_pointer_9:
                if(mStationList != null && mStationList.size() >= 9){
                    checkToDeleteStation(mStationList.get(8).get(STATION_FREQUENCY));
                }
                break;
            // Slot 10, entry 9. Cancelling clears the selected mark on every station with a
            // nonzero frequency.
            case R.id.radio_fm_pointer_10:
                if(mStationList != null && mStationList.size() >= 10){
                    checkToDeleteStation(mStationList.get(9).get(STATION_FREQUENCY));
                }
                break;
            // Slot 11 passes entry 10's frequency; lists of ten or fewer make this a no-op.
            case R.id.radio_fm_pointer_11:
                if(mStationList != null && mStationList.size() >= 11){
                    checkToDeleteStation(mStationList.get(10).get(STATION_FREQUENCY));
                }
                break;
            // Slot 12, entry 11: for 1025 the dialog message ends with "102.5 MHz ?".
            case R.id.radio_fm_pointer_12:
                if(mStationList != null && mStationList.size() >= 12){
                    checkToDeleteStation(mStationList.get(11).get(STATION_FREQUENCY));
                }
                break;

            // Slot 13 passes entry 12's frequency to the delete check.
            case R.id.radio_fm_pointer_13:
                if(mStationList != null && mStationList.size() >= 13){
                    checkToDeleteStation(mStationList.get(12).get(STATION_FREQUENCY));
                }
                break;
            // Slot 14, entry 13. Because false is returned, lifting the finger can also run
            // onClick for this slot and send a tune command.
            case R.id.radio_fm_pointer_14:
                if(mStationList != null && mStationList.size() >= 14){
                    checkToDeleteStation(mStationList.get(13).get(STATION_FREQUENCY));
                }
                break;
            // Slot 15 passes entry 14's frequency.
            case R.id.radio_fm_pointer_15:
                if(mStationList != null && mStationList.size() >= 15){
                    checkToDeleteStation(mStationList.get(14).get(STATION_FREQUENCY));
                }
                break;
            // Slot 16, entry 15. The command carries entry 15's station_index, which need not be
            // 15.
            case R.id.radio_fm_pointer_16:
                if(mStationList != null && mStationList.size() >= 16){
                    checkToDeleteStation(mStationList.get(15).get(STATION_FREQUENCY));
                }
                break;

            // Slot 17 passes entry 16's frequency.
            case R.id.radio_fm_pointer_17:
                if(mStationList != null && mStationList.size() >= 17){
                    checkToDeleteStation(mStationList.get(16).get(STATION_FREQUENCY));
                }
                break;
            // Slot 18, entry 17. Nothing happens for lists of seventeen or fewer.
            case R.id.radio_fm_pointer_18:
                if(mStationList != null && mStationList.size() >= 18){
                    checkToDeleteStation(mStationList.get(17).get(STATION_FREQUENCY));
                }
                break;
            // Slot 19 passes entry 18's frequency.
            case R.id.radio_fm_pointer_19:
                if(mStationList != null && mStationList.size() >= 19){
                    checkToDeleteStation(mStationList.get(18).get(STATION_FREQUENCY));
                }
                break;
            // Slot 20, entry 19: for 893 the dialog confirms deleting 89.3 MHz.
            case R.id.radio_fm_pointer_20:
                if(mStationList != null && mStationList.size() >= 20){
                    checkToDeleteStation(mStationList.get(19).get(STATION_FREQUENCY));
                }
                break;
            // Slot 21 passes entry 20's frequency; an equal frequency at a lower index is deleted
            // instead, by first match.
            case R.id.radio_fm_pointer_21:
                if(mStationList != null && mStationList.size() >= 21){
                    checkToDeleteStation(mStationList.get(20).get(STATION_FREQUENCY));
                }
                break;
            // Slot 22 passes entry 21's frequency.
            case R.id.radio_fm_pointer_22:
                if(mStationList != null && mStationList.size() >= 22){
                    checkToDeleteStation(mStationList.get(21).get(STATION_FREQUENCY));
                }
                break;
            // Slot 23, entry 22. The list is read at press time, so it reflects the latest tick.
            case R.id.radio_fm_pointer_23:
                if(mStationList != null && mStationList.size() >= 23){
                    checkToDeleteStation(mStationList.get(22).get(STATION_FREQUENCY));
                }
                break;
            // Slot 24 passes entry 23's frequency.
            case R.id.radio_fm_pointer_24:
                if(mStationList != null && mStationList.size() >= 24){
                    checkToDeleteStation(mStationList.get(23).get(STATION_FREQUENCY));
                }
                break;

            // Slot 25, entry 24. The dialog replaces any earlier radioDelDialog reference.
            case R.id.radio_fm_pointer_25:
                if(mStationList != null && mStationList.size() >= 25){
                    checkToDeleteStation(mStationList.get(24).get(STATION_FREQUENCY));
                }
                break;
            // Slot 26 passes entry 25's frequency.
            case R.id.radio_fm_pointer_26:
                if(mStationList != null && mStationList.size() >= 26){
                    checkToDeleteStation(mStationList.get(25).get(STATION_FREQUENCY));
                }
                break;
            // Slot 27, entry 26: for 971 the dialog message ends with "97.1 MHz ?".
            case R.id.radio_fm_pointer_27:
                if(mStationList != null && mStationList.size() >= 27){
                    checkToDeleteStation(mStationList.get(26).get(STATION_FREQUENCY));
                }
                break;
            // Slot 28 passes entry 27's frequency.
            case R.id.radio_fm_pointer_28:
                if(mStationList != null && mStationList.size() >= 28){
                    checkToDeleteStation(mStationList.get(27).get(STATION_FREQUENCY));
                }
                break;
            // Slot 29 passes entry 28's frequency; nothing happens for lists of twenty-eight or
            // fewer.
            case R.id.radio_fm_pointer_29:
                if(mStationList != null && mStationList.size() >= 29){
                    checkToDeleteStation(mStationList.get(28).get(STATION_FREQUENCY));
                }
                break;
            // Slot 30, entry 29, the last slot with a long-press action.
            case R.id.radio_fm_pointer_30:
                if(mStationList != null && mStationList.size() >= 30){
                    checkToDeleteStation(mStationList.get(29).get(STATION_FREQUENCY));
                }
                break;
        }
        // Reports the long press as not handled, even after a dialog opened.
        return false;
    }
}
