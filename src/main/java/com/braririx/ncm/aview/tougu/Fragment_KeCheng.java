package com.braririx.ncm.aview.tougu;

import com.braririx.ncm.aview.dy_order.fragment.Fragment_KeCheng_Three;

/**
 * The Courses tab of MainTab_twoActivity: the course index of the lesson web app, whose
 * leavehome:// and backhome:// links hide and show the shell's bottom bar (ll_bottom_bar).
 */
public class Fragment_KeCheng extends Fragment_KeCheng_Three {

    public static Fragment_KeCheng newInstance() {
        return new Fragment_KeCheng();
    }
}
