/*
 * Two-button alert dialog configured through setters before it is shown. onCreateView reads the
 * stored texts once: empty title or message lines are hidden, and null button texts keep the
 * layout's defaults. Both buttons route to onClick, which closes the dialog and passes the tapped
 * button's view id to the optional listener.
 */
package com.syrarel.chankelibrary.component;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syrarel.chankelibrary.R;

/**
 * Dialog with a title, two message lines and two buttons. The listener gets the id of the tapped
 * button as which: R.id.tv_right (confirm) or R.id.tv_left (cancel); the dialog closes first.
 */
public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {
    private String title;
    private String message;
    private String message2;
    private String confirmText;
    private String cancelText;
    private DialogInterface.OnClickListener onButtonClickListener;

    /**
     * DialogFragment subclasses need a public no-argument constructor so the framework can
     * re-create them.
     */
    public AlertDialogFragment() {
    }

    /**
     * Each setter stores a value read in onCreateView and returns this for chaining.
     */
    public AlertDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogFragment setMessage2(String message2) {
        this.message2 = message2;
        return this;
    }

    public AlertDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.onButtonClickListener = listener;
        return this;
    }

    public AlertDialogFragment setCanCancel(boolean canCancel) {
        setCancelable(canCancel);
        return this;
    }

    /**
     * Returns nothing, so it must end a chain. A null text keeps that button's default label.
     */
    public void setButtons(String confirmText, String cancelText) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the view is inflated; the transparent window
        // background lets the layout draw its own shape.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.lib_dialog_alert, container, false);
        setText(view, R.id.tv_title, title);
        setText(view, R.id.tv_message, message);
        setText(view, R.id.tv_message2, message2);
        TextView right = (TextView) view.findViewById(R.id.tv_right);
        TextView left = (TextView) view.findViewById(R.id.tv_left);
        if (confirmText != null) {
            right.setText(confirmText);
        }
        if (cancelText != null) {
            left.setText(cancelText);
        }
        right.setOnClickListener(this);
        left.setOnClickListener(this);
        return view;
    }

    /**
     * Null or empty text hides the view, so unused lines take no space.
     */
    private static void setText(View view, int id, String text) {
        TextView tv = (TextView) view.findViewById(id);
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The dialog is taken before dismiss so the listener still receives it.
        DialogInterface dialog = getDialog();
        dismiss();
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(dialog, v.getId());
        }
    }
}
