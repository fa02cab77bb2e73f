/*
 * Request type that adds no fields to BaseRequest; only its class differs.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class VersionUpdateRequestBean extends BaseRequest {
}
