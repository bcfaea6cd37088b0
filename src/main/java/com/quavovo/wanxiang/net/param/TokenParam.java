/*
 * Builds the token fields for a request: a seconds timestamp, a double MD5 digest of that
 * timestamp joined with a fixed key, and a saved token chosen by identity.
 */
package com.quavovo.wanxiang.net.param;

import com.rwq.jack.Android.KingApplication;
import com.rwq.jack.Utils.Encrypt;
import com.rwq.jack.Utils.SPrefUtil;

/**
 * token参数
 */
public class TokenParam {

    //当前时间，精确到秒的时间戳，字符串格式
    private String time = getTime();
    //小写，md5 32位加密后的相关字符串
    private String value = Encrypt.MD5(Encrypt.MD5(time + "YOUR_TIME_KEY"));
    private String token;

    private String request_type = "0";

    public TokenParam() {
        // Identity "2" reads TOKEN and any other identity reads BU_TOKEN; a missing value becomes
        // an empty string.
        if (KingApplication.getDataManager().getData("IDENTITY").equals("2")) {
            token = SPrefUtil.Function.getData("TOKEN") == null ? "":(String) SPrefUtil.Function.getData("TOKEN");
        } else {
            token = SPrefUtil.Function.getData("BU_TOKEN") == null ? "":(String) SPrefUtil.Function.getData("BU_TOKEN");
        }
    }

    private String getTime() {
        // Keeps the first 10 of the 13 millisecond digits, so 1700000000123 becomes 1700000000.
        return String.valueOf(System.currentTimeMillis()).substring(0, 10);
    }

}
