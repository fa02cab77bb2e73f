/*
 * Listener contract with two methods: onFileReceived takes a File, onFinish takes nothing.
 */
package com.cytavo.official.http;

import java.io.File;

public interface FileCallback {
	void onFileReceived(File file);

	void onFinish();
}
