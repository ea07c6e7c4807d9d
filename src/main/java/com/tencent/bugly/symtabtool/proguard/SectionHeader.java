/*
 * Holds the ten fields of one section header exactly as read. Each field is a long so that both
 * 32-bit and 64-bit headers fit. The class is not final because SectionInfo extends it to carry
 * the resolved name.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * One raw ELF section header, fields in Elf32_Shdr/Elf64_Shdr order.
 */
class SectionHeader {
    /**
     * Byte offset of this section's name within the section-name string table.
     */
    private long nameIndex = 0L;
    /**
     * Raw sh_type value; it is not decoded here.
     */
    private long type = 0L;
    private long flags = 0L;
    private long address = 0L;
    /**
     * File offset of the section's contents, which is separate from address, the section's load
     * address.
     */
    private long offset = 0L;
    private long size = 0L;
    private long link = 0L;
    private long info = 0L;
    private long addressAlign = 0L;
    /**
     * Size of each fixed-size entry, as in a symbol table; it is 0 when the section holds no such
     * entries.
     */
    private long entrySize = 0L;

    public final long getNameIndex() {
        return nameIndex;
    }

    public final void setNameIndex(long nameIndex) {
        this.nameIndex = nameIndex;
    }

    public final long getType() {
        return type;
    }

    public final void setType(long type) {
        this.type = type;
    }

    public final void setFlags(long flags) {
        this.flags = flags;
    }

    public final void setAddress(long address) {
        this.address = address;
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setLink(long link) {
        this.link = link;
    }

    public final void setInfo(long info) {
        this.info = info;
    }

    public final void setAddressAlign(long addressAlign) {
        this.addressAlign = addressAlign;
    }

    public final long getEntrySize() {
        return entrySize;
    }

    public final void setEntrySize(long entrySize) {
        this.entrySize = entrySize;
    }
}
