/*
 * Carries no data: subscribers react to the type alone.
 */
package com.cytavo.official.eventbus;

public class UpdateUserInfoEvent {
}
