/*
 * Hosts a full-width WebView that loads a game URL read from the app's manifest meta-data and
 * passes a few events between the page and the activity. onCreate sizes the view, configures
 * settings, attaches the logging WebViewClient and WebChromeClient and registers a JavaScript
 * object, all before loading the URL, so the clients and bridge are in place for the first
 * request. The back key is handed to the page's openExitBox script, and the page closes the
 * activity by calling exitGame on the bridge. Lifecycle callbacks forward pause, resume and
 * destroy to the WebView, and every diagnostic goes through printMessage.
 */
package com.talvavia.h5game.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvavia.h5game.BuildConfig;
import com.talvavia.h5game.R;

@SuppressLint("JavascriptInterface")
public class MainActivity extends BaseActivity {

    /**
     * Assigned in onCreate and used by the back-key and lifecycle handlers, which therefore rely
     * on onCreate having run first.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWebView = findViewById(R.id.h5game_main_webview);

        // Width is forced to the screen width in pixels and height to a fixed multiple of it; for
        // example a 1080-pixel-wide screen gives a height of (int) 1922.03 = 1922. requestLayout
        // makes the changed params take effect.
        mWebView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mWebView.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 1.7796610169491525423728813559322f);
        mWebView.requestLayout();

        // Empty string when the meta-data entry is missing or unreadable, and that empty value is
        // still passed to loadUrl below.
        String gameUrl = getGameUrl();

        printMessage("gameUrl " + gameUrl);

        WebSettings webSettings = mWebView.getSettings();
        //开启js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false); //禁用内置缩放
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        mWebView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条
        mWebView.setHorizontalScrollBarEnabled(false); //不显示水平滚动条

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持通过JS打开新的窗口
        webSettings.setAllowFileAccess(true);
        //设置是否允许WebView使用File协议
        webSettings.setLoadsImagesAutomatically(true);
        //加载图片
        webSettings.setDefaultTextEncodingName("utf-8");

        // Remote debugging follows the build flag, which is false in this release configuration.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG); //chrome://inspect/#devices  chrome调试 (debug builds only)

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(true);//滚动条自动淡出
        mWebView.setDrawingCacheEnabled(false);//不缓存
        mWebView.clearCache(false);//清除内存缓存
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // Exposes the bridge object to page scripts under the name qqy_android; it is registered
        // before loadUrl so the first page already sees it.
        mWebView.addJavascriptInterface(getHtmlObject(), "qqy_android"); //javascript调用android的接口

        // The earlier clearCache(false) clears only the in-memory cache, while true also removes
        // disk cache files, right before the first load.
        mWebView.clearCache(true);
        //加载游戏地址
        mWebView.loadUrl(gameUrl);
    }

    /**
     * 获取游戏地址
     */
    private String getGameUrl() {
        PackageManager packageManager = getPackageManager();
        try {
            // If the manifest has no meta-data bundle, metaData is null and the resulting
            // NullPointerException is caught below, giving an empty URL; a found value has
            // surrounding whitespace trimmed.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            String _gameUrl = appInfo.metaData.getString("game_url");
            return _gameUrl==null?"":_gameUrl.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void printMessage(String msg){
        // Logs every message at error level under one tag, whatever its real severity.
        Log.e("MainActivity", "======>>" +msg);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity directly; the page's
        // openExitBox function decides, and it can end the activity through exitGame.
        mWebView.loadUrl("javascript:openExitBox()");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the WebView to pause work it can pause, such as animations; this does not pause
        // page JavaScript.
        mWebView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the activity's own teardown, and no WebView method may be
        // called on it afterwards.
        mWebView.destroy();
    }

    private Object getHtmlObject(){
        // Only methods marked @JavascriptInterface are reachable from the page, so exitGame is the
        // single entry point, and it just finishes this activity.
        return new Object() {
            @JavascriptInterface
            public void exitGame(){
                MainActivity.this.finish();
            }
        };
    }

    /**
     * Each override logs and then defers to the default WebViewClient behaviour, so navigation and
     * error handling stay as the platform does them.
     */
    private WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            printMessage("onPageStarted " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            printMessage("onPageFinished " + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            printMessage("onReceivedError " + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            printMessage("onReceivedHttpError " + errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Default handling is kept after logging, and by default it cancels the load on a
            // certificate error.
            super.onReceivedSslError(view, handler, error);
            printMessage("onReceivedSslError " + error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            printMessage("shouldInterceptRequest " + url);
            // Returning the default result (null) lets the WebView fetch the resource itself.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result (false) lets the WebView load the URL itself rather
            // than handing it to another app.
            printMessage("shouldOverrideUrlLoading " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Logs each console message from the page; progress updates go to the default handler with no
     * other action.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            printMessage("onConsoleMessage " + consoleMessage);
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

}
