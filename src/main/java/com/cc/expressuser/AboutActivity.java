/*
 * Shows a bundled HTML page in a WebView with JavaScript on, keeping followed links inside the
 * same view, and turns the back key into WebView history navigation until no earlier page remains,
 * after which the normal back handling applies.
 */
package com.cc.expressuser;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AboutActivity extends BaseActivity {
	private WebView webView1;

	@Override
	protected void initPage() {	
		  webView1 = (WebView) this.findViewById(R.id.webView1);
		  String url = "file:///android_asset/about.html";
		
		//直接加载assets/about.html文件
		  webView1.setWebViewClient(new WebViewClient() {
	           

               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {
                       // Loading the link here and returning true tells the WebView the navigation
                       // was handled, so links open in this view instead of being handed to
                       // another app.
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
		return "关于8快递";
	}
	
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean flog = false;
        //Webview导航功能
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {  
                webView1.goBack();
                flog = true;
        } else {
        	flog = super.onKeyDown(keyCode, event);
        }
        return flog;
 }
	 
}
