package com.vallarex.general.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for one WatchedAdapter row, kept in the row view's tag.
 */
class WatchedHolder{
    ImageView cover;
    TextView title;
    TextView plays;
    ImageView shareButton;
    TextView time;
    TextView publishDate;
}
