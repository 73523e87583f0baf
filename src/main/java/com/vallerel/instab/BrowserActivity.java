package com.vallerel.instab;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser for the extra "url". JavaScript runs only when "isJavaScriptEnabled" is true.
 */
public class BrowserActivity extends Activity {

	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(extras.getBoolean("isJavaScriptEnabled", false));
		webView.loadUrl(extras.getString("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
