/*
 * Response listing orders under data.content, where each Order exposes its fields through getters
 * only and carries a pay type list that starts empty. toString output nests the same way: the
 * bean, then Data, then each Order.
 */
package com.cytavo.official.bean;

import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeOrdersBean extends BaseResponse {

    public Data data;

    @Override
    public String toString() {
        return "PrivilegeOrdersBean{" + "data=" + data + "} " + super.toString();
    }

    public class Data {
        public List<Order> content;

        public List<Order> getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "Data{" + "content=" + content + "}";
        }
    }

    /**
     * Order declares no constructor or setters, so nothing in this file assigns its private
     * fields; they keep their defaults unless set from elsewhere.
     */
    public class Order {
        private String orderId;
        private int goodsId;
        private String logo;
        private String goodsName;
        private String rights;
        private String rightsUrl;
        private String money;
        private String priceUnit;
        private int orderStatus;
        /**
         * payDate and endDate are Long objects, not long, so they can be null; unboxing a null
         * getter result into a long throws NullPointerException.
         */
        private Long payDate;
        private Long endDate;

        /**
         * Starts as an empty list, and getPayTypeList returns this same instance, so items added
         * by callers stay on the order.
         */
        private List<PayType> payTypeList = new ArrayList<>();

        public String getRights() {
            return rights;
        }

        public String getRightsUrl() {
            return rightsUrl;
        }

        public List<PayType> getPayTypeList() {
            return payTypeList;
        }

        public String getLogo() {
            return logo;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMoney() {
            return money;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public Long getPayDate() {
            return payDate;
        }

        public Long getEndDate() {
            return endDate;
        }

        @Override
        public String toString() {
            // payTypeList is not included in this text.
            return "Order{" +
                    "orderId='" + orderId + '\'' +
                    ", rights='" + rights + '\'' +
                    ", rightsUrl='" + rightsUrl + '\'' +
                    ", goodsId=" + goodsId +
                    ", logo='" + logo + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", money='" + money + '\'' +
                    ", priceUnit='" + priceUnit + '\'' +
                    ", orderStatus=" + orderStatus +
                    ", payDate=" + payDate +
                    ", endDate=" + endDate +
                    '}';
        }
    }
}
