/*
 * Stand-in for the channel dispatcher (prj.chameleon.channelapi), the host program that loads
 * channel plug-ins and can't be had here. A channel plug-in extends SingleSDK; the dispatcher
 * gives it its channel ids (attach) before init, keeps the account listener that login hands it,
 * and passes the login answer back through onLoginRsp.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvalin.sdk.common.util.Log;
import com.selvalin.sdk.common.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSDKChannelAPI {

    /** The dispatcher's part before init: loads the channel settings and gives the ids. */
    public static void attach(Context context, SingleSDK channel) {
        SdkInfo.getInstance().load(context);
        channel.mChannelId = SdkInfo.getInstance().getChannelId();
        channel.mGameChannelId = SdkInfo.getInstance().getGameChannelId();
    }

    public abstract static class SingleSDK {
        protected String mChannelId;
        protected String mGameChannelId;
        protected UserInfo userInfo = new UserInfo();
        protected IAccountActionListener accountActionListener;

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
                                    String serverId, String currencyName, String payInfo,
                                    int rate, int realPayMoney, boolean allowUserChange,
                                    String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName,
                                 String serverId, String productName, String productID, String payInfo,
                                 int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void onStart(Activity activity) {
            Log.d("dispatcher onStart");
        }

        public void onRestart(Activity activity) {
            Log.d("dispatcher onRestart");
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
            Log.d("dispatcher onResume");
        }

        public void onPause(Activity activity) {
            Log.d("dispatcher onPause");
        }

        public void onStop(Activity activity) {
            Log.d("dispatcher onStop");
        }

        public void onDestroy(Activity activity) {
            Log.d("dispatcher onDestroy");
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.d("dispatcher onActivityResult " + requestCode + "/" + resultCode);
        }

        public void uploadUserData(Activity activity, JSONObject userData) {
            Log.d("dispatcher uploadUserData " + userData);
        }

        /**
         * Reads the login answer (JsonMaker.makeLoginResponse) and keeps the user.
         *
         * @return whether the answer named a user
         */
        public boolean onLoginRsp(String loginRsp) {
            try {
                JSONObject rsp = new JSONObject(loginRsp);
                UserInfo user = new UserInfo();
                user.uid = rsp.getString("uid");
                user.name = rsp.optString("name");
                user.sessionID = rsp.optString("session_id");
                userInfo = user;
                return true;
            } catch (JSONException | NullPointerException e) {
                Log.e("bad login answer: " + loginRsp);
                return false;
            }
        }
    }
}
