/*
 * List whose rows slide open to reveal a back view. Open rows are kept per adapter position in a
 * SparseBooleanArray and applied as a translationX on each visible row after layout, on scroll and
 * from recycle, because rows are reused. A running animator is kept as the front view's tag, and
 * rows that are animating or under the finger are skipped when states are applied. Touch handling
 * detects a horizontal swipe, takes the gesture from children and from the list's own scrolling,
 * drags the front view, and on release animates it to open or closed.
 */
package com.syrarel.chankelibrary.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syrarel.chankelibrary.R;

/**
 * ListView whose rows slide left to show a back view (e.g. a delete button). A row holds a front
 * view with id rl_front and, under it, a back view with id rl_back. Opened, the front view stays
 * offsetLeft pixels from the list's left edge; a swipe right, closeAnimate or closeOpenedItems
 * closes it again, and so does a change of the adapter's data, as the opened positions may then
 * hold other rows.
 */
public class SwipeListView extends ListView {
    /**
     * The only action value passed to onStartOpen.
     */
    private static final int SWIPE_ACTION_REVEAL = 0;

    private BaseSwipeListViewListener swipeListViewListener;
    private float offsetLeft;
    private boolean closeAllItemsWhenMoveList;
    /**
     * Closed positions stay as false entries instead of being removed.
     */
    private final SparseBooleanArray opened = new SparseBooleanArray();
    private final int touchSlop;
    private final long animationTime;
    /**
     * Kept so the observer can be removed from an adapter that is replaced.
     */
    private ListAdapter observedAdapter;
    private final DataSetObserver closeOnDataChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpenedItems();
        }
    };

    // the current gesture
    private int downPosition = INVALID_POSITION;
    private View downRow;
    private float downX, downY;
    private boolean downOpened, swiping, scrolling;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        swipeListViewListener = listener;
    }

    /** Where the front view's left edge stays when a row is open, in pixels. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /** Whether a vertical move of the list closes the opened rows. */
    public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
        closeAllItemsWhenMoveList = close;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Positions from the previous adapter no longer mean anything.
        opened.clear();
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(closeOnDataChange);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(closeOnDataChange);
        }
        super.setAdapter(adapter);
    }

    public int getOpenedCount() {
        int count = 0;
        // Counts only true values, because closed positions remain as false entries.
        for (int i = 0; i < opened.size(); i++) {
            if (opened.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    /** Closes the row at position, animated if it is on screen. */
    public void closeAnimate(final int position) {
        if (!opened.get(position)) {
            return;
        }
        // Marked closed before animating, so a later layout applies the closed state.
        opened.put(position, false);
        View row = getChildAt(position - getFirstVisiblePosition());
        View front = row == null ? null : row.findViewById(R.id.rl_front);
        // An off-screen row has no view to animate; its closed state is applied when it is laid
        // out again.
        if (front == null) {
            notifyClosed(position);
            return;
        }
        animateFront(row, position, 0, new Runnable() {
            @Override
            public void run() {
                notifyClosed(position);
            }
        });
    }

    public void closeOpenedItems() {
        // Calls closeAnimate on every position whose entry is true.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.valueAt(i)) {
                closeAnimate(opened.keyAt(i));
            }
        }
    }

    /** Puts a row (new or reused) in the state of its position. Adapters call it from getView. */
    public void recycle(View row, int position) {
        View front = row.findViewById(R.id.rl_front);
        if (front == null) {
            return;
        }
        // Ends a running animation first so its end listener clears the tag. Otherwise applyStates
        // would keep skipping the row while the animator moves a view that now shows another
        // position.
        Animator running = (Animator) front.getTag(R.id.rl_front);
        if (running != null) {
            running.end();
        }
        applyState(row, position);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        applyStates();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        applyStates();
    }

    private void applyStates() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            View front = row.findViewById(R.id.rl_front);
            if (front != null && front.getTag(R.id.rl_front) == null
                    && !(swiping && row == downRow)) {
                applyState(row, first + i);
            }
        }
    }

    private void applyState(View row, int position) {
        boolean isOpened = opened.get(position);
        // An open row shifts left by the reveal width, leaving its left edge at offsetLeft.
        row.findViewById(R.id.rl_front).setTranslationX(isOpened ? -revealWidth() : 0);
        setBackVisible(row, isOpened);
    }

    private float revealWidth() {
        // Clamped at 0, e.g. before layout when the width is 0. With width 1080 and offsetLeft 200
        // the reveal width is 880.
        return Math.max(0, getWidth() - offsetLeft);
    }

    private void setBackVisible(View row, boolean visible) {
        View back = row.findViewById(R.id.rl_back);
        if (back != null) {
            back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void animateFront(final View row, int position, float toX, final Runnable end) {
        final View front = row.findViewById(R.id.rl_front);
        Animator running = (Animator) front.getTag(R.id.rl_front);
        if (running != null) {
            running.end();
        }
        // Any target other than 0 counts as opening.
        final boolean closing = toX == 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(front, View.TRANSLATION_X, toX);
        animator.setDuration(animationTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                front.setTag(R.id.rl_front, null);
                if (closing) {
                    // The back view is hidden only after the close ends, so it stays visible while
                    // the front slides over it.
                    setBackVisible(row, false);
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        // The tag marks the row as animating for applyStates and recycle.
        front.setTag(R.id.rl_front, animator);
        animator.start();
    }

    private void notifyClosed(int position) {
        if (swipeListViewListener != null) {
            // Always reports false as the direction.
            swipeListViewListener.onClosed(position, false);
        }
    }

    // ---- touch handling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The down event is recorded here too, because a child that consumes it keeps it from
            // reaching onTouchEvent.
            touchDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            // Returning true takes the rest of the gesture away from the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && checkSwipe(ev)) {
            // the list stops its own handling of this gesture
            MotionEvent cancel = MotionEvent.obtain(ev);
            // The list's own handling of this gesture is ended with a cancel.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                downRow.findViewById(R.id.rl_front).setTranslationX(dragX(ev));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // On release, the row opens if dragged beyond half the reveal width (for 880,
                // beyond -440). A cancel restores the state it had at touch down.
                finishSwipe(action == MotionEvent.ACTION_UP ? dragX(ev) < -revealWidth() / 2 : downOpened);
            }
            // The swipe consumes every event until it ends.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        scrolling = false;
        downPosition = pointToPosition((int) downX, (int) downY);
        downRow = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
        // Rows without a front view cannot swipe; a null downRow makes checkSwipe refuse.
        if (downRow != null && downRow.findViewById(R.id.rl_front) == null) {
            downRow = null;
        }
        downOpened = downPosition != INVALID_POSITION && opened.get(downPosition);
    }

    /** Starts a swipe when the finger moved sideways far enough; returns whether a swipe runs. */
    private boolean checkSwipe(MotionEvent ev) {
        // Once a swipe or a vertical scroll is decided, the answer holds for the rest of the
        // gesture.
        if (swiping || scrolling || downRow == null) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A swipe needs a horizontal move beyond the touch slop that is larger than the vertical
        // move.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            // a closed row opens to the left, an opened one closes to the right
            if (downOpened ? dx < 0 : dx > 0) {
                // A move in the wrong direction is not a swipe, but it does not end the gesture; a
                // later move may still start one.
                return false;
            }
            swiping = true;
            if (getParent() != null) {
                // Keeps parents, such as a pull-to-refresh wrapper, from taking the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (!downOpened && swipeListViewListener != null) {
                swipeListViewListener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, false);
            }
            setBackVisible(downRow, true);
            return true;
        }
        // A vertical move beyond the slop marks the gesture as a scroll, which rules out swiping.
        if (Math.abs(dy) > touchSlop) {
            scrolling = true;
            if (closeAllItemsWhenMoveList) {
                closeOpenedItems();
            }
        }
        return false;
    }

    private float dragX(MotionEvent ev) {
        float reveal = revealWidth();
        // Starts from the row's resting offset plus the finger's movement, clamped to [-reveal,
        // 0]. Example: an open row with reveal 880 dragged 300 right gives -580.
        float x = (downOpened ? -reveal : 0) + ev.getX() - downX;
        return Math.max(-reveal, Math.min(0, x));
    }

    private void finishSwipe(final boolean open) {
        final int position = downPosition;
        // The listener is told only when the state really changed, after the animation ends.
        final boolean changed = open != downOpened;
        swiping = false;
        opened.put(position, open);
        animateFront(downRow, position, open ? -revealWidth() : 0, new Runnable() {
            @Override
            public void run() {
                if (changed && swipeListViewListener != null) {
                    if (open) {
                        swipeListViewListener.onOpened(position, false);
                    } else {
                        swipeListViewListener.onClosed(position, false);
                    }
                }
            }
        });
        // Cleared so the finished row is no longer skipped by applyStates.
        downRow = null;
    }
}
