package com.lordarel.gamessdk.manager;

public interface SDKCallback {

    /**
     * 成功回调
     *
     * @param str 成功回调数据
     */
    void onFinished(String str);

    /**
     * 失败回调
     */
    void onFailure();

}
