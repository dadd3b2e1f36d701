package com.lordarel.gamessdk;

import android.os.Bundle;

/**
 * SDK回调接口
 */
public interface SDKCallback {
    /**
     * 成功回调函数
     *
     * @param code   {@link StatusCode#SUCCESS SUCCESS}为接口请求成功
     * @param bundle 成功时返回额外参数
     */
    void onSuccess(int code, Bundle bundle);

    /**
     * 失败回调函数
     *
     * @param code    错误代码
     * @param message 失败信息
     */
    void onFailure(int code, String message);
}
