/*
 * Models a response whose data block lists privilege products with a consumer URL and two int
 * fields, hasAds and recruitHr. The outer class only wraps DataBean on top of BaseResp; getData()
 * is null until set, and each DataBean accessor stores or returns its field unchanged.
 */
package com.cytavo.official.chat.privilege.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class PrivilegeMallResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String consumerUrl;
        /**
         * Null until set; the getter returns this same list, so a missing or empty product list
         * must be handled by the caller.
         */
        private List<PrivilegeProduct> products;
        private int hasAds;
        private int recruitHr;

        public int getRecruitHr() {
            return recruitHr;
        }

        public void setRecruitHr(int recruitHr) {
            this.recruitHr = recruitHr;
        }

        public int getHasAds() {
            return hasAds;
        }

        public void setHasAds(int hasAds) {
            this.hasAds = hasAds;
        }

        public String getConsumerUrl() {
            return consumerUrl;
        }

        public void setConsumerUrl(String consumerUrl) {
            this.consumerUrl = consumerUrl;
        }

        public List<PrivilegeProduct> getProducts() {
            return products;
        }

        public void setProducts(List<PrivilegeProduct> products) {
            this.products = products;
        }
    }

}
