// Stand-in for the vivo union SDK (sign-in and billing, served by no registry): only what Vivo_ChannelManager calls.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List orderResultInfos);
}
