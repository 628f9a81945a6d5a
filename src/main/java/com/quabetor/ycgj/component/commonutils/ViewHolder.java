/*
 * Caches child views per parent in a SparseArray stored in the parent's tag, so repeated lookups
 * skip findViewById. The parent's tag must be unused or already hold this SparseArray.
 */
package com.quabetor.ycgj.component.commonutils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    public static <T extends View> T getViewById(View view, int id) {
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }

        View childview = viewSparseArray.get(id);
        if (childview == null) {
            childview = view.findViewById(id);
            viewSparseArray.put(id, childview);
        }

        return (T) childview;
    }
}
