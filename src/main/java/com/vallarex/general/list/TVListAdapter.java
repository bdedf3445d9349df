/*
 * Binds TVListContent items to rows showing a cover, title, duration text and share button,
 * reusing rows through a holder kept in each view's tag. Cover taps go through
 * PosterClickListener, which filters rapid taps with this adapter's lastClickTime and posts to the
 * handler. Share taps go to OpenDetailClickListener. Both listeners read this adapter's
 * package-level fields directly.
 */
package com.vallarex.general.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.framework.image.ImageLoader;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.net.AsyncBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class TVListAdapter extends BaseAdapter {
	/**
	 * Shared by every row's PosterClickListener, so the 200 ms tap filter applies across the whole
	 * list, not per row.
	 */
	long lastClickTime = 0;
	Context context =null;
	Handler handler;
	ArrayList<TVListContent> items;
	private LayoutInflater inflater;

    public TVListAdapter(Context context, ArrayList<TVListContent> items, List<AsyncBaseRequest> images, ExecutorManager manager, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
    	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final  TVListHolder holder;
        if (convertView == null) {
        	
            convertView = inflater.inflate(R.layout.detailpage_list_item_watching, null);
            Log.v("tag","positon "+position+" convertView is null, new: "+convertView);
            holder = new TVListHolder();
            holder.title = (TextView)convertView.findViewById(R.id.textView2);
            // The title may wrap to several lines, with its width capped at 18 ems.
            holder.title.setSingleLine(false);
            holder.title.setMaxEms(18);
            holder.cover = (ImageView)convertView.findViewById(R.id.imageView1);
            holder.shareButton = (ImageView)convertView.findViewById(R.id.ic_share);
            holder.time = (TextView)convertView.findViewById(R.id.tv_time);
             
            convertView.setTag(holder);
        } else {
            holder = (TVListHolder) convertView.getTag();
        }

    	// Empty fields are cleared explicitly because a recycled row still holds text from the
    	// item it showed before.
    	if(!TextUtils.isEmpty(items.get(position).getSeconds())){
    		holder.time.setText(items.get(position).getSeconds());
    	}else{
    		holder.time.setText("");
    	}
    	if(!TextUtils.isEmpty(items.get(position).getTitle())){
    		holder.title.setText(items.get(position).getTitle());
    	}else{
    		holder.title.setText("");
    	}
    	
        holder.cover.setBackgroundResource(R.drawable.default_image);
        ImageLoader.display(items.get(position).getBpic(), holder.cover);

        // Listeners are rebuilt on every bind because a recycled row now stands for a different
        // position.
        holder.cover.setOnClickListener(new PosterClickListener(this, position));
        holder.shareButton.setOnClickListener(new OpenDetailClickListener(this,position));
        // Height tracks screen width: at 1080 px, 1080 × 0.152 = 164.16, rounded to 164.
        holder.cover.getLayoutParams().height=Math.round(ScreenUtil.screenWidth*0.152f);
    	return convertView;
    }

}
