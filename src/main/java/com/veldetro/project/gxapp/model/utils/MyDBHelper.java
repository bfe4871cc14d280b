/*
 * SQLiteOpenHelper whose onCreate builds the search-history table the first time the database is
 * opened; the name, factory and version come from the caller.
 */
package com.veldetro.project.gxapp.model.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Search history: table search (_id, search_content, search_time).
 */
public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so each saved search gets its own row; search_time is kept as text.
        db.execSQL("create table search (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_content TEXT, search_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
