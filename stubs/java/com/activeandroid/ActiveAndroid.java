// Small replacement of the ActiveAndroid ORM, written for this project (the library is not served).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens and closes the app's SQLite database; tables are created on first use (see TableInfo). */
public final class ActiveAndroid {
    static final String DATABASE_NAME = "activeandroid.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        dispose();
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        TableInfo.clear();
    }

    static synchronized Context getContext() {
        return sContext;
    }

    static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }
}
