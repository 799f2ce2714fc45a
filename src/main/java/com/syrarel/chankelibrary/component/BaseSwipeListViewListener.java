package com.syrarel.chankelibrary.component;

/**
 * Callbacks of a {@link SwipeListView}; override what is needed.
 */
public class BaseSwipeListViewListener {

    /** A closed row starts to slide open; action is always 0 (reveal), right tells the direction. */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /** A row finished opening. */
    public void onOpened(int position, boolean toRight) {
    }

    /** A row finished closing. */
    public void onClosed(int position, boolean fromRight) {
    }
}
