package com.braririx.ncm.aview.tougu;

import com.braririx.ncm.aview.dy_order.fragment.Fragment_KeCheng_Three;

/**
 * The courses tab of an adviser's page (Course_Two_Activity): the course index of the lesson web
 * app for that adviser.
 */
public class Fragment_TouGu_KeCheng extends Fragment_KeCheng_Three {

    /**
     * The page address is built from Course_Two_Activity.teacher_id, the value the caller passes
     * here as teacherId.
     */
    public static Fragment_TouGu_KeCheng newInstance(String teacherId) {
        return new Fragment_TouGu_KeCheng();
    }
}
