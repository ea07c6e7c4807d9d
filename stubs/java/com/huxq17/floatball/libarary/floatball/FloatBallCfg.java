// Stand-in for the float-ball library's FloatBallCfg: the ball's size, icon and starting edge position.
package com.huxq17.floatball.libarary.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {
    public enum Gravity { LEFT_CENTER, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM }

    public final int mSize;
    public final Drawable mIcon;
    public final Gravity mGravity;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
    }
}
