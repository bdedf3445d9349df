/*
 * Caches one TVListAdapter row's four views, stored in the row's tag.
 */
package com.vallarex.general.list;

import android.widget.ImageView;
import android.widget.TextView;

class TVListHolder{
    ImageView cover;
    TextView title;
    ImageView shareButton;
    TextView time;
}
