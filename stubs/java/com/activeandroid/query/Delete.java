// Small replacement of ActiveAndroid's Delete, written for this project (the library is not served).
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Delete().from(Type.class).where(...).execute() deletes the matching rows. */
public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
