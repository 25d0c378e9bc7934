/*
 * Stand-in for the maker's JS bridge library (com.wellevia.jsbridge, not served): the page side of
 * the bridge and the parsing of its return URLs. The page script (written here) keeps a queue of
 * messages; a call from the page adds {handlerName, data, callbackId} and navigates a hidden frame
 * to "yy://__QUEUE_MESSAGE__/", which makes the native side evaluate
 * WebViewJavascriptBridge._fetchQueue(); the page answers with "yy://return/_fetchQueue/<json>".
 * Native messages reach the page through _handleMessageFromNative(json): a responseId answers a
 * page call, a handlerName calls the page's handler (its reply goes back through the queue).
 */
package com.wellevia.jsbridge;

import android.webkit.WebView;

public class JsBridgeUtils {
    private static final String RETURN_PREFIX = "yy://return/";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    /** The bridge script that defines window.WebViewJavascriptBridge in the page. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],callbacks={},handlers={},uid=1;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='yy://__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(uid++)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='yy://return/_fetchQueue/'+encodeURIComponent(s);return s;},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName];var reply=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h){h(m.data,reply);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    /** "yy://return/_fetchQueue/[...]" → "_fetchQueue". */
    public static String parseFunctionName(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** "yy://return/_fetchQueue/[...]" → "[...]"; null when the URL carries no data. */
    public static String parseData(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" → "_fetchQueue", the name the page returns under. */
    public static String toCallbackKey(String jsUrl) {
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);?$", "");
    }

    /** Injects the bridge script, then the given extra script (may be empty), into the page. */
    public static void injectJs(WebView view, String extraJs) {
        if (view == null) {
            return;
        }
        view.evaluateJavascript(BRIDGE_JS + (extraJs == null ? "" : extraJs), null);
    }
}
