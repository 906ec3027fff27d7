/*
 * Sends form-encoded POSTs to the SDK server and builds the parameter maps for login and for order
 * creation. doPost builds the full URL and the form on the caller's thread and reports
 * urlRequestStart right away. It then does the network work and parsing on a new thread and posts
 * urlRequestEnd or urlRequestException to the main looper. One DJ_CallBackResult carries the url,
 * param, raw reply and parsed object through all three callbacks.
 */
package com.dj.tools.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 向 SDK 服务器（地址取自 assets 配置的 server）发送表单 POST；请求在子线程执行，回调在主线程。
 */
public class DJ_HttpUtils {

    public void doPost(Activity activity, String url, Map<String, String> params, final UrlRequestCallBack callBack, final DJ_ResultJsonParse parser) {
        final DJ_CallBackResult result = new DJ_CallBackResult();
        // The path is added to the configured server value with no separator; if the config cannot
        // be read, only the bare path remains and the URL constructor fails inside the thread.
        result.url = DJ_Utils.getConfig(activity, "server") + url;
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are left out, which is how a null idcardAuthInfo vanishes from the
                // login form. Keys go unencoded and values are UTF-8 URL-encoded, e.g. orderId "a
                // b" gives "orderId=a+b". Pair order follows the map's iteration order.
                if (entry.getValue() != null) {
                    form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            DJ_Log.e("参数编码失败:" + e);
        }
        result.param = form.toString();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Runs on the calling thread before the request starts, so param is already filled for
        // this callback.
        callBack.urlRequestStart(result);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(result.url).openConnection();
                // Connect and read each time out after 10 s.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(result.param.getBytes("UTF-8"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // HttpURLConnection throws here for error statuses, so those take the exception
                // path with backString still null.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                result.backString = body.toString("UTF-8");
                DJ_Log.d("服务器返回:" + result.backString);
                // A reply that fails to parse, e.g. one without a numeric code, throws here and is
                // reported as an exception, although backString already holds the text.
                result.obj = parser.parse(result.backString);
                // Posting moves both outcomes onto the main thread; under Robolectric they run
                // only when the main looper is idled.
                mainHandler.post(() -> callBack.urlRequestEnd(result));
            } catch (Exception e) {
                DJ_Log.e("请求失败:" + result.url + "," + e);
                mainHandler.post(() -> callBack.urlRequestException(result));
            }
        }).start();
    }

    /** 登录请求：渠道用户的数据 */
    public static Map<String, String> getLoginInfoRequest(DJ_UserInfoVo userInfo) {
        Map<String, String> params = new HashMap<>();
        // The enum's name is sent, e.g. "CREATE_USER".
        params.put("transType", DJ_TransType.CREATE_USER.toString());
        params.put("channelUserId", userInfo.getChannelUserId());
        params.put("channelUserName", userInfo.getChannelUserName());
        params.put("channelToken", userInfo.getChannelToken());
        params.put("channelAdid", userInfo.getChannelAdid());
        // Sent as decimal text, e.g. 0 becomes "0".
        params.put("channelUserType", String.valueOf(userInfo.getChannelUserType()));
        params.put("idcardAuthInfo", userInfo.getIdcardAuthInfo());
        return params;
    }

    /** 创建订单请求：dj 用户与游戏的支付参数 */
    public static Map<String, String> getPayInfoRequest(DJ_PayParams payParams, DJ_UserInfoVo userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("transType", DJ_TransType.CREATE_ORDER.toString());
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        params.put("channelUserId", userInfo.getChannelUserId());
        params.put("cpOrderId", payParams.getOrderId());
        // Sent as decimal text in fen, e.g. 600 becomes "600".
        params.put("amount", String.valueOf(payParams.getAmount()));
        params.put("productName", payParams.getProductName());
        params.put("body", payParams.getBody());
        return params;
    }
}
