// Stand-in for Umeng Share's SHARE_MEDIA (Umeng share cannot run here): the platforms the app names, each with
// the package of the app that serves it (null: none needed).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo"), RENREN("com.renren.mobile.android"), SMS(null);

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    /** The platform of that name (any case), or null. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA m : values()) {
            if (m.name().equalsIgnoreCase(name)) return m;
        }
        return null;
    }
}
