/*
 * Turns the server's JSON reply into a DJ_ResponseResultVO for DJ_HttpUtils.
 */
package com.dj.tools.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DJ_UserInfoParser implements DJ_ResultJsonParse {
    @Override
    public Object parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        DJ_ResponseResultVO vo = new DJ_ResponseResultVO();
        vo.transType = object.optString("transType");
        // code is required: if it is missing or not a number, the JSONException sends the request
        // down its exception path. The other fields fall back to "" through optString.
        vo.code = object.getInt("code");
        vo.msg = object.optString("msg");
        vo.userId = object.optString("userId");
        vo.token = object.optString("token");
        vo.orderId = object.optString("orderId");
        vo.notice = object.optString("notice");
        vo.ext = object.optString("ext");
        return vo;
    }
}
