/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (no registry serves JsBridge):
 * a WebView with a two-way message bridge to the page's script.
 *
 * Page side: window.WebViewJavascriptBridge.registerHandler(name, fn(data, respond)) and
 * .callHandler(name, data, fn(answer)), installed by BridgeWebViewClient when a page has loaded.
 * Native to page: callHandler evaluates WebViewJavascriptBridge._handleMessageFromNative(message).
 * Page to native: the page's script calls JS_INTERFACE.send(message), which lands in
 * handlePageMessage. Messages are JSON: {handlerName, data, callbackId} or {responseId, responseData}.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class BridgeWebView extends WebView {

    /** Name of the object the page's script sends its messages to. */
    public static final String JS_INTERFACE = "JsBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "function send(m){window." + JS_INTERFACE + ".send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,fn){var m={handlerName:name,data:data};"
            + "if(fn){m.callbackId='js_'+(++seq);callbacks[m.callbackId]=fn;}send(m);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(answer){if(m.callbackId)send({responseId:m.callbackId,responseData:answer});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String message) {
                // The page calls in on a WebView thread; handlers run on the main thread.
                mainHandler.post(() -> handlePageMessage(message));
            }
        }, JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data; its answer reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++callbackSeq);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message);
    }

    /**
     * One message from the page: an answer to an earlier callHandler, or a call of a registered
     * handler, which gets a CallBackFunction that answers the page.
     */
    public void handlePageMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Timber.e(e, "JsBridge: bad page message %s", message);
            return;
        }
        String responseId = json.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(json.optString("responseData", null));
            }
            return;
        }
        String handlerName = json.optString("handlerName", null);
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            Timber.w("JsBridge: no handler for %s", handlerName);
            return;
        }
        String callbackId = json.optString("callbackId", null);
        handler.handler(json.optString("data", null), answer -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", answer);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sendToPage(response);
        });
    }

    void injectBridgeScript() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    private void sendToPage(JSONObject message) {
        String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }
}
