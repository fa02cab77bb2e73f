package com.cytavo.official.chat.main.subscribe.model;

/**
 * 空的占位类型，不包含任何数据
 */

public class Placeholder {
}
