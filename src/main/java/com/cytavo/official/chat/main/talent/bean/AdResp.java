package com.cytavo.official.chat.main.talent.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class AdResp extends BaseResp {
}
