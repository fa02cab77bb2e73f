/*
 * Response wrapper whose data holds one BtnBean of button labels and hide flags.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class CustomBtnResp extends BaseResp {

    public DataBean data;

    public static class DataBean {

        public BtnBean btn;

    }


    /**
     * Declared beside DataBean, not inside it; bottomBtn is the only label here without a hide
     * flag.
     */
    public static class BtnBean {

        public boolean userBtnHide;
        public String bottomBtn;
        public String hrBtn;
        public boolean hrBtnHide;
        public String userBtn;

    }
}
