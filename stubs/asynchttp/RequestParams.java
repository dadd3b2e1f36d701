/*
 * Stand-in for the dispatcher library's asynchttp.RequestParams, which can't be had here: it
 * hands on to the served loopj class of the same name (com.loopj.android:android-async-http).
 */
package asynchttp;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
