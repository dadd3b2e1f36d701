/*
 * Turns a parameter map into an encoded request, sends it through BaseApi, and parses the response
 * body into a JSONObject for an SDKNetworkCallback. The one callback object is given to BaseApi as
 * its error callback too, so success, network failure and unreadable replies all reach the same
 * receiver.
 */
package com.lordarel.gamessdk.net;

import android.content.Context;

import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * SDK网络请求
 */
public class SDKNetworkApi extends BaseApi {

    /**
     * Set by compatiblePost and compatibleGet and read only in the response log. If one instance
     * carries overlapping requests, both responses are logged with the later URL.
     */
    private String mUrl;

    private SDKNetworkCallback mCallback;

    public SDKNetworkApi(Context context, SDKNetworkCallback callback) {
        super(context, callback);
        mUrl = "";
        mCallback = callback;
    }

    @Override
    public void onDealSuccess(int code, String data) {
        Logger.d("==response==[" + mUrl + "]\n" + data);
        try {
            JSONObject json = new JSONObject(data);
            mCallback.onSDKSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onNetworkError();
        }
    }

    /**
     * 当前网络请求使用POST请求方式
     *
     * @param url    请求路径
     * @param params 请求参数
     */
    public void compatiblePost(String url, HashMap<String, Object> params) {
        mUrl = url;
        Logger.d("==request[POST]==\n" + NetworkUtils.parseMap2URLParams(url, params));
        HashMap<String, Object> paramsNew = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                try {
                    //需要将字符串进行编码（有可能包含空格。如果有空格之类，需要添加编码以适应url地址）
                    paramsNew.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value.toString());
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run. If it did, that key would be skipped silently.
                    e.printStackTrace();
                }
            }
        }
        super.post(url, paramsNew);
    }

    /**
     * 当前网络请求使用GET请求方式
     *
     * @param url    请求路径
     * @param params 请求参数
     */
    public void compatibleGet(String url, HashMap<String, Object> params) {
        Logger.d("==request[GET]==\n" + NetworkUtils.parseMap2URLParams(url, params));
        mUrl = url;
        HashMap<String, Object> paramsNew = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            try {
                //需要将字符串进行编码（有可能包含空格。如果有空格之类，需要添加编码以适应url地址）
                paramsNew.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value == null ? "" : value.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        super.get(url, paramsNew);
    }

    /**
     * An empty url gives "", and null params return the url unchanged. Otherwise each pair is
     * added as key=value& after url plus "&", and the last character is cut off. {"k":"v"} on "u"
     * gives "u&k=v", and an empty map gives "u".
     */
    private String parseMap2URLParams(String url, HashMap<String, Object> params) {
        String newUrl = "";
        if (StringVerifyUtil.isEmpty(url)) {
            newUrl = "";
        } else if (params == null) {
            newUrl = url;
        } else {
            Set<String> keySet = params.keySet();
            Iterator<String> it = keySet.iterator();
            newUrl = url + "&";
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    newUrl += key + "=" + (params.get(key) == null ? "" : params.get(key).toString()) + "&";
                }
            } catch (Exception e) {
            }
            newUrl = newUrl.substring(0, newUrl.length() - 1);
        }
        return newUrl;
    }

    /**
     * Extends NetworkErrorCallback, so one object can be passed to BaseApi as the error callback
     * and also receive the parsed success body.
     */
    public interface SDKNetworkCallback extends NetworkErrorCallback {

        void onSDKSuccess(JSONObject data);

    }

}
