/*
 * Stores and queries rows of the OUTLINE table, copying each row to or from a TVListContent. Every
 * method gets its own database from the shared DatabaseHelper and closes it in a finally block, so
 * no call order is needed beyond construction. Every write runs its statement inside a
 * transaction. Read methods log any exception and return what they collected so far, which may be
 * an empty list or a zero count. Rows are matched by code, and the saved and isuser columns decide
 * which rows each query returns.
 */
package com.vallarex.general.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallarex.framework.util.Logger;
import com.vallarex.general.bean.TVListContent;

import java.util.ArrayList;

public class OutlineDb {

	/**
	 * One helper per instance; methods never keep a database open between calls.
	 */
	private DatabaseHelper helper;
	
	public OutlineDb(Context context) {
		helper = new DatabaseHelper(context);
	}
	
	/**
	 * Returns 0 when a row with the same code already exists, 1 after a successful insert, and 9
	 * when any step throws. For example, saving the same item twice returns 1 and then 0.
	 */
	public int save(TVListContent t)
	{
		int ret = 0;
		// Set only once beginTransaction has run, so the finally block calls endTransaction only
		// for a transaction that was started. The duplicate return at the count check exits before
		// that point but still closes db.
		boolean inTransaction = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			
			// 已存在相同 code 的记录时不再插入
			Cursor c = db.rawQuery("select count(id) from OUTLINE where code="+t.getItemId() , null);
			int ccount = 0;
			if(c!= null && c.moveToNext())
			{
				ccount = c.getInt(0);
			}
			c.close();
			if(ccount>0)
			{
				return ret;	
			}
			
			// savetime gets the current milliseconds as a double, while time is copied from the
			// item itself.
			double timeDouble = System.currentTimeMillis();
			db.beginTransaction();
			inTransaction = true;
			db.execSQL(
					"insert into OUTLINE(linkurl, swfUrl, bigImg,smallImg,code,playTimes,goodTimes,title,saved,isuser,time,savetime,seconds,channelid,shareUrl) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { t.getHtml(), t.getSwf(), t.getBpic(),
							t.getSpic(), t.getItemId(), t.getPlays(),
							t.getGoodTimes(), t.getTitle(), t.getDown(),t.getIsuser(),t.getTime(),timeDouble,t.getSeconds(),t.getChannelId(),t.getShareUrl()});
			// Without this mark, endTransaction in the finally block rolls the insert back and ret
			// stays at 0 unless an exception sets 9.
			db.setTransactionSuccessful();
			ret = 1;
		}catch (Exception e) {
			Logger.error(" db save errors :"+e.getLocalizedMessage());
			ret = 9;
		}finally
		{
			if (db != null) {
				if (inTransaction) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * 统计 time 在 (start, end) 之间且 isuser 匹配的记录数
	 */
	public int countBetween(long start,long end,int isUser)
	{
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			// Both bounds are exclusive, so a row whose time equals start or end is not counted. A
			// failing query leaves count at 0.
			c = db.rawQuery("select count(id)  from OUTLINE where time > ? and time < ? and isuser = ?", new String[] {String.valueOf(start),String.valueOf(end),String.valueOf(isUser)});
			if (c.moveToNext()) {
				count = c.getInt(0);
			}
		} catch (Exception e) {
			Logger.error(" db getDayAutoVideoCount errors :"+e.getLocalizedMessage());
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return count;
	}
	
	/**
	 * 得到已成功下载的记录（saved = 2）
	 */
	public ArrayList<TVListContent> getCompleteVideos()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		ArrayList<TVListContent> tvlist = new ArrayList<TVListContent>();
		try{
			// Only five columns are read, so the other fields of each item keep their defaults.
			c = db.rawQuery("select  linkurl,code,time,id,title  from OUTLINE where  saved = 2" , null);
			while(c.moveToNext()){
				TVListContent data = new TVListContent();
				data.setHtml(c.getString(0));
				// Long.valueOf throws on a null or non-numeric code. That ends the loop, and the
				// rows already added are still returned.
				data.setItemId(Long.valueOf(c.getString(1)));
				data.setTime(c.getString(2));
				data.setId(new Long(c.getInt(3)));
				data.setTitle(c.getString(4));
				tvlist.add(data);
			}
		}catch (Exception e) {
			Logger.error(" db getComplete video errors :"+e.getLocalizedMessage());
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
	 * 得到大纲记录：isuser 匹配且 saved 小于给定值，按 id 升序取 1 条
	 */
	public ArrayList<TVListContent> getVideoData(int isUser,int saved)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<TVListContent> tvlist = new ArrayList<TVListContent>();
		Cursor c = null;
		try{
			// Because of limit 1, the list holds at most one item: the lowest id matching both
			// filters. For example, getVideoData(0, 2) returns the oldest row with isuser 0 and
			// saved below 2.
			c = db.rawQuery("select linkurl, swfUrl, bigImg,smallImg,code,playTimes,goodTimes,title,saved,isuser,time,id,seconds,channelid,shareUrl from OUTLINE where isuser = ? and saved < ? order by id asc limit 1", 
					new String[]{String.valueOf(isUser),String.valueOf(saved)});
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
				data.setIsuser(c.getInt(9));
				data.setDown(c.getInt(8));
				data.setTime(c.getString(10));
				data.setId((long) c.getInt(11));
				data.setSeconds(c.getString(12));
				data.setChannelId(c.getInt(13));
				data.setShareUrl(c.getString(14));
				tvlist.add(data);
			}
		}catch (Exception e) {
			Logger.error(" db getVideoData errors :"+e.getLocalizedMessage());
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
	 * 得到 saved > 1 且 isuser = 1 的记录，按 id 降序每次取5条
	 * 
	 * beforeid 大于0时只取 id 小于 beforeid 的记录，传0则不限制
	 */
	public ArrayList<TVListContent> getUserVideosBefore(long beforeid)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		ArrayList<TVListContent> tvlist = new ArrayList<TVListContent>();
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("select  linkurl, swfUrl, bigImg,smallImg,code,playTimes,goodTimes,title,saved,isuser,time,id,seconds,channelid,shareUrl  from OUTLINE where  saved > 1 and isuser = 1 ");
			// This is paging. Pass the smallest id of the previous page to get the next five older
			// rows, or 0 for the newest five. If a page ended at id 40, passing 40 returns ids
			// below 40, newest first.
			if(beforeid>0)
			{
				sb.append(" and id < "+beforeid);
			}
			sb.append(" order by id desc limit 5");
			c = db.rawQuery(sb.toString() , null);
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
				data.setIsuser(c.getInt(9));
				data.setDown(c.getInt(8));
				
				String watchdate = c.getString(10);
				data.setTime(watchdate);
				// time is parsed into watchDate only when it is present. A non-numeric value is
				// logged and the item is still added with watchDate unset.
				if(watchdate!=null)
				{
					try{
						data.setWatchDate(Long.valueOf(watchdate));
					}catch (Exception e) {
						Logger.error(" db getComplete video setWatchDate errors :"+e.getLocalizedMessage()+watchdate);
					}
				}
				data.setId((long) c.getInt(11));
				data.setSeconds(c.getString(12));
				data.setChannelId(c.getInt(13));
				data.setShareUrl(c.getString(14));
				tvlist.add(data);
			}
		}catch (Exception e) {
			Logger.error(" db getComplete video errors :"+e.getLocalizedMessage());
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
	 * 按 code 删除记录
	 * @param code
	 */
	public void deleteByCode(String code)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls back. A
		// code with no rows deletes nothing.
		db.beginTransaction();
		try {
			db.execSQL("delete from OUTLINE where code=?", new Object[] {
					code});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("delete outline data errors :"+code+"---"+e.getLocalizedMessage());
		}finally
		{
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 更新下载状态 saved
	 * @param code
	 * @param saved
	 */
	public void updateSaved(String code,int saved) {
		SQLiteDatabase db = null;
		try {
			// Opening happens inside the try, so if it fails db stays null and the finally block
			// skips both endTransaction and close.
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("update OUTLINE set saved=? where code=?",
					new Object[] { saved, code });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error(" db update errors :" + e.getLocalizedMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * 得到 isuser = 1 或 (isuser = 0 且 saved = 2) 的记录，按 id 降序每次取5条
	 * 
	 * beforeid 大于0时只取 id 小于 beforeid 的记录
	 */
	public ArrayList<TVListContent> getVideosBefore(long beforeid)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		ArrayList<TVListContent> tvlist = new ArrayList<TVListContent>();
		try{
			StringBuffer sb = new StringBuffer();
			// Rows with isuser 1 are taken whatever their saved value. Rows with isuser 0 are
			// taken only when saved is 2. Paging by beforeid works as in getUserVideosBefore.
			sb.append("select  linkurl, swfUrl, bigImg,smallImg,code,playTimes,goodTimes,title,saved,isuser,time,id,seconds,channelid,shareUrl  from OUTLINE where (isuser = 1 or ( isuser = 0 and saved = 2)) ");
			if(beforeid>0)
			{
				sb.append(" and id < "+beforeid);
			}
			sb.append(" order by id desc limit 5");
			c = db.rawQuery(sb.toString(), null);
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
				data.setIsuser(c.getInt(9));
				data.setDown(c.getInt(8));
				
				String watchdate = c.getString(10);
				data.setTime(watchdate);
				if(watchdate!=null)
				{
					try{
						data.setWatchDate(Long.valueOf(watchdate));
					}catch (Exception e) {
						Logger.error(" db getComplete video setWatchDate errors :"+e.getLocalizedMessage()+watchdate);
					}
				}
				data.setId((long) c.getInt(11));
				
				data.setSeconds(c.getString(12));
				data.setChannelId(c.getInt(13));
				data.setShareUrl(c.getString(14));
				tvlist.add(data);
			}
		}catch (Exception e) {
			Logger.error(" db getComplete video errors :"+e.getLocalizedMessage());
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
	 * 更新 isuser，并把 time 设为当前时间
	 * @param code
	 * @param isUser
	 */
	public void updateUser(String code,int isUser) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// time is written as current milliseconds in string form. This is the value
			// countBetween compares and the list queries parse back into watchDate.
			db.execSQL("update OUTLINE set isuser=? ,time=? where code=?",
					new Object[] { isUser,System.currentTimeMillis()+"", code });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("updateUser outline data errors :" + code + "---" + e.getLocalizedMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	public void resetTable()
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The drop and the create share one transaction, so a failing create also undoes the
			// drop.
			db.execSQL("DROP table OUTLINE");
			// code is UNIQUE here, so a second insert with the same code would fail in the
			// database. save checks the count first and returns 0 for that case instead of 9.
			db.execSQL("CREATE TABLE IF NOT EXISTS OUTLINE (id INTEGER PRIMARY KEY AUTOINCREMENT,linkurl VARCHAR(100),swfUrl VARCHAR(100),shareUrl VARCHAR(100),bigImg VARCHAR(100),smallImg VARCHAR(100),code VARCHAR(50)  UNIQUE,playTimes VARCHAR(20),goodTimes VARCHAR(20),title VARCHAR(50),isuser INTEGER,saved INTEGER,time VARCHAR(100),savetime DOUBLE,channelid INTEGER,seconds VARCHAR(100));");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("delete outline tables errors :"+e.getLocalizedMessage());
		}finally
		{
			db.endTransaction();
			db.close();
		}
	}
}
