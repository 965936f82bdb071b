package com.jieli.bluetoothbox.adapter;

import android.widget.ImageView;

/**
 * Holds the row holder that the scene grid (MainViewAdapter) keeps on each cell.
 */
public class SceneGridviewAdapter {

    /**
     * Stores the cell's flag image so that a reused cell need not look it up again.
     */
    public static class ViewHolder {
        public ImageView imgViewFlag;
    }
}
