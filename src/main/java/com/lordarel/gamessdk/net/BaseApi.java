/*
 * Base for request classes that send GET or POST calls through the NetworkUtils singleton and
 * receive the result themselves, since each call passes this object as the callback. The
 * constructor builds one header map that goes with every request. A transport success becomes
 * onDealSuccess(SUCCESS, body) for the subclass to handle; a transport failure goes to the error
 * callback given at construction.
 */
package com.lordarel.gamessdk.net;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的基类
 */
public abstract class BaseApi implements NetworkCallback<String> {

    private static final String VERSION_NAME = "versionName";

    private static final String VERSION_CODE = "versionCode";

    private static final String AGENT = "agent";

    private static final String PLATFORM = "platform";

    private static final int SUCCESS = 1;

    protected NetworkErrorCallback mErrorCallBack;

    private Context mContext;

    private Map<String, String> mHeader;

    /**
     * errorCallback must not be null, because onFailure calls it without a check.
     */
    public BaseApi(Context context, NetworkErrorCallback errorCallback) {
        mContext = context;
        mErrorCallBack = errorCallback;
        mHeader = new HashMap<>();
        mHeader.put(PLATFORM, "android");
        // The agent header is the device model and OS release joined by "/", for example "Pixel
        // 7/13".
        mHeader.put(AGENT, android.os.Build.MODEL + "/" + android.os.Build.VERSION.RELEASE );
    }

    /**
     * get请求
     *
     * @param url url
     */
    protected void get(String url) {
        NetworkUtils.getInstance(mContext).get(url, mHeader, null, this);
    }

    /**
     * get请求
     *
     * @param url   url
     * @param param 请求参数
     */
    protected void get(String url, Map<String, Object> param) {
        NetworkUtils.getInstance(mContext).get(url, mHeader, param, this);
    }

    /**
     * post请求
     *
     * @param url url
     */
    protected void post(String url) {
        NetworkUtils.getInstance(mContext).post(url, mHeader, null, this);
    }

    /**
     * post请求
     *
     * @param url   url
     * @param param 请求参数
     */
    protected void post(String url, Map<String, Object> param) {
        NetworkUtils.getInstance(mContext).post(url, mHeader, param, this);
    }

    /**
     * post请求
     *
     * @param url   url
     * @param param 请求参数
     * @param data  请求数据
     */
    protected void post(String url, Map<String, Object> param, byte[] data) {
        NetworkUtils.getInstance(mContext).post(url, mHeader, param, data, this);
    }

    /**
     * Returns the body's "msg" field. It gives "" when that field is missing or the body is not
     * valid JSON.
     */
    private String getMessage(String data) {
        String message = "";
        try {
            JSONObject json = new JSONObject(data);
            message = json.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 处理成功的返回值
     *
     * @param code 成功码
     * @param data 成功返回值
     */
    public abstract void onDealSuccess(int code, String data);

    @Override
    public void onSuccess(String data) {
        // Every transport-level success is reported with code 1, whatever the body says. The
        // server's own result code has to be read separately with getServerResponseCode.
        onDealSuccess(SUCCESS, data);
    }

    @Override
    public void onFailure() {
        mErrorCallBack.onNetworkError();
    }

    /**
     * 获取返回码
     *
     * @param data 返回值
     */
    protected int getServerResponseCode(String data) {
        // -1 comes back only when the body is not valid JSON. Valid JSON without a "result" key
        // gives 0 from optInt, and {"result":1} gives 1.
        int code = -1;
        try {
            JSONObject json = new JSONObject(data);
            code = json.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

}
