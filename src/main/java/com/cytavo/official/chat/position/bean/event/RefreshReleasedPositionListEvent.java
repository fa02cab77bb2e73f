/*
 * Event carrying a tab name, a list location and one position's properties from
 * PositionResponseBean.
 */
package com.cytavo.official.chat.position.bean.event;

import com.cytavo.official.chat.position.bean.response.PositionResponseBean;

/**
 * 刷新已发布职位列表
 *
 */
public class RefreshReleasedPositionListEvent {

	public String tab;
	public int location;
	public PositionResponseBean.InnerPositionResponseBean.PositionProperty property;

}
