/*
 * Reads one DWARF abbreviation table out of a section of a file and returns it as a map from
 * abbreviation code to AbbrevEntry. getAbbrevTable is the only public entry point. It opens a
 * fresh ByteReader and seeks to the requested table. readAbbrevs then walks the entries,
 * readAbbrevEntry reads each tag and children byte, and readAttributes collects the name/form
 * pairs. The reader is closed again on success and on failure. The reader is the only mutable
 * state the methods share, so every method touching it is synchronized, and each call reopens the
 * file from scratch.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public final class AbbrevTable {
    private String filePath = null;
    /**
     * Start of the section in the file; openFile seeks here, and readAbbrevs subtracts it from the
     * reader position to get the bytes already consumed.
     */
    private long offset = 0;
    /**
     * Length of the section in bytes; a value of zero or less makes openFile fail, so nothing is
     * ever read.
     */
    private long size = 0;
    private ByteReader reader = null;

    public AbbrevTable(String inputPath, long offset, long size) {
        setFilePath(inputPath);
        setOffset(offset);
        setSize(size);
    }

    private synchronized void closeFile() {
        if (reader == null) {
            return;
        }

        // If close fails, the reader is kept rather than cleared, and openFile will try to close
        // it again on the next call.
        boolean result = reader.close();
        if (!result) {
            Logger.logErrorMessage("Failed to open file：%s", filePath);
            return;
        }

        reader = null;
        return;
    }

    private synchronized void setFilePath(final String path) {
        filePath = path;
    }

    private synchronized void setOffset(final long offset) {
        this.offset = offset;
    }

    private synchronized void setSize(final long size) {
        this.size = size;
    }

    private boolean openFile() {
        boolean bResult = false;
        synchronized (this) {
            // A negative offset or an empty section is rejected before the file is touched.
            bResult = (offset >= 0) && (size > 0);
            if (!bResult) {
                return false;
            }

            // Any reader left from an earlier call is closed first, so only one file handle is
            // open per instance.
            if (null != reader) {
                closeFile();
            }
            try {
                reader = new ByteReader(filePath);
            } catch (Exception e) {
                Logger.logError(e);
                return false;
            }
            bResult = reader.seek(offset);
        }

        if (!bResult) {
            return false;
        }

        return true;
    }

    private synchronized Vector readAttributes() {
        Vector attributes = new Vector(); // AbbrevAttribute
        // Reads name/form pairs until the terminating pair; an I/O error discards the whole list
        // and returns null.
        while (true) {
            long name = 0;
            long form = 0;
            long implicitConst = 0;
            try {
                name = SymtabExtractor.extractSymtab(reader);
                form = SymtabExtractor.extractSymtab(reader);
                // DW_FORM_implicit_const (DWARF 5) stores its value here, not in .debug_info.
                if (0x21 == form) {
                    implicitConst = SymtabExtractor.readSignedVarint(reader);
                }
            } catch (IOException e) {
                Logger.logError(e);
                return null;
            }
            // Only a pair in which both values are 0 ends the list, and that pair is not stored; a
            // pair with just one zero is kept as a real attribute.
            if ((0 == name) && (0 == form)) {
                break; // 结束
            }

            AbbrevAttribute attr = new AbbrevAttribute();
            attr.setName(name);
            attr.setForm(form);
            attr.setImplicitConst(implicitConst);
            attributes.add(attr);
        }
        return attributes;
    }

    private synchronized AbbrevEntry readAbbrevEntry(final long code) {
        long tag = 0;
        // Raw children byte; DebugInfoParser treats exactly 1 as "has children" and any other
        // value as none.
        byte children = 0;
        try {
            tag = SymtabExtractor.extractSymtab(reader);
            children = reader.readByte();
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        Vector attributes = readAttributes();
        if (null == attributes) {
            Logger.logErrorMessage("Failed to parse attribute table of abbrev entry");
            return null;
        }

        AbbrevEntry entry = new AbbrevEntry(code);
        entry.setTag(tag);
        entry.setChildren(children);
        entry.setAttributes(attributes);

        return entry;
    }

    private synchronized HashMap readAbbrevs() {
        long position = reader.position();
        // Bytes left in the section after the current position; with nothing left, the table
        // counts as empty and null is returned.
        long delta = position - offset;
        long remain = size - delta;
        if (0 >= remain) { // Abbrev table为空
            return null;
        }

        long code = 0;
        HashMap abbrevs = new HashMap();
        do {
            try {
                code = SymtabExtractor.extractSymtab(reader);
            } catch (IOException e) {
                Logger.logError(e);
                return null;
            }
            // A code of 0 ends the table, so an empty table (first code 0) returns an empty map
            // rather than null.
            if (0 == code) {
                return abbrevs;
            }

            AbbrevEntry entry = readAbbrevEntry(code);
            if (null == entry) {
                Logger.logErrorMessage("Failed to parse abbrev entry");
                return null;
            }
            // Keys are boxed Long values, so DebugInfoParser's lookup with an autoboxed long
            // matches them; a repeated code replaces the earlier entry.
            Long key = new Long(entry.getCode());
            abbrevs.put(key, entry);
        } while (0 != code);

        return abbrevs;
    }

    public final synchronized HashMap getAbbrevTable(final long offset) {
        // The offset must lie in [0, size); for example, with size 0x200 an offset of 0x200 is
        // refused without opening the file.
        if ((0 > offset) || (offset >= size)) {
            return null;
        }

        boolean result = openFile();
        if (!result) {
            closeFile();
            return null;
        }
        // openFile left the reader at the section start, so this second seek moves it to the
        // requested table offset.
        result = reader.seek(offset);
        if (!result) {
            closeFile();
            return null;
        }
        HashMap abbrev = readAbbrevs();
        if (null == abbrev) {
            Logger.logErrorMessage("Failed to parse abbrev table");
        }

        // Closed on both paths, so every call opens and releases its own reader.
        closeFile();
        return abbrev;
    }
}
