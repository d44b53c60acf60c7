/*
 * Robolectric tests of AMSCNUtils: the push registration id, the lookup of manifest meta-data and
 * the MD5 helper.
 */
package com.obsatix.cnutil;

import static org.junit.Assert.assertEquals;

import com.obsatix.notifylib.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMSCNUtilsTest {
    @Test
    public void pushRegidIsKeptThroughTheRunningGameActivity() {
        // A running GameActivity is set up first because the regid is stored and read through it.
        Robolectric.buildActivity(GameActivity.class).setup();
        AMSCNUtils.SavePushRegid("abc");
        assertEquals("abc", AMSCNUtils.GetPushRegid());
    }

    @Test
    public void metaDataIsReadFromTheManifestAndEmptyWhenAbsent() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("yyb", AMSCNUtils.getMetaDataByKey(activity, "com_game_channel"));
        // A key missing from the manifest gives an empty string, not null.
        assertEquals("", AMSCNUtils.getMetaDataByKey(activity, "no_such_key"));
    }

    @Test
    public void md5IsA32CharacterHexDigest() {
        // The output is 32 lowercase hex characters.
        assertEquals("5d41402abc4b2a76b9719d911017c592", AMSCNUtils.md5("hello"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AMSCNUtils.md5(""));
    }
}
