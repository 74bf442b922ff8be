package com.tellavo.app.wallpaper.myoffer;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.game.sikaimeinyifu_appjoy.R;

/**
 * The more-apps page that the server's login answer names (offerUrl); an APK link is downloaded
 * and installed through BaseActivity's downloadListener.
 */
public class MoreAppListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		WebView webView = (WebView) findViewById(R.id.id_wb_Webapplist);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(downloadListener);
		webView.loadUrl((String) Configure.getConfig().get("offerUrl"));
	}
}
