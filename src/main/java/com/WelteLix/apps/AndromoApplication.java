/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that call.
 */
package com.WelteLix.apps;

import android.app.Application;

/**
 * The app's Application; gives classes without a context of their own the running instance.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
