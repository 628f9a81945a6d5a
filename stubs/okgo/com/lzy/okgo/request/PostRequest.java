// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: builds one POST and runs it on OkHttp,
// delivering the outcome to the callback on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private String content;
    private HttpParams params;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The body as text (text/plain; charset utf-8). */
    public PostRequest upString(String content) {
        this.content = content;
        return this;
    }

    /** Form values, sent multipart when a file is among them. */
    public PostRequest params(HttpParams params) {
        this.params = params;
        return this;
    }

    private RequestBody buildBody() {
        if (content != null) {
            return RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        if (params != null && !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) builder.addFormDataPart(entry.getKey(), value);
            }
            for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) form.add(entry.getKey(), value);
            }
        }
        return form.build();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).post(buildBody()).tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    if (!rawResponse.isSuccessful()) {
                        response = Response.error(new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()), rawResponse);
                    } else {
                        response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                    }
                } catch (Throwable t) {
                    response = Response.error(t, rawResponse);
                } finally {
                    rawResponse.close();
                }
                if (call.isCanceled()) return;
                deliver(callback, response);
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
