/*
 * Asks the SDK server for the state of one order by posting its orderId to the order-state path.
 * The parsed reply becomes a DJ_CheckAfter result, delivered on the main thread. A reply code of 0
 * is success and hands back the server's msg; any other code, a failed request or an unparsable
 * reply is a failure.
 */
package com.dj.game.handle;

import android.app.Activity;

import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.UrlRequestCallBack;

import java.util.Collections;

/**
 * 向 SDK 服务器查询订单状态：服务器确认到账才算成功。
 */
public class DJVivoPayNotify {
    private final Activity activity;

    public DJVivoPayNotify(Activity activity) {
        this.activity = activity;
    }

    public void checkOrderState(String cpOrderNumber, final DJ_CheckAfter<String> after) {
        new DJ_HttpUtils().doPost(activity, DJ_Constants.URL_ORDER_STATE, Collections.singletonMap("orderId", cpOrderNumber), new UrlRequestCallBack() {
            @Override
            public void urlRequestStart(DJ_CallBackResult result) {
                DJ_Log.d("查询订单状态:" + result.param);
            }

            @Override
            public void urlRequestEnd(DJ_CallBackResult result) {
                DJ_ResponseResultVO resultVO = (DJ_ResponseResultVO) result.obj;
                // A non-zero code, e.g. 1002 with msg "x", reaches afterFailed as "1002#x" with no
                // exception.
                if (resultVO.code == 0) {
                    after.afterSuccess(resultVO.msg);
                } else {
                    after.afterFailed(resultVO.code + "#" + resultVO.msg, null);
                }
            }

            @Override
            public void urlRequestException(DJ_CallBackResult result) {
                // Covers network errors and replies that DJ_UserInfoParser cannot parse;
                // backString holds the raw reply only when one was read.
                after.afterFailed(result.backString, new Exception("网络异常:" + result.url));
            }
        }, new DJ_UserInfoParser());
    }
}
