/*
 * Stand-in for wendu.dsbridge.DWebView, the JS-bridge WebView library that can't be had here.
 * Written from this project's callers only: a WebView whose page script calls
 * window._dsbridge.call(name, jsonArgument) to reach each @JavascriptInterface method of the
 * object given to setJavascriptInterface, and gets back its return value as a String; plus the
 * two static file-chooser callbacks that the SDK answers.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DWebView extends WebView {

    /** The name under which page script finds the bridge: window._dsbridge. */
    public static final String BRIDGE_NAME = "_dsbridge";

    /** A page's pending file request (before Android 5). */
    public static ValueCallback<Uri> valueCallback;
    /** A page's pending file request (Android 5 and later). */
    public static ValueCallback<Uri[]> valueCallbackV5;

    private Object javascriptInterface;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void setJavascriptInterface(Object object) {
        javascriptInterface = object;
    }

    /** What page script calls. */
    public class Bridge {
        /**
         * Calls the @JavascriptInterface method named method with argument parsed as a JSON
         * object ("{}" when empty) and returns its result as a String (null for void).
         */
        @JavascriptInterface
        public String call(String method, String argument) throws Exception {
            Object target = javascriptInterface;
            if (target == null) {
                throw new IllegalStateException("no javascript interface set");
            }
            JSONObject json = new JSONObject(argument == null || argument.isEmpty() ? "{}" : argument);
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)
                        && m.getParameterTypes().length == 1) {
                    try {
                        Object result = m.invoke(target, json);
                        return result == null ? null : result.toString();
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
            }
            throw new NoSuchMethodException(method);
        }
    }
}
