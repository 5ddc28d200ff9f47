/*
 * Shows the terms of service by loading a bundled HTML asset into the layout's WebView.
 */
package com.cc.expressuser;

import android.webkit.WebView;

/**
 * @Description:服务条款
 */
public class ProvisionActivity extends BaseActivity {

	@Override
	protected void initPage() {
		//直接加载assets/provision.html文件
		((WebView) findViewById(R.id.webView1)).loadUrl("file:///android_asset/provision.html");
	}

	@Override
	protected int setLayout() {
		return R.layout.webview;
	}

	@Override
	protected String setTitle() {
		return "ACME服务条款";
	}
}
