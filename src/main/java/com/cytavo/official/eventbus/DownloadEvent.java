/*
 * Carries one MMessage reference, null until the sender assigns it.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

public class DownloadEvent {
    public MMessage message;
}
