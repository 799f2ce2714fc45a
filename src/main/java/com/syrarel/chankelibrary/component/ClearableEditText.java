package com.syrarel.chankelibrary.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.syrarel.chankelibrary.R;

/**
 * EditText with a clear button at its right end, shown while it holds text. A tap on the button
 * empties the text.
 */
public class ClearableEditText extends EditText {
    private final Drawable clearButton;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearButton = context.getResources().getDrawable(R.drawable.lib_ic_clear);
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        manageClearButton();
    }

    /** Shows the clear button when there is text and the field is enabled, hides it otherwise. */
    public void manageClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isEnabled() && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearButton : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearButton
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
            setText("");
            manageClearButton();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
