/*
 * Callback told which result type, such as Stream or Social, finished loading.
 */
package com.fennomex.app.storages;

public interface RequestFinish {
	
	void requestFinished(String type);
}
