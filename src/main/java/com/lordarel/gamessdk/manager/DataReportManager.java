/*
 * Sends game data reports to the SDK server: reportEnterGameData and reportEnterGameServerData
 * differ only in the endpoint, and both go through report. report copies the caller's Bundle, adds
 * the data type, the stored passport and the current GUID, and posts without a loading dialog. A
 * successful reply carrying data.guid replaces GUID, so later reports carry the identifier the
 * server issued.
 */
package com.lordarel.gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.callback.DataCallback;
import com.lordarel.gamessdk.model.HttpRequestEntity;
import com.lordarel.gamessdk.model.RequestModel;
import com.lordarel.gamessdk.net.DoRequestUtils;
import com.lordarel.gamessdk.utils.util.ApplicationPrefUtils;
import com.lordarel.gamessdk.utils.util.LogHelper;

import org.json.JSONObject;

/**
 * 游戏数据上报：进入游戏(1000/1003)与角色(1001/1002)，各发一次请求到SDK服务器
 */
public class DataReportManager {

    public static final String TAG = "DataReportManager";

    private static volatile DataReportManager instance;

    /**
     * 进入游戏上报时服务器返回的玩家标识，之后的上报都带上；注销时清空
     */
    public String GUID = "";

    public static DataReportManager getInstance() {
        if (instance == null) {
            synchronized (DataReportManager.class) {
                if (instance == null) {
                    instance = new DataReportManager();
                }
            }
        }
        return instance;
    }

    private DataReportManager() {
    }

    public void reportEnterGameData(Activity activity, Bundle bundle, int dataType) {
        report(activity, bundle, dataType, "https://sdk.example/index.php?c=api-data&a=enter_game");
    }

    public void reportEnterGameServerData(Activity activity, Bundle bundle, int dataType) {
        report(activity, bundle, dataType, "https://sdk.example/index.php?c=api-data&a=role_info");
    }

    private void report(Activity activity, Bundle bundle, final int dataType, String url) {
        // Copying keeps the added keys out of the caller's Bundle.
        Bundle params = new Bundle(bundle);
        params.putInt(GamesSDK.DATATYPE, dataType);
        // Read from the app_pst preference on each report, so it reflects the latest stored value,
        // or "" when none is stored.
        params.putString("passport", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        params.putString("guid", GUID);
        DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, "report " + dataType + " code:" + result.optInt("code"));
                JSONObject data = result.optJSONObject("data");
                // GUID changes only when code is 1 and data is an object; if data has no guid,
                // optString falls back to the current GUID, so the value is kept.
                if (result.optInt("code") == 1 && data != null) {
                    GUID = data.optString("guid", GUID);
                }
            }

            @Override
            public void callbackError(String error) {
                // Failures are only logged; nothing is retried and GUID is left as it was.
                LogHelper.e(TAG, "report " + dataType + " failed: " + error);
            }
        }, new RequestModel(url, activity, new HttpRequestEntity(params), false));
    }
}
