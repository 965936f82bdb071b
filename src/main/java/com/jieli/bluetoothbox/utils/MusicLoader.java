/*
 * instance hands out one shared loader, whose list is filled from MediaStore's external audio
 * table when it is first built. The list goes out by reference, so every caller sees the same
 * object, and setMusicList can replace it. Each row becomes a MusicInfo, whose id rebuilds the
 * song's content Uri for playback.
 */
package com.jieli.bluetoothbox.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's songs from MediaStore once and keeps them as the list that every screen
 * shares; getMusicScanList reads them again.
 */
public class MusicLoader {

    private static MusicLoader musicLoader;
    private static ContentResolver contentResolver;
    private List<MusicInfo> musicList;

    public static MusicLoader instance(ContentResolver pContentResolver) {
        // Replaced on every call, even once the loader exists, so getMusicScanList queries through
        // the resolver given last.
        contentResolver = pContentResolver;
        if (musicLoader == null) {
            musicLoader = new MusicLoader();
        }
        return musicLoader;
    }

    private MusicLoader() {
        // The first query runs here, through the resolver that instance has just stored, so that
        // resolver must not be null.
        musicList = query();
    }

    public List<MusicInfo> getMusicList() {
        return musicList;
    }

    public List<MusicInfo> getMusicScanList() {
        musicList = query();
        return musicList;
    }

    public void setMusicList(List<MusicInfo> musicList) {
        this.musicList = musicList;
    }

    private List<MusicInfo> query() {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        // Reads only rows flagged as music (IS_MUSIC = 1), with four columns each, in MediaStore's
        // default order.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " = ?", new String[]{"1"},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            // A null cursor yields an empty list rather than null.
            return list;
        }
        while (cursor.moveToNext()) {
            list.add(new MusicInfo(
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))));
        }
        cursor.close();
        return list;
    }

    public static class MusicInfo {
        private long id;
        public String title;
        private String artist;
        private int duration;

        MusicInfo(long id, String title, String artist, int duration) {
            this.id = id;
            // A null title is stored as an empty string, so getTitle never returns null; artist
            // may still be null.
            this.title = title == null ? "" : title;
            this.artist = artist;
            this.duration = duration;
        }

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        /** In milliseconds. */
        public int getDuration() {
            return duration;
        }

        public Uri getUri() {
            // Appends the row id to the external audio table's Uri; for example, id 42 gives that
            // Uri ending in /42.
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
    }
}
