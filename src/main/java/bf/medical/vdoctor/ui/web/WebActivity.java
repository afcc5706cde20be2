/*
 * Shows a web page. init sets the title bar from the "title" extra and enables JavaScript and DOM
 * storage; updateUI loads the "url" extra if it is present. Back steps through WebView history
 * before leaving, and onDestroy destroys the WebView before the base teardown.
 */
package bf.medical.vdoctor.ui.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

/**
 * 网页页面：标题取 extra "title"，加载 extra "url"。
 */
public class WebActivity extends BaseExActivity {

    protected Holder.ItemViewHolder titleHolder;
    private WebView webView;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        titleHolder = new Holder.ItemViewHolder(context, findViewById(R.id.view_title));
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.tvTitle.setText(getIntent().getStringExtra("title"));
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void updateUI() {
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
