// Small replacement of android-wheel's WheelView, written for this project (the library is not served).
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical picker showing visibleItems items of its adapter around the current one, which sits in
 * the middle between two lines. A vertical drag moves the items, changes the current item for each
 * item height passed and fires onScrollingStarted, onChanged and onScrollingFinished; a tap on an
 * item above or below scrolls to it, with the same three events.
 */
public class WheelView extends View {
    private static final float DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final Paint linePaint = new Paint();
    private final int touchSlop;

    private int itemHeight;
    private float lastY;
    private float dragDistance;
    private boolean scrolling;
    /** Offset of the drawn items from their rest position while dragging, in pixels. */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (clamped to the items); fires onChanged when it differs. No-op without items. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // An index outside the items is clamped to the nearest end, so 7 with 5 items gives 4.
        // android-wheel's WheelView instead leaves the current item unchanged for such an index
        // when it is not cyclic, and wraps it when it is.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The view of item index, measured to width; null when out of range. */
    private View getItemView(int index, int width) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = viewAdapter.getItem(index, itemViews.get(index), null);
        if (view != null) {
            itemViews.put(index, view);
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight <= 0) {
            View first = getItemView(0, getWidth());
            itemHeight = first == null ? 0 : first.getMeasuredHeight();
            if (itemHeight <= 0) {
                itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemViews.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        float top = getHeight() / 2f - h / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = getItemView(i, getWidth());
            if (view != null) {
                canvas.save();
                canvas.translate(0, top + (i - currentItem) * h + scrollOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // The current item is marked only by these two gray lines. android-wheel's WheelView draws
        // a center drawable and top and bottom shadows instead.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragDistance = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                dragDistance += dy;
                if (!scrolling && Math.abs(dragDistance) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                    dy = dragDistance;
                }
                if (scrolling) {
                    drag(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // On release the offset snaps straight back to 0, with no fling and no
                    // animated settling. android-wheel's WheelView keeps scrolling after a fling
                    // and animates to the nearest item before it reports onScrollingFinished.
                    scrollOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap scrolls to the tapped item, reported like any scroll (started, changed, finished).
                    int delta = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    if (delta != 0) {
                        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                            listener.onScrollingStarted(this);
                        }
                        setCurrentItem(currentItem + delta);
                        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                            listener.onScrollingFinished(this);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the items by dy pixels (down = earlier items); passing half an item changes the current one. */
    private void drag(float dy) {
        int h = getItemHeight();
        scrollOffset += dy;
        while (scrollOffset > h / 2f && currentItem > 0) {
            scrollOffset -= h;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -h / 2f && currentItem < getItemsCount() - 1) {
            scrollOffset += h;
            setCurrentItem(currentItem + 1);
        }
        scrollOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollOffset));
        invalidate();
    }
}
