/*
 * Declares a type with no fields or methods of its own.
 */
package com.cytavo.official.bean;

public class SubPosition {
}
