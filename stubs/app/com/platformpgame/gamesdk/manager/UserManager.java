package com.platformpgame.gamesdk.manager;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the aggregated login SDK (a sign-in service, not served): the role, server and rank reports, kept in reports. */
public class UserManager {
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void setRole(Context context, String roleId, String roleName) {
        reports.add("role " + roleId + " " + roleName);
    }

    public static void setServer(Context context, String serverId, String serverName) {
        reports.add("server " + serverId + " " + serverName);
    }

    public static void setRank(Context context, String rank) {
        reports.add("rank " + rank);
    }
}
