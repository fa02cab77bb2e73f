/*
 * Callback base with empty defaults for a position property being selected or removed, so
 * subclasses override only the events they handle.
 */
package com.cytavo.official.chat.position.adapter;

import com.cytavo.official.chat.position.bean.response.PositionResponseBean;

public abstract class PositionPropertyListener {

    public void onPropertySelected(
            PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {
    }

    public void onPropertyRemoved(
            PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {
    }
}
