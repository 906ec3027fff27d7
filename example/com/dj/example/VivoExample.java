/*
 * Runs one full game session against the channel manager: init, login through the channel's name
 * dialog, role report, payment and exit. It prints each callback and what DJ_SdkServer and
 * VivoUnionSDK received. The class itself implements every callback the manager needs, and all of
 * them feed one counter. waitForCallback polls that counter while pumping the main looper, because
 * server replies are read on a background thread and posted back to it.
 */
package com.dj.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.dj.game.handle.Vivo_ChannelManager;
import com.dj.server.DJ_SdkServer;
import com.dj.tools.manager.*;
import com.dj.tools.utils.DJ_Constants;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: what a game does with the vivo channel, run under Robolectric by
 * {@code mvn -B test -Dtest=VivoExample} beside the server stand-in. The vivo stand-in answers the pay unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoExample implements DJ_InitCallback, DJ_LoginCallBack, DJ_PayCallBack, DJ_ExitCallbackV2, DJ_UserListener {
    /**
     * Counts every callback so far; init, login, pay and exit each add one, so the targets 2, 3
     * and 4 passed to waitForCallback are running totals.
     */
    private int callbacks;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Listens on the config's server value, the same value DJ_HttpUtils puts before each path;
        // requests keeps the last form sent to each path.
        DJ_SdkServer server = new DJ_SdkServer(DJ_Utils.getConfig(activity, "server"));
        Vivo_ChannelManager manager = Vivo_ChannelManager.getInstance();
        manager.setUserListener(this);
        // Init answers before returning, so callbacks is already 1 when the login starts.
        manager.appInit(activity, false, this);

        manager.doLogin(activity, this);
        // The login dialog's view is an EditText, and its text becomes the channel user name.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText("player1");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the login callback, the second one overall, and gives up without error after
        // about 5 s.
        waitForCallback(2);
        System.out.println("server got login: " + server.requests.get(DJ_Constants.URL_LOGIN));

        DJ_GameRoleInfo role = new DJ_GameRoleInfo();
        role.setRoleId("1001");
        role.setRoleLevel("1");
        role.setRoleName("player1");
        role.setZoneId("1");
        role.setZoneName("S1");
        // typeId is static and is read when the role is reported; 1 is a value that gets reported.
        DJ_GameRoleInfo.typeId = 1;
        manager.setRoleData(activity, role);
        System.out.println("vivo got role: " + VivoUnionSDK.lastRoleInfo.roleName);

        DJ_PayParams pay = new DJ_PayParams();
        pay.setAmount(600);
        pay.setOrderId("game-order-1");
        pay.setProductName("60 gems");
        // The matching test expects the order body to equal the product name, even though the
        // game's body is this single space.
        pay.setBody(" ");
        manager.doStartPay(activity, pay, this);
        waitForCallback(3);
        System.out.println("server got order: " + server.requests.get(DJ_Constants.URL_PAY));
        System.out.println("vivo got pay: order " + VivoUnionSDK.lastPayInfo.cpOrderNo + ", amount " + VivoUnionSDK.lastPayInfo.orderAmount);

        manager.doExit(activity, this);
        // Confirming doExit's dialog leads to success(), the fourth callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForCallback(4);
        server.stop();
    }

    private void waitForCallback(int count) throws InterruptedException {
        // 250 rounds of 20 ms is about 5 s; the loop ends early once the count is reached, and it
        // returns quietly on timeout.
        for (int i = 0; i < 250 && callbacks < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void print(String callback) {
        callbacks++;
        System.out.println("callback " + callback);
    }

    public void onSuccess(String msg) { print("init: " + msg); }
    public void onLoginSuccess(DJ_User user) { print("login: " + user); }
    public void onLoginFailed(int code, String msg) { print("login failed: " + code + " " + msg); }
    public void onPayCallback(int code, String msg) { print("pay: " + code + " " + msg); }
    public void success() { print("exit: success"); }
    public void cancel() { print("exit: cancel"); }
    public void onLogout(int code, String msg) { print("logout: " + code + " " + msg); }
    public void onSwitchUser(DJ_User user, int code) { print("switch user: " + user + " " + code); }
}
