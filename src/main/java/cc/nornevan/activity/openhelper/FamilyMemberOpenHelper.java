/*
 * Creates the SQLite file FamilyMember.db with one FamilyMember table and publishes the column
 * names that FamilyMemberDataBaseHelper uses to read and write it.
 */
package cc.nornevan.activity.openhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FamilyMemberOpenHelper extends SQLiteOpenHelper {

	/**
	 * Android calls onUpgrade only when this number is higher than the version stored in the file.
	 */
	private static final int FAMILYMEMBER_DATABASE_VERSION = 1;
	private static final String FAMILYMEMBER_DATABASE_NAME = "FamilyMember.db";

	/**
	 * _id is an autoincrement key, so each inserted row gets a new integer, even though the data
	 * helper reads it back as a string.
	 */
	public static final String FAMILY_MEMBER_ID = "_id";
	public static final String FAMILY_MEMBER_NAME = "name";
	public static final String FAMILY_MEMBER_DATE_BIRTH = "dateBirth";
	public static final String FAMILY_MEMBER_GENDER = "gender";
	public static final String FAMILY_MEMBER_AGE = "age";

	public FamilyMemberOpenHelper(Context context) {
		super(context, FAMILYMEMBER_DATABASE_NAME, null,
				FAMILYMEMBER_DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; every data column, age included, is
		// VARCHAR(20).
		db.execSQL("CREATE TABLE FamilyMember (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(20), dateBirth VARCHAR(20), gender VARCHAR(20), age VARCHAR(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
