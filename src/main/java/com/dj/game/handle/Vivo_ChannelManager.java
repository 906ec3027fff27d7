/*
 * Connects the vivo union SDK to the DJ tools manager interface through a lazily created singleton
 * that keeps the whole session in its fields. Login starts with SDK login; the account callback
 * fills mChannelUserInfo, asks for real-name data and posts to the login server through
 * DJ_HttpInfoTask. The server reply adds the DJ userId and token and ends in the login or
 * switch-user callback, and a first login also queries missed orders. Payment posts an order to
 * the pay server for an order id and signature, calls payV2, verifies the order through
 * DJVivoPayNotify and reports completion to the SDK. Missed orders follow the same verification
 * path but never reach the game's pay callback.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_ExitCallbackV2;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserInfoListener;
import com.dj.tools.manager.DJ_UserManagerBase;
import com.dj.tools.manager.DJ_UserVoListener;
import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_DataFromAssets;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_IdcardAuthInfo;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_ResultJsonParse;
import com.dj.tools.utils.DJ_TransType;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.DJ_UserInfoVo;
import com.dj.tools.utils.UrlRequestCallBack;
import com.dj.tools.utils.message.DJ_ProgressUtil;
import com.dj.tools.utils.message.DJ_ToastUtils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so it is handed to each DJ_HttpInfoTask as the
 * DJ_UserInfoListener and receives onGotUserInfo from it.
 */
public class Vivo_ChannelManager extends DJ_UserManagerBase implements DJ_UserVoListener, DJ_UserInfoListener {

    /**
     * Set by doLogout and by the SDK logout callback, and cleared on each SDK login; while true,
     * doStartPay returns without calling the pay callback.
     */
    private boolean isLogout = false;// 判断是否是手动退出登录，true为退出登录
    /**
     * Stored by appInit and only written to the log in this class.
     */
    protected boolean mIsLandscape;
    /**
     * Static and overwritten by appInit, doLogin, doStartPay, doExitQuit and onGotTokenInfo, so
     * SDK calls and dialogs use whichever activity came last.
     */
    public static Activity mActivity;

    /**
     * Created by the first getInstance call; the check and assignment run without any locking.
     */
    private static Vivo_ChannelManager instance;
    // 记录SDK的初始化监听对象
    private DJ_InitCallback mInitCallback;
    /**
     * Replaced by each doStartPay; the order steps read it and change it through setBody and
     * setOrderId.
     */
    private DJ_PayParams mPayParams;
    /**
     * Receives 0 for success, 1 for failure, 2 for cancel and 3 for a payment still being
     * processed.
     */
    private DJ_PayCallBack mPayCallBack;
    /**
     * Set by doLogin; the account and HTTP callbacks call it, so doLogin must have run before an
     * SDK login event reaches them.
     */
    private DJ_LoginCallBack mLoginCallBack;
    private DJ_ExitCallback mExitCallback;
    /**
     * Recreated by each onGotTokenInfo and set to null if that call's progress dialog is
     * cancelled.
     */
    private DJ_HttpInfoTask mUserInfoTask;
    /**
     * Dismissed and cleared by whichever HTTP callback ends the request, or by onGotUserInfo.
     */
    private ProgressDialog mProgress;// 提示dialog
    private DJ_User localXMUser;

    protected static boolean isAccessTokenValid = true;

    private DJ_DataFromAssets dataFromAssets;
    /**
     * Read from the manifest meta-data key DJVIVO_APP_ID in initChannelData and sent as the app id
     * to payV2.
     */
    private String appid = "";
    /**
     * Taken from the ext JSON of the last successful order reply; if parsing fails it keeps the
     * value it held before.
     */
    private String signature = "";
    /**
     * Sent under the key version inside the Ext JSON of each order request.
     */
    private String version = "1.0.0";
    private String notifyUrl = "";
    /**
     * Filled by the channel-info callback; a login handled while it is still empty is recorded as
     * user type 0.
     */
    private String vivoChannelInfo = "";
    private String downloadToken = "";
    private String vivoSdkVersion;

    /**
     * Private, so instances come only from getInstance.
     */
    private Vivo_ChannelManager() {

    }

    public static Vivo_ChannelManager getInstance() {
        if (instance == null) {
            instance = new Vivo_ChannelManager();
        }
        return instance;
    }

    /**
     * Called from onGotError; afterwards updateUserInfoUi returns early and doStartPay shows its
     * connection-failed toast until onGotUserInfo stores a user again.
     */
    private void clearLoginResult() {
        this.mChannelUserInfo = null;
    }


    /**
     * Stores the callback, orientation and activity first because initChannelData reads them;
     * onPrivacyAgreed runs only after the SDK handlers are registered.
     */
    @Override
    public void appInit(Activity activity, boolean isLandScape, DJ_InitCallback initCallback) {
        mInitCallback = initCallback;
        mIsLandscape = isLandScape;
        mActivity = activity;
        initChannelData();
        VivoUnionSDK.onPrivacyAgreed(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DJ_Log.d("ChannelManager-->onCreate");

    }

    /**
     * 读取渠道参数并注册vivo SDK的回调
     */
    private void initChannelData() {
        dataFromAssets = new DJ_DataFromAssets(mActivity);
        // The try only guards the log of the assets object; the parameters are read after it in
        // either case.
        try {
            DJ_Log.d("mIsLandscape:" + mIsLandscape);
            DJ_Log.d(dataFromAssets.toString());
        } catch (Exception e1) {
            DJ_Log.d("初始化参数不能为空");
        }
        appid = DJ_Utils.getManifestMeta(mActivity, "DJVIVO_APP_ID");
        // The callback url comes from the assets file, while the app id and SDK version come from
        // manifest meta-data.
        notifyUrl = dataFromAssets.getChannelCallbackUrl();

        vivoSdkVersion = DJ_Utils.getManifestMeta(mActivity, "vivo_union_sdk");
        DJ_Log.d("初始化完成:init");
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        vivoConfigInfo.setPassPrivacy(false);
        // Both handlers are registered again on each appInit call; the account callback drives the
        // whole login chain below.
        VivoUnionSDK.registerMissOrderEventHandler(mActivity, mMissOrderEventHandler);
        VivoUnionSDK.registerAccountCallback(mActivity, vivoAccountCallback);
        // The channel info is delivered to this callback and stored for the next account login.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {

                vivoChannelInfo = channelInfo;
                DJ_Log.d("channelInfo:" + channelInfo);
                DJ_Log.d("vivoChannelInfo:" + vivoChannelInfo);
            }
        });
        // Success is reported as soon as these calls return, without waiting for onReadResult.
        if (mInitCallback != null) {
            mInitCallback.onSuccess("sdk初始化成功");
        }
    }

    /**
     * 获取到授权码信息，直接用于获取用户信息，用户获取tokenInfo和userInfo
     *
     * @param localXMUser 传递过来的存在授权码、渠道信息用户对象
     */
    @Override
    public void onGotAuthorizationCode(DJ_User localXMUser) {
        // A null user is only logged, and the login callback is not called.
        if (localXMUser == null) {
            DJ_Log.i("localXMUser:null");
            return;
        }

        DJ_Log.i("localXMUser=" + localXMUser);
        mLoginCallBack.onLoginSuccess(localXMUser);
    }

    /**
     * Only starts SDK login; the outcome arrives later in vivoAccountCallback, which uses the
     * callback saved here.
     */
    @Override
    public void doLogin(Activity activity, DJ_LoginCallBack callBack) {
        mActivity = activity;
        mLoginCallBack = callBack;
        DJ_Log.i("doLogin-->" + "mIsLandscape=" + mIsLandscape);
        VivoUnionSDK.login(mActivity);
    }

    /**
     * Account events from the SDK: login starts the server login chain, while logout and cancel go
     * straight to the game's listeners.
     */
    VivoAccountCallback vivoAccountCallback = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(String username, String openid, String authtoken) {
            DJ_Log.d("vivosdk登录成功");
            isLogout = false;
            mChannelUserInfo.setChannelUserName(username);
            mChannelUserInfo.setChannelUserId(openid);
            mChannelUserInfo.setChannelToken(authtoken);
            // Example: channel info "abc" sets adid "abc" and user type 1; empty channel info
            // leaves adid untouched and sets type 0.
            if (!TextUtils.isEmpty(vivoChannelInfo)) {
                mChannelUserInfo.setChannelAdid(vivoChannelInfo);
                //若当前渠道标识信息不为空，则认为是渠道(父)用户登入
                mChannelUserInfo.setChannelUserType(1);
            } else {
                //若当前渠道标识信息为空，则认为是普通用户登入
                mChannelUserInfo.setChannelUserType(0);
            }
            DJ_Log.d("UserType:" + mChannelUserInfo.getChannelUserType() + ",vivoChannelInfo:" + vivoChannelInfo);
            DJ_Log.d("ChannelUserName:" + mChannelUserInfo.getChannelUserName() + ",ChannelUserId:" + mChannelUserInfo.getChannelUserId());
            // Server login waits for the real-name lookup. It goes ahead with status 0 whether the
            // lookup succeeds or fails; on failure the id card data is cleared, so none is sent.
            getRealNameInfo();
        }

        // Marks the session logged out, so payments are ignored until the next SDK login.
        @Override
        public void onVivoAccountLogout(int i) {
            DJ_Log.d("vivosdk注销登录");
            isLogout = true;
            getUserListener().onLogout(0, "注销成功");
        }

        // Reports code 2 to the login callback; no server request is made.
        @Override
        public void onVivoAccountLoginCancel() {
            DJ_Log.d("vivosdk取消登录");
            mLoginCallBack.onLoginFailed(2, "取消登录");
        }
    };

    /**
     * One shared instance is reused across logins; each lookup sets both its age and isCertified.
     */
    private DJ_IdcardAuthInfo idcardInfo = new DJ_IdcardAuthInfo();
    /**
     * Session user shared by the login request, the order request and payV2; onGotUserInfo may
     * replace it, even with null.
     */
    private DJ_UserInfoVo mChannelUserInfo = new DJ_UserInfoVo();

    /**
     * Each outcome calls onGotTokenInfo with status 0, so every SDK answer leads to exactly one
     * server login request.
     */
    private void getRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                // isRealName true becomes isCertified 1 and false becomes 0; the JSON is stored in
                // the session user before the login request reads it.
                idcardInfo.setAge(age);
                if (isRealName) {
                    idcardInfo.setIsCertified(1);
                } else {
                    idcardInfo.setIsCertified(0);
                }
                mChannelUserInfo.setIdcardAuthInfo(idcardInfo.toJsonString());
                onGotTokenInfo(mActivity, 0);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                mChannelUserInfo.setIdcardAuthInfo(null);
                onGotTokenInfo(mActivity, 0);
            }
        });
    }

    /**
     * Makes no SDK call; it only sets the flag and reports code 0 to the user listener.
     */
    @Override
    public void doLogout(Activity activity, Object object) {
        isLogout = true;
        getUserListener().onLogout(0, "注销成功");
        DJ_Log.d("执行logout");
    }

    /**
     * 支付功能
     *
     * @param activity     当前游戏的activity
     * @param payParams    此次请求的参数
     * @param payCallBack  支付结果回调
     */

    @Override
    public void doStartPay(Activity activity, DJ_PayParams payParams, DJ_PayCallBack payCallBack) {
        // Activity, params and callback are saved before the logout check, so a logged-out session
        // still replaces them but gets no pay callback at all.
        mActivity = activity;
        mPayParams = payParams;
        mPayCallBack = payCallBack;
        if (isLogout) {
            DJ_Log.d("用户已经登出");
            return;
        }

        DJ_Log.d(".....请求应用服务器，开始pay支付");
        // mChannelUserInfo is null only after onGotError or a null onGotUserInfo; an empty DJ
        // userId means no server login has succeeded yet.
        if (mChannelUserInfo == null) {
            DJ_Log.d("服务器连接失败。。。  ");
            DJ_ToastUtils.show(mActivity, "服务器连接失败。。。");
        } else {
            if (!TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
                // Status 2 takes the order-creation branch of startWork, using the task created by
                // the last onGotTokenInfo, or a new one if its dialog was cancelled.
                if (mUserInfoTask == null) {
                    mUserInfoTask = new DJ_HttpInfoTask();
                }
                // startWork ignores its token argument in both branches.
                mUserInfoTask.startWork(activity, 2, "", this);
            } else {
                DJ_Log.d("dj账号登录失败。。。  ");
                DJ_ToastUtils.show(mActivity, "dj账号登录失败。。。  ");
            }
        }
    }

    /**
     * Runs only after a successful CREATE_ORDER reply has set the order id and signature; the DJ
     * order id is used as both CP order number and ext info, and the channel user id is passed
     * through as ext uid.
     */
    private void startPayAfter(final Activity context) {
        DJ_Log.d("调用支付，已经获取到参数。。。。。。。。。。。。");
        String productPrice = String.valueOf(mPayParams.getAmount());

        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(appid).setCpOrderNo(mPayParams.getOrderId())
                .setExtInfo(mPayParams.getOrderId())
                .setNotifyUrl(notifyUrl)
                .setOrderAmount(productPrice)
                .setProductDesc(mPayParams.getBody())
                .setProductName(mPayParams.getProductName())
                .setVivoSignature(signature)
                .setExtUid(mChannelUserInfo.getChannelUserId()) // 透传id给cp
                .build();
        VivoUnionSDK.payV2(
                mActivity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                // Code 0 becomes success only after DJVivoPayNotify confirms the order; -100 is
                // only logged and the game gets no callback.
                if (resultCode == 0) {
                    DJ_Log.d("支付成功");
                    checkOrderState(orderResultInfo, false);
                } else if (resultCode == -1) {
                    DJ_Log.d("取消支付");
                    mPayCallBack.onPayCallback(2, "取消支付");
                } else if (resultCode == -100) {
                    DJ_Log.d("未知状态");
                } else {
                    mPayCallBack.onPayCallback(1, "支付失败");
                }
            }
        });
    }

    /**
     * Called by the miss-order handler; each order is checked with isReOrder true, so results go
     * to the SDK only and never to the game's pay callback.
     */
    public void checkVivoOrder(List<OrderResultInfo> unOrders) {
        if (unOrders != null && !unOrders.isEmpty()) {
            for (int i = 0; i < unOrders.size(); i++) {
                checkOrderState(unOrders.get(i), true);
            }
        } else {
            DJ_Log.d("无掉单相关信息.");
        }
    }

    /**
     * 检查订单状态
     *
     * @param orderResultInfo 订单结果
     * @param isReOrder       是否是掉单补单
     */
    private void checkOrderState(final OrderResultInfo orderResultInfo, final boolean isReOrder) {
        DJ_Log.d("orderResultInfo:" + orderResultInfo.toString());
        // Stops with only a log if the activity is gone; a live payment then gets no callback.
        if (mActivity == null || mActivity.isFinishing()) {
            DJ_Log.e("mActivity is null or hadFinish.");
            return;
        }

        DJ_Log.d("start checking payment status...");
        // The result comes back through DJ_CheckAfter; a failed check gives a live payment status
        // 3, processing, rather than a failure.
        DJVivoPayNotify orderNotify = new DJVivoPayNotify(mActivity);
        orderNotify.checkOrderState(orderResultInfo.getCpOrderNumber(), new DJ_CheckAfter<String>() {
            @Override
            public void afterFailed(String obj, Exception e) {
                DJ_Log.e("payment status failed,msg:" + obj);
                if (!isReOrder) {
                    mPayCallBack.onPayCallback(3, "支付处理中");
                }
            }

            @Override
            public void afterSuccess(String obj) {
                DJ_Log.d("payment status success：" + obj);
                reportOrderComplete(orderResultInfo.getTransNo(), isReOrder);
            }
        });

    }

    /**
     * Example: transNo "T1" on a live payment reports the list ["T1"] with false, then sends
     * callback 0; an empty transNo reports nothing and sends callback 3.
     */
    private void reportOrderComplete(String transNo, boolean isReOrder) {
        DJ_Log.e("渠道订单信息transNo:" + transNo);
        if (TextUtils.isEmpty(transNo)) {
            DJ_Log.e("渠道订单信息transNo为空.");
            if (!isReOrder) {
                mPayCallBack.onPayCallback(3, "支付处理中");
            }
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(transNo);
        VivoUnionSDK.reportOrderComplete(list, isReOrder);
        if (!isReOrder) {
            mPayCallBack.onPayCallback(0, "支付成功");
        }
    }

    /**
     * Shows the SDK exit dialog on the stored mActivity but reads the kill flag from the activity
     * argument under key exist; the process dies only when that value equals "true".
     */
    public void doExit(final Activity activity, DJ_ExitCallbackV2 exitCallback) {
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                DJ_Log.d("vivo退出");
                exitCallback.success();
                boolean kill = DJ_Utils.getConfig(activity, "exist").equals("true");
                if (kill) {//kill process when game exit
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onExitCancel() {
                exitCallback.cancel();
                DJ_Log.d("vivo取消退出");
            }
        });
    }

    /**
     * Returns true in every case; doExit and doExitQuit both show the SDK's own exit dialog.
     */
    public boolean isShowExitDialog() {
        return true;
    }

    /**
     * 退出游戏
     *
     * @param activity     关闭的activity对象
     * @param exitCallback 监听接口
     */

    @Override
    public void doExitQuit(Activity activity, DJ_ExitCallback exitCallback) {

        // Unlike doExit, confirm calls onChannelExit and reads the kill flag under key exit; when
        // set, the activity is finished before the process is killed. Cancel reaches no game
        // callback.
        mActivity = activity;
        mExitCallback = exitCallback;
        DJ_Log.d("已经执行doExitQuit。。。。");
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override // 游戏退出
            public void onExitConfirm() {
                DJ_Log.d("vivo退出");
                mExitCallback.onChannelExit();
                boolean kill = DJ_Utils.getConfig(activity, "exit").equals("true");
                if (kill) {// 杀进程
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

            @Override // 继续游戏
            public void onExitCancel() {
                DJ_Log.d("vivo取消退出");
            }
        });
    }

    /**
     * 获取到用户信息，判断后，调用账号方法
     *
     * @param userInfo  用户对象信息
     * @param isDoLogin 是否是登录 false为切换账号
     */

    @Override
    public void onGotUserInfo(DJ_UserInfoVo userInfo, boolean isDoLogin) {
        // Stores the reply even when it is null or invalid; updateUserInfoUi then returns early
        // and neither the login nor the switch-user callback runs.
        DJ_ProgressUtil.dismiss(mProgress);
        mChannelUserInfo = userInfo;
        if (userInfo == null) {
            DJ_Log.d("未获取到渠道 UserInfo");
        } else if (!userInfo.isValid()) {
            DJ_Log.e("用户信息获取失败");
        }
        updateUserInfoUi(isDoLogin);
    }

    private void updateUserInfoUi(boolean isLogin) {
        DJ_Log.d("updateUserInfoUi.....");
        if (mChannelUserInfo == null || !mChannelUserInfo.isValid()) {
            return;
        }

        // Combines the DJ server ids with the channel ids, so a successful server login must come
        // first.
        localXMUser = new DJ_User(mChannelUserInfo.getUserId(), mChannelUserInfo.getToken(), mChannelUserInfo.getChannelUserId(), mChannelUserInfo.getChannelUserName(), mChannelUserInfo.getChannelToken());
        if (isLogin) {
            mLoginCallBack.onLoginSuccess(localXMUser);
            DJ_Log.d("updateUserInfoUi.....queryMissOrderResult,openId:" + mChannelUserInfo.getChannelUserId());
            // Missed orders are queried only after a first login, using the channel open id; any
            // results reach mMissOrderEventHandler.
            VivoUnionSDK.queryMissOrderResult(mChannelUserInfo.getChannelUserId());
        } else {
            getUserListener().onSwitchUser(localXMUser, 0);
        }
    }

    /**
     * Starts a server login with status 0 for a first login or 1 for an account switch;
     * getRealNameInfo calls it with 0.
     */
    public void onGotTokenInfo(Activity currentActivity, final int status) {
        mActivity = currentActivity;
        mUserInfoTask = new DJ_HttpInfoTask();
        mProgress = DJ_ProgressUtil.showByString(mActivity, "正在请求服务器，请稍候……", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUserInfoTask != null) {
                    mUserInfoTask = null;
                }
            }
        });

        if (mUserInfoTask != null) {
            DJ_Log.d(".....请求应用服务器，用AccessToken换取UserInfo");
            mUserInfoTask.startWork(currentActivity, status, mChannelUserInfo.getToken(), this);
        }
    }

    @Override
    public void onGotError(int code) {
        DJ_Log.d("onGotError,..... ");
        clearLoginResult();

    }

    /**
     * Inner class, so it reads and writes the outer session fields directly; isRunning keeps one
     * request at a time per instance.
     */
    class DJ_HttpInfoTask implements UrlRequestCallBack {

        private Activity mContext;
        private DJ_UserInfoListener userInfo_listener;
        private int status;
        private DJ_HttpUtils mHttpUtils = new DJ_HttpUtils();

        /**
         * Set by urlRequestStart and cleared by urlRequestEnd or urlRequestException; a startWork
         * call in between is only logged.
         */
        public boolean isRunning = false;

        public DJ_HttpInfoTask() {
        }

        /**
         * 新建http请求对象，并设置回调接口
         *
         * @param activity      当前activity对象
         * @param status        登陆状态
         * @param accessToken   token信息
         * @param userInfo_listener 用户信息回调
         */

        public void startWork(Activity activity, int status, String accessToken, DJ_UserInfoListener userInfo_listener) {
            if (!isRunning) {// 没有运行
                this.mContext = activity;
                this.status = status;
                this.userInfo_listener = userInfo_listener;
                DJ_ResultJsonParse channel_parser = new DJ_UserInfoParser();

                // 登录 0 or 切换账号 1
                if (status == 0 || 1 == status) {
                    // Status 0 or 1 posts the login request built from mChannelUserInfo; any other
                    // status, such as 2 from doStartPay, posts an order.
                    Map<String, String> params = DJ_HttpUtils.getLoginInfoRequest(mChannelUserInfo);
                    mHttpUtils.doPost(mContext, DJ_Constants.URL_LOGIN, params, this, channel_parser);
                } else {
                    // Example: body " " with product name "Gems" sends orderDesc "Gems", and the
                    // body stored in mPayParams becomes "Gems" too.
                    if (TextUtils.isEmpty(mPayParams.getBody()) || mPayParams.getBody().equals(" ")) {
                        mPayParams.setBody(mPayParams.getProductName());
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("version", version);
                        json.put("notifyUrl", notifyUrl);
                        json.put("orderAmount", mPayParams.getAmount() + "");
                        json.put("orderTitle", mPayParams.getProductName());
                        json.put("orderDesc", mPayParams.getBody());
                        json.put("vivoSdkVersion", vivoSdkVersion);
                    } catch (JSONException e) {
                        // A JSONException is only printed; the request still goes out with
                        // whatever keys were added before it.
                        e.printStackTrace();
                    }
                    DJ_Log.d("JSON:" + json.toString());
                    Map<String, String> params = DJ_HttpUtils.getPayInfoRequest(mPayParams, mChannelUserInfo);
                    // The JSON travels as one string under Ext next to the standard pay
                    // parameters.
                    params.put("Ext", json.toString());
                    mHttpUtils.doPost(mContext, DJ_Constants.URL_PAY, params, this, channel_parser);
                }
            } else {
                DJ_Log.e("登录重新获取工作正在进行");
            }
        }

        @Override
        public void urlRequestStart(DJ_CallBackResult result) {
            isRunning = true;
        }

        /**
         * The transType in the reply, not the stored status, chooses between the login and order
         * branches.
         */
        @Override
        public void urlRequestEnd(DJ_CallBackResult result) {
            isRunning = false;
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
            if (result != null && result.obj != null) {
                DJ_ResponseResultVO resultVO = (DJ_ResponseResultVO) result.obj;
                if (resultVO.transType.equals(DJ_TransType.CREATE_USER.toString())) {
                    // A non-empty notice opens DJ_Notice with that url before the login result is
                    // handled, on success and failure alike.
                    if (!TextUtils.isEmpty(resultVO.notice)) {
                        Intent intent = new Intent();
                        intent.putExtra("url", resultVO.notice);
                        intent.setClass(mActivity, DJ_Notice.class);
                        mActivity.startActivity(intent);
                    }
                    // sdk用户登录返回后从获取用户信息
                    if (resultVO.code == 0) {
                        DJ_Log.d("登录接口返回success：" + resultVO.msg);
                        mChannelUserInfo.setUserId(resultVO.userId);
                        mChannelUserInfo.setToken(resultVO.token);
                        // 第一次登陆
                        if (status == 0) {
                            // Status 0 reports a first login; any other login status reports a
                            // switch of account.
                            userInfo_listener.onGotUserInfo(mChannelUserInfo, true);
                        } else {
                            userInfo_listener.onGotUserInfo(mChannelUserInfo, false);
                        }
                    } else {
                        DJ_Log.d("登录接口返回fail：" + resultVO.msg);
                        if (mProgress != null) {
                            DJ_ProgressUtil.dismiss(mProgress);
                            mProgress = null;
                        }
                        // Code 1 carries the server code and message, e.g. code 5 with msg x gives
                        // "登录失败:5#x".
                        mLoginCallBack.onLoginFailed(1, "登录失败:" + resultVO.code + "#" + resultVO.msg);
                    }
                } else if (resultVO.transType.equals(DJ_TransType.CREATE_ORDER.toString())) {
                    if (resultVO.code == 0) {
                        DJ_Log.d("支付接口返回success：" + resultVO.msg);
                        DJ_Log.d("订单号:-->" + resultVO.orderId);
                        // The server's order id replaces the one in mPayParams before payV2 uses
                        // it as the CP order number.
                        mPayParams.setOrderId(resultVO.orderId);
                        //signature
                        try {
                            JSONObject ext_data = new JSONObject(resultVO.ext);
                            DJ_Log.d("resultVO.ext:" + resultVO.ext);
                            // A missing signature key or bad ext JSON leaves the previous
                            // signature for payV2.
                            signature = ext_data.getString("signature");
                        } catch (JSONException e) {
                            DJ_Log.d("get signature error:");
                            e.printStackTrace();
                        }
                        DJ_Log.d("signature:" + signature);
                        DJ_Log.d("创建订单成功后-->mChannelUserInfo：" + mChannelUserInfo.toString());
                        startPayAfter(mContext);
                    } else {
                        DJ_Log.d("支付接口返回fail：" + resultVO.msg);
                        // 隐藏progressDialog
                        if (mProgress != null) {
                            DJ_ProgressUtil.dismiss(mProgress);
                            mProgress = null;
                        }
                        // A server-side order failure gives pay code 1 with the server's own
                        // message.
                        mPayCallBack.onPayCallback(1, resultVO.msg);
                    }
                } else {
                    // Other transaction types are only logged, and no game callback runs.
                    DJ_Log.d("接口传输不对，既不是登录也不是支付：" + resultVO.msg);
                }
            } else {
                DJ_Log.e("NetRequest result or result.obj is null.");
            }
        }

        @Override
        public void urlRequestException(DJ_CallBackResult result) {
            // The stored status picks who hears of the network error: 0 or 1 goes to the login
            // callback, any other status to the pay callback, both with code 1.
            isRunning = false;
            DJ_Log.e("urlRequestException" + result.url + "," + result.param + "," + result.backString);
            DJ_ToastUtils.show(mActivity, "网络异常，请稍后再试");
            if (status == 0 || 1 == status) {
                mLoginCallBack.onLoginFailed(1, "网络异常,请稍后再试");
            } else {
                mPayCallBack.onPayCallback(1, "网络异常,请稍后再试");
            }
            // 隐藏progressDialog
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
        }
    }

    /**
     * This and the other lifecycle hooks below only log, except onActivityResult and onDestroy.
     */
    @Override
    public void onStop(Activity activity) {
        DJ_Log.d("ChannelManager-->onStop");

    }

    @Override
    public void onResume(Activity activity) {
        DJ_Log.d("ChannelManager-->onResume");

    }

    @Override
    public void onPause(Activity activity) {
        DJ_Log.d("ChannelManager-->onPause");

    }

    @Override
    public void onRestart(Activity activity) {
        DJ_Log.d("ChannelManager-->onRestart");
    }

    @Override
    public void onStart(Activity context) {
        DJ_Log.d("ChannelManager-->onStart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        DJ_Log.d("ChannelManager-->onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Shows a toast on every activity result; nothing is forwarded to the SDK.
        Toast.makeText(activity, "onActivityResult 回调正常", Toast.LENGTH_SHORT).show();
        DJ_Log.d("ChannelManager-->onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        DJ_Log.d("ChannelManager-->onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DJ_Log.d("ChannelManager-->onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DJ_Log.d("ChannelManager-->onRequestPermissionsResult,requestCode:" + requestCode);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        DJ_Log.d("ChannelManager-->onRestoreInstanceState");
    }

    @Override
    public void onDestroy(Activity activity) {
        DJ_Log.d("ChannelManager-->onDestroy");

        // The process is killed only when the config value under key kill equals "true".
        boolean kill = DJ_Utils.getConfig(activity, "kill").equals("true");
        if (kill) {// 杀进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Registered in initChannelData. It goes through the singleton so that recovered orders share
     * the state of the current session.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {

        @Override
        public void process(List orderResultInfos) {
            DJ_Log.i("registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            // A null or empty list is only logged by checkVivoOrder.
            Vivo_ChannelManager.getInstance().checkVivoOrder(orderResultInfos);
        }
    };

    @Override
    public void setRoleData(Activity activity, DJ_GameRoleInfo gameRoleInfo) {
        // The role object is built on every call, but the switch reads the static typeId of
        // DJ_GameRoleInfo, not a field of gameRoleInfo; only 0 (enter server) and 1 (create)
        // report it, and other values send nothing.
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(gameRoleInfo.getRoleId(), gameRoleInfo.getRoleLevel(), gameRoleInfo.getRoleName(), gameRoleInfo.getZoneId(), gameRoleInfo.getZoneName());
        switch (DJ_GameRoleInfo.typeId) {
            case 0: {
                DJ_Log.d("RoleInfo--EnerServer");
                VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
                break;
            }
            case 1: {
                DJ_Log.d("RoleInfo--Create");
                VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
                break;
            }
            default:
                break;
        }
        DJ_Log.d("ChannelManager-->setExtData:" + gameRoleInfo);
    }
}
