/*
 * Binds TVListContent items to video rows with a picture, title, duration and a download area
 * whose icon reflects each item's down value. Rows are reused through a VideoHolder in the view
 * tag. Picture taps go through VideoPosterClickListener to the handler. Download taps go through
 * VideoDownloadClickListener, which updates the item and calls notifyDataSetChanged, so the icon
 * is redrawn here. Both listeners read this adapter's package-level fields, including the two
 * separate last-tap times.
 */
package com.vallarex.general.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.framework.image.ImageLoader;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.ui.mainui.IndicatorFragmentActivity;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Separate tap times let VideoPosterClickListener and VideoDownloadClickListener each filter
     * taps under 200 ms without blocking the other.
     */
    long lastClickTime = 0;
    long lastDownloadClickTime = 0;
    Context context =null;
    Handler handler;
    ArrayList<TVListContent> items;
    private LayoutInflater inflater;
    /**
     * Used by VideoDownloadClickListener to check the player's play mode before a download starts.
     */
    IndicatorFragmentActivity activity;
    Integer channelId;
    public VideoListAdapter(Context con, ArrayList<TVListContent> items, Integer channelId, Handler handler, IndicatorFragmentActivity activity) {
        // A null context is allowed here; getView then builds the inflater from the parent's
        // context.
        if(con!=null){
            inflater = LayoutInflater.from(con);
        }
        this.context = con;
        this.items = items;
        this.handler = handler;
        this.channelId = channelId;
        this.activity = activity;
    }
    /**
     * Returns the same list object the adapter binds, not a copy.
     */
    public Object getItems(){
        return this.items;
    }

    @Override
    public int getCount() {
        // The items list must not be null when the list asks for a count.
        return items.size();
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
    public View getView(final int position,  View convertView, ViewGroup parent) {
        // The new holder is kept only for a fresh row; for a recycled row it is replaced by the
        // holder in the tag.
        VideoHolder holder = new VideoHolder();
        if(convertView==null){
            if(inflater==null){
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.video_list_item,null);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.bigPic = (ImageView)convertView.findViewById(R.id.rl_bigpic);
            holder.offlineLayout = (RelativeLayout) convertView.findViewById(R.id.ll_offline);
            holder.offlineIcon = (ImageView) convertView.findViewById(R.id.iv_offline);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.loadingIcon = (ImageView) convertView.findViewById(R.id.iv_loading);
            holder.offlineCompleteIcon  = (ImageView)convertView.findViewById(R.id.iv_offline_com);
            convertView.setTag(holder);
        }else{
            holder = (VideoHolder) convertView.getTag();
        }


        if(!TextUtils.isEmpty(items.get(position).getSeconds())){
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(items.get(position).getSeconds());

        } else {
            // INVISIBLE rather than GONE keeps the duration's space, so the row layout does not
            // shift.
            holder.time.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(items.get(position).getTitle())){
            holder.title.setText(items.get(position).getTitle());
        }else{
            holder.title.setText("");
        }
        // Down values 2 and 4 show the complete icon, 1 shows the animated loading icon, and
        // anything else shows the download icon. Each branch sets every icon, since a recycled row
        // may come from any state.
        if(items.get(position).getDown() ==2) {
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingIcon.setAnimation(null);
            holder.offlineIcon.setVisibility(View.GONE);
            holder.offlineCompleteIcon.setVisibility(View.VISIBLE);
        }else if( items.get(position).getDown() ==1) {
            holder.offlineIcon.setVisibility(View.GONE);
            holder.offlineCompleteIcon.setVisibility(View.GONE);
            // The loading icon's background must be an AnimationDrawable, or the cast on the next
            // line throws.
            holder.loadingIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable) holder.loadingIcon.getBackground()).start();
        } else if( items.get(position).getDown() ==4) {
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingIcon.setAnimation(null);
            holder.offlineIcon.setVisibility(View.GONE);
            holder.offlineCompleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.offlineCompleteIcon.setVisibility(View.GONE);
            holder.offlineIcon.setVisibility(View.VISIBLE);
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingIcon.setEnabled(false);
            holder.loadingIcon.setAnimation(null);
        }


        ImageLoader.display(items.get(position).getBpic(), holder.bigPic);
        holder.bigPic.setOnClickListener(new VideoPosterClickListener(this,position));
        holder.offlineLayout.setOnClickListener(new VideoDownloadClickListener(this,position));
        // Sizes scale with screen width. At 1080 px the label is round(58.32) = 58, the picture
        // round(164.16) = 164 and the square download icon round(37.8) = 38.
        convertView.findViewById(R.id.video_item_lable).getLayoutParams().height=Math.round(ScreenUtil.screenWidth*0.054f);
        holder.bigPic.getLayoutParams().height=Math.round(ScreenUtil.screenWidth*0.152f);
        holder.offlineIcon.getLayoutParams().height=Math.round(ScreenUtil.screenWidth*0.035f);
        holder.offlineIcon.getLayoutParams().width=Math.round(ScreenUtil.screenWidth*0.035f);
        return convertView;
    }

}
