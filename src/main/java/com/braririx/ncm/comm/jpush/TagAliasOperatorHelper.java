package com.braririx.ncm.comm.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends tag requests to JPush. Each request carries the sequence number the caller increments.
 */
public class TagAliasOperatorHelper {
    private static final int ACTION_SET = 2;

    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return mInstance;
    }

    /**
     * Action 2 on tags replaces the device's tags with bean.tags.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean.action == ACTION_SET && !bean.isAliasAction) {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public Set<String> tags;
    }
}
