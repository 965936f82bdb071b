/*
 * Checks the speaker's mode screens by opening each through ScreenRun.open, acting on it, and
 * waiting for the speaker's recorded state to change. The radio and card tests end by leaving the
 * screen and running out updates already posted. They then blank a field and run longer: if the
 * field stays blank, the screen stopped refreshing once it was left.
 */
package com.jieli.bluetoothbox;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jieli.bluetoothcontrol.FilePathItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speaker's mode screens: radio, line-in and the TF card. */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest extends ScreenRun {

    /**
     * The id must belong to a TextView on that screen, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void radioTunesSeeksSavesAndDeletes() throws Exception {
        // Frequencies are kept in 100 kHz units: the label checks show 1015 as 101.5 and 876 as
        // 87.6.
        speaker.stations.add(1015);
        Activity radio = open(R.id.main_radio, SRadioActivity.class);
        waitFor(front -> text(radio, R.id.current_fm_pointer).equals("87.5 MHz")
                && text(radio, R.id.radio_fm_pointer_1).equals("101.5"), "speaker's radio not shown on opening");
        // One seek up from 87.5 lands on 87.6, and the preset row must still show 101.5
        // afterwards.
        tap(radio, R.id.sh6_fm_next);
        waitFor(front -> speaker.frequency == 876 && text(radio, R.id.radio_fm_pointer_1).equals("101.5"),
                "not seeked to 87.6");

        // A long press on the current frequency asks to save it as a preset; confirming sends it
        // to the speaker.
        radio.findViewById(R.id.current_fm_pointer).performLongClick();
        confirm();
        waitFor(front -> speaker.stations.contains(876), "87.6 not saved");

        tap(radio, R.id.radio_fm_pointer_1);
        waitFor(front -> speaker.frequency == 1015, "preset not tuned");

        waitFor(front -> text(radio, R.id.radio_fm_pointer_1).equals("101.5"), "presets not shown again");
        // A long press on a preset asks to delete it; confirming removes it from the speaker.
        radio.findViewById(R.id.radio_fm_pointer_1).performLongClick();
        confirm();
        waitFor(front -> !speaker.stations.contains(1015), "101.5 not deleted");

        tap(radio, R.id.head_left_icon);
        BluetoothBoxStart.runFor(1000); // an update posted before the screen was left
        ((TextView) radio.findViewById(R.id.current_fm_pointer)).setText("");
        BluetoothBoxStart.runFor(2000);
        assertEquals("radio left still refreshed", "", text(radio, R.id.current_fm_pointer));
    }

    @Test
    public void lineInTurnsOnAndOff() throws Exception {
        Activity lineIn = open(R.id.main_line_in, SLineInActivity.class);
        tap(lineIn, R.id.sh6_linein_open);
        waitFor(front -> speaker.lineIn, "line-in not on");
        tap(lineIn, R.id.sh6_linein_close);
        waitFor(front -> !speaker.lineIn, "line-in not off");
    }

    @Test
    public void cardIsBrowsedAndAFilePlayed() throws Exception {
        Activity card = open(R.id.main_device_music, STFActivity.class);
        ListView list = (ListView) card.findViewById(R.id.move_music_list);
        // Position 0 is a header, so more than three rows means the root's entries are listed;
        // Music is at position 1 and Stories at 2.
        waitFor(front -> list.getCount() > 3, "root not listed");
        FilePathItem music = (FilePathItem) list.getItemAtPosition(1);
        assertEquals("Music", music.mShowName);

        tapItem(list, 1);
        // Inside Music, position 2 must be song2.mp3.
        waitFor(front -> list.getCount() > 2
                && "song2.mp3".equals(((FilePathItem) list.getItemAtPosition(2)).mShowName), "Music not listed");
        tapItem(list, 2);
        waitFor(front -> speaker.playingFile != null && speaker.playingFile.name.equals("song2.mp3"),
                "song2.mp3 not played");

        // The playing name is shown without its .mp3 extension.
        waitFor(front -> text(card, R.id.device_music_name).equals("song2"), "song2 not shown");
        tap(card, R.id.head_left_icon);
        BluetoothBoxStart.runFor(2500); // updates posted before the screen was left
        ((TextView) card.findViewById(R.id.device_music_name)).setText("");
        BluetoothBoxStart.runFor(5000);
        assertEquals("card left still refreshed", "", text(card, R.id.device_music_name));
    }

    @Test
    public void cardFolderThatCannotBeReadIsShownEmpty() throws Exception {
        Activity card = open(R.id.main_device_music, STFActivity.class);
        ListView list = (ListView) card.findViewById(R.id.move_music_list);
        waitFor(front -> list.getCount() > 3, "root not listed");
        speaker.card.children.remove(1); // Stories is gone from the card since it was listed
        // Position 2 still shows Stories from the earlier listing; opening it must show its path
        // and an empty folder rather than fail.
        tapItem(list, 2);
        waitFor(front -> text(card, R.id.item_path).endsWith("/Stories/") && list.getCount() == 2, // header, footer
                "Stories not shown");
    }
}
