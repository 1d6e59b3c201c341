/*
 * onCreate stores the application context in a static field, so getAppContext answers null until
 * onCreate has run.
 */
package com.mivorio.dev672710.app686529;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public class MivorioApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
