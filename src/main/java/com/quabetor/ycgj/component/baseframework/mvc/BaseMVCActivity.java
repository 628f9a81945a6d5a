package com.quabetor.ycgj.component.baseframework.mvc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.quabetor.ycgj.component.baseframework.base.BaseFrameworkActivity;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVC 页面基类：getLayoutId -> initView -> initData -> initListener，
 * 点击统一交给 getViewOnClick，EventBus 随页面注册/注销，销毁时取消以本页面为 tag 的请求
 */
public abstract class BaseMVCActivity extends BaseFrameworkActivity implements View.OnClickListener {

    /**
     * 页面的根布局
     */
    protected View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void getViewOnClick(int viewId);

    @Override
    public void onClick(View v) {
        getViewOnClick(v.getId());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public void mToast(String msg) {
        ToastUtils.show(msg);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBaseCommon ebc) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
