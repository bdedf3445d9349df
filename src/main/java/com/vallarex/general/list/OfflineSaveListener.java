/*
 * Marks an offline video as kept by the user. It shows the item's folder size in whole megabytes
 * on the row and hides the keep icon. It then sets down to 4 and isuser to 1 on the item, records
 * the user flag in the database and confirms with a toast. It writes straight into the row's view
 * holder instead of rebinding the list.
 */
package com.vallarex.general.list;

import android.view.View;
import android.widget.Toast;

import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.database.OutlineDb;

class OfflineSaveListener implements View.OnClickListener {
    final OfflineListAdapter adapter;

    final int position;

    final QuestionViewHolder viewHolder;

    OfflineSaveListener(OfflineListAdapter adapter, int position, QuestionViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public void onClick(View v) {
            // The tap is refused only when isuser is 1 and down is neither 2 nor 4; every other
            // combination, including any item with isuser 0, takes the keep branch.
            if (adapter.items.get(position).getDown()!=2 && adapter.items.get(position).getDown()!=4 && adapter.items.get(position).getIsuser()==1){ //正在缓存 用户 选择缓存
                Toast.makeText(adapter.context,"没有完成缓存的视频不能离线",Toast.LENGTH_SHORT).show();

            }else{
                long size =0;

                try{
                    size= StorageUtil.getDirSize(StorageUtil.getDownloadDir(Application.getInstance())+"/"+adapter.items.get(position).getItemId());
                }catch (Exception e){
                    Logger.error(" delete size is errors:"+e.getLocalizedMessage());
                }

                viewHolder.stateText.setText("已保存:"+size/1024/1024+" M");
                viewHolder.offlineIcon.setVisibility(View.INVISIBLE);
                adapter.items.get(position).setDown(4);
                adapter.items.get(position).setIsuser(1);
                new OutlineDb(adapter.context).updateUser(adapter.items.get(position).getItemId()+"",1);
                Toast.makeText(adapter.context,"保存成功",Toast.LENGTH_SHORT).show();
            }
    }
}
