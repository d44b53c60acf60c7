package com.platformpgame.gamesdk;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the aggregated login SDK (a sign-in service, not served): the sign-in state and the signature of a signed-in user. */
public class UserDeclare {
    static volatile boolean loginShowing;

    public static boolean isLoginActivity() {
        return loginShowing;
    }

    /** The signature the service gives a sign-in, which the aggregator's server checks. */
    public static String sign(String userid, String openuid, String logintime) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((userid + "|" + openuid + "|" + logintime).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
