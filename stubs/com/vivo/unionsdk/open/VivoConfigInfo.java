// Stand-in for the vivo union SDK (sign-in and billing, served by no registry): only what Vivo_ChannelManager calls.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    public boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
