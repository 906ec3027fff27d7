/*
 * Defines what every channel manager must do. The game calls appInit first, then login, role
 * report, pay and exit, and forwards its Activity lifecycle calls so the channel can react to
 * them. Results come back through the callback passed to each call. Account changes that start
 * elsewhere reach the single stored DJ_UserListener.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道管理类的基类：游戏通过它调用渠道的初始化、登录、支付、退出和 Activity 生命周期。
 */
public abstract class DJ_UserManagerBase {

    /**
     * Only one listener is held; a later setUserListener replaces it, and it stays null until set.
     */
    private DJ_UserListener userListener;

    public void setUserListener(DJ_UserListener userListener) {
        this.userListener = userListener;
    }

    public DJ_UserListener getUserListener() {
        return userListener;
    }

    /**
     * The shown callers call setUserListener first, so that events raised from init onward have a
     * listener.
     */
    public abstract void appInit(Activity activity, boolean isLandScape, DJ_InitCallback initCallback);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void doLogin(Activity activity, DJ_LoginCallBack callBack);

    /**
     * object is passed through untyped; the shown callers pass null.
     */
    public abstract void doLogout(Activity activity, Object object);

    public abstract void doStartPay(Activity activity, DJ_PayParams payParams, DJ_PayCallBack payCallBack);

    /**
     * Single-callback exit; the confirm and cancel outcomes of DJ_ExitCallbackV2 are not split
     * here.
     */
    public abstract void doExitQuit(Activity activity, DJ_ExitCallback exitCallback);

    public abstract void setRoleData(Activity activity, DJ_GameRoleInfo gameRoleInfo);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onDestroy(Activity activity);
}
