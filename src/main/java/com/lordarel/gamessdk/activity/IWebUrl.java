/*
 * Constants shared by JsApi and WebViewActivity: query flags matched as plain substrings of a URL
 * to choose orientation, a new web screen, an outside browser or closing on return, scheme
 * prefixes that route links, and the default Referer.
 */
package com.lordarel.gamessdk.activity;

public interface IWebUrl {

    String NAME_PAGESTYLE = "pagestyle";
    String FLAG_PARAMS_PAGESTYLE_PORT = NAME_PAGESTYLE + "=1";
    String FLAG_PARAMS_PAGESTYLE_LAND = NAME_PAGESTYLE + "=0";
    String FLAG_PARAMS_BACK_CLOSE = "backclose=1";//是否点击返还值才关闭外部链接
    String FLAG_PARAMS_INNER_OPEN = "sq_new=1";//新开webview打开
    String FLAG_PARAMS_OUT_OPEN = "sq_out=1";//调用外部浏览器自动打开

    String SCHEME_HTTP = "http:";
    String SCHEME_HTTPS = "https:";
    String SCHEME_TEL = "tel:";
    String SCHEME_QQ = "mqqwpa:";
    String SCHEME_QQ_GROUP = "mqqopensdkapi:";
    String SCHEME_MAILTO = "mailto:";
    String SCHEME_WEIXIN = "weixin:";
    String SCHEME_ALIPAY = "alipay:";
    String SCHEME_ALIPAYS = "alipays:";

    String NAME_DEFAULT_REFERER_DEMAIN = "https://studio.example";
}
