/*
 * Caches child-view lookups in a SparseArray stored as a row view's tag, so repeated binds of a
 * recycled row skip findViewById.
 */
package com.cytavo.official.adapters;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderFinder {
	private ViewHolderFinder() {

	}
	@SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View convertView, int id) {
		// The tag must be unset or hold this method's own SparseArray; any other object stored
		// there fails this cast.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			// An id with no matching view caches null, so the next call searches the view again.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
