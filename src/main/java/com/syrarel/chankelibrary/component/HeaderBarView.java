package com.syrarel.chankelibrary.component;

import android.view.View;

import com.syrarel.chankelibrary.R;

/**
 * Controller of the two-segment header (layout lib_header_bar) inside a fragment's layout:
 * 0 threads, 1 doctors. A tap highlights the segment and then tells the listener.
 */
public class HeaderBarView implements View.OnClickListener {
    private final View[] items = new View[2];
    private final HeaderBarViewClickListener listener;

    public HeaderBarView(View container, HeaderBarViewClickListener listener) {
        this.listener = listener;
        items[0] = container.findViewById(R.id.tv_header0);
        items[1] = container.findViewById(R.id.tv_header1);
        for (View item : items) {
            item.setOnClickListener(this);
        }
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = v == items[0] ? 0 : 1;
        setSelectedIndex(index);
        listener.onHeaderBarClicked(index);
    }
}
