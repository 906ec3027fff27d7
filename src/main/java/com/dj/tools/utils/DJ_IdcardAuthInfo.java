/*
 * Real-name data held as two ints and turned into JSON text for the login form.
 */
package com.dj.tools.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证信息，以 JSON 字符串随登录请求发送。
 */
public class DJ_IdcardAuthInfo {
    private int age;
    private int isCertified;

    public void setAge(int age) {
        this.age = age;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String toJsonString() {
        try {
            // For example, age 20 with certified 1 gives {"age":20,"isCertified":1}; on
            // JSONException the text is "{}".
            return new JSONObject().put("age", age).put("isCertified", isCertified).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
