/*
 * Working replacement for the CustomListView library (com.custom.vg.list): the item click callback
 * of CustomListView. CustomListView is no AdapterView, so the first argument is always null.
 */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
