// Part of a small replacement of the ActiveAndroid ORM, written for this project (the library is not served).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps Model classes to tables: "Id" INTEGER PRIMARY KEY AUTOINCREMENT plus one column per @Column
 * field. Used by Model and the query classes.
 */
public final class TableInfo {
    public static final String ID = "Id";

    private static final Set<String> sCreated = new HashSet<String>();
    /** Tables changed since their last notice (see notifyChange). */
    private static final Set<String> sChanged = new LinkedHashSet<String>();

    private TableInfo() {
    }

    static synchronized void clear() {
        sCreated.clear();
        synchronized (sChanged) {
            sChanged.clear();
        }
    }

    public static String getTableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /** The database, with the table of type created if it is not there yet. */
    public static SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = getTableName(type);
        synchronized (TableInfo.class) {
            if (!sCreated.contains(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                        .append("\" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : getColumns(type)) {
                    sql.append(", \"").append(columnName(field)).append("\" ").append(sqlType(field.getType()));
                }
                db.execSQL(sql.append(")").toString());
                for (Field field : getColumns(type)) {
                    if (field.getAnnotation(Column.class).index()) {
                        String column = columnName(field);
                        db.execSQL("CREATE INDEX IF NOT EXISTS \"index_" + table + "_" + column + "\" ON \""
                                + table + "\" (\"" + column + "\")");
                    }
                }
                sCreated.add(table);
            }
        }
        return db;
    }

    static List<Field> getColumns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    static ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getColumns(model.getClass())) {
                String name = columnName(field);
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Builds a model of type from the cursor's current row. */
    public static <T extends Model> T read(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            for (Field field : getColumns(type)) {
                int i = cursor.getColumnIndex(columnName(field));
                if (i < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Query arguments as strings; booleans become 1/0 as they are stored. */
    public static String[] toArgs(Object[] args) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            result[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return result;
    }

    /**
     * Tells observers of content://<package>/<table in lower case> that the table changed. The
     * notices go out from the main thread when it is idle, one table per idle moment and one notice
     * for all changes of a table until then, so an observer has handled one before the next comes
     * (an observer that sends an ordered broadcast per notice would otherwise have two in flight to
     * the same receiver, which Robolectric's ordered delivery cannot take).
     */
    public static void notifyChange(String table) {
        boolean schedule;
        synchronized (sChanged) {
            schedule = sChanged.isEmpty();
            sChanged.add(table.toLowerCase());
        }
        if (schedule) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Looper.myQueue().addIdleHandler(sNotifier);
                }
            });
        }
    }

    private static final MessageQueue.IdleHandler sNotifier = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            String table;
            boolean more;
            synchronized (sChanged) {
                Iterator<String> it = sChanged.iterator();
                if (!it.hasNext()) {
                    return false;
                }
                table = it.next();
                it.remove();
                more = it.hasNext();
            }
            android.content.Context context = ActiveAndroid.getContext();
            context.getContentResolver().notifyChange(
                    Uri.parse("content://" + context.getPackageName() + "/" + table), null);
            return more;
        }
    };
}
