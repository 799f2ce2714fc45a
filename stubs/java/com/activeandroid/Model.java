// Small replacement of ActiveAndroid's Model, written for this project (the library is not served).
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

/** Base of stored classes; subclasses carry @Table, @Column fields and a no-arg constructor. */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row (first save) or updates it by id; returns the id. */
    public Long save() {
        SQLiteDatabase db = TableInfo.getDatabase(getClass());
        String table = TableInfo.getTableName(getClass());
        if (mId == null) {
            mId = db.insertOrThrow("\"" + table + "\"", null, TableInfo.toValues(this));
        } else {
            db.update("\"" + table + "\"", TableInfo.toValues(this), TableInfo.ID + " = ?",
                    new String[]{String.valueOf(mId)});
        }
        TableInfo.notifyChange(table);
        return mId;
    }

    public void delete() {
        String table = TableInfo.getTableName(getClass());
        TableInfo.getDatabase(getClass()).delete("\"" + table + "\"", TableInfo.ID + " = ?",
                new String[]{String.valueOf(mId)});
        TableInfo.notifyChange(table);
    }
}
