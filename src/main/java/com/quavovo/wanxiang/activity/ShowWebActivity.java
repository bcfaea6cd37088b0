/*
 * Shows one web page in a WebView, chosen by the WEB_TYPE string that the calling screen puts into
 * kingData. init maps each known type to a title and an address. Some addresses are built from
 * further kingData entries such as NEWS_ID or MESSAGE_ID. showWeb configures the WebView and loads
 * the address. A type that matches no case sets no title and loads nothing.
 */
package com.quavovo.wanxiang.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.rwq.jack.Utils.SPrefUtil;

public class ShowWebActivity extends BaseActivity {

    private String TAG = "show";

    private WebView mWebWv;
    private String showType;

    @Override
    protected int loadLayout() {
        return R.layout.activity_show_web;
    }

    @Override
    protected void init() {
        super.init();
        showType = kingData.getData("WEB_TYPE");
        switch (showType) {
            case "0":
                initTitle("关于我们");
                showWeb("http://www.carportal.example/api/page/about.html");
                break;
            case "1":
                initTitle("常见问题");
                showWeb("http://www.carportal.example/api/page/question.html");
                break;
            case "2": //新闻
                initTitle("新闻详情");
                showWeb("http://www.carportal.example/api/page/newsDetail/id/"+kingData.getData("NEWS_ID"));
                break;
            case "3":
                initTitle("消息详情");
                // The message page carries a token. When IDENTITY is "2" the TOKEN preference is
                // appended, otherwise BU_TOKEN; for example, IDENTITY "1" appends the BU_TOKEN
                // value.
                showWeb("http://www.carportal.example/api/page/msg/id/"+kingData.getData("MESSAGE_ID")+"/token/"+SPrefUtil.Function.getData("2".equals(kingData.getData("IDENTITY")) ? "TOKEN" : "BU_TOKEN"));
                break;
            case "4": //车贷计算器
                initTitle("车贷计算器");
                showWeb("http://car.m.yiche.com/gouchejisuanqi/");
                break;
            case "5": //违章查询
                initTitle("查违章");
                showWeb("http://weizhang.58.com/m/view?channelid=22&appsource=22&platform=1&qq-pf-to=pcqq.c2c");
                break;
            case "6": //买车险
                initTitle("买车险");
                showWeb("https://u.pingan.com/upingan/insure/insureOfferCustomerV2.html?v=1502160614065&mediasource=sc03-direct-v2-0");
                break;
        }
    }


    private void showWeb(String web) {
        // Links clicked inside the page load in this same WebView when they start with http, which
        // also covers https. Returning true for every other link means a non-http link is not
        // opened at all.
        mWebWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        WebSettings s = mWebWv.getSettings();
        // Wide viewport together with overview mode makes pages laid out for wider screens fit the
        // view's width.
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowContentAccess(true);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setGeolocationEnabled(true);
        s.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        s.setDomStorageEnabled(true);
        mWebWv.requestFocus();
        mWebWv.loadUrl(web);
    }

}
