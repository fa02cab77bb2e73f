/*
 * Carries an account and a password, both set through the constructor yet left public and
 * writable.
 */
package com.cytavo.official.eventbus;

public class ChangePasswordEvent {
    public String account;
    public String password;

    public ChangePasswordEvent(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
