/*
 * Holds the current user in two halves: the channel login fills the channel fields, and the SDK
 * server's reply adds userId and token. getLoginInfoRequest reads only the channel half, while
 * getPayInfoRequest reads both halves. isValid checks only the server half.
 */
package com.dj.tools.utils;

import android.text.TextUtils;

/**
 * 当前用户：dj 服务器的用户id与 token，以及渠道登录得到的用户数据。
 */
public class DJ_UserInfoVo {
    private String userId;
    private String token;
    private String channelUserId;
    private String channelUserName;
    private String channelToken;
    private String channelAdid;
    /**
     * Sent as decimal text and defaults to 0 until set.
     */
    private int channelUserType;
    /**
     * JSON text such as DJ_IdcardAuthInfo.toJsonString gives; when it is null, doPost leaves it
     * out of the login form.
     */
    private String idcardAuthInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getChannelAdid() {
        return channelAdid;
    }

    public void setChannelAdid(String channelAdid) {
        this.channelAdid = channelAdid;
    }

    public int getChannelUserType() {
        return channelUserType;
    }

    public void setChannelUserType(int channelUserType) {
        this.channelUserType = channelUserType;
    }

    public String getIdcardAuthInfo() {
        return idcardAuthInfo;
    }

    public void setIdcardAuthInfo(String idcardAuthInfo) {
        this.idcardAuthInfo = idcardAuthInfo;
    }

    /** 有 dj 用户id 和 token 才算登录成功 */
    public boolean isValid() {
        // Both null and "" count as empty, so a reply whose missing userId parsed to "" is not
        // valid.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return "DJ_UserInfoVo{userId=" + userId + ", token=" + token + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + ", channelToken=" + channelToken + ", channelAdid="
                + channelAdid + ", channelUserType=" + channelUserType + ", idcardAuthInfo=" + idcardAuthInfo + "}";
    }
}
