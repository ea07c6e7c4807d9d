/*
 * Parses the header at the start of one DWARF unit in .debug_info from a ByteReader supplied by
 * the caller, which must already sit on the header. parseHeader reads the fields in file order.
 * The version chooses between the pre-5 layout and the DWARF 5 layout, and the 32- or 64-bit form
 * detected from unit_length sets the width of offset fields. Values are kept in fields for the
 * getters. After a successful parse, the reader points at the unit's first entry and carries a
 * mark placed just after unit_length.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import java.io.IOException;

/**
 * 调试信息节（.debug_info）头
 */
public final class DebugInfoHeader {
    private ByteReader reader = null;       // 调试信息文件读者
    private long offsetSize = 0;            // 调试信息节中长度的位数（32位DWARF为32，64位DWARF为64）
    private long unitLength = 0;            // 编译单元的长度（不包括该字段本身）
    private long version = 0;               // DWARF版本号
    private long abbrevOffset = 0;          // 缩略表偏移
    private long addressSize = 0;           // 地址的字节长度
    private long unitType = 0;              // DWARF 5单元类型

    public DebugInfoHeader(final ByteReader fileReader) {
        setFile(fileReader);
    }

    private synchronized void setFile(final ByteReader file) {
        reader = file;
    }

    private synchronized boolean readUnitLength() {
        try {
            unitLength = reader.readUint32();
            if (0xffffffffL == unitLength) { // 如果该字段所含值为0xffffffff，那么为64位DWARF，实际长度为随后的8字节
                offsetSize = 64;
                unitLength = reader.readUint64();
            } else { // 否则，该字段位数为32
                offsetSize = 32;
            }
            // unit_length counts bytes from this point on, so the mark records where the counted
            // part of the unit begins.
            reader.mark(); // 于此处设置读者标记
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    private synchronized boolean readVersion() {
        long ver = 0;
        try {
            // Any version is accepted here; only a value of 5 or more changes how the remaining
            // fields are laid out.
            ver = reader.readUint16();
            version = ver;
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    private synchronized boolean readUnitType() {
        try {
            // Single byte read only for DWARF 5; for older versions unitType stays 0, so
            // skipUnitIds would skip nothing.
            unitType = reader.readUint8();
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    /**
     * Type units (DW_UT_type 2, DW_UT_split_type 6) carry an 8-byte signature and a type offset,
     * skeleton and split units (4, 5) an 8-byte id. Other units have nothing more.
     */
    private synchronized boolean skipUnitIds() {
        try {
            if ((4 == unitType) || (5 == unitType)) { // dwo_id
                reader.readUint64();
            } else if ((2 == unitType) || (6 == unitType)) { // type_signature, type_offset
                reader.readUint64();
                // type_offset has the offset width: 4 more bytes in 32-bit DWARF and 8 in 64-bit.
                // A 32-bit DWARF 5 type unit header is therefore 4+2+1+1+4+8+4 = 24 bytes.
                if (32 == offsetSize) {
                    reader.readUint32();
                } else {
                    reader.readUint64();
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    private synchronized boolean readAbbrevOffset() {
        try {
            // Depends on readUnitLength having set offsetSize first; if it were neither 32 nor 64,
            // nothing would be read and abbrevOffset would stay 0.
            if (32 == offsetSize) {
                abbrevOffset = reader.readUint32();
            } else if (64 == offsetSize) {
                abbrevOffset = reader.readUint64();
            }
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    private synchronized boolean readAddressSize() {
        try {
            addressSize = reader.readUint8();
            // Only 4- or 8-byte addresses are accepted, and any other value fails the whole header
            // parse.
            if ((4 != addressSize) && (8 != addressSize)) {
                Logger.logErrorMessage("Address size of debug info header error: %d", addressSize);
                return false;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    public final boolean parseHeader() {
        // Without a reader there is nothing to parse, so no field is touched.
        if (null == reader) {
            return false;
        }

        // 读取调试信息标头中的各个字段，数据组织如下表（32位DWARF）：
        // Field			    Offset              Size
        // unit_length	        0                   4
        // version	            4                   2
        // debug_abbrev_offset	6                   4
        // address_size		    10                  1
        boolean result = false;

        result = readUnitLength();
        if (!result) {
            return false;
        }

        result = readVersion();
        if (!result) {
            return false;
        }

        // DWARF 5: unit_type (1), address_size (1), then debug_abbrev_offset and any unit ids.
        if (5 <= version) {
            // The && chain stops at the first failing step, and fields already read keep their
            // values. A 32-bit compile unit ends after 4+2+1+1+4 = 12 bytes, and a skeleton unit
            // adds an 8-byte id for 20 bytes.
            return readUnitType() && readAddressSize() && readAbbrevOffset() && skipUnitIds();
        }

        // Pre-5 order: abbreviation offset before address size. A 32-bit unit takes 4+2+4+1 = 11
        // bytes; a 64-bit one takes 12+2+8+1 = 23 bytes.
        result = readAbbrevOffset();
        if (!result) {
            return false;
        }

        result = readAddressSize();
        if (!result) {
            return false;
        }

        return true;
    }

    public final long getUnitLength() {
        return unitLength;
    }

    public final long getVersion() {
        return version;
    }

    public final long getAbbrevOffset() {
        return abbrevOffset;
    }

    public final long getAddressSize() {
        return addressSize;
    }

    public final long getOffsetSize() {
        return offsetSize;
    }
}
