/*
 * Keeps the last created Application in a static field, so code without a Context can reach it.
 */
package com.veltarel.sdk.app;

import android.app.Application;

/**
 * The game's Application, named in the manifest. getInstance() gives the running instance.
 */
public class XYApplication extends Application {
    private static XYApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static XYApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }
}
