package com.jieli.bluetoothbox;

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
import com.jieli.bluetoothbox.lib.MyTopBar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SRadioActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener {

	private MyTopBar topBar;

	private ImageView mLeftIcon;

	private List<Map<String, Integer>> mStationList;

	private RotateAnimation rotateAnimation;

	private Button sh6_last_fm_pointer, sh6_fm_last, sh6_fm_scan,
	    sh6_fm_next, sh6_next_fm_pointer;

	private TextView radio_fm_pointer_1, radio_fm_pointer_2,
			radio_fm_pointer_3, radio_fm_pointer_4, radio_fm_pointer_5,
			radio_fm_pointer_6, radio_fm_pointer_7, radio_fm_pointer_8,
			radio_fm_pointer_9, radio_fm_pointer_10, radio_fm_pointer_11,
			radio_fm_pointer_12, radio_fm_pointer_13, radio_fm_pointer_14,
			radio_fm_pointer_15, radio_fm_pointer_16, radio_fm_pointer_17,
			radio_fm_pointer_18, radio_fm_pointer_19, radio_fm_pointer_20,
			radio_fm_pointer_21, radio_fm_pointer_22, radio_fm_pointer_23,
			radio_fm_pointer_24, radio_fm_pointer_25, radio_fm_pointer_26,
			radio_fm_pointer_27, radio_fm_pointer_28, radio_fm_pointer_29,
			radio_fm_pointer_30;

	private Bitmap bitmap;
	
	private TextView currentPointer;
	
	private ImageView fmRadioPointer;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager wm = getWindow().getWindowManager();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();

		new DisplayMetrics();
		float density = getResources().getDisplayMetrics().density; // 屏幕密度
		Log.i("SRadioActivity", "---screenWidth:" + screenWidth + "---screenHeight:" + screenHeight + "---density:" + density);

		// Picks the alternate layout only for three exact screen sizes. All three come to the same
		// size in dp: 720/2.25 = 1080/3.375 = 1440/4.5 = 320 wide, and 1372/2.25 = 2058/3.375 =
		// 2744/4.5 ≈ 609.8 high. The exact float comparison works because 2.25, 3.375 and 4.5 are
		// exactly representable in binary.
		if ((screenHeight == 1372 && screenWidth == 720 && density == 2.25)
		    || (screenHeight == 2058 && screenWidth == 1080 && density == 3.375) 
		    || (screenHeight == 2744 && screenWidth == 1440 && density == 4.5)) {
			// Both layouts must define every view id looked up below. Otherwise findViewById
			// returns null and the listener calls throw.
			setContentView(R.layout.sh6_1_radio);
		} else {
			setContentView(R.layout.sh6_radio);
		}

		topBar = (MyTopBar) findViewById(R.id.top_bar);
		topBar.setLeftIcon(R.drawable.back_drawable);
		topBar.setTitle(R.string.s_radio);

		mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
		// The top bar's back icon closes this screen.
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SRadioActivity.this.finish();
			}
		});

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

		fmRadioPointer = (ImageView) findViewById(R.id.sh6_fm_radio_pointer);

		currentPointer = (TextView) findViewById(R.id.current_fm_pointer);
		// Only long clicks are handled on the current-frequency label; short clicks do nothing.
		currentPointer.setOnLongClickListener(this);

		// The 30 station labels share this activity's click and long-click handlers, so the
		// handlers must tell them apart by view.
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
		// Maps a frequency in MHz to a pointer angle at 10 degrees per MHz, so each 0.1 MHz step
		// is one degree. For example, 87.0 gives -15, 100.0 gives 115 and 108.0 gives 195.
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
		// Clears the image before loading the pointer bitmap again, so the view gets a fresh set
		// call.
		fmRadioPointer.setImageBitmap(null);
		bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.sh6_radio_pointer)).getBitmap();
		fmRadioPointer.setImageBitmap(bitmap);

		// Rotates about the centre of the pointer image, 0.5 of its own width and height.
		rotateAnimation = new RotateAnimation(startDegree, endDegree,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Without fill-after, the pointer snaps back to its start angle when the animation ends.
		rotateAnimation.setFillAfter(true);
		// 转动结束后不回到原点

		rotateAnimation.setDuration((long) Math.abs(startDegree - endDegree));
		// 设置动画时间

		fmRadioPointer.setAnimation(rotateAnimation);

		rotateAnimation.startNow();
		
		rotateAnimation = null;
		bitmap = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Routes Bluetooth messages to this activity's handler while it is in the foreground.
		mBluetoothControl.setMsgHandler(mHandler);

		// Runs on every resume, so each resume schedules another timer.
		Mytimer();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reports the FM frequency that is currently playing.
			case 197991: { // 当前播放的FM频点
				// The cast keeps only the low 16 bits of arg1. Values above 32767 wrap to
				// negative.
				mCurrentPlayingFrequency = (short) msg.arg1;
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * The frequency is in units of 0.1 MHz. For example, 1005 is shown as "100.5 MHz".
	 */
	private static String getShownFrequency(int frequency) {
		return frequency / 10 + "." + frequency % 10 + " MHz";
	}

	/**
	 * Same format as getShownFrequency without the unit. For example, 875 gives "87.5".
	 */
	private static String getShownFrequencyNoMHz(int frequency) {
		return frequency / 10 + "." + frequency % 10;
	}

	/**
	 * Starts a repeating task every 500 ms. Each call creates a new Timer, and nothing here
	 * cancels it.
	 */
	private void Mytimer() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The timer thread hands runUpdate to mHandler, so runUpdate runs on the main
				// thread. The first run comes about 1000 ms after scheduling: the 500 ms timer
				// delay plus the 500 ms post delay.
				mHandler.postDelayed(runUpdate, 500);
			}
		};
		timer.schedule(task, 500, 500);
	}
	
	/**
	 * 清除FM list及从上次查找过的FM list 的 StationList中清除
	 */
	private void clearStationList() {
		// The station list may not have been built yet, so a null list is skipped. The 30 station
		// labels are still blanked.
		if ((mStationList != null))
			mStationList.clear();
		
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

}
