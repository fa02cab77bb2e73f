/*
 * Hooks a request reports to: start, wait, result, error, completion.
 */
package com.cytavo.official.protocol;

public interface ResponseListener {

	void onStart2();

	void onError2(NetworkException e);

	void onResult2(String result);

	void onWait();

	void onComplete();

}
