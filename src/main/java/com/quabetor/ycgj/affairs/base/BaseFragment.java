package com.quabetor.ycgj.affairs.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.quabetor.ycgj.component.commonutils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 所有 Fragment 的基类（同 BaseMVCActivity 的写法）：
 * 加载布局 -> initView -> initData -> initListener；点击统一交给 getViewOnClick；注册/注销 EventBus，销毁时取消以本页面为 tag 的请求。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    //加载布局文件
    protected abstract int getFragmentLayoutId();

    //初始化控件
    protected abstract void initView(View view);

    //初始化数据
    protected abstract void initData();

    //设置监听
    protected abstract void initListener();

    //点击事件
    protected abstract void getViewOnClick(int viewId);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不需要注册
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        getViewOnClick(v.getId());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public Activity getMyActivity() {
        return getActivity();
    }

    public void mToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        OkGo.getInstance().cancelTag(this);
    }
}
