/*
 * Keeps the logged-in User in a one-row SQLite table. saveUser empties the table and then inserts,
 * getUser reads the first row back, and clear empties it. Each method closes the helper when it is
 * done, so the next call reopens the database.
 */
package com.welvatro.zqfy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvatro.zqfy.model.User;

/**
 * The logged-in user's table: one row, kept across restarts of the app.
 */
public class UserDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "user";
	/**
	 * The order matches the c.getString(0..5) indices in getUser and the parameter order of the
	 * User value constructor.
	 */
	private static final String[] COLUMNS = { "id", "username", "nickname", "mobile", "avatar", "token" };

	public UserDBHelper(Context context) {
		super(context, "zqfy.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user (id text, username text, nickname text, mobile text, avatar text, token text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the stored user. */
	public void saveUser(User user) {
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("username", user.getUsername());
		values.put("nickname", user.getNickname());
		values.put("mobile", user.getMobile());
		values.put("avatar", user.getAvatar());
		values.put("token", user.getToken());
		SQLiteDatabase db = getWritableDatabase();
		// Every row is deleted first, so at most one user is ever stored and getUser's first row
		// is the latest save.
		db.delete(TABLE, null, null);
		db.insert(TABLE, null, values);
		close();
	}

	/** The stored user, or null. */
	public User getUser() {
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null);
		User user = null;
		// An empty table leaves user null, which is what the caller gets back.
		if (c.moveToFirst())
			user = new User(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5));
		c.close();
		close();
		return user;
	}

	public void clear() {
		getWritableDatabase().delete(TABLE, null, null);
		close();
	}
}
