/*
 * Loads the page passed as the url extra in a WebView with JavaScript turned on, under the title
 * 公告.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewActivity extends BaseActivity {

	private WebView webView1;

	@Override
	protected void initPage() {
		
		webView1 = (WebView) findViewById(R.id.webView1);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		// Links load inside this same WebView instead of being handed to another app.
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView1.getSettings().setJavaScriptEnabled(true);
		
		
		webView1.loadUrl(url);
	}

	@Override
	protected int setLayout() {
		return R.layout.webview;
	}

	@Override
	protected String setTitle() {
		return "公告";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and leaves the screen only when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {    
			webView1.goBack();   //后退     
			return true;    
		} 
		return super.onKeyDown(keyCode, event);
	}

}
