/*
 * GetDataImpl fills the field with the string read from the answer's data, then AllMainRequest.pay
 * hands the object to the channel's doThirdPay.
 */
package com.obmebex.sdkall.entity;

/**
 * An order the aggregator's server created; tianQiongOrderInfo is its order info, in the server's
 * key=value form.
 */
public class ChargeResult {
    public Object tianQiongOrderInfo;

    @Override
    public String toString() {
        return "ChargeResult{tianQiongOrderInfo=" + tianQiongOrderInfo + "}";
    }
}
