/*
 * Type with no members: it declares no fields, methods or constructors.
 */
package com.cytavo.official.chat.counts;

public class EmptyBean {
}
