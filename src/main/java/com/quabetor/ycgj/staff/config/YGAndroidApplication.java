package com.quabetor.ycgj.staff.config;

import android.app.Application;

/**
 * The Android Application named in the manifest: it hands itself to the start-up delegate
 * YGApplication (a CommonApplication), which does the app's initialisation.
 */
public class YGAndroidApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YGApplication.getInstance().onCreate(this);
    }
}
