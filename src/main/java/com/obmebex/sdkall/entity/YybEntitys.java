/*
 * Gson fills the private fields from the data member of a balance or cost answer, and Storeges
 * saves the whole object as JSON. Every value is text, so a caller compares ret with "0" and
 * parses balance itself.
 */
package com.obmebex.sdkall.entity;

/**
 * The aggregator server's answer to a balance or cost request: ret 0 for done, the balance in game
 * coins, the order and whether the payment goes through the aggregated payment (qyPy "1").
 */
public class YybEntitys {
    private String ret;
    private String balance;
    private String orderId;
    private String qyPy;

    public String getRet() {
        return ret;
    }

    public String getBalance() {
        return balance;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getQyPy() {
        return qyPy;
    }

    @Override
    public String toString() {
        return "YybEntitys{ret=" + ret + ", balance=" + balance + ", orderId=" + orderId + ", qyPy=" + qyPy + "}";
    }
}
