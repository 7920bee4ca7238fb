/*
 * Stores, lists and deletes Translation records in the "Translate" table, using the database
 * obtained through the inherited getWritableDatabase. An insert lets the database assign the ID. A
 * listing rebuilds Translation objects from each row, newest first, and a delete matches on the
 * record's ID.
 */
package com.prirono.voicetranslatoryoruba;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TranslationStore extends DbHelper {

    public TranslationStore(Context context) {
        super(context);
    }

    /**
     * The ID in t is ignored here. The returned value is the new row ID from
     * SQLiteDatabase.insert, which is -1 if the insert fails, cast to int.
     */
    public int saveTranslation(Translation t) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Language_In", t.getLanguageIn());
        values.put("Language_Out", t.getLanguageOut());
        values.put("Text_In", t.getTextIn());
        values.put("Text_Out", t.getTextOut());
        values.put("Doc_In", t.getDocIn());
        values.put("Doc_Out", t.getDocOut());
        // Inserting Row
        return (int)db.insert("Translate", null, values);
    }
    /**
     * Returns an empty list for an empty table, because moveToFirst is then false. Rows are
     * ordered by descending ID, so the most recently inserted record comes first.
     */
    public ArrayList<Translation> getAllTranslations() {
        ArrayList<Translation> translationsList = new ArrayList<>();
        // Select All Query, newest first
        String selectQuery = "SELECT  * FROM Translate ORDER BY ID DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Translation t = new Translation();
                // Columns are read by position, so the table's columns must be in the order ID,
                // Language_In, Language_Out, Text_In, Text_Out, Doc_In, Doc_Out. The ID is read as
                // a string and parsed to an int.
                t.setId(Integer.parseInt(cursor.getString(0)));
                t.setLanguageIn(cursor.getString(1));
                t.setLanguageOut(cursor.getString(2));
                t.setTextIn(cursor.getString(3));
                t.setTextOut(cursor.getString(4));
                t.setDocIn(cursor.getString(5));
                t.setDocOut(cursor.getString(6));
                // Adding translation to list
                translationsList.add(t);
            } while (cursor.moveToNext());
        }
        // return translation list
        return translationsList;
    }
    /**
     * Deletes by ID only and returns the number of rows removed, which is 0 when no row has that
     * ID.
     */
    public int deleteTranslation(Translation t) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Translate", "ID = ?",
                new String[] { String.valueOf(t.getId()) });

    }
}
