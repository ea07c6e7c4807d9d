// Stand-in for the Mob SDK's MobSDK: accepts the SDK set-up call; the SMS stand-in needs nothing from it.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx, String key, String secret) {
    }
}
