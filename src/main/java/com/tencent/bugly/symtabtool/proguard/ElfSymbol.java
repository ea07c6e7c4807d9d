/*
 * Holds the fields of one symbol-table entry as they are read, one setter per field, with no
 * decoding or validation. The info byte keeps binding and type packed together, so callers must
 * mask it themselves.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * One entry of the ELF symbol table (Elf32_Sym/Elf64_Sym).
 */
final class ElfSymbol {
    /**
     * Byte offset of the symbol's name within the linked string table, not an index into an array
     * of names.
     */
    private long nameIndex = 0L;
    /**
     * For a function symbol this is its start address, and size is its length in bytes.
     */
    private long value = 0L;
    private long size = 0L;
    private byte info = 0;
    private byte other = 0;
    private long sectionIndex = 0L;

    public final long getNameIndex() {
        return nameIndex;
    }

    public final void setNameIndex(long nameIndex) {
        this.nameIndex = nameIndex;
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    /**
     * Binding in the high four bits, type (2 = STT_FUNC) in the low four.
     */
    public final byte getInfo() {
        return info;
    }

    public final void setInfo(byte info) {
        this.info = info;
    }

    public final void setOther(byte other) {
        this.other = other;
    }

    public final void setSectionIndex(long sectionIndex) {
        this.sectionIndex = sectionIndex;
    }
}
