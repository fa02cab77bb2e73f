package com.cytavo.official.chat.point.bean.event;

/**
 * 描述：刷新未使用券
 *
 */
public class RefreshCouponUnusedFragmentEvent {

}
