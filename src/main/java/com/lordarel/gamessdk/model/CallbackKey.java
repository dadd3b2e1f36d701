/*
 * Defines string constants that name keys such as code, msg, uid and passport. The class is final
 * and has no state or methods, so it only serves as one shared source for these literal names.
 */
package com.lordarel.gamessdk.model;

public final class CallbackKey {

	public static final String CODE = "code";
	public static final String MSG = "msg";
	public static final String UID = "uid";
	public static final String DATA = "data"; 
	public static final String PASSPORT = "passport"; 
	public static final String SHOW_NAME = "show_name"; 
	public static final String APPS = "apps"; 
	public static final String LOGIN_ACCOUNT = "login_account"; 
	public static final String EXPIRE_TIME = "expire_time"; 
	public static final String APP_PST = "app_pst"; 
	public static final String APPID = "appid"; 
	public static final String CLIENT_ID = "clientid";
	/**
	 * Unlike the snake_case keys around it, this literal is camel-case, so anything reading or
	 * writing it must match that spelling exactly.
	 */
	public static final String LOGIN_TYPE = "loginType";
	public static final String SAFE_TRUE = "safe_true";
	public static final String ALIAS_ACCOUNT = "alias_account"; 
	 
	
}
