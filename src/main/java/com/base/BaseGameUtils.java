/*
 * Opens a URL either in the system browser or in a full-screen in-game dialog, depending on an int
 * flag.
 */
package com.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseGameUtils {

	/**
	 * webView 0 opens url in the system browser; any other value shows it inside the game, in a
	 * dialog holding a WebView.
	 */
	public static void loadUrl(final Activity activity, final String url, final int webView) {
		// Views and dialogs must be built on the UI thread, so the whole choice runs there even
		// when it is called from another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView == 0) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return;
				}
				WebView view = new WebView(activity);
				// Without a WebViewClient, links clicked in the page would leave for an outside
				// browser instead of loading inside the dialog.
				view.setWebViewClient(new WebViewClient());
				view.loadUrl(url);
				Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(view);
				dialog.show();
			}
		});
	}
}
