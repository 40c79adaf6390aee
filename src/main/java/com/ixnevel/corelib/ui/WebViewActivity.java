/*
 * startActivity packs the address and the title into the intent, and onCreate reads them back to
 * title the bar and load the page.
 */
package com.ixnevel.corelib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * A plain page (the user agreement) in a WebView under the title bar.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * The extra keys are private, so startActivity is the way to pass the address and the title.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarHelper.setup(this, getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
