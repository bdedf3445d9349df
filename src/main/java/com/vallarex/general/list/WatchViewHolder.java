/*
 * Caches a watch-list row's child views so recycled rows skip the view lookups.
 */
package com.vallarex.general.list;

import android.widget.ImageView;
import android.widget.TextView;

class WatchViewHolder
{
    TextView  titleView;
    TextView  timeView;
    TextView  dateView;
    ImageView pictureView;
    ImageView deleteView;
    ImageView shareView;
}
