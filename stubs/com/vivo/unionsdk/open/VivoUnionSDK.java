// Stand-in for the vivo union SDK (sign-in and billing, served by no registry): only what Vivo_ChannelManager
// calls, plus the calls by which a test sets an answer. Login and exit show plain dialogs; billing answers unpaid.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    /** What payV2 answers unless a test set the next result */
    public static final int UNPAID = -2;

    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static int nextPayCode;
    private static String nextTransNo, channelInfo;
    private static Boolean realName;
    private static int age;
    private static List<OrderResultInfo> missOrders;

    // What the code handed to vivo
    public static VivoPayInfo lastPayInfo;
    public static VivoRoleInfo lastRoleInfo;
    public static List<String> completedOrders = new ArrayList<>();
    public static Boolean completedIsReOrder;

    static {
        reset();
    }

    /** Test call: forget what was set and kept */
    public static void reset() {
        nextPayCode = UNPAID;
        nextTransNo = null;
        channelInfo = "";
        realName = null;
        missOrders = new ArrayList<>();
        lastPayInfo = null;
        lastRoleInfo = null;
        completedOrders.clear();
        completedIsReOrder = null;
    }

    /** Test call: the next payV2 answers this code and transNo */
    public static void setNextPayResult(int code, String transNo) {
        nextPayCode = code;
        nextTransNo = transNo;
    }

    /** Test call: the real-name lookup succeeds with these values */
    public static void setRealNameInfo(boolean isRealName, int userAge) {
        realName = isRealName;
        age = userAge;
    }

    /** Test call */
    public static void setChannelInfo(String info) {
        channelInfo = info;
    }

    /** Test call */
    public static void setMissOrders(List<OrderResultInfo> orders) {
        missOrders = orders;
    }

    /** Test call: the player logs out on vivo's side */
    public static void logoutFromVivoSide() {
        accountCallback.onVivoAccountLogout(0);
    }

    public static void onPrivacyAgreed(Activity activity) {
    }

    public static void registerMissOrderEventHandler(Activity activity, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult(channelInfo);
    }

    public static void login(Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("vivo 账号");
        new AlertDialog.Builder(activity).setTitle("vivo 登录").setView(name).setCancelable(false)
                .setPositiveButton("登录", (d, w) -> {
                    String account = name.getText().toString();
                    String openid = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                    accountCallback.onVivoAccountLogin(account, openid, UUID.randomUUID().toString());
                })
                .setNegativeButton("取消", (d, w) -> accountCallback.onVivoAccountLoginCancel())
                .show();
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (realName == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(realName, age);
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        lastPayInfo = payInfo;
        int code = nextPayCode;
        String transNo = nextTransNo;
        nextPayCode = UNPAID;
        nextTransNo = null;
        callback.onVivoPayResult(code, new OrderResultInfo(payInfo.cpOrderNo, transNo));
    }

    public static void reportOrderComplete(List<String> transNos, boolean isReOrder) {
        completedOrders.addAll(transNos);
        completedIsReOrder = isReOrder;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏？").setCancelable(false)
                .setPositiveButton("退出", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel())
                .show();
    }

    public static void queryMissOrderResult(String openId) {
        missOrderHandler.process(missOrders);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        lastRoleInfo = roleInfo;
    }
}
