/*
 * Callback for reporting an info click along with its text.
 */
package com.fennomex.app;

public interface InfoDialogClickListener {
	public void onInfoClick(String text);
}
