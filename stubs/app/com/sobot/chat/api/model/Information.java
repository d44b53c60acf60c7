package com.sobot.chat.api.model;

import java.io.Serializable;
import java.util.Map;

/** Stand-in for the Sobot chat SDK (not served): what the app hands to the chat screen. */
public class Information implements Serializable {
    private String app_key;
    private String partnerid;
    private boolean useVoice;
    private boolean hideMenuLeave;
    private boolean hideMenuCamera;
    private Map<String, String> params;
    private Map<String, String> customer_fields;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public boolean isUseVoice() {
        return useVoice;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public boolean isHideMenuLeave() {
        return hideMenuLeave;
    }

    public void setHideMenuLeave(boolean hideMenuLeave) {
        this.hideMenuLeave = hideMenuLeave;
    }

    public boolean isHideMenuCamera() {
        return hideMenuCamera;
    }

    public void setHideMenuCamera(boolean hideMenuCamera) {
        this.hideMenuCamera = hideMenuCamera;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getCustomer_fields() {
        return customer_fields;
    }

    public void setCustomer_fields(Map<String, String> customer_fields) {
        this.customer_fields = customer_fields;
    }
}
