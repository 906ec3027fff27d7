/*
 * Paths added as they are to the configured server value to form each request URL.
 */
package com.dj.tools.utils;

/**
 * SDK 服务器的接口路径，服务器地址取自 assets 配置文件的 server。
 */
public class DJ_Constants {
    public static final String URL_LOGIN = "user/login";
    public static final String URL_PAY = "order/create";
    public static final String URL_ORDER_STATE = "order/state";
}
