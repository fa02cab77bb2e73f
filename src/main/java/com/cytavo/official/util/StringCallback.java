/*
 * Callback that receives a single string result.
 */
package com.cytavo.official.util;

public interface StringCallback {

    void onResult(String str);

}
