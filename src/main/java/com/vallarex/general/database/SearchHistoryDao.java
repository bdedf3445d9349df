/*
 * Keeps the list of past search texts in the search table. Each method opens a writable database
 * through one DatabaseHelper and closes the helper in finally, so calls do not share an open
 * connection.
 */
package com.vallarex.general.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads, saves and deletes entries in the search table; each call closes the helper when done.
 */
public class SearchHistoryDao {
	final Context context;
	/**
	 * Reassigned at the start of each method and closed after it, so it only holds a usable
	 * database during a call.
	 */
	SQLiteDatabase database;
	DatabaseHelper dbHelper;
	public SearchHistoryDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}
	
	public ArrayList<String> loadSearchHistory(){
		Cursor cursor = null;
		ArrayList<String> strlist = new ArrayList<String>();
		try {
			// A failure to open is caught here and gives an empty list.
			database = dbHelper.getWritableDatabase();
			// No orderBy, so the rows come back in whatever order SQLite returns them.
			cursor = database.query("search", new String[]{"text"}, null, null, null, null, null);
			while(cursor.moveToNext()){
				strlist.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
		}
		return strlist;
	}
	
	public void saveSearch(String searchText){
		// Opened outside the try, so a failure to open reaches the caller instead of being caught.
		database = dbHelper.getWritableDatabase();
		try {
			// A duplicate is ignored because text is UNIQUE, so each search appears once.
			database.execSQL("INSERT OR IGNORE INTO search (text) VALUES (?)",new Object[]{searchText});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbHelper.close();
		}
	}

	public void deleteSearch(String searchText){
		database = dbHelper.getWritableDatabase();
		try {
			// Removes only an exact match; no match is not an error.
			database.execSQL("DELETE FROM search WHERE text=?",new Object[]{searchText});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbHelper.close();
		}
	}
}
