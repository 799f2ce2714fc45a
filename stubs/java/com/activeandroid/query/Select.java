// Small replacement of ActiveAndroid's Select, written for this project (the library is not served).
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Select().from(Type.class).where(...).orderBy(...).limit(...).execute() / executeSingle(). */
public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
