/*
 * Serializable holder of a single name string, null until assigned.
 */
package com.cytavo.official.eventbus;

import java.io.Serializable;

public class UpdateUserInfoEvent2 implements Serializable {
    public String name;
}
