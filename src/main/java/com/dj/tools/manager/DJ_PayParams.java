/*
 * Game-side order details handed to doStartPay. orderId is the game's own order number and goes to
 * the server as cpOrderId.
 */
package com.dj.tools.manager;

/**
 * 游戏的支付参数，金额单位为分。
 */
public class DJ_PayParams {
    /**
     * The form sends it as decimal text, so 600 goes as "600", which is 6.00 in yuan.
     */
    private int amount;
    private String orderId;
    private String body;
    private String productName;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
