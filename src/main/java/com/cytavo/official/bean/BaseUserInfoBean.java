package com.cytavo.official.bean;

import java.io.Serializable;

public class BaseUserInfoBean implements Serializable {
}
