package com.syrarel.chankelibrary.component;

/**
 * Receives taps on the segments of a {@link HeaderBarView}.
 */
public interface HeaderBarViewClickListener {
    void onHeaderBarClicked(int index);
}
