/*
 * Fieldless marker type: carries nothing, so only its class matters.
 */
package com.cytavo.official.chat.extra;

public class PointExchangeEvent {
}
