/*
 * Host that takes a RequestCallback2 and supplies the Handler it posts status messages to.
 */
package com.cytavo.official.protocol;

import android.os.Handler;

/**
 * @Description 提供Handler并持有回调的宿主
 * 
 */
public interface HandlerHost {
	public void setCallBack(RequestCallback2 resultListener);

	public Handler getHandler();
}
