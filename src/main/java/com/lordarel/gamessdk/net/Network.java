package com.lordarel.gamessdk.net;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface Network {

    /**
     * get请求
     *
     * @param url      请求url
     * @param headers  请求头
     * @param values   请求参数
     * @param callback 请求回调
     */
    void get(String url, Map<String, String> headers, Map<String, Object> values, NetworkCallback callback);

    /**
     * post请求
     *
     * @param url      请求url
     * @param headers  请求头
     * @param values   请求参数
     * @param callback 请求回调
     */
    void post(String url, Map<String, String> headers, Map<String,Object> values, NetworkCallback callback);

    /**
     * put请求
     *
     * @param url      请求url
     * @param headers  请求头
     * @param values   请求参数
     * @param callback 请求回调
     */
    void put(String url, Map<String, String> headers, Map<String, Object> values, NetworkCallback callback);

    /**
     * delete请求
     *
     * @param url      请求url
     * @param headers  请求头
     * @param values   请求参数
     * @param callback 请求回调
     */
    void delete(String url, Map<String, String> headers, Map<String, Object> values, NetworkCallback callback);

}
