/*
 * Serializable class with no fields or methods of its own.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class HotXiaozhaoBean implements Serializable {
}
