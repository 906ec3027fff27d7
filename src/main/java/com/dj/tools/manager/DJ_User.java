/*
 * Immutable result of a successful login: the SDK server's id and token, plus the channel account
 * they were issued for. All fields are final and public, and they are set once in the constructor.
 */
package com.dj.tools.manager;

/**
 * 登录成功后交给游戏的用户：dj 用户id、dj token、渠道用户id、渠道用户名、渠道 token。
 */
public class DJ_User {
    public final String userId;
    public final String token;
    public final String channelUserId;
    public final String channelUserName;
    public final String channelToken;

    public DJ_User(String userId, String token, String channelUserId, String channelUserName, String channelToken) {
        this.userId = userId;
        this.token = token;
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
        this.channelToken = channelToken;
    }

    @Override
    public String toString() {
        return "DJ_User{userId=" + userId + ", token=" + token + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + ", channelToken=" + channelToken + "}";
    }
}
