/*
 * Serializable, read-only banner: a picture URL, a targetType string with a long targetId, and an
 * h5Url. Each field is exposed through a getter and has no setter.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class JobFieldSecretNewsBannerBean implements Serializable {
    private String pictureUrl;
    private String targetType;
    private long targetId;
    private String h5Url;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getH5Url() {
        return h5Url;
    }
}
