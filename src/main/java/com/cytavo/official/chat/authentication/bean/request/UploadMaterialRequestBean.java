package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class UploadMaterialRequestBean  extends BaseRequest {
    /**
     * authType : 1
     * licenseBack : /storage/emulated/0/Android/data/com.cytavo.business/cache/camera/20180812164402.jpeg
     * licenseFront : /storage/emulated/0/Android/data/com.cytavo.business/cache/camera/20180812164402.jpeg
     */

    public Integer authType;//2：营业执照 4：工牌
    public String licenseBack;//照片（反面）	字符串 base64格式
    public String licenseFront;//照片（正面）	字符串 base64格式

}
