/*
 * Fieldless marker type; its class alone carries the meaning.
 */
package com.cytavo.official.eventbus;

public class LoadNextEmptyEvent {
}
