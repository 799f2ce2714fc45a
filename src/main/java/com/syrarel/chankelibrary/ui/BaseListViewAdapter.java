package com.syrarel.chankelibrary.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list held by reference; subclasses write getView with myInflater.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected LayoutInflater myInflater;

    public BaseListViewAdapter(Context ctx, List<T> list) {
        this.list = list;
        this.myInflater = LayoutInflater.from(ctx);
    }

    public List<T> getList() {
        return list;
    }

    /** Appends items and redraws. */
    public void addItem(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** Puts items before the first one and redraws. */
    public void addItemToTop(List<T> items) {
        list.addAll(0, items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
