/*
 * Fieldless marker type; receivers respond to its class alone.
 */
package com.cytavo.official.eventbus;

public class GetProfileDetailEvent {
}
