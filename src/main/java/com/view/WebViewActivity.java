/*
 * Loads the URL from the intent's url extra into the layout's web view when the screen is created.
 */
package com.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.showm.R;

/** Shows the page at the "url" extra. */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
