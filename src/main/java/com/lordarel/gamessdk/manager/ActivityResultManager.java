/*
 * Hands the result of a file-chooser Activity to whichever DWebView static callback is waiting,
 * falling back to the camera Uri stored by setPhotoUri. process clears photoUri and both callbacks
 * on every call, so a later result cannot reach a request that was already answered.
 */
package com.lordarel.gamessdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lordarel.gamessdk.utils.util.Logger;

import wendu.dsbridge.DWebView;

/**
 * 把网页选取文件的结果交回网页等待中的回调
 */
public class ActivityResultManager {

    private static volatile ActivityResultManager instance;

    /** 拍照时相机写入的文件 */
    private Uri photoUri;

    public static ActivityResultManager getInstance() {
        if (instance == null) {
            synchronized (ActivityResultManager.class) {
                if (instance == null) {
                    instance = new ActivityResultManager();
                }
            }
        }
        return instance;
    }

    private ActivityResultManager() {
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * 选取成功时回传文件Uri(相机不带data时回传拍照文件)，取消时回传null；每个等待中的回调只应答一次
     */
    public void process(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            // For example RESULT_OK with no Intent data yields photoUri, which is null if none was
            // set; any other result code yields null.
            uri = data != null && data.getData() != null ? data.getData() : photoUri;
        }
        photoUri = null;
        // requestCode is only logged; the Uri goes to the pending callback whatever code it
        // carries.
        Logger.i("ActivityResult requestCode:" + requestCode + ", uri:" + uri);
        if (DWebView.valueCallback != null) {
            DWebView.valueCallback.onReceiveValue(uri);
            DWebView.valueCallback = null;
        }
        if (DWebView.valueCallbackV5 != null) {
            // On cancel the array callback receives null, not an empty array.
            DWebView.valueCallbackV5.onReceiveValue(uri == null ? null : new Uri[]{uri});
            DWebView.valueCallbackV5 = null;
        }
    }
}
