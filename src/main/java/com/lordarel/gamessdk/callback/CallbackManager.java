/*
 * Keeps one process-wide table from integer callback types to SDKCallback instances, built lazily
 * by a double-checked getInstance. setCallback and getCallback are synchronized on that single
 * instance and share the static map.
 */
package com.lordarel.gamessdk.callback;

import android.os.Bundle;

import com.lordarel.gamessdk.SDKCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK回调管理
 * 
 */
public class CallbackManager {

	private static Map<Integer, SDKCallback> mCallbackMap = null;
	private static volatile CallbackManager sdkCallback = null;

	public static CallbackManager getInstance() {
		if (sdkCallback == null) {
			synchronized (CallbackManager.class) {
				if (sdkCallback == null) {
					mCallbackMap = new HashMap<Integer, SDKCallback>();
					sdkCallback = new CallbackManager();
				}
			}
		}
		return sdkCallback;
	}

	public synchronized void setCallback(int type, SDKCallback callback) {
		if (callback == null) {
			throw new RuntimeException("callback is null!");
		}
		// Only the first callback registered for a type is kept; later registrations for the same
		// type are ignored.
		if (!mCallbackMap.containsKey(type)) {
			mCallbackMap.put(type, callback);
		}
	}

	public synchronized SDKCallback getCallback(int type) {

		if (mCallbackMap.containsKey(type) && (mCallbackMap.get(type) != null)) {
			return mCallbackMap.get(type);
		}

		// With nothing registered for the type, a new no-op callback is returned, so callers never
		// get null.
		return new SDKCallback() {
			@Override
			public void onFailure(int code, String msg) {
				
			}
			@Override
			public void onSuccess(int code, Bundle obj) {
			}
		};
	}
}
