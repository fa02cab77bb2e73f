package com.cytavo.official.widget.tabmenu;

import android.content.Context;
import android.net.Uri;

import com.cytavo.official.bean.MenuInfoRequestBean;
import com.cytavo.official.util.TextUtil;

/**
 * Turns a chat menu entry of kind HREF into the menu-info request it stands for: the entry's link
 * carries the request type as its "type" parameter. A link without a numeric type gives no request.
 * The request is returned at once, so the listener (for a request made later) is not called here.
 */
public class TabHrefEvent {

    public interface OnHrefEventListener {
        void onHrefEvent(MenuInfoRequestBean infoBean);
    }

    public MenuInfoRequestBean onHref(Context context, int uid, int sid, String directUrl, OnHrefEventListener listener) {
        if (TextUtil.isEmpty(directUrl)) {
            return null;
        }
        String type = Uri.parse(directUrl).getQueryParameter("type");
        if (type == null || !type.matches("-?\\d+")) {
            return null;
        }
        MenuInfoRequestBean bean = new MenuInfoRequestBean();
        bean.type = Integer.parseInt(type);
        return bean;
    }
}
