/*
 * Adds no body to BaseResp; isSuccess gives the outcome.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

public class CreateCorpResp extends BaseResp {
}
