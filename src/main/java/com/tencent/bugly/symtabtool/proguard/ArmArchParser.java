package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.IOException;

/**
 * Reads the architecture of a 32-bit ARM file from its .ARM.attributes section: the format byte
 * 'A', then a subsection (4-byte length, vendor name "aeabi") holding a Tag_File (1) block (tag,
 * 4-byte size) of attributes. Its Tag_CPU_arch (6) value gives "armeabi-v7a" for ARMv7 (10) and
 * later, and "armeabi" below.
 */
final class ArmArchParser {
    private static final long TAG_FILE = 1L;
    private static final long TAG_CPU_ARCH = 6L;
    private static final long CPU_ARCH_V7 = 10L;

    /**
     * Returns null, after logging, when the section cannot be read or holds no Tag_CPU_arch.
     */
    static String parseArch(String filePath, long byteOrder, long offset) {
        ByteReader reader = null;
        try {
            reader = new ByteReader(filePath, byteOrder);
            if (!reader.skip(offset) || ('A' != reader.readByte())) {
                Logger.logInfo("Unknown format of .ARM.attributes");
                return null;
            }
            // Only the first subsection is read; the toolchains write just "aeabi".
            reader.readUnsignedInt();
            if (!"aeabi".equals(readString(reader)) || (TAG_FILE != SymtabExtractor.extractSymtab(reader))) {
                Logger.logInfo("No aeabi file attributes in .ARM.attributes");
                return null;
            }
            // The size counts the tag byte and itself.
            long end = reader.position() - 1L + reader.readUnsignedInt();
            while (reader.position() < end) {
                long tag = SymtabExtractor.extractSymtab(reader);
                if (TAG_CPU_ARCH == tag) {
                    return (CPU_ARCH_V7 <= SymtabExtractor.extractSymtab(reader)) ? "armeabi-v7a" : "armeabi";
                }
                skipValue(reader, tag);
            }
            Logger.logInfo("No Tag_CPU_arch in .ARM.attributes");
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
        return null;
    }

    /**
     * Tag_CPU_raw_name (4), Tag_CPU_name (5), Tag_conformance (67) and odd tags above 32 hold a
     * string, Tag_compatibility (32) a number and a string, every other tag a number.
     */
    private static void skipValue(ByteReader reader, long tag) throws IOException {
        if (32L == tag) {
            SymtabExtractor.extractSymtab(reader);
            readString(reader);
        } else if ((4L == tag) || (5L == tag) || ((tag > 32L) && (1L == (tag & 1L)))) {
            readString(reader);
        } else {
            SymtabExtractor.extractSymtab(reader);
        }
    }

    private static String readString(ByteReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (byte b = reader.readByte(); 0 != b; b = reader.readByte()) {
            builder.append((char) b);
        }
        return builder.toString();
    }
}
