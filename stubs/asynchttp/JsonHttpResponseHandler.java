/*
 * Stand-in for the dispatcher library's asynchttp.JsonHttpResponseHandler, which can't be had
 * here: it hands on to the served loopj class of the same name. Callers override only the
 * String failure; a failure with no or a JSON body (connection refused, HTTP error) reaches it
 * too.
 */
package asynchttp;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }
}
