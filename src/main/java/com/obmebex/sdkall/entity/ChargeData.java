/*
 * GetDataImpl serialises this object with Gson and sends each field as a form pair under its Java
 * name, so renaming or adding a field changes the order request; Gson leaves null fields out.
 */
package com.obmebex.sdkall.entity;

/**
 * An order request to the aggregator's server; money is in cents.
 */
public class ChargeData {
    public String callBackInfo;
    public int money;
    public String roleId;
    public String roleName;
    public int paymentId;
    public String attr;
    public String cpOrderId;
    public String productId;
    public String currency;
    public String serverId;
    public String serverName;
    public String goodsType;
    public String extraInfo;

    /**
     * Leaves callBackInfo, attr, currency, serverName and extraInfo out of the log text.
     */
    @Override
    public String toString() {
        return "ChargeData{money=" + money + ", roleId=" + roleId + ", roleName=" + roleName + ", paymentId=" + paymentId
                + ", cpOrderId=" + cpOrderId + ", productId=" + productId + ", serverId=" + serverId + ", goodsType=" + goodsType + "}";
    }
}
