/*
 * Holds one recharge level as an int bean plus three strings: beanStr, extraStr and priceStr.
 * There are only plain getters and setters with no checks. Unset strings stay null and bean stays
 * 0.
 */
package com.cytavo.official.chat.wallet.bean;

public class RechargeLevelsBean {
    private int bean;
    private String beanStr;
    private String extraStr;
    private String priceStr;

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public String getBeanStr() {
        return beanStr;
    }

    public void setBeanStr(String beanStr) {
        this.beanStr = beanStr;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }
}
