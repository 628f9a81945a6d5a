package com.quabetor.ycgj.component.baseframework.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quabetor.ycgj.component.commonutils.AppStackManager;

/**
 * 框架层 Activity 基类：进出 AppStackManager 的页面栈
 */
public class BaseFrameworkActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStackManager.getAppStackManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppStackManager.getAppStackManager().removeActivity(this);
        super.onDestroy();
    }
}
