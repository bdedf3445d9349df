/*
 * Plain container of view references for one list row; it holds no behaviour.
 */
package com.vallarex.general.list;

import android.widget.ImageView;
import android.widget.TextView;

class QuestionViewHolder
{
	//用于显示图片
	ImageView icon;
	//用于显示标题
	TextView title;
	ImageView shareIcon;
	TextView timeText;
	ImageView deleteIcon;
	TextView stateText;
	
	ImageView loadingIcon;
	ImageView offlineIcon;
}
