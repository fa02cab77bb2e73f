/*
 * Response listing goods, where data.content holds Good items, each with read-only fields set by
 * its constructor and a pay type list that starts empty. The toString calls chain from the bean
 * through Data into each Good, so logging the bean prints every item.
 */
package com.cytavo.official.bean;

import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeGoodsBean extends BaseResponse {

    public Data data;

    @Override
    public String toString() {
        return "PrivilegeGoodsBean{" + "data=" + data + "} " + super.toString();
    }

    /**
     * Data and Good are non-static inner classes, so creating one in code needs an enclosing
     * PrivilegeGoodsBean instance, as in bean.new Good(...).
     */
    public class Data {
        public List<Good> content;

        /**
         * Returns the list itself, which is null when content was never filled.
         */
        public List<Good> getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "Data{" + "content=" + content + "}";
        }
    }

    public class Good {
        private int goodsId;
        private String name;
        private String rights;
        private String rightsUrl;
        private String logo;
        private List<String> description;
        private String price;
        private String priceUnit;
        private int bought;

        /**
         * The only field the constructor does not set; getPayTypeList hands back this same list,
         * so callers add pay types into it directly, and each Good built through the constructor
         * starts with an empty one.
         */
        private List<PayType> payTypeList = new ArrayList<>();

        public Good(int goodsId,
                String name,
                String rights,
                String rightsUrl,
                String logo,
                List<String> description,
                String price,
                String priceUnit,
                int bought) {
            this.goodsId = goodsId;
            this.name = name;
            this.rights = rights;
            this.rightsUrl = rightsUrl;
            this.logo = logo;
            // The description list is kept as the same reference that was passed in, not copied,
            // so later changes to the caller's list show up here.
            this.description = description;
            this.price = price;
            this.priceUnit = priceUnit;
            this.bought = bought;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<String> getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public int getBought() {
            return bought;
        }

        public String getRights() {
            return rights;
        }

        public String getRightsUrl() {
            return rightsUrl;
        }

        public List<PayType> getPayTypeList() {
            return payTypeList;
        }

        @Override
        public String toString() {
            // payTypeList is left out of this text, so logs do not show which pay types were
            // attached.
            return "Good{" +
                    "goodsId=" + goodsId +
                    ", name='" + name + '\'' +
                    ", rights='" + rights + '\'' +
                    ", rightsUrl='" + rightsUrl + '\'' +
                    ", logo='" + logo + '\'' +
                    ", description=" + description +
                    ", price='" + price + '\'' +
                    ", priceUnit='" + priceUnit + '\'' +
                    ", bought=" + bought +
                    '}';
        }
    }
}
