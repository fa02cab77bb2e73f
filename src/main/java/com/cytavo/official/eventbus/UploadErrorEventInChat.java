/*
 * Serializable holder of one MMessage reference, null until assigned.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;
import java.io.Serializable;

public class UploadErrorEventInChat implements Serializable {
    public MMessage message;
}
