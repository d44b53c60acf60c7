/*
 * Stored by setListeners and handed out by getmSdkListener; the forwarding listener does not call
 * it.
 */
package com.obmebex.sdkall.listener;

/**
 * What the aggregator's framework reports to the game: the result code of a payment (0 paid,
 * negative codes for the reasons it was not).
 */
public interface OnSdkListener {
    void onPay(int code);
}
