/*
 * Stores the entries in one SQLite table and offers static reads and writes over a single
 * connection shared by the whole process. open must run before any other static method, since each
 * of them uses the shared db field; BaseAct does this in every screen's onCreate. Reads go through
 * select, which maps the columns in COLUMNS order onto the EnglishVo constructor, sorted by id.
 * Writes build their values with toValues.
 */
package com.rallevio.english500.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallevio.english500.vo.EnglishVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's entries, in its own SQLite database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TABLE = "english";
	/**
	 * The order matters: select reads by index, so id must stay first and the rest must follow the
	 * EnglishVo constructor's argument order.
	 */
	private static final String[] COLUMNS = { "id", "type", "book_mark", "english", "korean", "description", "url" };

	private static DatabaseHelper helper;
	private static SQLiteDatabase db;

	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, "english.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE english (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, book_mark TEXT, "
				+ "english TEXT, korean TEXT, description TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database once for the application (BaseAct calls it from every screen).
	 */
	public static void open(Context context) {
		// Comparing against the application context lets repeat calls from different activities
		// reuse the connection. Only a new application context replaces it, and the old connection
		// is closed first.
		if (helper != null && helper.context == context.getApplicationContext()) {
			return;
		}
		if (db != null) {
			db.close();
		}
		helper = new DatabaseHelper(context.getApplicationContext());
		db = helper.getWritableDatabase();
	}

	public static void insertEnglish(EnglishVo vo) {
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
		// written back into the caller's object. id is not among the inserted values, so
		// AUTOINCREMENT assigns it.
		vo.id = db.insert(TABLE, null, toValues(vo));
	}

	public static void updateEnglish(EnglishVo vo) {
		db.update(TABLE, toValues(vo), "id = ?", new String[] { String.valueOf(vo.id) });
	}

	public static void updateBookmark(long id, String bookMark) {
		ContentValues values = new ContentValues();
		values.put("book_mark", bookMark);
		db.update(TABLE, values, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * The entry of that id, or null when there is none.
	 */
	public static EnglishVo selectEnglish(long id) {
		ArrayList<EnglishVo> list = select("id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * All entries for SideMenuHelper.TYPE_ALL, else the entries of that type.
	 */
	public static ArrayList<EnglishVo> selectEnglishData(String type) {
		if (SideMenuHelper.TYPE_ALL.equals(type)) {
			return select(null, null);
		}
		return select("type = ?", new String[] { type });
	}

	public static ArrayList<EnglishVo> selectEnglishDataOfBookmark() {
		return select("book_mark = ?", new String[] { "Y" });
	}

	/**
	 * The number of entries for TYPE_ALL, TYPE_BOOKMARK and each type letter.
	 */
	public static HashMap<String, Integer> selectDataCount() {
		HashMap<String, Integer> countMap = new HashMap<>();
		int all = 0;
		// Grouping by type gives one count per distinct type. With entries A, A, C and "3" the map
		// gets A=2, C=1 and "3"=1, and all becomes 4.
		Cursor cursor = db.rawQuery("SELECT type, COUNT(*) FROM english GROUP BY type", null);
		while (cursor.moveToNext()) {
			countMap.put(cursor.getString(0), cursor.getInt(1));
			all += cursor.getInt(1);
		}
		cursor.close();
		countMap.put(SideMenuHelper.TYPE_ALL, all);
		// Bookmarks are counted apart because a bookmarked entry also counts under its type. With
		// two of those four entries marked "Y", this is 2.
		countMap.put(SideMenuHelper.TYPE_BOOKMARK,
				(int) DatabaseUtils.queryNumEntries(db, TABLE, "book_mark = ?", new String[] { "Y" }));
		return countMap;
	}

	private static ArrayList<EnglishVo> select(String where, String[] args) {
		ArrayList<EnglishVo> list = new ArrayList<>();
		Cursor cursor = db.query(TABLE, COLUMNS, where, args, null, null, "id");
		while (cursor.moveToNext()) {
			list.add(new EnglishVo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
		}
		cursor.close();
		return list;
	}

	private static ContentValues toValues(EnglishVo vo) {
		ContentValues values = new ContentValues();
		values.put("type", vo.type);
		values.put("book_mark", vo.bookMark);
		values.put("english", vo.english);
		values.put("korean", vo.korean);
		values.put("description", vo.description);
		values.put("url", vo.url);
		return values;
	}
}
