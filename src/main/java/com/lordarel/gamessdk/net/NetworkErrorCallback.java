package com.lordarel.gamessdk.net;

/**
 * 网络错误的回调
 */
public interface NetworkErrorCallback {

    /**
     * 网络错误的回调
     */
    void onNetworkError();

    /**
     * 不修改请求方式的网络请求，可以使用这个回调接口处理错误
     *
     * @param message 返回值
     */
    void onServerError(String message);

}
