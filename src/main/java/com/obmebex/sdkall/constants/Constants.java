/*
 * Global settings in two styles: public static fields that any code may overwrite, and one
 * instance whose debug and log flags SDKLog and LogUtil read on every call.
 */
package com.obmebex.sdkall.constants;

/**
 * The aggregator's settings. PAYMENT_ID is set by the game before it pays; 8 is the
 * direct-purchase payment.
 */
public class Constants {
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares
     * these flags.
     */
    private static final Constants INSTANCE = new Constants();

    public static String channel = "";
    public static String testStr = "";
    public static int PAYMENT_ID = 0;

    private boolean debug;
    private boolean logFlag;

    public static Constants getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
