package com.quabetor.ycgj.staff.config;

import android.app.Application;

import com.quabetor.ycgj.affairs.config.CommonApplication;

public class YGApplication extends CommonApplication {

    private static final String TAG = "YGApplication";

    private static YGApplication instance;

    /**
     * Created on first call under a class lock. The second check keeps two threads from both
     * constructing it.
     */
    public static YGApplication getInstance() {
        if (instance == null){
            synchronized (YGApplication.class){
                if (instance == null){
                    instance = new YGApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Application context) {
        super.onCreate(context);

    }


}
