/*
 * Adds nothing to GoudaPartTimeItemBean; PositionDetailBean lists part times with this type.
 */
package com.cytavo.official.bean;

import com.cytavo.business.position.bean.entity.GoudaPartTimeItemBean;

public class PartTimeItem extends GoudaPartTimeItemBean {
}
