package com.lordarel.gamessdk.net;

/**
 * 网络请求回调接口
 */
public interface NetworkCallback<T> {

    /**
     * 网络请求成功回调
     *
     * @param data 返回值数据
     */
    void onSuccess(T data);

    /**
     * 网络请求失败回调
     */
    void onFailure();

}
