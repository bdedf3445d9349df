/*
 * Opens the app's SQLite database under a name from the manifest meta-data and creates its tables:
 * channels, watched and offline videos, search history, channel names and download progress. The
 * schema version is 2; onUpgrade only acts on a database at version 1. ChannelDao and
 * SearchHistoryDao each build their own helper and use the CHANNEL and search tables made here.
 */
package com.vallarex.general.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;

public class DatabaseHelper extends SQLiteOpenHelper{

	/**
	 * Name read once from the manifest meta-data when the class loads; Application must already exist by then.
	 */
	static final String databaseName =  DeviceInfo.getMetaData(Application.getInstance(), "DATABASE").toString();
	
	public DatabaseHelper(Context context){
		// Version 2 makes SQLiteOpenHelper call onUpgrade for any older database file.
		super(context,databaseName,null, 2);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			// The CHANNEL columns must match the ones ChannelDao selects and inserts.
			db.execSQL("CREATE TABLE IF NOT EXISTS CHANNEL (id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(100),img VARCHAR(100),type INTEGER,sort INTEGER,channelid INTEGER,websiteurl VARCHAR(100),isuser INTEGE,isdel INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS WATCHED (id INTEGER PRIMARY KEY AUTOINCREMENT,linkurl VARCHAR(100),swfUrl VARCHAR(100),bigImg VARCHAR(100),smallImg VARCHAR(100),code VARCHAR(50)  UNIQUE,playTimes VARCHAR(20),goodTimes VARCHAR(20),title VARCHAR(50),saved INTEGER,time VARCHAR(20),seconds VARCHAR(100));");
			// text is UNIQUE, so SearchHistoryDao's INSERT OR IGNORE skips a search that is
			// already stored.
			db.execSQL("CREATE TABLE IF NOT EXISTS search (id INTEGER PRIMARY KEY AUTOINCREMENT,text VARCHAR(50)  UNIQUE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS chennel (id INTEGER PRIMARY KEY AUTOINCREMENT,channelId INTEGER,channelName VARCHAR(50)  UNIQUE);");
			db.execSQL("CREATE TABLE IF NOT EXISTS OUTLINE (id INTEGER PRIMARY KEY AUTOINCREMENT,linkurl VARCHAR(100),swfUrl VARCHAR(100),shareUrl VARCHAR(100),bigImg VARCHAR(100),smallImg VARCHAR(100),code VARCHAR(50)  UNIQUE,playTimes VARCHAR(20),goodTimes VARCHAR(20),title VARCHAR(50),isuser INTEGER,saved INTEGER,time VARCHAR(100),savetime DOUBLE,channelid INTEGER,seconds VARCHAR(100));");
			db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(1000), threadid INTEGER, downlength INTEGER)");
			// Also creates the app's root storage directory, only when the database is first made.
			StorageUtil.makeDirs(StorageUtil.getRootDir(Application.getInstance()));
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion 1 is handled; any other value leaves the schema as it is.
		switch (oldVersion) {
		case 1:
			// Dropping CHANNEL loses the stored channels; the next saveChannels fills it again.
			db.execSQL("DROP TABLE IF EXISTS CHANNEL;");
			db.execSQL("CREATE TABLE IF NOT EXISTS CHANNEL (id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(100),img VARCHAR(100),type INTEGER,sort INTEGER,channelid INTEGER,websiteurl VARCHAR(100),isuser INTEGE,isdel INTEGER);");
			// Adds the shareUrl column that onCreate includes for OUTLINE.
			db.execSQL("ALTER TABLE OUTLINE add shareUrl VARCHAR(100)");
			break;
		}
		
	}

}
