// Stand-in for DSBridge's wendu.dsbridge.DWebView (the X5 flavour, on com.tencent.smtt.sdk.WebView): a WebView that
// joins page scripts and native objects.
// Page -> native: the page calls _dsbridge.call("[namespace.]method", argsJson), i.e. call(...) below. The @JavascriptInterface
// method of that name on the object added under the namespace runs with the parsed argument (JSONObject, JSONArray,
// String, Number, Boolean or null). A method (Object) answers at once: call returns {"code":0,"data":<its return value>}.
// A method (Object, CompletionHandler) answers later: each complete(...) reaches the page as
// dsBridgeOnAnswer(method, data, true) and PageListener.onAnswer. An unknown method gives {"code":-1,...}.
// Native -> page: callHandler(method, args, onReturn) reaches the page as dsBridgeOnCall(id, method, argsJsonArray) and
// PageListener.onCallHandler; the page answers with _dsbridge.returnValue(id, value), which reaches onReturn.onValue.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    /** The name under which a page reaches {@link #call} and {@link #returnValue}. */
    public static final String BRIDGE_NAME = "_dsbridge";

    /** The page side of the bridge: what a page script (or a test acting as the page) is told. */
    public interface PageListener {
        /** Native called the page handler {@code method} with {@code args} (a JSON array); answer with returnValue(id, ..). */
        void onCallHandler(int id, String method, String args);

        /** An asynchronous native method answered the page's call of {@code method} with {@code data} (JSON). */
        void onAnswer(String method, String data, boolean complete);
    }

    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Integer, OnReturnValue<String>> pending = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PageListener pageListener;
    private int lastCallId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    /** Makes the @JavascriptInterface methods of {@code object} callable by the page under {@code namespace}. */
    public void addJavascriptObject(Object object, String namespace) {
        synchronized (objects) {
            objects.put(namespace == null ? "" : namespace, object);
        }
    }

    /** The page's call of a native method; see the comment at the top. */
    @JavascriptInterface
    public String call(String methodName, String argsJson) {
        int dot = methodName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : methodName.substring(0, dot);
        String name = methodName.substring(dot + 1);
        Object target;
        synchronized (objects) {
            target = objects.get(namespace);
        }
        Method sync = null;
        Method async = null;
        if (target != null) {
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) async = m;
                else if (types.length == 1) sync = m;
            }
        }
        if (sync == null && async == null) {
            return reply(-1, JSONObject.quote("no method " + methodName));
        }
        Object arg = parse(argsJson);
        // the object's class may be a private inner class: its public methods still need opening
        if (async != null) async.setAccessible(true);
        else sync.setAccessible(true);
        try {
            if (async != null) {
                async.invoke(target, arg, new Answer(methodName));
                return reply(0, "null");
            }
            return reply(0, toJson(sync.invoke(target, arg)));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }

    /** Calls the page handler {@code method} with {@code args}; what the page returns reaches {@code handler}. */
    public void callHandler(final String method, Object[] args, OnReturnValue<String> handler) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; args != null && i < args.length; i++) {
            json.append(i == 0 ? "" : ",").append(toJson(args[i]));
        }
        final String argsJson = json.append(']').toString();
        final int id;
        synchronized (pending) {
            id = ++lastCallId;
            if (handler != null) pending.put(id, handler);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("window.dsBridgeOnCall && dsBridgeOnCall(" + id + "," + JSONObject.quote(method)
                        + "," + argsJson + ")", null);
                PageListener listener = pageListener;
                if (listener != null) listener.onCallHandler(id, method, argsJson);
            }
        });
    }

    /** The page's answer to the native call {@code id}. */
    @JavascriptInterface
    public void returnValue(int id, final String value) {
        final OnReturnValue<String> handler;
        synchronized (pending) {
            handler = pending.remove(id);
        }
        if (handler == null) return;
        onMain(new Runnable() {
            @Override
            public void run() {
                handler.onValue(value);
            }
        });
    }

    private class Answer implements CompletionHandler<Object> {
        private final String method;

        Answer(String method) {
            this.method = method;
        }

        @Override
        public void complete(Object value) {
            send(toJson(value));
        }

        @Override
        public void complete() {
            send("null");
        }

        private void send(final String data) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript("window.dsBridgeOnAnswer && dsBridgeOnAnswer(" + JSONObject.quote(method)
                            + "," + data + ",true)", null);
                    PageListener listener = pageListener;
                    if (listener != null) listener.onAnswer(method, data, true);
                }
            });
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private static String reply(int code, String dataJson) {
        return "{\"code\":" + code + ",\"data\":" + dataJson + "}";
    }

    private static Object parse(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    /** JSON text of a value: org.json values as they are, Maps (e.g. fastjson objects) and Collections converted. */
    @SuppressWarnings("unchecked")
    static String toJson(Object value) {
        if (value == null) return "null";
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Map) return new JSONObject((Map<String, ?>) value).toString();
        if (value instanceof Collection) return new JSONArray((Collection<?>) value).toString();
        return JSONObject.quote(value.toString());
    }
}
