/*
 * Fills the whole screen with a WebView and loads the address given in the intent's
 * URLAddress.LINK extra.
 */
package com.fennomex.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fennomex.app.request.classes.URLAddress;

/**
 * Shows the page named by the "Link" extra.
 */
public class ShowWebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// The WebView is the entire content view; there is no layout file.
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(URLAddress.LINK));
	}
}
