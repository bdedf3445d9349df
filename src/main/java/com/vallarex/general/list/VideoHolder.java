/*
 * Caches one VideoListAdapter row's views, including the three download-state icons, kept in the
 * row's tag.
 */
package com.vallarex.general.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoHolder{
    ImageView bigPic;
    TextView title;
    TextView time;
    RelativeLayout offlineLayout;
    ImageView offlineIcon;
    ImageView offlineCompleteIcon;
    ImageView loadingIcon;
}
