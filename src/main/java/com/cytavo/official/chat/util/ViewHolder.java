package com.cytavo.official.chat.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private ViewHolder(){

    }
    /**
     * A type-safe way to get fetch view from the ViewHolder Pattern
     * @param holder the holder which caches the View references
     * @param viewId the id of the View
     * @param <T> the Type of the View to be casted to
     * @return a view of typ T
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View holder, int viewId) {
        // The view's tag is taken over as the cache. Any other object already set as the tag makes
        // this cast throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) holder.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            holder.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        // An id that is not found caches null, so the lookup is repeated on each call and null is
        // returned.
        if (childView == null) {
            childView = holder.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }
}
