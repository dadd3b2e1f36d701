/*
 * Describes one request handed to DoRequestUtils: target URL, parameter map and the loading-dialog
 * flag, all fixed at construction.
 */
package com.lordarel.gamessdk.model;

import android.content.Context;

import java.util.HashMap;

/**
 * 一次网络请求：地址、参数，以及是否显示加载框(默认显示)；context 由调用方传入，请求本身不保存
 */
public class RequestModel {
    private final String url;
    private final HttpRequestEntity entity;
    private final boolean showDialog;

    public RequestModel(String url, Context context, HttpRequestEntity entity) {
        this(url, context, entity, true);
    }

    public RequestModel(String url, Context context, HttpRequestEntity entity, boolean showDialog) {
        this.url = url;
        this.entity = entity;
        this.showDialog = showDialog;
    }

    public String getRequestUrl() {
        return url;
    }

    /**
     * The entity itself is returned, not a copy, so a caller that changes the map changes this
     * request's parameters.
     */
    public HashMap<String, Object> getParams() {
        return entity;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
