package com.cytavo.official.adapters;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the card adapters of the switch (swipe) screens. The screen hands its whole list over
 * with {@link #setData(List)}; subclasses keep it through {@link #updateMembers(List)} or by
 * overriding setData.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    @SuppressWarnings("rawtypes")
    public void setData(List data) {
        updateMembers(data);
    }

    @SuppressWarnings("rawtypes")
    public void updateMembers(List members) {
    }
}
