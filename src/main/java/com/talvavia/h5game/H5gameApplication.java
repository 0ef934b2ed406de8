/*
 * Application subclass that adds nothing beyond the platform's default startup.
 */
package com.talvavia.h5game;

import android.app.Application;

public class H5gameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
