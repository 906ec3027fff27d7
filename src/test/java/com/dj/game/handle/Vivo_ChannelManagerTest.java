/*
 * Drives Vivo_ChannelManager as a game would, against DJ_SdkServer and the VivoUnionSDK class,
 * recording every game callback as a string in calls so each test can assert their exact order.
 * setUp clears the manager's static instance and resets VivoUnionSDK, so no state carries over
 * between tests. It then registers the game and runs init. Asynchronous steps go through next, and
 * what was sent is read back per path from server.requests.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dj.server.DJ_SdkServer;
import com.dj.tools.manager.*;
import com.dj.tools.utils.DJ_Constants;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Vivo_ChannelManagerTest {
    /**
     * setUp's appInit already adds this entry, so every assertion on the whole list starts with
     * it.
     */
    private static final String INIT = "init sdk初始化成功";
    /**
     * Filled by the inner Game class, which writes this outer field.
     */
    private final List<String> calls = new ArrayList<>();
    private final Game game = new Game();
    /**
     * The last user handed to onLoginSuccess.
     */
    private DJ_User user;
    private Activity activity;
    private DJ_SdkServer server;
    private Vivo_ChannelManager manager;

    /** The game's side: every callback it gets, in order */
    class Game implements DJ_InitCallback, DJ_LoginCallBack, DJ_PayCallBack, DJ_ExitCallback, DJ_ExitCallbackV2, DJ_UserListener {
        public void onSuccess(String msg) { calls.add("init " + msg); }
        public void onLoginSuccess(DJ_User u) { user = u; calls.add("login"); }
        public void onLoginFailed(int code, String msg) { calls.add("loginFailed " + code + " " + msg); }
        public void onPayCallback(int code, String msg) { calls.add("pay " + code + " " + msg); }
        public void onChannelExit() { calls.add("channelExit"); }
        public void success() { calls.add("exitSuccess"); }
        public void cancel() { calls.add("exitCancel"); }
        public void onLogout(int code, String msg) { calls.add("logout " + code + " " + msg); }
        public void onSwitchUser(DJ_User u, int code) { calls.add("switch " + u.userId + " " + code); }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singleton; without it, getInstance would return the previous test's manager
        // with its login state and listener.
        Field instance = Vivo_ChannelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears the static SDK state, such as lastRoleInfo and completedOrders, left by the last
        // test.
        VivoUnionSDK.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new server for each test; tearDown stops it, and payBranches replaces it partway
        // through.
        server = new DJ_SdkServer(DJ_Utils.getConfig(activity, "server"));
        manager = Vivo_ChannelManager.getInstance();
        manager.setUserListener(game);
        manager.appInit(activity, false, game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, 3 s at most */
    private void await(BooleanSupplier done) throws InterruptedException {
        // 150 rounds of 20 ms is 3 s. On timeout it returns quietly, so callers check the outcome
        // themselves; await(() -> false) always waits the full 3 s.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next callback that the game gets after the action */
    private String next(Runnable action) throws InterruptedException {
        int before = calls.size();
        action.run();
        await(() -> calls.size() > before);
        // Checks the size again because await may have timed out, in which case the result is
        // null, as after a logout.
        return calls.size() > before ? calls.get(before) : null;
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String login(String name) throws InterruptedException {
        return login(name, () -> { });
    }

    /** Logs in, running then right after the vivo login is confirmed, before the main looper handles it */
    private String login(String name, Runnable then) throws InterruptedException {
        return next(() -> {
            manager.doLogin(activity, game);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // then runs inside the action, after the positive click but before next pumps the
            // looper for the server reply.
            then.run();
        });
    }

    private String pay() throws InterruptedException {
        DJ_PayParams params = new DJ_PayParams();
        params.setAmount(600);
        params.setOrderId("G1");
        params.setProductName("Gem");
        params.setBody(" ");
        return next(() -> manager.doStartPay(activity, params, game));
    }

    @Test
    public void initAnswersAndSendsTheChannelInfoWithTheLogin() throws Exception {
        VivoUnionSDK.setChannelInfo("vivo-channel");
        // Each appInit call answers once, at once, so two calls give two INIT entries with no
        // waiting.
        manager.appInit(activity, true, game);
        assertEquals(Arrays.asList(INIT, INIT), calls);
        assertEquals("login", login("alice"));
        Map<String, String> sent = server.requests.get(DJ_Constants.URL_LOGIN);
        assertEquals("vivo-channel", sent.get("channelAdid"));
        // With channel info set, the test expects channelUserType "1"; after setRealNameInfo the
        // next test expects "0".
        assertEquals("1", sent.get("channelUserType"));
    }

    @Test
    public void loginGivesTheServersAndVivosUser() throws Exception {
        // true and 20 appear in the login form as {"age":20,"isCertified":1}.
        VivoUnionSDK.setRealNameInfo(true, 20);
        assertEquals("login", login("alice"));
        Map<String, String> sent = server.requests.get(DJ_Constants.URL_LOGIN);
        assertEquals("alice", user.channelUserName);
        assertEquals(sent.get("channelUserId"), user.channelUserId);
        assertEquals(sent.get("channelToken"), user.channelToken);
        assertEquals("0", sent.get("channelUserType"));
        // The server's token for this userId must be the same token the game received.
        assertEquals("{\"age\":20,\"isCertified\":1}", sent.get("idcardAuthInfo"));
        assertEquals(server.tokens.get(user.userId), user.token);
        // No notice in the reply, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        VivoUnionSDK.setRealNameInfo(false, 15);
        assertEquals("login", login("bob"));
        assertEquals("{\"age\":15,\"isCertified\":0}", server.requests.get(DJ_Constants.URL_LOGIN).get("idcardAuthInfo"));
        VivoUnionSDK.reset(); // the lookup fails
        assertEquals("login", login("carol"));
        // A failed lookup leaves idcardAuthInfo null, and doPost drops null values, so the field
        // is absent.
        assertNull(server.requests.get(DJ_Constants.URL_LOGIN).get("idcardAuthInfo"));
    }

    @Test
    public void loginFailsOnCancelRefusalAndNoServer() throws Exception {
        // A cancelled login dialog gives code 2; server refusals and network errors give code 1.
        assertEquals("loginFailed 2 取消登录", next(() -> {
            manager.doLogin(activity, game);
            click(AlertDialog.BUTTON_NEGATIVE);
        }));
        // no vivo login yet, so no channel token: the server refuses
        assertEquals("loginFailed 1 登录失败:1002#missing channelToken", next(() -> manager.onGotTokenInfo(activity, 0)));
        // With the server gone, the failure comes with a toast, and the two messages differ in
        // their comma.
        server.stop();
        assertEquals("loginFailed 1 网络异常,请稍后再试", login("bob"));
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginNoticeOpensTheNoticeScreen() throws Exception {
        // A notice URL in the reply makes the manager start DJ_Notice with it.
        server.notice = DJ_Utils.getConfig(activity, "server") + "notice";
        assertEquals("login", login("alice"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DJ_Notice.class.getName(), intent.getComponent().getClassName());
        DJ_Notice notice = Robolectric.buildActivity(DJ_Notice.class, intent).setup().get();
        // DJ_Notice sets its WebView as the content view, so it is the first child of the content
        // frame.
        WebView page = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.notice, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void switchAccountTellsTheUserListener() throws Exception {
        login("alice");
        // Token info of type 1 reports a switch to the same server user, with code 0.
        assertEquals("switch " + user.userId + " 0", next(() -> manager.onGotTokenInfo(activity, 1)));
    }

    @Test
    public void logoutOnEitherSideTellsTheListenerAndDropsPay() throws Exception {
        login("alice");
        manager.doLogout(activity, null);
        VivoUnionSDK.logoutFromVivoSide();
        // A logout from either side gives code 0 with the same message each time.
        assertEquals(Arrays.asList(INIT, "login", "logout 0 注销成功", "logout 0 注销成功"), calls);
        // After logout, pay gives no callback within 3 s and sends no order.
        assertNull(pay());
        assertNull(server.requests.get(DJ_Constants.URL_PAY));
    }

    @Test
    public void authorizationCodeHandsTheUserToTheLoginCallback() {
        DJ_User given = new DJ_User("u1", "t1", "c1", "n1", "ct1");
        manager.doLogin(activity, game);
        // A null user is ignored, so only one login is recorded, and it holds the very same
        // instance.
        manager.onGotAuthorizationCode(null);
        manager.onGotAuthorizationCode(given);
        assertEquals(Arrays.asList(INIT, "login"), calls);
        assertSame(given, user);
    }

    @Test
    public void payCreatesTheOrderPaysWithVivoAndReportsIt() throws Exception {
        login("alice");
        // Code 0 with a transaction id makes vivo's pay succeed.
        VivoUnionSDK.setNextPayResult(0, "T1");
        assertEquals("pay 0 支付成功", pay());
        Map<String, String> order = server.requests.get(DJ_Constants.URL_PAY);
        assertEquals(user.userId, order.get("userId"));
        assertEquals("600", order.get("amount"));
        // The game's body was a single space, yet the order carries the product name.
        assertEquals("Gem", order.get("body"));
        JSONObject ext = new JSONObject(order.get("Ext"));
        assertEquals("600", ext.getString("orderAmount"));
        assertEquals("Gem", ext.getString("orderTitle"));
        assertEquals("Gem", ext.getString("orderDesc"));
        // notifyUrl comes from the same config key that DJ_DataFromAssets reads.
        assertEquals(DJ_Utils.getConfig(activity, "channelCallbackUrl"), ext.getString("notifyUrl"));
        assertEquals("4.7.4.0", ext.getString("vivoSdkVersion"));
        VivoPayInfo sent = VivoUnionSDK.lastPayInfo;
        assertEquals("105000000", sent.appId);
        // The signature vivo receives is the one the server stored for this order.
        assertEquals(server.orders.get(sent.cpOrderNo), sent.vivoSignature);
        assertEquals("600", sent.orderAmount);
        // After paying, the order state is asked for with the same cpOrderNo.
        assertEquals(sent.cpOrderNo, server.requests.get(DJ_Constants.URL_ORDER_STATE).get("orderId"));
        assertEquals(Collections.singletonList("T1"), VivoUnionSDK.completedOrders);
        // The completed transaction is reported once, as a normal order rather than a re-order.
        assertEquals(false, VivoUnionSDK.completedIsReOrder);
    }

    @Test
    public void payBranches() throws Exception {
        // Pay before any login only shows a toast.
        manager.doStartPay(activity, new DJ_PayParams(), game);
        assertEquals("dj账号登录失败。。。  ", ShadowToast.getTextOfLatestToast());
        // the server request's dialog is cancelled, yet the login goes through
        assertEquals("login", login("alice", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Cancels the newest dialog while the server request is still in flight.
            ShadowDialog.getLatestDialog().cancel();
        }));
        // Without setNextPayResult, vivo's pay gives code 1.
        assertEquals("pay 1 支付失败", pay());
        VivoUnionSDK.setNextPayResult(-1, null);
        assertEquals("pay 2 取消支付", pay());
        VivoUnionSDK.setNextPayResult(0, "");
        // Code 0 with an empty transaction id counts as pending, and nothing is completed.
        assertEquals("pay 3 支付处理中", pay());
        assertTrue(VivoUnionSDK.completedOrders.isEmpty());
        server.stop();
        server = new DJ_SdkServer(DJ_Utils.getConfig(activity, "server")); // knows no user
        // The server's refusal message is passed through as given.
        assertEquals("pay 1 user not logged in", pay());
        server.stop();
        assertEquals("pay 1 网络异常,请稍后再试", pay());
        // After a server error is reported, pay shows a different toast.
        manager.onGotError(0);
        manager.doStartPay(activity, new DJ_PayParams(), game);
        assertEquals("服务器连接失败。。。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missedOrdersTheServerKnowsAreReportedWithoutPayCallback() throws Exception {
        login("alice");
        pay(); // unpaid, but the server created the order
        String orderId = VivoUnionSDK.lastPayInfo.cpOrderNo;
        // One missed order the server does not know and one it created; after the next login only
        // the known one, T9, is completed as a re-order.
        VivoUnionSDK.setMissOrders(Arrays.asList(new OrderResultInfo("unknown", "T8"), new OrderResultInfo(orderId, "T9")));
        assertEquals("login", login("alice"));
        await(() -> false);
        assertEquals(Collections.singletonList("T9"), VivoUnionSDK.completedOrders);
        assertEquals(true, VivoUnionSDK.completedIsReOrder);
        // Completing a missed order adds no pay callback; login is still the last entry.
        assertEquals("login", calls.get(calls.size() - 1));
    }

    @Test
    public void roleIsReportedOnEnterServerAndCreateOnly() {
        DJ_GameRoleInfo role = new DJ_GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleLevel("9");
        role.setRoleName("hero");
        role.setZoneId("z1");
        role.setZoneName("zone one");
        for (int typeId = 0; typeId < 3; typeId++) {
            // Resets before each round, so lastRoleInfo is null unless this round reported.
            VivoUnionSDK.reset();
            DJ_GameRoleInfo.typeId = typeId;
            manager.setRoleData(activity, role);
            VivoRoleInfo sent = VivoUnionSDK.lastRoleInfo;
            if (typeId == 2) {
                assertNull(sent);
            } else {
                assertEquals(Arrays.asList("r1", "9", "hero", "z1", "zone one"),
                        Arrays.asList(sent.roleId, sent.roleLevel, sent.roleName, sent.zoneId, sent.zoneName));
            }
        }
    }

    @Test
    public void exitConfirmsAndCancels() {
        manager.doExitQuit(activity, game);
        click(AlertDialog.BUTTON_POSITIVE);
        manager.doExitQuit(activity, game);
        click(AlertDialog.BUTTON_NEGATIVE);
        manager.doExit(activity, game);
        click(AlertDialog.BUTTON_POSITIVE);
        manager.doExit(activity, game);
        click(AlertDialog.BUTTON_NEGATIVE);
        // doExitQuit reports only a confirmation, through onChannelExit; doExit reports both
        // confirm and cancel.
        assertEquals(Arrays.asList(INIT, "channelExit", "exitSuccess", "exitCancel"), calls);
    }

    @Test
    public void activityHooksToastAndDoNotKill() {
        manager.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        // onActivityResult shows a toast, and onDestroy gives the game no callback.
        assertEquals("onActivityResult 回调正常", ShadowToast.getTextOfLatestToast());
        manager.onDestroy(activity);
        assertEquals(Collections.singletonList(INIT), calls);
    }
}
