/*
 * Response whose data is a MenuData with a list of Integer settings, an isExist flag and a list of
 * MenuBean entries. Each MenuBean holds both menuId and id, plus a menu name, an action type
 * string and a direct URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class ChatConfigResponseBean extends BaseResponse implements Serializable {
    public MenuData data;

    public static class MenuData implements Serializable {
        public List<Integer> settingList;
        public boolean isExist;
        public List<MenuBean> menuList;
    }

    public static class MenuBean implements Serializable {
        public int menuId;
        public String menuName;
        /**
         * A plain string, so any action type value passes through unchecked.
         */
        public String actionTypeEnum;
        public String directUrl;
        public int id;
    }
}
