package com.quabetor.ycgj.component.basenetwork.okgo.call;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.quabetor.ycgj.component.basenetwork.bean.EventBusBaseCommon;
import com.quabetor.ycgj.component.basenetwork.exception.ApiException;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;
import com.quabetor.ycgj.component.commonutils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把返回的 json 解析成匿名子类的泛型类型 T。
 * body.code 为 1 时走 onCustomSuccess；其余(网络、HTTP、解析错误，或 body.code 不为 1)以 ApiException 交给 onCustomError。
 * 返回头中的 token 存入 SP "Token"，之后请求的 common.token 即由此而来。
 */
public abstract class JsonEntityCallback<T> extends AbsCallback<T> {
    private static final int CODE_SUCCESS = 1;

    protected abstract void onCustomSuccess(Response<T> response);

    protected abstract void onCustomError(ApiException e);

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String token = response.header("token");
        if (IsNullOrEmpty.checkIsStringNotNull(token)) {
            SPUtil.instance().setStringKey("Token", token);
        }
        String json = response.body() == null ? null : response.body().string();
        if (IsNullOrEmpty.checkIsStringIsNull(json)) {
            throw new ApiException("服务器返回数据为空");
        }
        JsonElement root = JsonParser.parseString(json);
        if (root.isJsonObject()) {
            JsonObject body = root.getAsJsonObject().getAsJsonObject("body");
            if (body != null && body.has("code") && !body.get("code").isJsonNull()) {
                int code = body.get("code").getAsInt();
                if (code != CODE_SUCCESS) {
                    JsonElement msg = body.get("msg");
                    throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                }
            }
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(root, type);
    }

    @Override
    public void onSuccess(Response<T> response) {
        onCustomSuccess(response);
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        ApiException apiException;
        if (exception instanceof ApiException) {
            apiException = (ApiException) exception;
            // 与 H5 的 setToken 相同：这些 code 需重新登录
            int code = apiException.code;
            if (code == 1004 || code == 1005 || code == 1006 || code == 2008 || code == 2009 || code == 2005 || code == 99999) {
                EventBus.getDefault().post(new EventBusBaseCommon(999, apiException.message));
            }
        } else if (exception instanceof java.io.IOException && response.code() > 0) {
            apiException = new ApiException("服务器异常(" + response.code() + ")");
        } else if (exception instanceof java.io.IOException) {
            exception.printStackTrace();
            apiException = new ApiException("网络连接失败，请稍后重试");
        } else {
            exception.printStackTrace();
            apiException = new ApiException("数据解析失败");
        }
        onCustomError(apiException);
    }
}
