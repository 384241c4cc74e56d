/*
 * Wraps reads and writes on the FamilyMember table that FamilyMemberOpenHelper creates, with the
 * name column as the lookup key for single-row reads, deletes and updates. Each method gets the
 * writable database from the shared helper, runs one statement and closes the database before it
 * returns, so no connection is held between calls. insert calls query on the same name first and
 * writes nothing if a row already exists. A result of -1 or null means the database was not open
 * or nothing was written.
 */
package cc.nornevan.activity.openhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.nornevan.activity.bean.FamilyMember;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberDataBaseHelper {
	/**
	 * Shared by every method, and each call gets the database again through it.
	 */
	private FamilyMemberOpenHelper mOpenHelper;
	private static final String FAMILYMEMBER_DATABASE_TABLE = "FamilyMember";

	public FamilyMemberDataBaseHelper(Context context) {
		mOpenHelper = new FamilyMemberOpenHelper(context);
	}

	/**
	 * Returns the new row id, or -1 when the member is null, a row with that name already exists,
	 * the database is not open, or the insert fails; for example, inserting a name that is already
	 * stored returns -1 and leaves the table unchanged.
	 */
	public long insert(FamilyMember mFamilyMember) {
		long rowId = -1;

		if (mFamilyMember != null) {
			// query opens and closes the database itself, so the writable database is fetched
			// again just below.
			FamilyMember familyMember = query(mFamilyMember.getName());
			if (familyMember == null) {
				SQLiteDatabase db = mOpenHelper.getWritableDatabase();
				if (db.isOpen()) {
					ContentValues values = new ContentValues();
					values.put(FamilyMemberOpenHelper.FAMILY_MEMBER_NAME,
							mFamilyMember.getName());
					values.put(FamilyMemberOpenHelper.FAMILY_MEMBER_DATE_BIRTH,
							mFamilyMember.getDateBirth());
					values.put(FamilyMemberOpenHelper.FAMILY_MEMBER_GENDER,
							mFamilyMember.getGender());
					values.put(FamilyMemberOpenHelper.FAMILY_MEMBER_AGE,
							mFamilyMember.getAge());
					// name is the nullColumnHack, so an empty ContentValues would still insert a
					// row whose name is NULL.
					rowId = db.insert(FAMILYMEMBER_DATABASE_TABLE, "name",
							values);
					db.close();
				}
			}
		}
		return rowId;
	}

	/**
	 * Matches the exact name through a bound argument and builds a FamilyMember from the first
	 * matching row only, reading every column as a string, _id included; returns null when nothing
	 * matches or the database is not open.
	 */
	public FamilyMember query(String name) {
		FamilyMember mFamilyMember = null;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(FAMILYMEMBER_DATABASE_TABLE, null,
					"name = ?", new String[] { name }, null, null, null, null);
			if (cursor.moveToFirst()) {
				mFamilyMember = FamilyMember
						.custom()
						.setId(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_ID)))
						.setName(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_NAME)))
						.setDateBirth(
								cursor.getString(cursor
										.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_DATE_BIRTH)))
						.setGender(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_GENDER)))
						.setAge(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_AGE)))
						.build();
			}
			cursor.close();
			db.close();
		}
		return mFamilyMember;
	}

	/**
	 * An empty table gives an empty list, while null means the database was not open.
	 */
	public List<FamilyMember> queryAll() {
		List<FamilyMember> mList = null;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			mList = new ArrayList<FamilyMember>();
			Cursor cursor = db.query(FAMILYMEMBER_DATABASE_TABLE, null, null,
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				FamilyMember mFamilyMember = FamilyMember
						.custom()
						.setId(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_ID)))
						.setName(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_NAME)))
						.setDateBirth(
								cursor.getString(cursor
										.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_DATE_BIRTH)))
						.setGender(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_GENDER)))
						.setAge(cursor.getString(cursor
								.getColumnIndex(FamilyMemberOpenHelper.FAMILY_MEMBER_AGE)))
						.build();
				mList.add(mFamilyMember);
			}
			cursor.close();
			db.close();
		}
		return mList;
	}

	/**
	 * Removes every row whose name equals the argument and returns how many went: 0 for no match,
	 * -1 if the database was not open.
	 */
	public int delete(String name) {
		int affectRow = -1;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			affectRow = db.delete(FAMILYMEMBER_DATABASE_TABLE, "name = ?",
					new String[] { name });
			db.close();
		}
		return affectRow;
	}

	/**
	 * Overwrites all four data columns of every row named oldName with the values of mFamilyMember
	 * and returns the number of rows changed; the literal keys below equal
	 * FamilyMemberOpenHelper's column constants.
	 */
	public int update(String oldName, FamilyMember mFamilyMember) {
		int affectRow = -1;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("name", mFamilyMember.getName());
			values.put("dateBirth", mFamilyMember.getDateBirth());
			values.put("gender", mFamilyMember.getGender());
			values.put("age", mFamilyMember.getAge());
			affectRow = db.update(FAMILYMEMBER_DATABASE_TABLE, values,
					"name = ?", new String[] { oldName });
			db.close();
		}
		return affectRow;
	}

	/**
	 * Returns -1 when the database is not open and 0 if the cursor has no row.
	 */
	public int count() {
		int count = -1;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select count(*) from "
					+ FAMILYMEMBER_DATABASE_TABLE, null);
			// count(*) yields a single row holding the number of entries
			count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			db.close();
		}
		return count;
	}
}
