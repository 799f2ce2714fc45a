/*
 * Wraps a SwipeListView in the handmark pull-to-refresh base, refreshing by vertical pulls. The
 * swipe listener and closeAnimate calls are forwarded to the inner list.
 */
package com.syrarel.chankelibrary.component;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh wrapper (handmark PullToRefresh) around a {@link SwipeListView}.
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView lv = new SwipeListView(context, attrs);
        // The inner list gets the standard list id.
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        getRefreshableView().setSwipeListViewListener(listener);
    }

    public void closeAnimate(int position) {
        getRefreshableView().closeAnimate(position);
    }
}
