/*
 * Fieldless marker type; an instance carries nothing beyond its class.
 */
package com.cytavo.official.eventbus;

public class ExperinceChangedEvent {
}
