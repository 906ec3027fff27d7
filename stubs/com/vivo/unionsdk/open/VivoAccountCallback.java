// Stand-in for the vivo union SDK (sign-in and billing, served by no registry): only what Vivo_ChannelManager calls.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String openid, String authtoken);
    void onVivoAccountLogout(int code);
    void onVivoAccountLoginCancel();
}
