/*
 * Lets a failed close leave the caller's flow intact; exceptions other than IOException still
 * propagate.
 */
package com.cytavo.official.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /** 关闭流，忽略 null 与关闭时的异常 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
