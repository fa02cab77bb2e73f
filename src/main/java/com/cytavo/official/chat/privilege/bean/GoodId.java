/*
 * Keeps the integer ids of the privilege goods as public static constants; the class holds no
 * other state.
 */
package com.cytavo.official.chat.privilege.bean;

public class GoodId {
    //开始招聘权益
    public static final int PositionInvitation = 1000030;
    //置顶招聘权益
    public static final int PositionTop = 1000040;
    public static final int UseInvitation = 1000050;
    //聊天权益
    public static final int Chat = 1000600;
    //hichat权益
    public static final int HiChat=1000060;
}
