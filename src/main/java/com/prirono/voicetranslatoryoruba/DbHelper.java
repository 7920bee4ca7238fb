/*
 * Creates and versions the SQLite file that holds saved translations in one Translate table.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the history database. The column order of Translate is the one TranslationStore reads by
 * position.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "translations.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Translate (ID INTEGER PRIMARY KEY AUTOINCREMENT, Language_In TEXT, Language_Out TEXT, "
                + "Text_In TEXT, Text_Out TEXT, Doc_In TEXT, Doc_Out TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every saved row and rebuilds the table, so raising the version empties
        // the history.
        db.execSQL("DROP TABLE IF EXISTS Translate");
        onCreate(db);
    }
}
