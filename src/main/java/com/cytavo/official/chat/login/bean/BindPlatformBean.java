package com.cytavo.official.chat.login.bean;

import java.io.Serializable;

public class BindPlatformBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
