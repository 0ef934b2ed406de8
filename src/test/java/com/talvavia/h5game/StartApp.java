/*
 * Starts the app's launcher activity under Robolectric as the Android launcher would, then prints
 * the URL its game WebView was last asked to load.
 */
package com.talvavia.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the host's part of starting the app, with Robolectric as its Android. Like the
 * launcher, it starts the manifest's launch activity. Run it with {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        // Sends android.util.Log output to the console so the app's own log lines appear alongside
        // the printed URL.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher intent filter; if no activity declares one this is
        // null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so any URL the activity loads during
        // startup is recorded by now.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        WebView webView = activity.findViewById(R.id.h5game_main_webview);
        // The shadow WebView renders nothing; it only remembers the last URL passed to it.
        System.out.println("WebView loads: " + shadowOf(webView).getLastLoadedUrl());
    }
}
