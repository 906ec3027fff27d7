/*
 * Account events that happen outside a login call: logout and account switch.
 */
package com.dj.tools.manager;

// 游戏通过 DJ_UserManagerBase.setUserListener 注册的账号监听
public interface DJ_UserListener {
    void onLogout(int code, String msg);
    void onSwitchUser(DJ_User user, int code);
}
