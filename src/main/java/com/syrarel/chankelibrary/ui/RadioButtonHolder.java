package com.syrarel.chankelibrary.ui;

import android.view.View;
import android.widget.RadioButton;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Single-choice group of radio buttons that live in different list rows, each under a key.
 * Checking one (or tapping its row) unchecks the others.
 */
public class RadioButtonHolder {
    private final Map<String, RadioButton> buttons = new LinkedHashMap<String, RadioButton>();

    public void add(final RadioButton rb, String key, View clickArea) {
        // a reused row's button leaves its former key
        Iterator<RadioButton> it = buttons.values().iterator();
        while (it.hasNext()) {
            if (it.next() == rb) {
                it.remove();
            }
        }
        buttons.put(key, rb);
        View.OnClickListener check = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RadioButton other : buttons.values()) {
                    other.setChecked(other == rb);
                }
            }
        };
        rb.setOnClickListener(check);
        clickArea.setOnClickListener(check);
    }

    /** Key of the checked button, or null when none is checked. */
    public String getSelectedKey() {
        for (Map.Entry<String, RadioButton> entry : buttons.entrySet()) {
            if (entry.getValue().isChecked()) {
                return entry.getKey();
            }
        }
        return null;
    }
}
