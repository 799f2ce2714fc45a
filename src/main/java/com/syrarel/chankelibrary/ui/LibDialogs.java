/*
 * Builds the library's dialogs on top of android.app.Dialog and ProgressDialog. showMessage takes
 * a blank-titled dialog from create, fills the title and messages, and gives every visible button
 * one listener that dismisses the dialog and then calls back. showProgress creates a loading
 * dialog only when the caller passes none, so the caller keeps the returned instance and passes it
 * back on later calls to reuse it.
 */
package com.syrarel.chankelibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.utils.StringUtils;

/** Dialogs of the base screens. A button reports its view id as `which` (R.id.tv_right = OK). */
final class LibDialogs {

    private LibDialogs() {
    }

    /**
     * Drops the window title and makes the window background transparent, so only the layout's own
     * drawing shows; setContentView must come after requestWindowFeature.
     */
    static Dialog create(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /** withCancel=false shows only the OK button and the dialog can't be dismissed otherwise. */
    static Dialog showMessage(Activity activity, String title, String message, String message2,
                              boolean withCancel, final DialogInterface.OnClickListener l) {
        final Dialog dialog = create(activity, R.layout.lib_dialog_message);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        // The second message line is revealed only when it has text, so a null, empty or
        // whitespace message2 keeps the view as the layout declares it.
        if (!StringUtils.isBlank(message2)) {
            TextView tvMessage2 = (TextView) dialog.findViewById(R.id.tv_message2);
            tvMessage2.setText(message2);
            tvMessage2.setVisibility(View.VISIBLE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener may open another dialog without
                // this one still on screen.
                dialog.dismiss();
                if (l != null) {
                    l.onClick(dialog, v.getId());
                }
            }
        };
        dialog.findViewById(R.id.tv_right).setOnClickListener(click);
        if (withCancel) {
            dialog.findViewById(R.id.tv_left).setOnClickListener(click);
        } else {
            // Without a cancel button, the layout's divider is hidden too, and
            // setCancelable(false) stops back presses from closing the dialog.
            dialog.findViewById(R.id.tv_left).setVisibility(View.GONE);
            dialog.findViewById(R.id.v_divider).setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        dialog.show();
        return dialog;
    }

    static ProgressDialog showProgress(Activity activity, ProgressDialog dialog) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getString(R.string.lib_loading));
            dialog.setCanceledOnTouchOutside(false);
        }
        // Shows the dialog only when it is hidden, so repeated calls with the same instance do not
        // stack show() calls.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }
}
