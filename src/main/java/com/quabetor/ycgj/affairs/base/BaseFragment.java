package com.quabetor.ycgj.affairs.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 所有 Fragment 的基类（同 BaseMVCActivity 的写法）：
 * 加载布局 -> initView -> initData -> initListener；点击统一交给 getViewOnClick；视图建好后注册 EventBus；销毁时注销并取消以本页面为 tag 的请求。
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

    /** 用 postToNewPages 发出、主线程空闲前还要补发给新建页面的事件 */
    private static final List<Object> recentEvents = new ArrayList<>();

    /**
     * 在主线程发出事件，并补发给主线程空闲前建好视图的页面：事件本身打开的页面（如切到的 tab 及其子 tab）也能收到
     */
    public static void postToNewPages(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                recentEvents.add(event);
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        recentEvents.remove(event);
                        return false;
                    }
                });
                EventBus.getDefault().post(event);
            }
        });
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
        // 视图建好后才接收事件，并补收建好前刚发出的事件
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (!recentEvents.isEmpty()) {
                EventBus replay = EventBus.builder().build();
                replay.register(this);
                for (Object event : new ArrayList<>(recentEvents)) {
                    replay.post(event);
                }
                replay.unregister(this);
            }
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不需要注册
        }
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
