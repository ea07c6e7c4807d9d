/*
 * Reads an ELF section header table into a map from section name to SectionInfo (type, file
 * offset, size and entry size). readSectionTable opens a ByteReader at the given byte order, skips
 * to the table offset and reads the given number of headers back to back. It then resolves each
 * name through the section-name string table at the given index, and closes the reader whatever
 * happened. The reader field is shared by the private helpers, so they only work between
 * openReader and closeReader.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Section头读取器。
 */
public final class SectionTableReader {
    // ELF文件路径。
    private String filePath;

    // ELF位数（32位或64位）。
    private long elfBits;

    // 字节序。
    private long byteOrder;

    // 字节读取器。
    private ByteReader reader;

    /**
     * Bit width must be 32 or 64 and the byte order must match the file, since both decide how
     * each header is decoded. Nothing is opened until readSectionTable is called.
     */
    public SectionTableReader(String filePath, long elfBits, long byteOrder) {
        this.filePath = null;
        this.elfBits = 0;
        this.byteOrder = 0;
        this.reader = null;

        setFilePath(filePath);
        setElfBits(elfBits);
        setByteOrder(byteOrder);
    }

    private synchronized void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private synchronized void setElfBits(long elfBits) {
        this.elfBits = elfBits;
    }

    private synchronized void setByteOrder(long byteOrder) {
        this.byteOrder = byteOrder;
    }

    /**
     * 读取Section Header表，返回以Section名称为键的映射。
     */
    public final synchronized HashMap readSectionTable(
            long offset,
            long sectionCount,
            long nameOffset) {
        // Null is returned when the file cannot be opened, when the offset cannot be reached, or
        // when any header fails to decode. The finally block closes the reader even if reading
        // throws.
        HashMap map = null;

        if (!openReader()) {
            closeReader();
            return map;
        }

        if (!this.reader.skip(offset)) {
            closeReader();
            return map;
        }

        try {
            map = readSectionMap(sectionCount, nameOffset);
        } finally {
            closeReader();
        }

        return map;
    }

    private synchronized boolean openReader() {
        if (this.reader != null) {
            // 关闭现有的字节读取器。
            closeReader();
        }

        boolean result = false;

        try {
            // 构造字节读取器。
            this.reader = new ByteReader(this.filePath, this.byteOrder);
            result = true;
        } catch (Exception e) {
            Logger.logError(e);
        }

        return result;
    }

    /**
     * The reference is dropped only when release succeeds; otherwise it stays set, and the next
     * openReader tries to close it again.
     */
    private synchronized void closeReader() {
        if (this.reader == null) {
            return;
        }

        if (!this.reader.release()) {
            return;
        }

        // 显式卸载映射，则置空引用，让GC回收这个buffer。
        this.reader = null;
    }

    /**
     * All headers are read first because the name string table is itself one of them. It is found
     * by index in the collected list, and its offset and size are needed before any name can be
     * resolved.
     */
    private synchronized HashMap readSectionMap(long sectionCount, long sectionNameEntry) {
        // Section Header列表。
        Vector sections = new Vector();
        SectionHeader sh = null;

        for (int i = 0; i < sectionCount; i++) {
            sh = readSectionHeader();
            if (sh == null) {
                return null;
            }
            sections.add(sh);
        }

        // 获取Section名称字符串Section。
        sh = (SectionHeader)sections.get((int)sectionNameEntry);
        StringTableReader2 reader
                = new StringTableReader2(this.filePath, sh.getOffset(), sh.getSize());

        HashMap map = new HashMap();
        String sectionName = null;

        for (Object o : sections) {
            sh = (SectionHeader)o;
            sectionName = reader.readString(sh.getNameIndex());

            // Section Header Descriptor。
            SectionInfo descriptor = new SectionInfo();
            descriptor.setName(sectionName);
            descriptor.setType(sh.getType());
            descriptor.setOffset(sh.getOffset());
            descriptor.setSize(sh.getSize());
            descriptor.setEntrySize(sh.getEntrySize());

            // Names are the map keys, so if two sections share a name, the later header replaces
            // the earlier one.
            map.put(sectionName, descriptor);
        }

        // Names were already copied into Strings during the loop, so the mapping of the name table
        // can be dropped here.
        reader.unmap();

        return map;
    }

    /**
     * Fields are read in ELF header order, with flags, address, offset, size, alignment and entry
     * size taking 4 bytes each for 32-bit and 8 bytes for 64-bit. One call therefore consumes a
     * 40-byte or 64-byte entry and leaves the reader at the next one. Any other bit width, or an
     * IOException, yields null, which aborts the whole map.
     */
    private synchronized SectionHeader readSectionHeader() {
        SectionHeader sh = new SectionHeader();

        try {
            // sh_name
            sh.setNameIndex(this.reader.readUnsignedInt());
            // sh_type
            sh.setType(this.reader.readUnsignedInt());

            if (32L == this.elfBits) {
                // sh_flags
                sh.setFlags(this.reader.readUnsignedInt());
                // sh_addr
                sh.setAddress(this.reader.readUnsignedInt());
                // sh_offset
                sh.setOffset(this.reader.readUnsignedInt());
                // sh_size
                sh.setSize(this.reader.readUnsignedInt());
            } else if (64L == this.elfBits) {
                // sh_flags
                sh.setFlags(this.reader.readLong());
                // sh_addr
                sh.setAddress(this.reader.readLong());
                // sh_offset
                sh.setOffset(this.reader.readLong());
                // sh_size
                sh.setSize(this.reader.readLong());
            } else {
                Logger.logErrorMessage("File format error");
                return null;
            }

            // sh_link
            sh.setLink(this.reader.readUnsignedInt());
            // sh_info
            sh.setInfo(this.reader.readUnsignedInt());

            if (32L == this.elfBits) {
                // sh_addralign
                sh.setAddressAlign(this.reader.readUnsignedInt());
                // sh_entsize
                sh.setEntrySize(this.reader.readUnsignedInt());
            } else if (64L == this.elfBits) {
                // sh_addralign
                sh.setAddressAlign(this.reader.readLong());
                // sh_entsize
                sh.setEntrySize(this.reader.readLong());
            } else {
                Logger.logErrorMessage("File format error");
                return null;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        return sh;
    }
}
