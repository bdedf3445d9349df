/*
 * Binds the offline video list. Each row shows a title, duration, cover image and a state line
 * that depends on the item's down value and isuser flag. Every getView call builds fresh play,
 * share, keep and delete listeners holding this adapter and the row index, and those listeners
 * reach back into the package-private fields context, items, lastClickTime and deletedSize. Items
 * with down below 2 show a loading animation. Finished items with isuser 1 show their saved size,
 * and those with isuser 0 show a countdown based on a keep period read from the settings.
 */
package com.vallarex.general.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.framework.image.ImageLoader;
import com.vallarex.general.Application;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.executor.ExecutorManager;

import java.util.ArrayList;
import java.util.List;

public class OfflineListAdapter extends BaseAdapter
{


    private LayoutInflater inflater;
    /**
     * Package-private so the row listeners can use it to show dialogs and toasts and to start
     * activities.
     */
    Context             context;
    /**
     * The same list the listeners work on: delete confirmations remove from it, and play passes
     * the whole list to the player.
     */
    public ArrayList<TVListContent> items;

    public ArrayList<TVListContent> pendingItems = new ArrayList<TVListContent>();
    /**
     * Time of the last play tap, shared by all rows, so the 200 ms double-tap guard spans the
     * whole list rather than one row.
     */
    long lastClickTime = 0L;
    /**
     * Running total of deleted bytes, which the delete confirmation reloads from and writes back
     * to the "deletesize" preference.
     */
    int deletedSize;

    public OfflineListAdapter(Context context, ArrayList<TVListContent> items, List<?> requests, ExecutorManager executor)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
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
        // The row index doubles as the id, so an id changes when an earlier row is removed.
        return position;
    }



    @Override public View getView(final int position,
                          View convertView, ViewGroup parent) {


             QuestionViewHolder viewHolder ;
            // Views are inflated and looked up only for new rows; recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null){
                viewHolder = new QuestionViewHolder();

                convertView = inflater.inflate(R.layout.home_offline_list_item,null);
                viewHolder.title  = (TextView)convertView.findViewById(R.id.tv_title);
                viewHolder.icon = (ImageView)convertView.findViewById(R.id.rl_bigpic);
                viewHolder.shareIcon = (ImageView)convertView.findViewById(R.id.ll_share);
                viewHolder.stateText =   (TextView)convertView.findViewById(R.id.tv_offline);
                viewHolder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
                viewHolder.offlineIcon = (ImageView)convertView.findViewById(R.id.iv_offline);
                viewHolder.loadingIcon = (ImageView)convertView.findViewById(R.id.iv_loading);
                viewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.iv_delete);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (QuestionViewHolder)convertView.getTag();
            }

                // Without seconds text the duration label is made invisible, so it still keeps its
                // space in the layout.
                if (!TextUtils.isEmpty(items.get(position).getSeconds())) {
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setText(items.get(position).getSeconds());
                }else{
                    viewHolder.timeText.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(items.get(position).getTitle())) {

                    viewHolder.title.setText(items.get(position).getTitle());
                }

                // The row is still downloading, so the loading animation starts; the loading
                // icon's background must be an AnimationDrawable or the cast fails.
                if ( items.get(position).getDown()<2){
                    viewHolder.offlineIcon.setVisibility(View.INVISIBLE);
                    viewHolder.loadingIcon.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setText("正在离线..");
                    ((AnimationDrawable) viewHolder.loadingIcon.getBackground()).start();

                }else if (items.get(position).getDown()>1&&items.get(position).getIsuser()==1){ // 已经完成，并且是用户点击要保留的
                    viewHolder.loadingIcon.setVisibility(View.INVISIBLE);

                    long size = 0;
                    try{
                        // Size of the item's download folder in bytes; if measuring throws, size
                        // stays 0 and the label shows 0 M.
                        size= StorageUtil.getDirSize(StorageUtil.getDownloadDir(Application.getInstance()) + "/" + items.get(position).getItemId());
                    }catch (Exception e){
                        Logger.error(" delete size is errors:" + e.getLocalizedMessage());

                    }
                    // Integer division to whole megabytes, e.g. 5,500,000 bytes gives
                    // 5,500,000/1024/1024 = 5 M.
                    viewHolder.stateText.setText("已保存 :" + size/1024/1024 + " M");
                    viewHolder.offlineIcon.setVisibility(View.INVISIBLE);
                    viewHolder.loadingIcon.setVisibility(View.INVISIBLE);
                }else if (items.get(position).getDown()>1&&items.get(position).getIsuser()==0){ // 已经完成并且不是用户点击要保留的
                    viewHolder.loadingIcon.setVisibility(View.INVISIBLE);
                    long currentTime = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(items.get(position).getTime())){
                            // The stored time is read as epoch milliseconds, so time is how many
                            // milliseconds have passed since then.
                            long watchTime =  Long.parseLong(items.get(position).getTime());
                            long time = currentTime - watchTime;
                            // keep period chosen in the settings
                            SharedPreferences sharedPreferences  = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                            String tempTime = sharedPreferences.getString("time","3天");
                            // Any setting value not matched below keeps the 3-day default.
                            int day = 3;
                            if ("3天".equals(tempTime)){
                                day = 3;
                            }else if ("1天".equals(tempTime)){
                                day = 1;
                            }else if ("1周".equals(tempTime)){
                                day = 7;
                            }else if ("2周".equals(tempTime)){
                                day = 14;
                            }else if ("1月".equals(tempTime)){
                                day = 30;
                            }
                            // Keep period in milliseconds; the 86400L literal makes the arithmetic
                            // long, so 30 days (2,592,000,000 ms) does not overflow an int.
                            long rightTime = (day *86400L*1000);
                            // Whole days remaining; below one day the label switches to hours.
                            // Example: a 3-day period with 60 hours elapsed leaves 12 hours, so
                            // reTime is 0 and the label shows 12 hours.
                            long reTime = (rightTime - time)/60/60/24/1000;
                            if (reTime>=1){
                                viewHolder.stateText.setText("自动离线："+reTime+"天后刪除");
                            }else{
                                viewHolder.stateText.setText("自动离线："+(rightTime - time)/60/60/1000+"小时后刪除");
                            }
                            viewHolder.offlineIcon.setVisibility(View.VISIBLE);
                            viewHolder.loadingIcon.setVisibility(View.INVISIBLE);
                        }

                }
                ImageLoader.loadImage(items.get(position).getBpic(),viewHolder.icon);
                // Listeners are recreated on each bind so that a recycled row acts on its current
                // position.
                viewHolder.icon.setOnClickListener(new OfflinePlayListener(this,position));
                viewHolder.shareIcon.setOnClickListener(new OfflineShareListener(this,position));
                viewHolder.offlineIcon.setOnClickListener(new OfflineSaveListener(this,position,viewHolder));
                viewHolder.deleteIcon.setOnClickListener(new OfflineDeleteListener(this,position));
                // Cover height is 15.2% of the screen height, e.g. 1920 px gives round(291.84) =
                // 292 px.
                viewHolder.icon.getLayoutParams().height = Math.round(ScreenUtil.screenHeight*0.152f);

            return convertView;
    }
}
