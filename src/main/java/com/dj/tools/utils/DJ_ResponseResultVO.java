/*
 * Parsed server reply; code 0 means success, and missing text fields hold "" after parsing.
 */
package com.dj.tools.utils;

/**
 * 服务器的应答；ext 为 JSON 字符串。
 */
public class DJ_ResponseResultVO {
    public String transType;
    public int code;
    public String msg;
    public String userId;
    public String token;
    public String orderId;
    public String notice;
    public String ext;
}
