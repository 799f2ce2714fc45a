// Small replacement of android-wheel's listener, written for this project (the library is not served).
package kankan.wheel.widget;

/** Told when a user's drag of a WheelView starts and ends. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
