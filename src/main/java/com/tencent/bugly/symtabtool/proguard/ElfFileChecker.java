package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Checks the ELF identification and reads the parts of the ELF header the extractor needs: bit
 * width (32 or 64), byte order (1 little-endian, 2 big-endian), the machine as an Android ABI name,
 * and where the section header table and its name section are.
 */
public final class ElfFileChecker {
    private static final int EI_NIDENT = 16;

    private long elfBits = 0L;
    private long byteOrder = 0L;
    private String arch = null;
    private long sectionHeaderOffset = 0L;
    private long sectionHeaderCount = 0L;
    private long sectionNameIndex = 0L;

    private ElfFileChecker() {
    }

    /**
     * True for an existing file that starts with the ELF magic and names a known class and byte
     * order.
     */
    public static boolean isElfFile(String filePath) {
        return null != readIdent(filePath);
    }

    /**
     * Returns null, after logging why, for anything but a readable ELF file with a section header
     * table.
     */
    public static ElfFileChecker parse(String filePath) {
        byte[] ident = readIdent(filePath);
        if (null == ident) {
            Logger.logErrorMessage("Not an ELF file: %s", filePath);
            return null;
        }

        ElfFileChecker checker = new ElfFileChecker();
        checker.elfBits = (1 == ident[4]) ? 32L : 64L;
        checker.byteOrder = ident[5];

        ByteReader reader = null;
        try {
            reader = new ByteReader(filePath, checker.byteOrder);
            reader.skip(EI_NIDENT);
            // e_type
            reader.readUint16();
            long machine = reader.readUint16();
            // e_version
            reader.readUint32();
            if (32L == checker.elfBits) {
                // e_entry, e_phoff
                reader.readUint32();
                reader.readUint32();
                checker.sectionHeaderOffset = reader.readUint32();
            } else {
                reader.readUint64();
                reader.readUint64();
                checker.sectionHeaderOffset = reader.readUint64();
            }
            // e_flags, e_ehsize, e_phentsize, e_phnum, e_shentsize
            reader.readUint32();
            reader.readUint16();
            reader.readUint16();
            reader.readUint16();
            reader.readUint16();
            checker.sectionHeaderCount = reader.readUint16();
            checker.sectionNameIndex = reader.readUint16();
            checker.arch = archName(machine, checker.elfBits);
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        } finally {
            if (null != reader) {
                reader.close();
            }
        }

        if ((0L == checker.sectionHeaderOffset)
                || (checker.sectionNameIndex >= checker.sectionHeaderCount)) {
            Logger.logErrorMessage("No section header table in the ELF file: %s", filePath);
            return null;
        }
        return checker;
    }

    /**
     * Returns e_ident, or null when the file is missing, too short, lacks the magic, or has an
     * unknown class or byte order.
     */
    private static byte[] readIdent(String filePath) {
        if ((null == filePath) || !new File(filePath).isFile()) {
            return null;
        }

        byte[] ident = new byte[EI_NIDENT];
        ByteReader reader = null;
        try {
            reader = new ByteReader(filePath);
            if (!reader.readBytes(ident)) {
                return null;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        } finally {
            if (null != reader) {
                reader.close();
            }
        }

        boolean valid = (0x7f == ident[0]) && ('E' == ident[1]) && ('L' == ident[2]) && ('F' == ident[3])
                && ((1 == ident[4]) || (2 == ident[4]))
                && ((1 == ident[5]) || (2 == ident[5]));
        return valid ? ident : null;
    }

    /**
     * "armeabi" for any 32-bit ARM file; ElfSymbolExtractor refines it from .ARM.attributes.
     */
    private static String archName(long machine, long elfBits) {
        switch ((int) machine) {
            case 3: // EM_386
                return "x86";
            case 8: // EM_MIPS
                return (64L == elfBits) ? "mips64" : "mips";
            case 40: // EM_ARM
                return "armeabi";
            case 62: // EM_X86_64
                return "x86_64";
            case 183: // EM_AARCH64
                return "arm64-v8a";
            default:
                Logger.logInfo("Unknown machine of the ELF file: %d", machine);
                return "unknown";
        }
    }

    public final long getElfBits() {
        return elfBits;
    }

    public final long getByteOrder() {
        return byteOrder;
    }

    public final String getArch() {
        return arch;
    }

    public final long getSectionHeaderOffset() {
        return sectionHeaderOffset;
    }

    public final long getSectionHeaderCount() {
        return sectionHeaderCount;
    }

    public final long getSectionNameIndex() {
        return sectionNameIndex;
    }
}
