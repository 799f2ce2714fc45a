/*
 * Shows Department entities in a spinner: each row is the platform's simple spinner item, a single
 * TextView, set to the department name.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.chankelibrary.entity.Department;
import com.syrarel.chankelibrary.ui.BaseListViewAdapter;

import java.util.List;

/**
 * Spinner adapter of Department entities; each item shows its name.
 */
public class DepartmentAdapter extends BaseListViewAdapter<Department> {

    public DepartmentAdapter(Context context, List<Department> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its view and only gets new text; a new one is inflated without
        // attaching, since the spinner adds it itself.
        if (convertView == null) {
            convertView = myInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) convertView).setText(((Department) getItem(position)).getDepartmentName());
        return convertView;
    }
}
