package com.tencent.ysdk.module.antiaddiction.model;

/** Stand-in for Tencent's YSDK (a sign-in and billing service, not served). */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    /** 1 a tip, 2 a forced stop, 3 a web page. */
    public int type;
    /** 1: the game logs the user out once the instruction is confirmed. */
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
