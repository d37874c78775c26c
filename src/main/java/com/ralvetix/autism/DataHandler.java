/*
 * Wraps the SQLite database "Hope". The UserData table has one row per parent-child pair
 * (username, password, child name, DOB, parent id). A separate table per child, named by joining
 * the child name and an id, holds screening rows: a date, answers q1 to q23, and res, a 1-based
 * sequence number. open() must be called before any query, because db stays null until then. Lists
 * returned by the query methods are reused fields that are cleared on the next call.
 */
package com.ralvetix.autism;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataHandler {

	/**
	 * The file name and version go to DataBaseHelper; raising database_version makes onUpgrade run
	 * on existing installs.
	 */
	public static final String Data_base_name = "Hope";
	public static final int database_version = 2;
	public static final String Table_name = "UserData";
	public static final String UserName = "Username";
	public static final String Password = "Password";
	public static final String ParentId = "ParentId";
	public static final String ChildName = "ChildName";
	public static final String DOB = "DOB";
	public static final String Date = "Date";
	DataBaseHelper dbhelper;
	/**
	 * The field is static, so every new DataHandler replaces it for all instances.
	 */
	static Context ctx;
	SQLiteDatabase db;
	public static final String Table_create = "create table mytable(" + "name text null," + "email text null);";
	/**
	 * Shared by ResultEntries and UsernameEntries; a list a caller holds is cleared and refilled
	 * by the next call to either method.
	 */
	ArrayList<String> child_list = new ArrayList<>();
	ArrayList<String> date_list = new ArrayList<>();
	/**
	 * UsernameEntries fills this in step with child_list, so index i holds the DOB of child i.
	 */
	public static ArrayList<String> date_list_child = new ArrayList<>();

	public DataHandler(Context ctx) {
		this.ctx = ctx;
		dbhelper = new DataBaseHelper(this.ctx);
	}

	/**
	 * Assigns db, which every other method uses; calling them before this throws
	 * NullPointerException.
	 */
	public DataHandler open() {
		db = dbhelper.getWritableDatabase();
		return this;
	}
	public void close() {
		dbhelper.close();
	}

	// Per-child table names come from user input, so quote them as SQL identifiers.
	private static String quoteTable(String name) {
		// Doubles embedded quotes and wraps the name in quotes, so the input a"b becomes the
		// identifier "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Returns the string "true" or "false", not a boolean. Every row is scanned and usernames are
	 * compared without regard to case.
	 */
	public String CheckUserName(String username1) {
		Cursor curr = db.query(Table_name, new String[] { UserName }, null, null, null, null, null);
		String result = "false";
		int iName = curr.getColumnIndex(UserName);
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			if (curr.getString(iName).equalsIgnoreCase(username1)) {
				result = "true";
			}
			curr.moveToNext();
		}
		curr.close();
		return result;
	}

	/**
	 * The username match ignores case but the password must match exactly, on the same row.
	 */
	public String VerifyUserNameAndPassword(String username1, String Password1) {
		Cursor curr = db.query(Table_name, new String[] { UserName, Password }, null, null, null, null, null);
		String result = "false";
		int iName = curr.getColumnIndex(UserName);
		int iPassword = curr.getColumnIndex(Password);
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			if (curr.getString(iName).equalsIgnoreCase(username1)
					&& curr.getString(iPassword).equals(Password1)) {
				result = "true";
			}
			curr.moveToNext();
		}
		curr.close();
		return result;
	}
	/**
	 * Returns "true" when any row pairs this user with the child name, both compared without
	 * regard to case.
	 */
	public String VerifyChildDuplication(String username1, String Childname) {
		Cursor curr = db.query(Table_name, new String[] { UserName, ChildName }, null, null, null, null, null);
		String result = "false";
		int iName = curr.getColumnIndex(UserName);
		int ichildname = curr.getColumnIndex(ChildName);
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			if (curr.getString(iName).equalsIgnoreCase(username1)
					&& curr.getString(ichildname).equalsIgnoreCase(Childname)) {
				result = "true";
			}
			curr.moveToNext();
		}
		curr.close();
		return result;
	}

	/**
	 * The table name joins the two strings with no separator, e.g. "Sam" + "12" gives table Sam12.
	 * The table is created if it does not exist. result needs at least 23 entries, or an
	 * ArrayIndexOutOfBoundsException is thrown. The date uses yyyy-MM-dd in the default time zone.
	 */
	public long insertData(String child_name, String parent_id, String result[]) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleDateFormat.format(new Date());
		db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteTable(child_name + parent_id)
				+ "( Date text null,q1 text null,q2 text null,q3 text null,q4 text null,q5 text null,q6 text null,q7 text null,q8 text null,q9 text null,q10 text null,q11 text null,q12 text null,q13 text null,q14 text null,q15 text null,q16 text null,q17 text null,q18 text null,q19 text null,q20 text null,q21 text null,q22 text null,q23 text null,res text null );");
		Cursor curr = db.query(quoteTable(child_name + parent_id), new String[] { Date }, null, null, null, null, null);
		int count = 0;
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			count++;
			curr.moveToNext();
		}
		curr.close();
		// Existing rows plus one: with two earlier screenings, the new row gets res "3".
		// ResultEntries later uses this value as its key.
		count++;
		ContentValues content = new ContentValues();
		content.put(Date, date);

		content.put("q1", result[0]);
		content.put("q2", result[1]);
		content.put("q3", result[2]);
		content.put("q4", result[3]);
		content.put("q5", result[4]);
		content.put("q6", result[5]);
		content.put("q7", result[6]);
		content.put("q8", result[7]);
		content.put("q9", result[8]);
		content.put("q10", result[9]);
		content.put("q11", result[10]);
		content.put("q12", result[11]);
		content.put("q13", result[12]);
		content.put("q14", result[13]);
		content.put("q15", result[14]);
		content.put("q16", result[15]);
		content.put("q17", result[16]);
		content.put("q18", result[17]);
		content.put("q19", result[18]);
		content.put("q20", result[19]);
		content.put("q21", result[20]);
		content.put("q22", result[21]);
		content.put("q23", result[22]);
		content.put("res", String.valueOf(count));
		// insertOrThrow throws SQLException on failure instead of returning -1.
		return db.insertOrThrow(quoteTable(child_name + parent_id), null, content);

	}

	/**
	 * Each child is a separate row, so one username can appear on several rows. SQLite column
	 * names ignore case, so ParentId matches the ParentID column created in onCreate.
	 */
	public long insertUserData(String username, String password, String child_name, String dob, String parent_id) {

		ContentValues content = new ContentValues();
		content.put(UserName, username);
		content.put(Password, password);
		content.put(ChildName, child_name);
		content.put(ParentId, parent_id);
		content.put(DOB, dob);
		return db.insertOrThrow(Table_name, null, content);

	}

	/**
	 * The table is created first, so a child with no screenings yields an empty list instead of a
	 * missing-table error.
	 */
	public ArrayList<String> TotalResult(String childname, String username) {
		date_list.clear();

		db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteTable(childname + username)
				+ "(Date text null,q1 text null,q2 text null,q3 text null,q4 text null,q5 text null,q6 text null,q7 text null,q8 text null,q9 text null,q10 text null,q11 text null,q12 text null,q13 text null,q14 text null,q15 text null,q16 text null,q17 text null,q18 text null,q19 text null,q20 text null,q21 text null,q22 text null,q23 text null, res text null );");
		Cursor curr = db.query(quoteTable(childname + username), new String[] { Date }, null, null, null, null, null);
		int iDate = curr.getColumnIndex(Date);
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			date_list.add(curr.getString(iDate));
			curr.moveToNext();
		}
		curr.close();
		return date_list;
	}
	/**
	 * selected_date is matched against res, the sequence number, not against Date, so callers pass
	 * a value such as "2". The list holds 24 entries: the date, then q1 to q23.
	 */
	public ArrayList<String> ResultEntries(String childname, String username, String selected_date) {
		child_list.clear();
		Cursor curr = db.query(quoteTable(childname + username), new String[] { Date,"q1","q2","q3","q4","q5","q6","q7","q8","q9","q10","q11","q12","q13","q14","q15","q16","q17","q18","q19","q20","q21","q22","q23" }, "res= ?",
				new String[] { selected_date }, null, null, null);

		if (curr != null) {

			curr.moveToFirst();
			child_list.add(curr.getString(0)); //1)date
			child_list.add(curr.getString(1)); //2)q1
			child_list.add(curr.getString(2)); //3)q2
			child_list.add(curr.getString(3)); //4)q3
			child_list.add(curr.getString(4)); //5)q4
			child_list.add(curr.getString(5)); //6)q5
			child_list.add(curr.getString(6)); //7)q6
			child_list.add(curr.getString(7)); //8)q7
			child_list.add(curr.getString(8)); //9)q8
			child_list.add(curr.getString(9)); //10)q9
			child_list.add(curr.getString(10)); //11)q10
			child_list.add(curr.getString(11)); //12)q11
			child_list.add(curr.getString(12)); //13)q12
			child_list.add(curr.getString(13)); //14)q13
			child_list.add(curr.getString(14)); //15)q14
			child_list.add(curr.getString(15)); //16)q15
			child_list.add(curr.getString(16)); //17)q16
			child_list.add(curr.getString(17)); //18)q17
			child_list.add(curr.getString(18)); //19)q18
			child_list.add(curr.getString(19)); //20)q19
			child_list.add(curr.getString(20)); //21)q20
			child_list.add(curr.getString(21)); //22)q21
			child_list.add(curr.getString(22)); //23)q22
			child_list.add(curr.getString(23)); //24)q23
			curr.close();
		}
		return child_list;
	}

	/**
	 * The username is bound as a parameter. Child names are returned, and their DOBs go into
	 * date_list_child in the same order.
	 */
	public ArrayList<String> UsernameEntries(String username) {
		child_list.clear();
		date_list_child.clear();

		String Query = "SELECT  *  FROM " + Table_name + "  WHERE  " + UserName + "=?";
		Cursor curr = db.rawQuery(Query, new String[] { username });
		int iName = curr.getColumnIndex(ChildName);
		int iDate = curr.getColumnIndex(DOB);
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			child_list.add(curr.getString(iName));
			date_list_child.add(curr.getString(iDate));
			curr.moveToNext();
		}
		curr.close();
		return child_list;

	}

	/**
	 * The row count; it equals the res value given to the most recent insertData row for this
	 * table.
	 */
	public int getDateCount(String childname, String username) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteTable(childname + username)
				+ "(Date text null,q1 text null,q2 text null,q3 text null,q4 text null,q5 text null,q6 text null,q7 text null,q8 text null,q9 text null,q10 text null,q11 text null,q12 text null,q13 text null,q14 text null,q15 text null,q16 text null,q17 text null,q18 text null,q19 text null,q20 text null,q21 text null,q22 text null,q23 text null, res  text null);");
		Cursor curr = db.query(quoteTable(childname + username), new String[] { Date }, null, null, null, null, null);
		int result = 0;
		curr.moveToFirst();
		while (!curr.isAfterLast()) {
			result++;

			curr.moveToNext();
		}
		curr.close();
		return result;
	}

	private static class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			super(context, Data_base_name, null, database_version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_name + "(" + UserName + " text null," + Password
					+ " text null,ParentID text null," + ChildName + " text null," + DOB + " text null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only "mytable" is dropped; onCreate uses IF NOT EXISTS, so UserData and the
			// per-child tables keep their rows across a version change.
			db.execSQL("DROP TABLE IF EXISTS mytable");
			onCreate(db);
		}
	}

}
