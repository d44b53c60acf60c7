/*
 * A mutable bean the game fills before paying. AllMainRequest keeps the last one given to
 * setQYPayInfo, and pay passes it with the server's order to doThirdPay. Storeges writes it as
 * Gson JSON, and Gson reads and writes the private fields directly rather than through these
 * accessors. Renaming a field therefore changes its stored key, and an entry saved earlier loses
 * that value when it is read back.
 */
package com.obmebex.sdkall.entity;

/**
 * A payment the game asks for: money in yuan, the game gold it buys, the role paying and the game's callback string.
 */
public class QYPayInfo {
    private String roleId;
    private String roleName;
    private String callBackStr;
    /**
     * Whole yuan only; nothing here rejects a zero or negative amount.
     */
    private int money;
    private String gameGold;
    private int payType;
    private String exStr;
    private String cpOrderId;
    private String productId;
    private String currency;
    private String productName;

    /**
     * The setters keep whatever they are given, nulls included; Gson leaves null fields out of the
     * JSON that Storeges saves.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCallBackStr() {
        return callBackStr;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getGameGold() {
        return gameGold;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getExStr() {
        return exStr;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
