package com.tencent.bugly.symtabtool.proguard;

import java.util.HashMap;

/**
 * One entry of .debug_info: its tag, its nesting depth (0 for the unit entry) and its attribute
 * values as DebugInfoParser renders them, keyed by attribute name.
 */
final class DebugInfoEntry {
    private long tag = 0L;
    private int depth = 0;
    private final HashMap attributes = new HashMap();

    public final void setTag(long tag) {
        this.tag = tag;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void putAttribute(long name, String value) {
        attributes.put(name, value);
    }

    /**
     * Null when the entry has no such attribute.
     */
    public final String getAttribute(long name) {
        return (String) attributes.get(name);
    }
}
