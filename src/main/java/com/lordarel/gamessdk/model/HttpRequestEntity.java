/*
 * Builds the parameter map for an HTTP request as a HashMap of names to values, then renders it as
 * JSON text, bytes, or a string-to-string map for sending. Its constructors seed the map from the
 * UserInformation singleton and its ad-config Properties, in one of two key sets: uppercase DATA_*
 * device fields or TJ_* tracking fields. After that the caller's Bundle entries are copied in.
 * Because later puts replace earlier ones, the order of these steps decides which value wins for a
 * key. A separate JSON-string constructor rebuilds a map from text without adding any defaults.
 * setPath and getPath carry a storage location derived from a file name.
 */
package com.lordarel.gamessdk.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http接口请求的基体。用以统一化所有的通讯中的传参方式。 已重写toString方法。使用System.out.println(HttpRequestEntity);
 * 可以打印出接口的json格式的参数
 */

public class HttpRequestEntity extends HashMap<String, Object> implements
		Serializable {

	public static final long serialVersionUID = 1L;
	public static final String APPID = "appid";
	public static final String S = "s";
	public static final String PASSPORT = "passport";
	public static final String PASSWORD = "password";
	public static final String COMFIRM_PASSWORD = "password1";
	public static final String PHONE = "phone";
	public static final String PHONE_CODE = "phone_code";
	public static final String IMG_CODE = "img_code";
	public static final String CALLBACK = "callback";
	public static final String DEVICE_ID = "device_id";
	public static final String APP_PST = "app_pst";
	public static final String CODE = "code";
	public static final String CLIENTID = "clientid";
	public static final String FROM = "from";
	public static final String LOGIN_ACCOUNT = "login_account";
	public static final String PHONE_ACCOUNT = "phone_account";

	public static final String GAME_ID = "game_id";
	public static final String TIMESTAMP = "timestamp";

	public static final String APP_ACCESS_TOKEN = "app_access_token";
	public static final String APP_OPENID = "app_openid";
	public static final String APP_REFRESH_TOKEN = "app_refresh_token";
	public static final String APP_EXPIRE_IN = "app_expire_in";
	public static final String AJAX = "ajax";
	public static final String REFER = "referer";

	public static final String OTYPE = "otype";
	public static final String SAVE_STATE = "save_state";
	public static final String DEVICE_TIME = "device_time";
	public static final String DEVICE_TOKEN = "device_token";
	public static final String REFERER_PARAM = "referer_param";

	/**
	 * The DATA_* names are used both as keys in this map and as property names looked up in the
	 * ad-config Properties.
	 */
	public static final String DATA_APPS = "APPS";
	public static final String DATA_DEVICEPLATE = "DEVICEFORM";
	public static final String DATA_IMEI = "IMEI";
	public static final String DATA_ANDROID_ID = "ANDROIDID";
	public static final String DATA_UE_ANDROID_ID = "UEANDROIDID";
	public static final String DATA_LANGUAGE = "LANGUAGE";
	public static final String DATA_MAC = "MAC";
	public static final String DATA_NETTYPE = "NET_TYPE";
	public static final String DATA_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String DATA_OS_VERSION = "OS_VERSION";
	public static final String DATA_PACKAGE_VERSION = "PACKAGE_VERSION";
	public static final String DATA_PHONE_MODEL = "PHONE_MODEL";
	public static final String DATA_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";
	public static final String DATA_SDK_VERSION = "SDK_VERSION";
	public static final String DATA_GAME_ID = "GAME_ID";
	public static final String DATA_IS_FIRST = "IS_FIRSTLAUNCH";
	public static final String DATA_ACTIVATION_CODE = "ACTIVATION_CODE";
	public static final String DATA_DEVICE_CODE = "DEVICE_CODE";
	public static final String DATA_ACTIVATION_TIME = "ACTIVATION_TIME";
	public static final String DATA_SCREENRESOL = "RESOLUTION";
	public static final String DATA_LAUNCH_TIME = "LAUNCH_TIME";
	public static final String DATA_LAUNCH_GAME = "LAUNCH_GAME";
	public static final String DATA_PLATFORM = "PLAT_FORM";
	public static final String DATA_REFERER_TYPE = "REFERER_TYPE";
	public static final String DATA_REFERER = "REFERER";
	public static final String DATA_REFERER_PARAM = "REFERER_PARAM";
	public static final String DATA_ADPARAM = "AD_PARAM";
	public static final String DATA_ADTYPE = "AD_TYPE";
	public static final String DATA_ADEVENTS_ID = "AD_EVENTS_ID";
	public static final String DATA_ADMATERIAL_ID = "AD_MATERIAL_ID";
	public static final String DATA_PTCODE = "PT_CODE";

	public static final String DATA_BROWSER = "BROWSER";
	public static final String DATA_THIRDPLATFORM = "THIRD_PLATFORM";

	/**
	 * The TJ_* keys are filled only by putUserParams, that is, when the Bundle constructor is
	 * called with putSpecialParam set to false.
	 */
	public static final String TJ_GID = "TJ_GID";// 游戏ID
	public static final String TJ_SGID = "TJ_SGID";// 游戏包名
	public static final String TJ_GSID = "TJ_GSID";// 服务器ID
	public static final String TJ_FPFM = "TJ_FPFM";// 登录平台
	public static final String TJ_REFR = "TJ_REFR";// 推广渠道
	public static final String TJ_REFRP = "TJ_REFRP";// 渠道ID
	public static final String TJ_ADP = "TJ_ADP";// 广告参数
	public static final String TJ_ADT = "TJ_ADT";// 广告类型
	public static final String TJ_BID = "TJ_BID";// 广告投放环节id
	public static final String TJ_LID = "TJ_LID";// 广告素材id
	public static final String TJ_EXT = "TJ_EXT";// 一个预留参数
	public static final String TJ_DVIO = "TJ_DVIO";// 设备信息

	public static final String TJ_WAY = "TJ_WAY";// 第三方平台区分
	public static final String TJ_FROM = "TJ_FROM";// 渠道区分
	public static final String NAME_TJ_H5 = "tj_h5tg";// 区分h5 tg cookie名字

	/**
	 * Both fields stay null until setPath is called.
	 */
	public String path;
	public String fileName;

	/**
	 * Creates an entity that holds only the DATA_* device and ad fields, without clientid, appid
	 * or game_id.
	 */
	public HttpRequestEntity() {
		super();
		putBasicParams();
	}
	public HttpRequestEntity(Bundle bundle) {
		this(bundle, true);
	}

	/**
	 * putSpecialParam chooses the seed set: true adds the DATA_* device fields, false adds the
	 * TJ_* tracking fields. After that, clientid, appid and game_id are added, and then the Bundle
	 * entries.
	 */
	public HttpRequestEntity(Bundle bundle,boolean putSpecialParam) {
		super();
		if (putSpecialParam) {
			putBasicParams();
		}else {
			putUserParams();
		}
		String adt = UserInformation.getInstance().getAdConfigProperties().getProperty(DATA_PTCODE, "h5zy");
		String ert = UserInformation.getInstance().getAdConfigProperties().getProperty(DATA_REFERER_TYPE, "h503");
		String dvio = new DeviceInfo().getDeviceInfo();
		
		String h5tjStr = adt + "|" + ert + "|" + dvio;
		
		Logger.d("h5tjStr:"+h5tjStr);
		
		// These three keys are put before the Bundle is copied, so a Bundle key with the same name
		// replaces them.
		put(CLIENTID, UserInformation.getInstance().getData_activation_code());
		put(APPID, UserInformation.getInstance().getAppid());
		put(GAME_ID, UserInformation.getInstance().getAppid());
		if (bundle != null) {

			/** 获取其中的所有key */
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				// 拼接参数到entity里
				Object value = bundle.get(key);
				// Both null values and values whose text form is empty are stored as "", so every
				// Bundle key ends up in the map.
				if (value != null && !String.valueOf(value).isEmpty()) {
					put(key, value);
				} else {
					put(key, "");
				}
			}
		}
	}
	
	/**
	 * Copies each top-level member of the JSON text into the map without adding default fields. If
	 * the text does not parse, the JSONException is printed and the map is left empty or only
	 * partly filled.
	 */
	public HttpRequestEntity(String req_entity) {
		super();
		JSONObject jsonEntity;
		try {
			jsonEntity = new JSONObject(req_entity);

			JSONArray names = jsonEntity.names();
			// names() is null for an empty object.
			int length = names == null ? 0 : names.length();
			for (int i = 0; i < length; i++) {

				String key = names.get(i).toString();
				// opt returns the raw parsed value, so nested objects and arrays are stored as
				// JSONObject or JSONArray rather than as strings.
				put(key, jsonEntity.opt(key));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the TJ_* tracking keys. Each value comes from the ad-config Properties when present,
	 * otherwise from the literal default; a null Properties object also falls back to all
	 * defaults.
	 */
	private void putUserParams() {
		put(TJ_GID, UserInformation.getInstance().getData_game_id());
		// Derives the package id from the game id; for example, game id "42" gives
		// "android.game.42".
		put(TJ_SGID, "android.game." + UserInformation.getInstance().getData_game_id());// 游戏包名
		put(TJ_GSID, "");// 服务器ID
		Properties mPro = UserInformation.getInstance().getAdConfigProperties();
		String plat_form = "h5sdk", referer = "h5_test", referer_param = "", ad_param = "", ad_type = "", events_id = "",
				materialId = "";
		plat_form = mPro == null ? plat_form : mPro.getProperty(DATA_PLATFORM, plat_form);
		referer = mPro == null ? referer : mPro.getProperty(DATA_REFERER, referer);
		referer_param = mPro == null ? referer_param : mPro.getProperty(DATA_REFERER_PARAM, referer_param);
		ad_param = mPro == null ? ad_param : mPro.getProperty(DATA_ADPARAM, ad_param);
		ad_type = mPro == null ? ad_type : mPro.getProperty(DATA_ADTYPE, ad_type);
		events_id = mPro == null ? events_id : mPro.getProperty(DATA_ADEVENTS_ID, events_id);
		materialId = mPro == null ? materialId : mPro.getProperty(DATA_ADMATERIAL_ID, materialId);

		put(TJ_FPFM, plat_form);
		put(TJ_REFR, referer);
		put(TJ_REFRP, referer_param);
		put(TJ_ADP, ad_param);
		put(TJ_ADT, ad_type);
		put(TJ_BID, events_id);
		put(TJ_LID, materialId);
		
		String pt_cd = UserInformation.getInstance().getAdConfigProperties().getProperty(DATA_PTCODE, "h5zy");
		String ert = UserInformation.getInstance().getAdConfigProperties().getProperty(DATA_REFERER_TYPE, "h503");
		String dvio = new DeviceInfo().getDeviceInfo(); 
		// Stores the Base64 device string from DeviceInfo, built from the singleton's current
		// values.
		put(TJ_DVIO, dvio);
	}
	
	/**
	 * Fills the DATA_* keys, first from UserInformation and then from the ad-config Properties,
	 * falling back to literal defaults when a property is missing or the Properties object is
	 * null.
	 */
	private void putBasicParams() {
		put(DATA_APPS, UserInformation.getInstance().getData_apps());
		put(DATA_DEVICEPLATE, UserInformation.getInstance()
				.getData_deviceplate());
		put(DATA_IMEI, UserInformation.getInstance().getData_imei());
		put(DATA_ANDROID_ID, UserInformation.getInstance().getData_androidid());
		put(DATA_UE_ANDROID_ID, UserInformation.getInstance()
				.getData_ueandroidid());
		put(DATA_LANGUAGE, UserInformation.getInstance().getData_language());
		put(DATA_MAC, UserInformation.getInstance().getData_mac());
		put(DATA_NETTYPE, UserInformation.getInstance().getData_nettype());
		put(DATA_PACKAGE_NAME, UserInformation.getInstance()
				.getData_package_name());
		put(DATA_OS_VERSION, UserInformation.getInstance().getData_os_version());
		put(DATA_PACKAGE_VERSION, UserInformation.getInstance()
				.getData_package_version());
		put(DATA_PHONE_MODEL, UserInformation.getInstance()
				.getData_phone_model());
		put(DATA_PUBLISH_PLATFORM, UserInformation.getInstance()
				.getData_publish_platform());
		put(DATA_SDK_VERSION, UserInformation.getInstance()
				.getData_sdk_version());
		put(DATA_GAME_ID, UserInformation.getInstance().getData_game_id());
		put(DATA_IS_FIRST, UserInformation.getInstance().getData_is_first());
		put(DATA_ACTIVATION_CODE, UserInformation.getInstance()
				.getData_activation_code());
		put(DATA_DEVICE_CODE, UserInformation.getInstance()
				.getData_device_code());
		put(DATA_ACTIVATION_TIME, UserInformation.getInstance()
				.getData_activation_time());
		put(DATA_SCREENRESOL, UserInformation.getInstance()
				.getData_screenresol());

		// 启动时间
		long time = System.currentTimeMillis() / 1000;
		put(DATA_LAUNCH_TIME, time + "");
		put(DATA_LAUNCH_GAME, UserInformation.getInstance().getData_game_id());
		Properties mPro = UserInformation.getInstance().getAdConfigProperties();
		String publish_platform = "", pt_cd = "", business_source = "", third_platform = "", plat_form = "h5sdk", referer_type = "h503", referer = "h5_test", referer_param = "", ad_param = "", ad_type = "";
		publish_platform = mPro == null ? publish_platform : mPro.getProperty(DATA_PUBLISH_PLATFORM, publish_platform);
		third_platform = mPro == null ? third_platform : mPro.getProperty(DATA_THIRDPLATFORM, third_platform);
		// PT_CODE falls back to "h5zy" both when the Properties object is null and when the key is
		// missing. The other fields use the defaults declared on the line above.
		pt_cd = mPro == null ? "h5zy" : mPro.getProperty(DATA_PTCODE,"h5zy");
		business_source = mPro == null ? business_source : mPro.getProperty(DATA_BROWSER, business_source);
		plat_form = mPro == null ? plat_form : mPro.getProperty(DATA_PLATFORM, plat_form);
		referer_type = mPro == null ? referer_type : mPro.getProperty(DATA_REFERER_TYPE, referer_type);
		referer = mPro == null ? referer : mPro.getProperty(DATA_REFERER, referer);
		referer_param = mPro == null ? referer_param : mPro.getProperty(DATA_REFERER_PARAM, referer_param);
		ad_param = mPro == null ? ad_param : mPro.getProperty(DATA_ADPARAM, ad_param);
		ad_type = mPro == null ? ad_type : mPro.getProperty(DATA_ADTYPE, ad_type);

		// This replaces the DATA_PUBLISH_PLATFORM value put earlier from UserInformation. With no
		// matching property, it becomes "".
		put(DATA_PUBLISH_PLATFORM, publish_platform);
		put(DATA_THIRDPLATFORM, third_platform);
		put(DATA_PTCODE, pt_cd);
		put(DATA_BROWSER, business_source);
		put(DATA_PLATFORM, plat_form);
		put(DATA_REFERER_TYPE, referer_type);
		put(DATA_REFERER, referer);
		put(DATA_REFERER_PARAM, referer_param);
		put(DATA_ADPARAM, ad_param);
		put(DATA_ADTYPE, ad_type);

	}

	/**
	 * Must be called before getPath; otherwise both parts are null.
	 */
	public void setPath(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}
	/**
	 * Takes alternating key and value arguments and returns JSON text. For example, ("a", 1, "b",
	 * 2) gives {"a":1,"b":2}. With an odd number of arguments it returns "{}" without using any of
	 * them. putOpt skips pairs whose value is null, and keys are converted with String.valueOf.
	 */
	protected static String createJson(Object... params) {
		JSONObject json = new JSONObject();
		int size = params.length;

		if (size % 2 != 0) {
			return json.toString();
		}

		final int pairCount = size / 2;
		try {
			for (int i = 0; i < pairCount; i++) {
				json.putOpt(String.valueOf(params[i * 2]), params[i * 2 + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Renders the map as JSON. An empty map gives "{}". Entries with a null value are dropped,
	 * because JSONObject.put with null removes the key. An entry that throws JSONException is
	 * printed and skipped while the remaining entries are still added.
	 */
	@Override
	public String toString() {
		String result = null;

		if (isEmpty()) {
			result = "{}";
		} else {
			JSONObject json = new JSONObject();
			for (Map.Entry<String, Object> entry : this.entrySet()) {
				final String key = entry.getKey();
				final Object value = entry.getValue();
				try {
					json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			result = json.toString();
		}
		return result;
	}

	/**
	 * Converts the JSON text from toString into bytes using the platform default charset.
	 */
	public byte[] getBytes() {
		String s = toString();
		return TextUtils.isEmpty(s) ? null : s.getBytes();
	}

	/**
	 * Appends the result of CommonUtils.getMd5EncryptionStr(fileName) to path. A null path shows
	 * up as the text "null" at the start, because of string concatenation.
	 */
	public String getPath() {
		return path + CommonUtils.getMd5EncryptionStr(fileName);
	}

	/**
	 * Returns a new map with every value converted by String.valueOf, so a null value becomes the
	 * literal text "null" rather than being left out. Changes to the returned map do not affect
	 * this entity.
	 */
	public Map<String, String> buildRequestEntityForSend() {

		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : this.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			params.put(key, String.valueOf(value));
		}
		return params;
	}

}
