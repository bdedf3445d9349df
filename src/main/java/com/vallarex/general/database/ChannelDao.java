/*
 * Reads and replaces the rows of the CHANNEL table, split into two sets by the isuser column.
 * getChannels selects one set ordered by sort; saveChannels deletes that set and inserts the given
 * list in one transaction. Each call opens its own database, closes it before returning and logs
 * any failure instead of throwing it. Because saveChannels writes each item's list index as sort,
 * a save followed by getChannels gives the same order back.
 */
package com.vallarex.general.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.framework.util.Logger;
import com.vallarex.general.bean.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao {

	private DatabaseHelper dbHelper;

	public ChannelDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	/**
	 * Always returns a list, never null; if the query fails partway, the rows read so far are
	 * returned.
	 */
	public List<Channel> getChannels(int isUser){
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		
		List<Channel> list = new ArrayList<Channel>();
		
		Cursor cursor = null;
		try{
			String sqlStr = "select id, name, img,type,sort,channelid,websiteurl,isuser,isdel from CHANNEL where isuser = ? order by sort asc";
			// The isUser value goes in as a bound argument, so only rows with exactly that value
			// match.
			cursor = db.rawQuery(sqlStr, new String[] {String.valueOf(isUser)});
			while (cursor.moveToNext()) {
				Channel tc = new Channel();
				// Column indexes follow the order in the select string; change them together.
				tc.setId(cursor.getInt(0));
				tc.setName(cursor.getString(1));
				tc.setImg(cursor.getString(2));
				tc.setType(cursor.getInt(3));
				tc.setSort(cursor.getInt(4));
				tc.setChannelid(cursor.getInt(5));
				tc.setWebsiteUrl(cursor.getString(6));
				tc.setIsuser(cursor.getInt(7));
				tc.setIsdel(cursor.getInt(8));
				list.add(tc);
			}
		}catch(Exception ex){
			Logger.error(" db getChannelData errors :" + ex.getLocalizedMessage());
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	/**
	 * Replaces every stored row whose isuser equals isUser with channelList.
	 */
	public void saveChannels(List<Channel> channelList ,final int isUser){
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		SQLiteStatement stmt = null;
		try{
			// A null or empty list does nothing, so the stored rows stay as they were.
			if(null != channelList && channelList.size() > 0){
				// The delete runs inside the transaction, so if an insert fails the old rows stay.
				db.beginTransaction();//将事务模式改变为手动模式
				db.execSQL("delete from CHANNEL where isuser ="+isUser); //先清空原来的值
				String sql = "insert into CHANNEL(name, img,type,sort,channelid,websiteurl,isuser,isdel) values(?,?,?,?,?,?,?,?)";
				stmt = db.compileStatement(sql);
				
				for(int i = 0; i < channelList.size(); i++){
					Channel tc = channelList.get(i);
					// bindString throws IllegalArgumentException on a null, and unboxing a null
					// Integer below throws NullPointerException; either way the catch runs and the
					// transaction rolls back.
					stmt.bindString(1, tc.getName());
					stmt.bindString(2, tc.getImg());
					stmt.bindLong(3, tc.getType());
					// The list index becomes sort, so the first item gets 0, the second 1, and so
					// on; tc.getSort() is not used.
					stmt.bindLong(4, i);
					stmt.bindLong(5, tc.getChannelid());
					stmt.bindString(6, tc.getWebsiteUrl());
					// isUser is written for every row, whatever each Channel holds.
					stmt.bindLong(7, isUser); //用户自定义的分类
					stmt.bindLong(8, tc.getIsdel());
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
			}
		}catch(Exception e){
			Logger.error("userListChannel errors :" + e.getLocalizedMessage());
		}finally{
			if (stmt != null) {
				stmt.close();
			}
			if (db != null) {
				// 只有开启过事务才结束事务
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
}
