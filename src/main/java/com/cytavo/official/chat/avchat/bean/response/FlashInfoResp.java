/*
 * Response model for the flash state of one job. data carries the job id (jid) together with a fav
 * flag, a like flag and an integer favType, as a getter/setter bean with no logic.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

public class FlashInfoResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean fav;
        private String jid;
        private boolean like;
        /**
         * favType is an int held apart from the boolean fav; when unset it stays 0.
         */
        private int favType;

        public int getFavType() {
            return favType;
        }

        public String getJid() {
            return jid;
        }

        public boolean isFav() {
            return fav;
        }

        public boolean isLike() {
            return like;
        }

        public void setFav(boolean fav) {
            this.fav = fav;
        }

        public void setFavType(int favType) {
            this.favType = favType;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public void setLike(boolean like) {
            this.like = like;
        }
    }
}
