/*
 * Mutable box for one boolean, whose public field any holder of the box can change in place.
 */
package com.cytavo.official.chat.main.conversation.flag;

public class FlagHolder {
	public boolean enabled;

	public FlagHolder(boolean enabled) {
		this.enabled = enabled;
	}
}
