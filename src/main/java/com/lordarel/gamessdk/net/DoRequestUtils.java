/*
 * Static entry points that send a RequestModel: doRequest as POST and doGetRequest as GET through
 * a new SDKNetworkApi, and doRequestCallbackStream as a raw stream through NetworkUtils. Each
 * outcome is turned into a DataCallback call. A parsed JSON body goes to callbackSuccess. A
 * network failure sends the localized sdk_network_error string to callbackError, and a server
 * error sends the server's message. The JSON paths can show a progress dialog, which is dismissed
 * before the caller's callback runs.
 */
package com.lordarel.gamessdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordarel.gamessdk.callback.DataCallback;
import com.lordarel.gamessdk.model.RequestModel;
import com.lordarel.gamessdk.utils.util.LogHelper;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.view.SDKProgressDialog;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 网络请求工具
 */

public class DoRequestUtils {

    public static final String TAG = "DoRequestUtils";

    public static void doRequest(final Context context, final DataCallback<JSONObject> callback, RequestModel params) {
        // When isShowDialog is true, context must be an Activity, or the cast throws on the main
        // thread. The dialog is created through a main-looper post so this method can be called
        // from any thread. Each request keeps its own dialog, and its callback dismisses that one.
        final SDKProgressDialog[] dialog = new SDKProgressDialog[1];
        if (params.isShowDialog()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog[0] = new SDKProgressDialog((Activity) context);
                    dialog[0].show();
                }
            });
        }
        // This object acts both as the success receiver and, through BaseApi, as the network error
        // callback, so all three outcomes arrive here.
        SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject data) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackSuccess(data);
            }

            @Override
            public void onNetworkError() {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                // The error text is looked up by resource name through ResourceMan at failure
                // time, so the app must define sdk_network_error.
                String str_error = context.getString(ResourceMan.getStringId(context, "sdk_network_error"));
                callback.callbackError(str_error);
            }

            @Override
            public void onServerError(String message) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackError(message);
            }
        });
        // Sends as POST. compatiblePost drops parameters whose value is null.
        api.compatiblePost(params.getRequestUrl(), params.getParams());
    }
    
    /**
     * Uses only the request URL from params and shows no dialog even when isShowDialog is true.
     * The stream goes to the caller unchanged, with no parsing.
     */
    public static void doRequestCallbackStream(final Context context, final DataCallback<InputStream> callback, RequestModel params) {
        NetworkUtils.getInstance(context).getCallbackStream(params.getRequestUrl(), null, new NetworkCallback<InputStream>() {
            @Override
            public void onSuccess(InputStream data) {
                callback.callbackSuccess(data);
            }

            @Override
            public void onFailure() {
                String str_error = context.getString(ResourceMan.getStringId(context, "sdk_network_error"));
                callback.callbackError(str_error);
            }
        });
    }

    /**
     * The same flow as doRequest, sent as GET and with log lines added for each outcome.
     */
    public static void doGetRequest(final Context context, final DataCallback<JSONObject> callback, RequestModel params) {
        final SDKProgressDialog[] dialog = new SDKProgressDialog[1];
        // The same rule as in doRequest: when a dialog is requested, context must be an Activity.
        if (params.isShowDialog()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog[0] = new SDKProgressDialog((Activity) context);
                    dialog[0].show();
                }
            });
        }
        SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject data) {
                LogHelper.i(TAG, "doGetRequest onSDKSuccess" + data);
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackSuccess(data);
            }

            @Override
            public void onNetworkError() {
                LogHelper.e(TAG, "doGetRequest onNetworkError");
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                String str_error = context.getString(ResourceMan.getStringId(context, "sdk_network_error"));
                callback.callbackError(str_error);
            }

            @Override
            public void onServerError(String message) {
                LogHelper.e(TAG, "doGetRequest onServerError");
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                callback.callbackError(message);
            }
        });
        // compatibleGet keeps parameters whose value is null and sends them as "", unlike the POST
        // path.
        api.compatibleGet(params.getRequestUrl(), params.getParams());
    }
}
