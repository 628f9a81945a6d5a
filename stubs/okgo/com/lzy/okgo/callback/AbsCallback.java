// Stand-in for OkGo's com.lzy.okgo.callback.AbsCallback: convertResponse runs on OkHttp's thread,
// onSuccess / onError / onFinish on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Turns the raw reply into the body type; a thrown exception is delivered to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) exception.printStackTrace();
    }

    public void onFinish() {
    }
}
