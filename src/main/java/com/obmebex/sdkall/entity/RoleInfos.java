/*
 * The game builds one of these per report, and sdkRoleInfo keeps a reference to the latest, so
 * getGameRoleInfo returns null until the first report arrives.
 */
package com.obmebex.sdkall.entity;

/**
 * A role report: infoType 0 the role, 1 the server, 2 the level.
 */
public class RoleInfos {
    /**
     * sdkRoleInfo stores the whole object whatever this value is, so a level report (2) replaces
     * an earlier role report (0) instead of merging with it, and fields the game left unset read
     * as null.
     */
    private int infoType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, so a level such as "12" is stored exactly as the game sent it.
     */
    private String roleLevel;
    private String createRoleTime;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }
}
