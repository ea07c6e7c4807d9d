/*
 * Reads an ELF symbol table section and turns its function symbols into address-sorted
 * SegmentRecord entries. readSortedSymbols opens a ByteReader at the file's byte order, skips to
 * the section offset, decodes up to the given number of entries, closes the reader and sorts by
 * SymbolAddressComparator. Names are resolved through the caller's StringTableReader2 while
 * records are built, so the caller can unmap it only after this call returns.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

/**
 * 符号表读取器。
 */
public final class SymbolTableReader {
    // ELF文件路径。
    private String filePath;

    // ELF位数（32位或64位）。
    private long elfBits;

    // 字节序。
    private long byteOrder;

    // 字节读取器。
    private ByteReader reader;

    public SymbolTableReader(String filePath, long elfBits, long byteOrder) {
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
     * The field is cleared only when release succeeds; otherwise it stays set, and the next
     * openReader retries the close.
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
     * 读取函数符号，并按地址排序。
     */
    public final synchronized Vector readSortedSymbols(
            long offset,
            long symbolCount,
            StringTableReader2 stringReader) {
        // Null is returned only when the file cannot be opened or the offset cannot be reached.
        // Otherwise a list is returned, possibly empty, sorted by address.
        Vector return_symbols = null;

        if (!openReader()) {
            closeReader();
            return return_symbols;
        }

        if (!this.reader.skip(offset)) {
            closeReader();
            return return_symbols;
        }

        return_symbols = readSymbols(symbolCount, stringReader);
        closeReader();

        Collections.sort(return_symbols, new SymbolAddressComparator());

        return return_symbols;
    }

    private synchronized Vector readSymbols(long symbolCount, StringTableReader2 stringReader) {
        Vector symbols = new Vector();

        // Decoding stops at the first entry that fails to read, so a cut-off table yields the
        // symbols read before the failure rather than an error.
        for (int i = 0; i < symbolCount; ++i) {
            ElfSymbol symbol = readSymbolEntry();
            if (symbol == null) {
                break;
            }
            symbols.add(symbol);
        }

        Vector methods = new Vector();
        ElfSymbol symbol = null;
        SegmentRecord method = null;
        String symbolName = null;

        for (Object o : symbols) {
            symbol = (ElfSymbol)o;

            // 仅保留大小非零的函数符号（STT_FUNC）。
            if (2L == (symbol.getInfo() & 0x0FL)) {
                if (0L != symbol.getSize()) {
                    method = new SegmentRecord();
                    symbolName = stringReader.readString(symbol.getNameIndex());
                    method.setName(symbolName);
                    method.setStartAddress(symbol.getValue());
                    // The end address is start plus size, so a function at 0x1000 with size 0x40
                    // gets end 0x1040.
                    method.setEndAddress(method.getStartAddress() + symbol.getSize());

                    methods.add(method);
                }
            }
        }

        return methods;
    }

    /**
     * The two layouts differ in field order, not only in width. A 32-bit entry is name, value,
     * size, info, other, section index (16 bytes); a 64-bit entry is name, info, other, section
     * index, value, size (24 bytes). An IOException returns null, which ends the loop in
     * readSymbols.
     */
    private synchronized ElfSymbol readSymbolEntry() {
        ElfSymbol symbol = null;

        try {
            symbol = new ElfSymbol();

            // st_name
            symbol.setNameIndex(this.reader.readUnsignedInt());

            if (32L == this.elfBits) {
                // st_value
                symbol.setValue(this.reader.readUnsignedInt());
                // st_size
                symbol.setSize(this.reader.readUnsignedInt());
                // st_info
                symbol.setInfo(this.reader.readByte());
                // st_other
                symbol.setOther(this.reader.readByte());
                // st_shndx
                symbol.setSectionIndex(this.reader.readShort());
            } else if (64L == this.elfBits) {
                // st_info
                symbol.setInfo(this.reader.readByte());
                // st_other
                symbol.setOther(this.reader.readByte());
                // st_shndx
                symbol.setSectionIndex(this.reader.readShort());
                // st_value
                symbol.setValue(this.reader.readLong());
                // st_size
                symbol.setSize(this.reader.readLong());
            } else {
                Logger.logErrorMessage("File format error");
            }
        } catch (IOException e) {
            Logger.logError(e);
            symbol = null;
        }

        return symbol;
    }
}
