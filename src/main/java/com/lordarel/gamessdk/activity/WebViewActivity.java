/*
 * Full-screen web page for SDK content and payments, backed by a DWebView with JsApi attached as
 * its bridge. onCreate reads the pagestyle, url and title extras, fixes orientation, marks pay
 * URLs, shows a progress dialog until the page is 80% loaded, and installs a WebViewClient that
 * routes each link by scheme and by the IWebUrl flags: in place, into a new web screen, to an
 * outside browser, or to another app. isGoOutPay records when a link left in a way that should end
 * this screen, and onResume then closes it. The file chooser opens ImageSelectPopDialog with this
 * Activity as listener; its selectPic and takePic start the gallery or camera, and
 * onActivityResult hands the result to ActivityResultManager.
 */
package com.lordarel.gamessdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordarel.gamessdk.GamesSDK;
import com.lordarel.gamessdk.StatusCode;
import com.lordarel.gamessdk.manager.ActivityResultManager;
import com.lordarel.gamessdk.utils.util.AndroidBug5497Workaround;
import com.lordarel.gamessdk.utils.util.CommonUtils;
import com.lordarel.gamessdk.utils.util.Logger;
import com.lordarel.gamessdk.utils.util.ResourceMan;
import com.lordarel.gamessdk.utils.util.StringVerifyUtil;
import com.lordarel.gamessdk.view.ImageSelectPopDialog;
import com.lordarel.gamessdk.view.SDKProgressDialog;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends Activity implements View.OnClickListener, IWebUrl, ImageSelectPopDialog.OnItemClickListener {


    private DWebView webView;
    private SDKProgressDialog sdkProgressDialog;
    private String url = null;
    private String title = "";
    public static final String TAG = "WebViewActivity";
    /**
     * Becomes true when a link goes to a weixin or alipay app, or opens elsewhere with
     * backclose=1; onResume closes the screen while it is true.
     */
    private boolean isGoOutPay = false;
    private boolean isLandScreen = true;
    /**
     * 1 forces portrait, 0 landscape, and -1 (extra missing) keeps the current orientation.
     */
    private int pagestyle;

    /**
     * Static and recomputed by each onCreate from its own url; it decides whether loads carry the
     * Referer header.
     */
    public static boolean isForPay = false;
    /**
     * Static default that JsApi.sdkSetReferer can replace for the rest of the process.
     */
    public static String configReferer = NAME_DEFAULT_REFERER_DEMAIN;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagestyle = getIntent().getIntExtra(NAME_PAGESTYLE, -1);
        if (pagestyle == 1) {
            // A change is requested only when the current one differs, e.g. pagestyle 1 on a
            // landscape request switches to portrait.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (pagestyle == 0) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        setContentView(ResourceMan.getLayoutId(this, "sdk_webview_layout"));
        AndroidBug5497Workaround.assistActivity(this);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        webView = (DWebView) findViewById(ResourceMan.getResourceId(this, "sdk_webview"));

        // A URL naming either payment host marks this as a pay screen, so its loads carry the
        // Referer header.
        if (!TextUtils.isEmpty(url) && (url.contains("pay.studio.example") || url.contains("wx.tenpay.com"))) {
            Logger.i("go pay url");
            isForPay = true;
        } else {
            isForPay = false;
        }

        sdkProgressDialog = new SDKProgressDialog(this);
        // Cancelable, so the user can dismiss it before loading reaches 80%.
        sdkProgressDialog.setCancelable(true);
        sdkProgressDialog.show();

        //android 与前端定义的接口交互名称 js - android
        webView.setJavascriptInterface(new JsApi(this, webView));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.e("[webview] onReceivedSslError");
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error is only logged; the page stays as the WebView left it.
                handleWebError(errorCode, description);
            }

            public void handleWebError(int errorCode, String description) {
                Logger.e("[webview] onReceivedError, errorCode: " + errorCode + ",description: " + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // true tells the WebView this method handled the URL; false, for an empty URL or a
                // failure, hands it back to the WebView.
                boolean result = true;
                if (TextUtils.isEmpty(url)) {
                    result = false;
                } else {
                    try {
                        if (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS)) {
                            // sq_new=1 opens the link in a new web screen through lsLoadUrl; if
                            // backclose=1 is also present, this screen closes when it resumes.
                            if (url.contains(FLAG_PARAMS_INNER_OPEN)) {
                                isGoOutPay = url.contains(FLAG_PARAMS_BACK_CLOSE);
                                Bundle extras = new Bundle();
                                //如果url的参数里面包含pagestyle=1则强制打开竖屏界面,如果pagestyle=0则强制打开横屏界面
                                if (url.contains(FLAG_PARAMS_PAGESTYLE_PORT)) {
                                    extras.putInt(NAME_PAGESTYLE, 1);
                                } else if (url.contains(FLAG_PARAMS_PAGESTYLE_LAND)) {
                                    extras.putInt(NAME_PAGESTYLE, 0);
                                }
                                url = url.replace(FLAG_PARAMS_INNER_OPEN, "");
                                url = url.replace(NAME_PAGESTYLE, "");
                                url = url.replace(FLAG_PARAMS_BACK_CLOSE, "");
                                // The SDK's Context must be an Activity here, or the cast throws
                                // and the outer catch finishes this screen.
                                GamesSDK.getInstance().lsLoadUrl((Activity) GamesSDK.getInstance().getContext(), url, "", extras);
                            } else if (url.contains(FLAG_PARAMS_OUT_OPEN)) {
                                Logger.i("[webview] has sq_out=1 , out open,url:" + url);
                                isGoOutPay = url.contains(FLAG_PARAMS_BACK_CLOSE);
                                url = url.replace(FLAG_PARAMS_OUT_OPEN, "");
                                url = url.replace(FLAG_PARAMS_BACK_CLOSE, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } else {
                                //如果url的参数里面包含pagestyle=1则强制打开竖屏界面,如果pagestyle=0则强制打开横屏界面
                                if (url.contains(FLAG_PARAMS_PAGESTYLE_PORT)) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                } else if (url.contains(FLAG_PARAMS_PAGESTYLE_LAND)) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                                // Plain links load in place and never close the screen on resume.
                                isGoOutPay = false;
                                // On pay screens the link is loaded with the configured Referer
                                // header; other pages load without extra headers.
                                if (isForPay) {
                                    Logger.i("isForPay , referer:" + configReferer);
                                    Map<String, String> extraHeaders = new HashMap<String, String>();
                                    extraHeaders.put("Referer", configReferer);
                                    wv.loadUrl(url, extraHeaders);
                                } else {
                                    wv.loadUrl(url);
                                }
                            }
                        } else if (url.startsWith(SCHEME_WEIXIN)) {// 微信支付预处理
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                startActivity(intent);
                                // On success, onResume closes this screen once the payment app
                                // returns; if no app takes the weixin: URL, startActivity throws
                                // and the screen closes after an install prompt.
                                isGoOutPay = true;
                            } catch (Exception e) {
                                CommonUtils.showToast(WebViewActivity.this, "请先安装微信");
                                isGoOutPay = false;
                                WebViewActivity.this.finish();
                            }
                        } else if (url.startsWith(SCHEME_ALIPAYS) || url.startsWith(SCHEME_ALIPAY)) { //H5支付宝预处理(这两个是一回事)
                            // Both alipay schemes get the same handling as weixin.
                            try {
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                startActivity(intent);
                                isGoOutPay = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtils.showToast(WebViewActivity.this, "请先安装支付宝");
                                isGoOutPay = false;
                                WebViewActivity.this.finish();
                            }
                        } else {
                            try {
                                // Other schemes such as tel: or mailto: go to any app that handles
                                // them and leave this screen open; with no handler the toast names
                                // the scheme, e.g. [tel], and the screen closes.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                startActivity(intent);
                                isGoOutPay = false;
                            } catch (Exception e) {
                                String scheme = Uri.parse(url).getScheme();
                                CommonUtils.showToast(WebViewActivity.this, "请安装相关应用 [" + scheme + "]");
                                Logger.e("url不能处理，" + url);
                                isGoOutPay = false;
                                WebViewActivity.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure not caught above, e.g. the Activity cast in the sq_new
                        // branch or a missing browser in the sq_out branch, closes the screen and
                        // returns false.
                        e.printStackTrace();
                        CommonUtils.showToast(WebViewActivity.this, "请检查相关应用是否已经安装");
                        Logger.e("url不能处理，" + url);
                        isGoOutPay = false;
                        WebViewActivity.this.finish();
                        result = false;
                    }
                }
                return result;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The dialog goes at 80% rather than 100%, and later calls above 80 simply dismiss
                // it again.
                if (sdkProgressDialog != null && progress >= 80) {
                    sdkProgressDialog.dismiss();
                }
                super.onProgressChanged(view, progress);
            }

            // 网页选取文件(Android 5及以上)
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept in DWebView's static field; returning true means it must be
                // answered later with the user's pick.
                DWebView.valueCallbackV5 = filePathCallback;
                new ImageSelectPopDialog(WebViewActivity.this, WebViewActivity.this).show(webView);
                return true;
            }

            // 网页选取文件(Android 5以下)
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older WebViews pass a single-Uri callback, kept in a separate static field.
                DWebView.valueCallback = uploadMsg;
                new ImageSelectPopDialog(WebViewActivity.this, WebViewActivity.this).show(webView);
            }
        });

        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        if (!StringVerifyUtil.isEmpty(url)) {
            Logger.d("startWebView url=" + url);
            // The header map is built on every start but used only for pay screens; an empty url
            // loads nothing and leaves the dialog up until cancelled.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", configReferer);
            if (isForPay) {
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the history first leaves canGoBack with no earlier entry, so back normally ends
        // in close().
        webView.clearHistory();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    /**
     * Single exit path: dismisses the dialog before the Activity goes away, stops and destroys the
     * WebView, then finishes.
     */
    private void close() {
        if (sdkProgressDialog != null) {
            sdkProgressDialog.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an outside app, or from a new web screen opened with backclose=1, ends
        // this screen.
        if (isGoOutPay) {
            close();
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void selectPic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Gallery and camera use the same request code, so ActivityResultManager receives both
        // results alike.
        startActivityForResult(intent, StatusCode.ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void takePic() {
        // 相机把照片写入相册里新建的这一项，结果不带data时交回它
        Uri photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // Stored before the camera starts so that the manager already has it when the result
        // arrives.
        ActivityResultManager.getInstance().setPhotoUri(photoUri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, StatusCode.ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("webview onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on; any filtering is left to
        // ActivityResultManager.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }
}
