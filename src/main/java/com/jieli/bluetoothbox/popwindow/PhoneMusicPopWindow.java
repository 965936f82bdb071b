/*
 * Shows the song's position and duration and the speaker's volume in a popup. The constructor
 * builds the views and then calls setPhoneMusicPopWindow, which stores the control object and the
 * times. updateUI must be called to put those times and the speaker's current volume on screen.
 * Releasing the seek bar sends the chosen volume to the speaker.
 */
package com.jieli.bluetoothbox.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothbox.utils.FormatHelper;
import com.jieli.bluetoothbox.utils.NatureService;
import com.jieli.bluetoothcontrol.BluetoothControl;

/**
 * 底部弹出的更多功能的pop: the song's position and duration, and the speaker's volume, which the
 * user can change here.
 */
public class PhoneMusicPopWindow extends PopupWindow {
    /**
     * The seek bar runs from 0 to 30, so its progress always fits in the single command byte.
     */
    private static final int MAX_VOLUME = 30;

    private BluetoothControl mBluetoothControl;
    private int currentPosition, duration;
    private TextView musicTime;
    private SeekBar volumeSeekBar;

    public PhoneMusicPopWindow(Activity context, BluetoothControl bluetoothControl,
                               NatureService.NatureBinder natureBinder, int currentMusic,
                               int currentPosition, int duration) {
        // The final true makes the popup focusable, which together with a background lets it close
        // on an outside touch.
        super(LayoutInflater.from(context).inflate(R.layout.phone_music_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the window close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        musicTime = (TextView) getContentView().findViewById(R.id.pop_music_time);
        volumeSeekBar = (SeekBar) getContentView().findViewById(R.id.pop_volume_seekbar);
        volumeSeekBar.setMax(MAX_VOLUME);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only when the user lets go, so one drag sends one command 131 carrying the
                // final progress as its byte.
                mBluetoothControl.tryToSendControlCmd((short) 131,
                        new byte[]{(byte) seekBar.getProgress()});
            }
        });
        // This must run in the constructor: it sets mBluetoothControl, which the seek bar listener
        // and updateUI use.
        setPhoneMusicPopWindow(context, bluetoothControl, natureBinder, currentMusic,
                currentPosition, duration);
    }

    public void setPhoneMusicPopWindow(Activity context, BluetoothControl bluetoothControl,
                                       NatureService.NatureBinder natureBinder, int currentMusic,
                                       int currentPosition, int duration) {
        mBluetoothControl = bluetoothControl;
        // The stored times are not shown until updateUI is called.
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public void updateUI() {
        musicTime.setText(FormatHelper.formatDuration(currentPosition) + "/"
                + FormatHelper.formatDuration(duration));
        // Only the low eight bits of the reported volume are kept, giving a value from 0 to 255.
        changeVolume(mBluetoothControl.getDevicePlayVolume() & 0xFF);
    }

    public void changeVolume(int vol) {
        volumeSeekBar.setProgress(vol);
    }
}
