/*
 * Empties a collection in place and ignores null, so any other holder of the same collection sees
 * it empty too.
 */
package com.cytavo.official.util;

import java.util.Collection;

/**
 * 页面销毁时释放列表数据。
 */
public class ViewReleaser {

    public static void clearList(Collection<?> list) {
        if (list != null) {
            list.clear();
        }
    }
}
