// Stand-in for the vivo union SDK (sign-in and billing, served by no registry): only what Vivo_ChannelManager calls.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber, transNo;

    public OrderResultInfo(String cpOrderNumber, String transNo) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", transNo=" + transNo + "}";
    }
}
