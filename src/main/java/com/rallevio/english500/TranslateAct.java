package com.rallevio.english500;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The translation page (English to Korean) of a chat line, given as "TEXT".
 */
public class TranslateAct extends BaseAct {

	WebView wvTranslate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(0xFF081F2F));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		wvTranslate = findViewById(R.id.wv_translate);
		wvTranslate.getSettings().setJavaScriptEnabled(true);
		// Keeps the page and its redirects in this screen instead of a browser.
		wvTranslate.setWebViewClient(new WebViewClient());
		try {
			wvTranslate.loadUrl(getString(R.string.translate_url)
					+ URLEncoder.encode(getIntent().getStringExtra("TEXT"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
