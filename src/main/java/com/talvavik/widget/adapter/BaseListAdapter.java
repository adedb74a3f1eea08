/*
 * Adapter base that keeps a raw item list and leaves views to subclasses: getView fetches the item
 * at the position and hands it with the recycled view to createView. Item ids are the positions.
 */
package com.talvavik.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    private List items;

    public abstract View createView(int position, Object item, View convertView);

    public List getItems() {
        return items;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must.
     */
    public void removeItem(Object item) {
        items.remove(item);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void resetItems(Object... items) {
        // A LinkedList instead of the fixed-size Arrays.asList list, so removeItem can remove from
        // it.
        this.items = new LinkedList(Arrays.asList(items));
    }

    @Override
    public int getCount() {
        // With no list set the adapter reports zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, getItem(position), convertView);
    }
}
