package com.tencent.bugly.symtabtool.proguard;

/**
 * A section header together with its name, as looked up by name in the section map.
 */
final class SectionInfo extends SectionHeader {
    private String name = null;

    public final void setName(String name) {
        this.name = name;
    }
}
