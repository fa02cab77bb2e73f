/*
 * Serializable wrapper around a Class reference; Class is itself Serializable, so the bean can go
 * wherever a Serializable value is expected.
 */
package com.cytavo.official.chat.candidate.bean.event;

import java.io.Serializable;

/**
 * 候选人详情post事件,用作接收的界面判断来源进行界面关闭等操作
 */
public class FromClassBean implements Serializable{	
	
	private static final long serialVersionUID = 1L;
	public Class<?> mFromClass;
	
	public FromClassBean(Class<?> cls) {
		mFromClass = cls;
	}
	
}
