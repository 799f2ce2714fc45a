/*
 * Shows Hospital entities in a spinner, one simple spinner item TextView per hospital, set to its
 * name.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.chankelibrary.entity.Hospital;
import com.syrarel.chankelibrary.ui.BaseListViewAdapter;

import java.util.List;

/**
 * Spinner adapter of Hospital entities; each item shows its name.
 */
public class HospitalAdapter extends BaseListViewAdapter<Hospital> {

    public HospitalAdapter(Context context, List<Hospital> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is the TextView itself, which is why the row is cast directly
        // instead of searched by id.
        if (convertView == null) {
            convertView = myInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) convertView).setText(((Hospital) getItem(position)).getHospitalName());
        return convertView;
    }
}
