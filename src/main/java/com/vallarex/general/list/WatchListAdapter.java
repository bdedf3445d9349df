/*
 * Binds rows of the watched-history list or, when savedMode is set, the saved-video list. Each row
 * shows a title, duration, watch date and cover image, with delete, share and play handlers. Every
 * bind creates fresh listeners holding this adapter and the row index, and they read context,
 * items, savedMode and lastClickTime directly. savedMode decides which database and folders a
 * delete touches and which mode string the player receives.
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
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    Context                context;
    ArrayList<TVListContent> items;

    /**
     * Fixed at construction; true selects the saved-video behaviour in the delete and play
     * listeners.
     */
    boolean  savedMode;
    /**
     * Shared by all rows, so the play double-tap guard applies across the whole list.
     */
    long lastClickTime = 0L;

    public WatchListAdapter(Context context, ArrayList<TVListContent> items, List<?> requests, ExecutorManager executor, boolean mode)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.savedMode = mode;
    }
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row index doubles as the id, so an id shifts when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        WatchViewHolder viewHolder ;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // kept in the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.detailpage_list_item_watch, null);
            viewHolder = new WatchViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.textView2);
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.deleteView = (ImageView)convertView.findViewById(R.id.iv_delete);
            viewHolder.shareView = (ImageView)convertView.findViewById(R.id.ic_share);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WatchViewHolder)convertView.getTag();
        }

        if (!TextUtils.isEmpty(items.get(position).getSeconds())) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(items.get(position).getSeconds());
        }else{
            viewHolder.timeView.setVisibility(View.INVISIBLE);
        }
        // Without a watch date the date label is hidden; otherwise DateUtil formats it.
        if (items.get(position).getWatchDate() != null) {
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setText(DateUtil.formatDate(items.get(position).getWatchDate()));
        }else{
            viewHolder.dateView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(items.get(position).getTitle())){
            viewHolder.titleView.setText(items.get(position).getTitle().trim());
        }else{
            // The title is cleared explicitly so that a recycled row does not keep the previous
            // item's title.
            viewHolder.titleView.setText("");
        }

        // Listeners are rebuilt on every bind so that each button acts on the position currently
        // shown.
        viewHolder.deleteView.setOnClickListener(new WatchDeleteListener(this,position));

            viewHolder.shareView.setOnClickListener(new WatchShareListener(this,position));

            // The default picture is set as the background first, so the cover area has a
            // placeholder behind the image the loader sets.
            viewHolder.pictureView.setBackgroundResource(R.drawable.default_image);
            ImageLoader.loadImage(items.get(position).getBpic(),viewHolder.pictureView);

            viewHolder.pictureView.setOnClickListener(new WatchPlayListener(this,position));

        // Cover height is 15.2% of the screen height, matching the offline list rows.
        viewHolder.pictureView.getLayoutParams().height = Math.round(ScreenUtil.screenHeight*0.152f);

        return  convertView;
    }
}
