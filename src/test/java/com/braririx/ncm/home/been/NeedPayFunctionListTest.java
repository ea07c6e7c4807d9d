/*
 * Checks the paid-function gate against the stub server for a seeded user. Preferences for the
 * username, agent and level are stored first, and the ordermap entry is seeded with a marker key.
 * Both gate requests are then started. The test waits until the nidset preference holds two prices
 * and the marker is gone. That shows the function list came back with the first price of each paid
 * function, and that the subscription answer replaced the map with an empty one.
 */
package com.braririx.ncm.home.been;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * O14: the paid-function gate learns the paid functions with their first price, and the user's
 * subscriptions; a seeded user holds none, so every function stays gated.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedPayFunctionListTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void aSeededUserHoldsNoPaidFunction() throws Exception {
        MPreferences mp = MPreferences.getInstance(MyApplication.getInstance());
        mp.setString("prefer_username", "13800000002");
        mp.setString("User_Agent", "309");
        mp.setString("Level_Version", "600");
        HashMap<String, String> before = new HashMap<>();
        // The marker key "0" tells the wait below that ordermap was overwritten, because an answer
        // holding no subscriptions looks the same as an unset map.
        before.put("0", "0");
        mp.putHashMapData("ordermap", before);   // replaced by the answer
        NeedPayFunctionList gate = new NeedPayFunctionList(mp, MyApplication.getInstance());
        gate.execGetNeedPayFunction();
        gate.execGetIsPay();
        // Both requests are awaited together: nidset reaching two entries covers the function
        // list, and the missing marker covers the subscription query.
        assertTrue(StubServerRule.waitFor(() -> mp.getHashMapData("nidset").size() == 2 && !mp.getHashMapData("ordermap").containsKey("0"), 15));

        HashMap<String, String> prices = mp.getHashMapData("nidset");
        // nidset maps each function id to its price as a string, here function 1 to 98 and
        // function 2 to 128.
        assertEquals("98", prices.get("1"));
        assertEquals("128", prices.get("2"));
        assertTrue(mp.getHashMapData("ordermap").isEmpty());
    }
}
