/*
 * Robolectric tests of MainActivity that build the activity through its lifecycle and inspect its
 * WebView through the shadow, which records loads, settings, interfaces and lifecycle calls
 * instead of rendering. Tests that depend on manifest meta-data edit the package's stored
 * ApplicationInfo before building the activity, because the activity reads it during setup. Page
 * events and the JavaScript bridge are driven by calling the captured client or interface
 * directly.
 */
package com.talvavia.h5game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talvavia.h5game.H5gameApplication;
import com.talvavia.h5game.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns null until the activity has been created and has set its layout.
     */
    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.h5game_main_webview);
    }

    /**
     * Edits to this ApplicationInfo are visible to the package manager, so the tests below change
     * meta-data here before the activity reads it.
     */
    private static ApplicationInfo applicationInfo() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.talvavia.h5game").applicationInfo;
    }

    /**
     * Replaces the static WebView debugging switch so the test can see what value the activity
     * passed.
     */
    @Implements(WebView.class)
    public static class DebuggingShadowWebView extends ShadowWebView {
        /**
         * Boxed so that no call leaves null, and assertFalse then fails on unboxing rather than
         * passing.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingShadowWebView.class)
    public void launchLoadsManifestGameUrlInFullWidthWebView() {
        Bundle metaData = applicationInfo().metaData;
        String gameUrl = metaData.getString("game_url");
        // Padding the URL with a space and a newline checks that the activity trims it before
        // loading.
        metaData.putString("game_url", " " + gameUrl + "\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);

        assertTrue(activity.getApplication() instanceof H5gameApplication);
        assertEquals(gameUrl, shadowOf(webView).getLastLoadedUrl());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, webView.getLayoutParams().width);
        // Height follows width by a fixed factor truncated to int, e.g. a width of 320 gives
        // 569.49, so 569.
        assertEquals((int) (metrics.widthPixels * 1.7796610169491525f), webView.getLayoutParams().height);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().supportZoom());
        assertFalse(DebuggingShadowWebView.debugging);
    }

    @Test
    public void missingGameUrlStillStartsWithEmptyUrl() {
        // With no meta-data at all, startup must not crash and an empty URL is loaded.
        applicationInfo().metaData = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void pageBridgeExitGameFinishesActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("qqy_android");
        // Found by reflection so the test depends only on the method name the page script calls.
        Method exitGame = bridge.getClass().getMethod("exitGame");

        // Without this annotation the page's JavaScript could not reach the method through the
        // bridge.
        assertTrue(exitGame.isAnnotationPresent(JavascriptInterface.class));
        exitGame.invoke(bridge);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksPageToOpenExitBox() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not close the activity; it calls openExitBox in the page, and leaving then
        // rests with the page calling exitGame.
        activity.onBackPressed();

        assertEquals("javascript:openExitBox()", shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesWebView() {
        // Only created, so the shadow is captured before resume, pause and destroy are sent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ShadowWebView webView = shadowOf(webView(controller.get()));

        controller.start().resume();
        assertTrue(webView.wasOnResumeCalled());
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(webView.wasDestroyCalled());
    }

    @Test
    public void webViewEventsAreLoggedAsErrors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        // Robolectric loads no real pages, so the client callback is invoked by hand.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://localhost/page", null);

        // Page events are logged at ERROR level under the tag MainActivity, with the event name
        // after a fixed prefix.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log ->
                log.type == Log.ERROR && log.msg.equals("======>>onPageStarted http://localhost/page")));
    }

    @Test
    public void toastHelpersShowStringResourceAndNullException() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.showMsgByResId(R.string.app_name);
        assertEquals(activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        // The cast selects the Exception overload; a null exception shows a fixed message instead
        // of failing.
        activity.showMsg((Exception) null);
        assertEquals("Exception is null", ShadowToast.getTextOfLatestToast());
    }
}
