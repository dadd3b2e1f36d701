/*
 * Generic callback carrying either a typed result or an error string.
 */
package com.lordarel.gamessdk.callback;

public interface DataCallback<T> {
  void callbackSuccess(T arg);

  void callbackError(String arg);
}
