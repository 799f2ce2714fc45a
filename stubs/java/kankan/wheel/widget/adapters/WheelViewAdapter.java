// Small replacement of android-wheel's adapter interface, written for this project (the library is not served).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the items of a WheelView. */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index; convertView is a view from an earlier call that may be reused. */
    View getItem(int index, View convertView, ViewGroup parent);
}
