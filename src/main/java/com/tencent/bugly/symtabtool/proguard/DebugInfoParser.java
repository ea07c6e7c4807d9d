/*
 * Walks one DWARF unit of a .debug_info section and returns its entries in a map keyed by each
 * entry's offset from the start of the unit header. parseDebugInfo (or parseDebugInfoAt, which
 * reopens the file and seeks first) resets state and parses a DebugInfoHeader. It then takes the
 * offset and address widths from that header and loads the unit's abbreviation table from the
 * given AbbrevTable. parseEntries then decodes the entries one by one, using readAttributeValue to
 * turn each attribute into a hex string or literal text according to its form. The reader, header
 * and entry map are instance state shared by these steps, so the public methods are synchronized,
 * and the reader stays open until closeFile.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class DebugInfoParser {
    private String filePath = null;                     // 调试信息文件路径
    private long offset = 0;                            // 调试信息节偏移
    private long size = 0;                              // 调试信息节长度
    private long addressSize = 0;                       // 调试信息地址的位数（32或64）
    private long offsetSize = 0;                        // 调试信息节中长度的位数（32位DWARF为32，64位DWARF为64）
    private ByteReader reader = null;                   // 调试信息文件读者
    private DebugInfoHeader header = null;              // 调试信息头
    private HashMap entries = null;                     // debug info entries
    /**
     * Byte length of the unit header, measured in parseEntries as the distance from headerStart to
     * the first entry.
     */
    private long entryBytes = 0;
    /**
     * Reader position of the unit header; entry keys and entryBytes are both measured from it.
     */
    private long headerStart = 0;

    public DebugInfoParser(String path, long offset, long size) {
        setFilePath(path);
        setOffset(offset);
        setSize(size);
    }

    /**
     * Attributes are decoded in the order the abbreviation lists them, because each read advances
     * the reader past that attribute's bytes.
     */
    private synchronized DebugInfoEntry parseEntry(final AbbrevEntry abbrevEntry) {
        DebugInfoEntry debugInfoEntry = new DebugInfoEntry();
        debugInfoEntry.setTag(abbrevEntry.getTag());
        Vector attributes = abbrevEntry.getAttributes();
        Iterator iterator = attributes.iterator();
        while (iterator.hasNext()) {
            AbbrevAttribute attribute = (AbbrevAttribute) iterator.next();
            String attriValue = readAttributeValue(attribute);
            // A single undecodable attribute discards the whole entry, since the reader can no
            // longer be trusted to sit on the next attribute.
            if (null == attriValue) {
                Logger.logErrorMessage("Faile to parse attribute of debug info entry");
                return null;
            } else if (!attriValue.isEmpty()) { // 属性可能为空，如attribute = 1c form = 0x19
                debugInfoEntry.putAttribute(attribute.getName(), attriValue);
            }
        }

        return debugInfoEntry;
    }

    private synchronized String readAttributeValue(final AbbrevAttribute attribute) {
        return readAttributeValue(attribute, attribute.getForm());
    }

    /**
     * Returns null on a read error or an unknown form. Forms whose value is consumed but not kept
     * return an empty string, which parseEntry then leaves out.
     */
    private synchronized String readAttributeValue(final AbbrevAttribute attribute, final long attriForm) {
        String value = null;
        switch ((int) attriForm) {
            case 0x01: // DW_FORM_addr
                value = readAddress();
                break;
            case 0x11: // DW_FORM_ref1
            case 0x12: // DW_FORM_ref2
            case 0x13: // DW_FORM_ref4
            case 0x14: // DW_FORM_ref8
            case 0x15: // DW_FORM_ref_udata，无符号LEB128编码
            case 0x20: // DW_FORM_ref_sig8
                value = readReference(attriForm);
                break;
            case 0x03: // DW_FORM_block2
            case 0x04: // DW_FORM_block4
            case 0x09: // DW_FORM_block
            case 0x0a: // DW_FORM_block1
            case 0x18: // DW_FORM_exprloc
            case 0x1e: // DW_FORM_data16
                value = readBlockAttr(attriForm);
                break;
            case 0x05: // DW_FORM_data2
            case 0x06: // DW_FORM_data4
            case 0x07: // DW_FORM_data8
            case 0x0b: // DW_FORM_data1
            case 0x0d: // DW_FORM_sdata
            case 0x0f: // DW_FORM_udata
            case 0x1c: // DW_FORM_ref_sup4
            case 0x24: // DW_FORM_ref_sup8
            case 0x25: // DW_FORM_strx1
            case 0x26: // DW_FORM_strx2
            case 0x27: // DW_FORM_strx3
            case 0x28: // DW_FORM_strx4
            case 0x29: // DW_FORM_addrx1
            case 0x2a: // DW_FORM_addrx2
            case 0x2b: // DW_FORM_addrx3
            case 0x2c: // DW_FORM_addrx4
                value = readConstant(attriForm);
                break;
            case 0x1a: // DW_FORM_strx
            case 0x1b: // DW_FORM_addrx
            case 0x22: // DW_FORM_loclistx
            case 0x23: // DW_FORM_rnglistx
                value = readUleb128();
                break;
            case 0x1f: // DW_FORM_line_strp，对.debug_line_str的偏移
                value = readOffset();
                break;
            case 0x21: // DW_FORM_implicit_const，值在缩略表中
                // No bytes are read from .debug_info for this form; the value was stored with the
                // abbreviation by AbbrevTable.
                value = Long.toHexString(attribute.getImplicitConst());
                break;
            case 0x08: // DW_FORM_string
                value = readString();
                break;
            case 0x0c: // DW_FORM_flag，1字节（用0或非0表示真或假）
                value = readUnsignedInt();
                break;
            case 0x0e: // DW_FORM_strp
                value = readOffset();
                break;
            case 0x10: // DW_FORM_ref_addr，offset in .debug_info
                value = readDebugInfoPointer();
                break;
            case 0x16: // DW_FORM_indirect
                long indirectForm = 0;
                try {
                    // For DW_FORM_indirect the real form code is stored inline, read with the same
                    // reader as DW_FORM_udata, and then decoded recursively against the same
                    // attribute.
                    indirectForm = SymtabExtractor.extractSymtab(reader);
                } catch (IOException e) {
                    Logger.logError(e);
                    return null;
                }
                value = readAttributeValue(attribute, indirectForm);
                break;
            case 0x17: // DW_FORM_sec_offset
                value = readSecOffset();
                break;
            case 0x19: // DW_FORM_flag_present
                // Presence alone is the value, so no bytes are read and the empty result keeps the
                // attribute out of the entry.
                value = new String();
                break;
            default:
                // value stays null, so parseEntry aborts; an unknown form has no known width, so
                // its bytes cannot be skipped.
                Logger.logErrorMessage("Form of attribute value error：0x%x", attriForm);
                break; // 错误
        }

        return value;
    }

    private synchronized void setSize(long size) {
        this.size = size;
    }

    /**
     * Accepts a size in bytes (4, 8) or bits (32, 64) and always stores bits; for example, a
     * header address_size of 8 becomes 64.
     */
    private synchronized boolean setAddressSize(long size) {
        switch ((int) size) {
            case 4:
                this.addressSize = 32;
                break;
            case 8:
                this.addressSize = 64;
                break;
            case 32:
                this.addressSize = 32;
                break;
            case 64:
                this.addressSize = 64;
                break;
            default:
                Logger.logInfo("Address bits error: %d", size);
                return false;
        }
        return true;
    }

    private synchronized void reset() {
        header = null;
        entries = null;
        // Marks the reader at the start of the unit header; DebugInfoHeader moves the mark to just
        // after unit_length.
        reader.mark();
    }

    /**
     * Same byte-or-bit handling as setAddressSize; DebugInfoHeader reports 32 or 64, so offsetSize
     * ends up as 32 or 64.
     */
    private synchronized boolean setOffsetSize(long size) {
        switch ((int) size) {
            case 4:
                this.offsetSize = 32;
                break;
            case 8:
                this.offsetSize = 64;
                break;
            case 32:
                this.offsetSize = 32;
                break;
            case 64:
                this.offsetSize = 64;
                break;
            default:
                Logger.logErrorMessage("File format error: %d", size);
                return false;
        }
        return true;
    }

    private String readBlockAttr(final long attriForm) {
        long length = 0;
        try {
            switch ((int) attriForm) {
                case 0x04: // DW_FORM_block4
                    length = reader.readUint32();
                    break;
                case 0x03: // DW_FORM_block2
                    length = reader.readUint16();
                    break;
                case 0x09: // DW_FORM_block
                    length = SymtabExtractor.extractSymtab(reader);
                    break;
                case 0x0a: // DW_FORM_block1
                    length = reader.readUint8();
                    break;
                case 0x18: // DW_FORM_exprloc
                    length = SymtabExtractor.extractSymtab(reader);
                    break;
                case 0x1e: // DW_FORM_data16
                    length = 16;
                    break;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        // The block must fit in what is left of the section. For example, with offset 0x1000, size
        // 0x200 and position 0x11f0, remain is 0x10, so a block4 length of 0x20 is rejected before
        // any allocation.
        long remain = size - (reader.position() - offset);
        if ((0 > length) || (length > remain) || (length > Integer.MAX_VALUE)) {
            Logger.logErrorMessage("Block length of attribute value error: %d", length);
            return null;
        }

        // The length is capped at Integer.MAX_VALUE above, so the int cast cannot truncate.
        byte[] blockData = new byte[(int) length];
        boolean result = reader.readFully(blockData);
        if (!result) {
            return null;
        }

        // The block bytes are only consumed to advance the reader; the empty result means
        // parseEntry stores nothing for this attribute.
        String value = new String();
        return value;
    }

    private boolean openFile() {
        boolean bResult = false;
        synchronized (this) {
            bResult = (offset >= 0) && (size > 0);
            if (!bResult) {
                return false;
            }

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

    /**
     * Width follows the header's address size, converted to bits by setAddressSize; the result is
     * lowercase hex with no prefix.
     */
    private String readAddress() {
        long addressValue = 0;
        try {
            if (32 == addressSize) {
                addressValue = reader.readUint32();
            } else if (64 == addressSize) {
                addressValue = reader.readUint64();
            } else {
                Logger.logErrorMessage("Address bits error");
                return null;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        String address = Long.toHexString(addressValue);
        return address;
    }

    private String readConstant(final long attriForm) {
        long constValue = 0;
        try {
            switch ((int) attriForm) {
                case 0x0f: // DW_FORM_udata
                    constValue = SymtabExtractor.extractSymtab(reader);
                    break; // 无符号LEB128编码
                case 0x0b: // DW_FORM_data1
                    constValue = reader.readUint8();
                    break;
                case 0x05: // DW_FORM_data2
                    constValue = reader.readUint16();
                    break;
                case 0x06: // DW_FORM_data4
                    constValue = reader.readUint32();
                    break;
                case 0x07: // DW_FORM_data8
                case 0x24: // DW_FORM_ref_sup8
                    constValue = reader.readUint64();
                    break;
                case 0x25: // DW_FORM_strx1
                case 0x29: // DW_FORM_addrx1
                    constValue = reader.readUint8();
                    break;
                case 0x26: // DW_FORM_strx2
                case 0x2a: // DW_FORM_addrx2
                    constValue = reader.readUint16();
                    break;
                case 0x27: // DW_FORM_strx3
                case 0x2b: // DW_FORM_addrx3
                    // Three-byte forms combine a 16-bit read with a third byte as bits 16–23; for
                    // example, 0x1234 and 0x56 give 0x561234.
                    constValue = reader.readUint16();
                    constValue |= reader.readUint8() << 16;
                    break;
                case 0x1c: // DW_FORM_ref_sup4
                case 0x28: // DW_FORM_strx4
                case 0x2c: // DW_FORM_addrx4
                    constValue = reader.readUint32();
                    break;
                case 0x0d: // DW_FORM_sdata
                    constValue = SymtabExtractor.readSignedVarint(reader);
                    break; // 有符号LEB128编码
                // Only forms routed here by readAttributeValue arrive; any other form would leave
                // constValue at 0 and give "0".
                default:
                    break;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        // Signed values become two's-complement hex; for example, DW_FORM_sdata -1 becomes
        // "ffffffffffffffff".
        String constStr = Long.toHexString(constValue);
        return constStr;
    }

    /**
     * Reads an inline string up to and including its terminating 0 byte, which is consumed but not
     * added to the result.
     */
    private String readString() {
        byte ch;
        StringBuffer stringBuffer = new StringBuffer();
        while (true) {
            try {
                ch = reader.readByte();
            } catch (IOException e) {
                Logger.logError(e);
                return null;
            }
            if (0 == ch) {
                break;
            }

            stringBuffer.append((char) ch);
        }

        String value = stringBuffer.toString();
        return value;
    }

    /**
     * Returns the stored reference as hex without resolving it to an entry.
     */
    private String readReference(final long attriForm) {
        long refValue = 0;
        try {
            switch ((int) attriForm) {
                case 0x20: // DW_FORM_ref_sig8
                    refValue = reader.readUint64();
                    break;
                case 0x11: // DW_FORM_ref1
                    refValue = reader.readUint8();
                    break;
                case 0x12: // DW_FORM_ref2
                    refValue = reader.readUint16();
                    break;
                case 0x13: // DW_FORM_ref4
                    refValue = reader.readUint32();
                    break;
                case 0x14: // DW_FORM_ref8
                    refValue = reader.readUint64();
                    break;
                case 0x15: // DW_FORM_ref_udata
                    refValue = SymtabExtractor.extractSymtab(reader);
                    break;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        String refValueStr = Long.toHexString(refValue);
        return refValueStr;
    }

    private String readSecOffset() {
        long sectionOffset = 0;
        try {
            // setOffsetSize has already fixed offsetSize at 32 or 64 before any entry is decoded,
            // so one of the two branches runs.
            if (32 == offsetSize) {
                sectionOffset = reader.readUint32();
            } else if (64 == offsetSize) {
                sectionOffset = reader.readUint64();
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        String sectionOffsetStr = Long.toHexString(sectionOffset);
        return sectionOffsetStr;
    }

    private String readUnsignedInt() {
        long value = 0;
        try {
            value = reader.readUint8();
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        String valueStr = Long.toHexString(value);
        return valueStr;
    }

    /**
     * Used for DW_FORM_strp and DW_FORM_line_strp; only the offset is returned, and the string
     * itself is not looked up.
     */
    private String readOffset() {
        String offsetStr = null;

        // 对字符串节（.debug_str）的偏移引用，其位数视DWARF位数而定
        long offset = 0;
        try {
            if (32 == offsetSize) {
                offset = reader.readUint32();
            } else if (64 == offsetSize) {
                offset = reader.readUint64();
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        offsetStr = Long.toHexString(offset);

        return offsetStr;
    }

    private String readUleb128() {
        long ulebNum = 0;
        try {
            ulebNum = SymtabExtractor.extractSymtab(reader);
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        String ulebStr = Long.toHexString(ulebNum);

        return ulebStr;
    }

    /**
     * Reads header.getVersion(), so it is only valid after parseDebugInfo has parsed the header.
     */
    private String readDebugInfoPointer() {
        long pointer = 0;
        try {
            // DWARF 2中按地址位数读取，其后版本按偏移位数读取
            if (2 == header.getVersion()) {
                if (32 == addressSize) {
                    pointer = reader.readUint32();
                } else if (64 == addressSize) {
                    pointer = reader.readUint64();
                } else {
                    Logger.logErrorMessage("Address bits error");
                    return null;
                }
            } else {
                if (32 == offsetSize) {
                    pointer = reader.readUint32();
                } else if (64 == offsetSize) {
                    pointer = reader.readUint64();
                } else {
                    // Reached only if offsetSize is neither 32 nor 64; the message prints
                    // addressSize.
                    Logger.logInfo("Debug_info 地址位数（%d位）错误", addressSize);
                    return null;
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        String offsetStr = Long.toHexString(pointer);

        return offsetStr;
    }

    private synchronized boolean parseEntries(final AbbrevTable abbrevTable) {
        long position = reader.position();
        // Taken before any entry is read, so this is the header length; for example, 11 bytes for
        // a 32-bit DWARF 4 unit.
        entryBytes = position - headerStart;
        HashMap abbrevEntries = abbrevTable.getAbbrevTable(header.getAbbrevOffset());
        if (null == abbrevEntries) {
            return false;
        }

        int depth = 0;
        long code = 0;
        // unit_length counts bytes after the length field, where DebugInfoHeader placed the reader
        // mark; the loop runs until reader.offset() reaches that length.
        while ((header.getUnitLength() - reader.offset()) > 0) { // 未解析完unit
            // Each entry's key is its offset from the unit header, taken before its code is read.
            long positionInDebugInfo = reader.position() - headerStart;
            try {
                code = SymtabExtractor.extractSymtab(reader);
            } catch (IOException e) {
                Logger.logError(e);
                return false;
            }

            // A null entry closes the current list of children. For example, a compile unit with
            // children is at depth 0, its subprograms at depth 1, and the null after them brings
            // depth back to 0.
            if (0 == code) { // 未知，可能结束
                --depth;
                continue;
            }

            // The long code is autoboxed to Long, matching the keys AbbrevTable stores.
            AbbrevEntry abbrevEntry = (AbbrevEntry) abbrevEntries.get(code);
            if (null == abbrevEntry) {
                Logger.logErrorMessage("Failed to get abbrev entry, abbrev code：%d", code);
                return false;
            }

            DebugInfoEntry debugInfoEntry = parseEntry(abbrevEntry);
            if (null == debugInfoEntry) {
                Logger.logErrorMessage("Failed to parse debug info entry");
                return false;
            }
            debugInfoEntry.setDepth(depth);

            // Only a children value of exactly 1 raises the depth, and only for the entries that
            // follow this one.
            if (1 == abbrevEntry.getChildren()) { // 有子条目
                ++depth;
            }

            entries.put(positionInDebugInfo, debugInfoEntry);
        }

        return true;
    }

    public final long getAddressSize() {
        return addressSize;
    }

    /**
     * Parses the unit at the reader's current position and returns its entries, or null if the
     * header or any entry fails.
     */
    public final synchronized HashMap parseDebugInfo(final AbbrevTable abbrevTable) {
        // An existing reader is reused without seeking, so a call continues from wherever the
        // previous call left the reader.
        if (null == reader) {
            boolean result = openFile();
            if (!result) {
                return null;
            }
        }

        // Bytes left in the section; at or past its end there is no unit to parse, and null is
        // returned.
        long delta = reader.position() - offset;
        long remain = size - delta;
        if (0 >= remain) { // debug info节为空
            return null;
        }

        reset();
        // Recorded before the header is read so that entry keys and entryBytes count from the
        // first header byte.
        headerStart = reader.position();
        entries = new HashMap();
        header = new DebugInfoHeader(reader);
        boolean result = false;
        result = header.parseHeader();
        if (!result) {
            return null;
        }
        // Both widths must be adopted before parseEntries, since the offset, address and reference
        // readers depend on them.
        result = setOffsetSize(header.getOffsetSize());
        if (!result) {
            return null;
        }
        result = setAddressSize(header.getAddressSize());
        if (!result) {
            return null;
        }
        result = parseEntries(abbrevTable);
        if (!result) {
            Logger.logErrorMessage("Failed to parse debug info table");
            return null;
        }

        return entries;
    }

    /**
     * Reopens the file, which closes any current reader, and seeks to position as given before
     * parsing one unit there.
     */
    public final synchronized HashMap parseDebugInfoAt(final AbbrevTable abbrevTable, final long position) {
        if (0 >= this.size) {
            return null;
        }

        boolean result = openFile();
        if (!result) {
            closeFile();
            return null;
        }

        result = reader.seek(position);
        if (!result) {
            closeFile();
            return null;
        }

        // The reader is left open here, so parseDebugInfo can continue from it; closeFile releases
        // it.
        HashMap entries = parseDebugInfo(abbrevTable);

        return entries;
    }

    public final synchronized void closeFile() {
        if (reader == null) {
            return;
        }

        boolean result = reader.close();
        if (!result) {
            // On failure the reader is kept, and the next openFile will try to close it again.
            Logger.logErrorMessage("Failed to close file: %s", filePath);
            return;
        }

        reader = null;
        return;
    }

    /**
     * Header length of the unit parsed last, or 0 before the first parse reaches the entries.
     */
    public final long getEntryBytes() {
        return entryBytes;
    }

    private synchronized void setFilePath(final String path) {
        filePath = path;
    }

    private synchronized void setOffset(final long offset) {
        this.offset = offset;
    }
}
