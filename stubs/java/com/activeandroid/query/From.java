// Part of a small replacement of ActiveAndroid's query classes, written for this project (the library is not served).
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The table part of a Select or Delete; where() clauses are joined with AND, values bound as parameters. */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<Object>();
    private String mOrderBy;
    private String mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? "(" + clause + ")" : mWhere + " AND (" + clause + ")";
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(String limit) {
        mLimit = limit;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    /** Select: the matching rows (empty list if none). Delete: deletes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = TableInfo.getDatabase(mType);
        String table = TableInfo.getTableName(mType);
        String[] args = TableInfo.toArgs(mArgs.toArray());
        List<T> result = new ArrayList<T>();
        if (mDelete) {
            db.delete("\"" + table + "\"", mWhere, args);
            TableInfo.notifyChange(table);
            return result;
        }
        Cursor cursor = db.query("\"" + table + "\"", null, mWhere, args, null, null, mOrderBy, mLimit);
        try {
            while (cursor.moveToNext()) {
                result.add((T) TableInfo.read(mType, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        if (!mDelete) {
            limit(1);
        }
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }
}
