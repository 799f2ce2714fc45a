package com.syrarel.chankelibrary.component;

/**
 * Receives taps on the tabs of a {@link TabBarView}.
 */
public interface TabBarViewClickListener {
    void onTabBarClicked(int index);
}
