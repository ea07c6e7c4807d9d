package com.tencent.bugly.symtabtool.proguard;

import java.util.Vector;

/**
 * One abbreviation declaration: its code, the tag of the entries using it, whether they have
 * children (1) or not (0), and the AbbrevAttributes in stream order.
 */
final class AbbrevEntry {
    private final long code;
    private long tag = 0L;
    private byte children = 0;
    private Vector attributes = new Vector();

    public AbbrevEntry(long code) {
        this.code = code;
    }

    public final long getCode() {
        return code;
    }

    public final long getTag() {
        return tag;
    }

    public final void setTag(long tag) {
        this.tag = tag;
    }

    public final byte getChildren() {
        return children;
    }

    public final void setChildren(byte children) {
        this.children = children;
    }

    public final Vector getAttributes() {
        return attributes;
    }

    public final void setAttributes(Vector attributes) {
        this.attributes = attributes;
    }
}
