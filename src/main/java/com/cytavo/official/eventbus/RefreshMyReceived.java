/*
 * Empty Serializable type: it signals only through its class.
 */
package com.cytavo.official.eventbus;

import java.io.Serializable;

public class RefreshMyReceived implements Serializable {
}
