/*
 * Turns each media or headset key press into a bare-action broadcast that the app's own receivers
 * listen for.
 */
package com.jieli.bluetoothbox.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives the headset and media keys (registered by BaseActivity) and sends them on as the plain
 * broadcasts "next", "previous", "play", "pause" and "play_pause", once per press.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Key-up events and auto-repeats are dropped, so holding a key sends one broadcast.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN
                || event.getRepeatCount() != 0) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "previous";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = "play";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = "pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset's single button acts as a play/pause toggle.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = "play_pause";
                break;
            // Any other key sends nothing.
            default:
                return;
        }
        // The intent has no component or package, so it reaches every receiver registered for that
        // action string.
        context.sendBroadcast(new Intent(action));
    }
}
