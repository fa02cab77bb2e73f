/*
 * Response body for a file upload. The data object holds a url and a uri string, and the result
 * enum lists the values SUCCESS and FAILED.
 */
package com.cytavo.official.cache.im.http.response;

import com.cytavo.official.http.BaseResponse;

/**
 * @Description: 上传文件的响应bean
 * @fileName: FileUploadResponseBean.java
 */
public class FileUploadResponseBean extends BaseResponse {

    public FileUploadInternResponseBean data;

    public enum result {
        SUCCESS, FAILED
    }

    public class FileUploadInternResponseBean {
        public String url;
        public String uri;
    }
}
