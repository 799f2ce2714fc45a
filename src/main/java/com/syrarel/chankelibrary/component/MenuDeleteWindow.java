package com.syrarel.chankelibrary.component;

import android.content.Context;
import android.view.View;

import com.syrarel.chankelibrary.R;

/**
 * Small popup menu with a single delete item (R.id.tv_delete), shown above the long-pressed
 * view. A tap on it goes to the given listener, which dismisses the menu.
 */
public class MenuDeleteWindow extends MenuPopupWindow {

    public MenuDeleteWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.lib_menu_delete, listener);
    }
}
