/*
 * A compound view that inflates its input row into itself. It passes trimmed, non-empty text to a
 * single listener and clears the field before the callback. setEnable and setDisable switch the
 * field and the button together.
 */
package com.syrarel.chankelibrary.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrarel.chankelibrary.R;

/** The chat input: a text field and a send button. */
public class MessageInputBox extends LinearLayout {
    /** Gets the typed text when send is tapped. */
    public interface OnSendListener {
        void onSend(String text);
    }

    private final EditText input;
    private final Button send;
    private OnSendListener listener;

    public MessageInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // With attachToRoot set to true, the layout's children sit directly in this LinearLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_chat_input_box, this, true);
        input = (EditText) findViewById(R.id.et_chat_input);
        send = (Button) findViewById(R.id.btn_chat_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input with only whitespace is ignored, and "  hi " is sent as "hi". When no
                // listener is set, the text stays in the field.
                String text = input.getText().toString().trim();
                if (text.length() > 0 && listener != null) {
                    // The field is cleared before onSend, so if the listener sets new text, it is
                    // not wiped afterwards.
                    input.setText("");
                    listener.onSend(text);
                }
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    /** Allows typing and sending. */
    public void setEnable() {
        input.setEnabled(true);
        send.setEnabled(true);
    }

    /** Blocks typing and sending. */
    public void setDisable() {
        input.setEnabled(false);
        send.setEnabled(false);
    }
}
