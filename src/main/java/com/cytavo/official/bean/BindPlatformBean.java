/*
 * Empty Serializable class declaring no fields or methods.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class BindPlatformBean implements Serializable {
}
