package com.platformpgame.gamesdk.entity;

import java.io.Serializable;

/** Stand-in for the aggregated login SDK (a sign-in service, not served): the signed-in user. */
public class User implements Serializable {
    private final String userid;
    private final String openuid;
    private final String nickname;
    private final String sex;
    private final String logintime;
    private final String sign;

    public User(String userid, String openuid, String nickname, String sex, String logintime, String sign) {
        this.userid = userid;
        this.openuid = openuid;
        this.nickname = nickname;
        this.sex = sex;
        this.logintime = logintime;
        this.sign = sign;
    }

    public String getUserid() {
        return userid;
    }

    public String getOpenuid() {
        return openuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "User{userid=" + userid + ", openuid=" + openuid + ", nickname=" + nickname + "}";
    }
}
