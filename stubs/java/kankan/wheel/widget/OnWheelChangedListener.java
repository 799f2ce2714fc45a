// Small replacement of android-wheel's listener, written for this project (the library is not served).
package kankan.wheel.widget;

/** Told when a WheelView's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
