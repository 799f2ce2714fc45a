package com.syrarel.chankelibrary.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrarel.chankelibrary.R;

/**
 * Small popup menu with a delete (R.id.tv_delete) and a copy (R.id.tv_copy) item, shown above
 * the long-pressed view. A tap on an item goes to the given listener, which dismisses the menu.
 */
public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow(Context context, View.OnClickListener listener) {
        this(context, R.layout.lib_menu_popup, listener);
    }

    /** A menu of the given layout; each of its items (tv_delete, tv_copy) goes to the listener. */
    protected MenuPopupWindow(Context context, int layoutId, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        for (int id : new int[]{R.id.tv_delete, R.id.tv_copy}) {
            if (view.findViewById(id) != null) {
                view.findViewById(id).setOnClickListener(listener);
            }
        }
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the menu centred above the anchor. */
    public void showPopupWindow(View anchor) {
        View view = getContentView();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, (anchor.getWidth() - view.getMeasuredWidth()) / 2,
                -(anchor.getHeight() + view.getMeasuredHeight()));
    }
}
