/*
 * Working replacement for the CustomListView library (com.custom.vg.list): the adapter base of
 * CustomListView. Subclasses give getCount, getItem, getItemId and getView as for any BaseAdapter;
 * notifyDataSetChanged makes the list rebuild its item views.
 */
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
