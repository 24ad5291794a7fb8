/*
 * Creates and versions the app's SQLite database, named GalroVel, through Android's
 * SQLiteOpenHelper. onCreate builds eleven tables. Call logs, SMS and contacts each come in groups
 * of tables with identical columns, for example mycalllog, interceptcalllog and calllogcopy.
 * onUpgrade drops every one of those tables and then calls onCreate again, so any version change
 * wipes all stored data.
 */
package com.galrovel.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 说明：管理SQLite数据库的连接创建、版本更新
 */
public final class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context) {
		// Version 3 is passed here. Raising it makes SQLiteOpenHelper call onUpgrade the next time
		// an older database is opened, and onUpgrade erases everything. The null factory means
		// default cursors are used.
		super(context, "GalroVel", null, 3);
	}
	
	/**
	 *	创建所需要的所有表
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The statements run in order. If one throws, the later CREATE statements are skipped and
		// the error is only logged, so the helper still treats creation as finished.
		try
		{
			db.execSQL("CREATE TABLE mycalllog (_id INTEGER PRIMARY KEY,name VARCHAR(64),label VARCHAR(64),number VARCHAR(64),type INTEGER,date INTEGER,duration VARCHAR(64),source INTEGER);");
			db.execSQL("CREATE TABLE interceptcalllog (_id INTEGER PRIMARY KEY,name VARCHAR(64),label VARCHAR(64),number VARCHAR(64),type INTEGER,date INTEGER,duration VARCHAR(64),source INTEGER);");
			db.execSQL("CREATE TABLE calllogcopy (_id INTEGER PRIMARY KEY,name VARCHAR(64),label VARCHAR(64),number VARCHAR(64),type INTEGER,date INTEGER,duration VARCHAR(64),source INTEGER);");
			db.execSQL("CREATE TABLE mycontacts (_id INTEGER PRIMARY KEY,name VARCHAR(64),number1 VARCHAR(64),number2 VARCHAR(64),number3 VARCHAR(64),usedflag INTEGER,starttime INTEGER,endtime INTEGER,dealmode INTEGER,replysms VARCHAR(512),source INTEGER);");
			db.execSQL("CREATE TABLE contactscopy (_id INTEGER PRIMARY KEY,name VARCHAR(64),number1 VARCHAR(64),number2 VARCHAR(64),number3 VARCHAR(64),usedflag INTEGER,starttime INTEGER,endtime INTEGER,dealmode INTEGER,replysms VARCHAR(512),source INTEGER);");
			db.execSQL("CREATE TABLE mysms (_id INTEGER PRIMARY KEY,name VARCHAR(64),address VARCHAR(64),type INTEGER,body VARCHAR(512),date INTEGER,source INTEGER,read INTEGER);");
			db.execSQL("CREATE TABLE interceptsms (_id INTEGER PRIMARY KEY,name VARCHAR(64),address VARCHAR(64),type INTEGER,body VARCHAR(512),date INTEGER,source INTEGER,read INTEGER);");
			db.execSQL("CREATE TABLE smscopy (_id INTEGER PRIMARY KEY,name VARCHAR(64),address VARCHAR(64),type INTEGER,body VARCHAR(512),date INTEGER,source INTEGER,read INTEGER);");
			// blacklist and whitelist repeat the contact columns but leave out dealmode and
			// replysms.
			db.execSQL("CREATE TABLE blacklist (_id INTEGER PRIMARY KEY,name VARCHAR(64),number1 VARCHAR(64),number2 VARCHAR(64),number3 VARCHAR(64),usedflag INTEGER,starttime INTEGER,endtime INTEGER,source INTEGER);");
			db.execSQL("CREATE TABLE whitelist (_id INTEGER PRIMARY KEY,name VARCHAR(64),number1 VARCHAR(64),number2 VARCHAR(64),number3 VARCHAR(64),usedflag INTEGER,starttime INTEGER,endtime INTEGER,source INTEGER);");
			// contactsjsoncopy stores a whole backup as one JSON text, plus its date, version and
			// source.
			db.execSQL("CREATE TABLE contactsjsoncopy (_id INTEGER PRIMARY KEY,json TEXT,date INTEGER,version VARCHAR(32),source INTEGER);");
		}catch(SQLException e){
			Log.e(DataProvider.TAG, "Creating error");
		}
	}

	/**
	 *	最简单的升级:每个版本都删除所有旧表、新建新表
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
		Log.w(DataProvider.TAG, "Upgrading database from version " + oldv + " to " + newv + ", which will destroy all old data");
		try
		{
			// The drops must run before onCreate because CREATE TABLE fails on a table that still
			// exists. IF EXISTS lets an absent table pass without an error.
			db.execSQL("DROP TABLE IF EXISTS mycalllog");
			db.execSQL("DROP TABLE IF EXISTS calllogcopy");
			db.execSQL("DROP TABLE IF EXISTS mycontacts");
			db.execSQL("DROP TABLE IF EXISTS contactscopy");
			db.execSQL("DROP TABLE IF EXISTS mysms");
			db.execSQL("DROP TABLE IF EXISTS smscopy");
			db.execSQL("DROP TABLE IF EXISTS blacklist");
			db.execSQL("DROP TABLE IF EXISTS whitelist");
			db.execSQL("DROP TABLE IF EXISTS contactsjsoncopy");
			db.execSQL("DROP TABLE IF EXISTS interceptcalllog");
			db.execSQL("DROP TABLE IF EXISTS interceptsms");
		}catch(SQLException e){
			e.printStackTrace();
		}
		
		// Runs after the drops, so the database ends with the same empty schema that a fresh
		// install gets.
		onCreate(db);
	}

}
