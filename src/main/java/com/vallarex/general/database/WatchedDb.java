/*
 * Keeps a WATCHED history with at most one row per code, and time records when the item was last
 * watched. saveWatched inserts an item or refreshes its time, getWatched reads the twenty newest
 * by time, and trimWatched removes older rows once the count passes a limit. Each call opens and
 * closes its own database through DatabaseHelper. Exceptions are logged and swallowed, so callers
 * get an empty or partial list, or no change.
 */
package com.vallarex.general.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallarex.framework.util.Logger;
import com.vallarex.general.bean.TVListContent;

import java.util.ArrayList;

public class WatchedDb {

	/**
	 * A new database is requested from this helper on every call and closed before the method
	 * returns.
	 */
	private DatabaseHelper helper;
	
	public WatchedDb(Context context) {
		helper = new DatabaseHelper(context);
	}
	

	/**
	 * 得到已显示过的记录
	 * 按时间倒序取最新的20条
	 */
	public ArrayList<TVListContent> getWatched()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		ArrayList<TVListContent> tvlist = new ArrayList<TVListContent>();
		try{
			// A null or non-numeric time makes Long.valueOf throw inside the loop, and the rows
			// read before it are returned.
			c = db.rawQuery("select linkurl, swfUrl, bigImg, smallImg, code, playTimes, goodTimes, title, id, seconds, time from WATCHED order by time desc limit 20", 
					null);
			while(c.moveToNext()){
				
				TVListContent data = new TVListContent();
				data.setHtml(c.getString(0));
				data.setSwf(c.getString(1));
				data.setBpic(c.getString(2));
				data.setSpic(c.getString(3));
				data.setItemId(Long.valueOf(c.getString(4)));
				data.setPlays(c.getString(5));
				data.setGoodTimes(c.getString(6));
				data.setTitle(c.getString(7));
				data.setId((long) c.getInt(8));
				data.setSeconds(c.getString(9));
				data.setWatchDate(Long.valueOf(c.getString(10)));
				tvlist.add(data);
			}
		}catch (Exception e) {
			Logger.error(" getData watched "+e.getLocalizedMessage());
		}finally
		{
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		
		return tvlist;
	}
	
	/**
	 * 记录数超过 count 时，删除旧的浏览记录
	 * @param count
	 */
	public void trimWatched(int count)
	{
		Cursor c = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			int ccount = 0;
			c = db.rawQuery(" select count(*)  from WATCHED ", null);
			if(c.moveToNext())
			{
				ccount = c.getInt(0);
			}
			c.close();
			if(ccount>count)
			{

				String time = null;
				// The loop leaves time holding the oldest of the count+1 newest values. For
				// example, with count 20 and 25 rows, time becomes the 21st newest, and rows
				// strictly older are removed, leaving 21 when times are distinct.
				c = db.rawQuery(" select time  from WATCHED order by time desc limit "+(count+1), null);
				while (c.moveToNext()) {
					time = c.getString(0);
				}
				// Rows watched before the last one kept are deleted; nothing if the query returns no rows.
				if (time != null) {
					db.execSQL("delete from WATCHED where time < ?", new Object[] { time });
				}
			}
		} catch (Exception e) {
			Logger.error(" delete watched " + e.getLocalizedMessage());
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
	}
	
	
	public void saveWatched(TVListContent t)
	{
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db =  helper.getWritableDatabase();
			
			// These defaults are written into the caller's own object t, not into a copy.
			if(t.getBpic()==null)
			{
				t.setBpic(t.getSpic());
			}
			
			if(t.getGoodTimes()==null)
			{
				t.setGoodTimes("0");
			}
			
			int ccount = 0;
			
			c = db.rawQuery("select count(*) from WATCHED where code="+t.getItemId() , null);
			if(c!= null && c.moveToNext())
			{
				ccount = c.getInt(0);
			}
			// For an existing code only time changes, and the other columns keep their earlier
			// values.
			if(ccount >0)
			{
				//修改时间
				db.execSQL("update WATCHED set time='"+t.getWatchDate()+"' where code="+t.getItemId());
			}else
			{
				db.execSQL(
						"insert into WATCHED(linkurl, swfUrl, bigImg,smallImg,code,playTimes,goodTimes,title,seconds,time) values(?,?,?,?,?,?,?,?,?,?)",
						new Object[] { t.getHtml(), t.getSwf(), t.getBpic(),
								t.getSpic(), t.getItemId(), t.getPlays(),
								t.getGoodTimes(), t.getTitle(), t.getSeconds(),t.getWatchDate()});
			}
		} catch (Exception e) {
			Logger.error(" save watched " + e.getLocalizedMessage());
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
	}
	
	public void deleteByCode(String code)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Unlike the OUTLINE delete, this runs without an explicit transaction. A code with no
			// rows deletes nothing.
			db.execSQL("delete from WATCHED where code=?", new Object[] {
					code});
		} catch (Exception e) {
			Logger.error(" delete watched " + e.getLocalizedMessage());
		}finally
		{
			db.close();
		}
	}
	
	
}
