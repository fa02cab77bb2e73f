/*
 * Numbers purchase types from 1 to 4, by whether buying needs a position, a category, both or
 * neither.
 */
package com.cytavo.official.chat.privilege.bean;

public class GoodType {
    public static final int DIRECT_PAY = 1; //直接购买
    public static final int NEED_POSITION = 2;//需要提交岗位
    public static final int NEED_CATEGORY = 3;//需要提交标签分类
    public static final int NEED_POSITION_AND_CATEGORY = 4;//需要提交岗位和标签
}
