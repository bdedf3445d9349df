/*
 * Binds TVListContent items to rows with a cover, title, play count, duration, publish date and
 * share button, reusing rows through a WatchedHolder in the view tag. addItems appends more items
 * to the same list and refreshes. Cover taps open playback through WatchedPlayClickListener, which
 * reads this adapter's items, and share taps go to WatchedDetailClickListener.
 */
package com.vallarex.general.list;

import android.content.Context;
import android.text.TextUtils;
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
import com.vallarex.general.util.DateUtil;

import java.util.ArrayList;

public class WatchedAdapter extends BaseAdapter {
	Context context =null;
	ArrayList<TVListContent> items;
	
	
	/**
	 * Appends to the list given to the constructor, so that list must be non-null and the caller's
	 * list grows too; notifyDataSetChanged then redraws.
	 */
	public void addItems(ArrayList<TVListContent> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	

	private LayoutInflater inflater;

    public WatchedAdapter(Context context, ArrayList<TVListContent> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        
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
    	final  WatchedHolder holder;
        if (convertView == null) {
            // Uses the same layout as TVListAdapter, but this holder also binds the play count and
            // publish date views.
            convertView = inflater.inflate(R.layout.detailpage_list_item_watching, null);
            holder = new WatchedHolder();
            holder.title = (TextView)convertView.findViewById(R.id.textView2);
            holder.cover = (ImageView)convertView.findViewById(R.id.imageView1);
            holder.plays = (TextView)convertView.findViewById(R.id.textView1);
            holder.time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.publishDate = (TextView)convertView.findViewById(R.id.tv_title);
            holder.shareButton = (ImageView)convertView.findViewById(R.id.ic_share);
            convertView.setTag(holder);
        } else {
            holder = (WatchedHolder) convertView.getTag();
        }

    	// Each empty field is cleared so recycled rows don't keep an older item's text.
    	if(!TextUtils.isEmpty(items.get(position).getSeconds())){
    		holder.time.setText(items.get(position).getSeconds());
    	}else{
    		holder.time.setText("");
    	}

    	if(!TextUtils.isEmpty(items.get(position).getPlays())){
    		holder.plays.setText(items.get(position).getPlays());
    	}else{
    		holder.plays.setText("");
    	}
    	if(!TextUtils.isEmpty(items.get(position).getTitle())){
    		holder.title.setText(items.get(position).getTitle());
    	}else{
    		holder.title.setText("");
    	}

        // Without a publish date the field is blanked; otherwise DateUtil.formatDate formats the
        // date's getTime() value after the 发布时间： label.
        if(items.get(position).getPublicDate() != null){
            holder.publishDate.setText("发布时间："+ DateUtil.formatDate(items.get(position).getPublicDate().getTime()));
        }else{
            holder.publishDate.setText("");
        }
        ImageLoader.display(items.get(position).getBpic(), holder.cover);

        // Listeners are recreated on each bind so they capture the row's current position.
        holder.cover.setOnClickListener(new WatchedPlayClickListener(this, position));
        // Cover height follows screen width, e.g. round(720 × 0.152) = round(109.44) = 109.
        holder.cover.getLayoutParams().height=Math.round(ScreenUtil.screenWidth*0.152f);
        holder.shareButton.setOnClickListener(new WatchedDetailClickListener(this,position));

        return convertView;
    }

    
}
