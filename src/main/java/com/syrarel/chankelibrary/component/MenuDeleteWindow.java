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
 * Small popup menu with a single delete item (R.id.tv_delete), shown above the long-pressed
 * view. A tap on it goes to the given listener, which dismisses the menu.
 */
public class MenuDeleteWindow extends PopupWindow {

    public MenuDeleteWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.lib_menu_delete, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.tv_delete).setOnClickListener(listener);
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
