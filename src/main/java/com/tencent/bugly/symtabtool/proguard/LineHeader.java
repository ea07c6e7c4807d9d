package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.IOException;
import java.util.Vector;

/**
 * Header of one line-number unit. The fields are read in stream order, and each read continues
 * where the previous one stopped, so parseHeader's order must be kept.
 */
public final class LineHeader {
    private ByteReader reader = null;

    private long offsetSize = 0L;
    private long unitLength = 0L;

    private long version = 2L;

    private long headerLength = 0L;
    private byte minInstructionLength = 0;
    private long lineBase = 0L;
    private long opcodeBase = 0L;

    private byte[] standardOpcodeLengths = null;

    private Vector directories = new Vector();
    private Vector files = new Vector();

    public LineHeader(ByteReader reader) {
        setReader(reader);
    }

    private synchronized void setReader(ByteReader reader) {
        this.reader = reader;
    }

    /**
     * A 32-bit length of 0xffffffff reads as -1 and marks the 64-bit format, whose real length
     * follows as 8 bytes. offsetSize then sets the width of the field skipped next.
     */
    private synchronized boolean readUnitLength() {
        boolean result = true;
        try {
            unitLength = reader.readInt();
            if (-1L == unitLength) {
                // 64-bit format: the real length follows
                offsetSize = 64L;
                unitLength = reader.readLong();
            } else {
                offsetSize = 32L;
            }
            // the unit length counts the bytes after the length field
            reader.resetReadCount();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    private synchronized boolean readVersion() {
        boolean result = true;
        try {
            version = reader.readShort();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * The skipped field is 4 bytes when offsetSize is 32 and 8 bytes when it is 64.
     */
    private synchronized boolean skipOffsetField() {
        boolean result = true;
        try {
            if (32L == offsetSize) {
                reader.readInt();
            } else if (64L == offsetSize) {
                reader.readLong();
            }
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * headerLength is this single unsigned byte; LineNumberParser multiplies every address advance
     * by it.
     */
    private synchronized boolean readHeaderLength() {
        boolean result = true;
        try {
            headerLength = reader.readUnsignedByte();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    private synchronized boolean skipMaxOpsField() {
        boolean result = true;
        try {
            reader.readUnsignedByte();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    private synchronized boolean skipLineRangeField() {
        boolean result = true;
        try {
            reader.readUnsignedByte();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * Read as a signed byte, so values above 127 become negative. LineNumberParser adds it to
     * every special opcode's line increment.
     */
    private synchronized boolean readMinInstructionLength() {
        boolean result = true;
        try {
            minInstructionLength = reader.readByte();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * An unsigned byte that LineNumberParser uses as the divisor and modulus for special opcodes.
     * It must not be zero.
     */
    private synchronized boolean readLineBase() {
        boolean result = true;
        try {
            lineBase = reader.readUnsignedByte();
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * opcodeBase must be at least 1 so that readStandardOpcodeLengths gets a non-negative array
     * size.
     */
    private synchronized boolean readOpcodeBase() {
        boolean result = true;
        try {
            opcodeBase = reader.readUnsignedByte();
            if (opcodeBase <= 0L) {
                Logger.logErrorMessage("Failed to parse opcode base: opcodeBase is less than 1");
                result = false;
            }
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * One length byte per standard opcode from 1 to opcodeBase - 1; with opcodeBase 13 that is 12
     * bytes.
     */
    private synchronized boolean readStandardOpcodeLengths() {
        boolean result = true;

        int length = (int) (opcodeBase - 1L);
        standardOpcodeLengths = new byte[length];
        result = reader.readBytes(standardOpcodeLengths);

        return result;
    }

    /**
     * Index 0 is "." so that directory indexes from the stream, which start at 1, match Vector
     * positions. A lone NUL ends the list.
     */
    private synchronized boolean readDirectories() {
        directories.add(new StringBuffer("."));

        boolean result = true;
        try {
            while (true) {
                char c = (char) reader.readByte();

                if ('\000' == c) {
                    break;
                }

                StringBuffer buffer = new StringBuffer();
                while ('\000' != c) {
                    buffer.append(c);
                    c = (char) reader.readByte();
                }

                directories.add(buffer);
            }
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * Index 0 is a "." placeholder for the same reason. Each entry's first byte is read here to
     * test for the closing NUL, so it is put back at the front of the name FileEntry reads.
     */
    private synchronized boolean readFiles() {
        files.add(new FileEntry(new StringBuffer(".")));

        boolean result = true;
        try {
            while (true) {
                char c = (char) reader.readByte();

                if ('\000' == c) {
                    break;
                }

                FileEntry file = new FileEntry(reader);
                file.name.insert(0, c);

                files.add(file);
            }
        } catch (IOException e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * Joins directory and file name with "/". Directory 1 "src" with name "a.c" gives "src/a.c";
     * directory 0 gives "./a.c".
     */
    public final String getFileName(long fileIndex) {
        FileEntry entry = (FileEntry) files.get((int) fileIndex);
        String fileName = entry.getName();

        long dirIndex = entry.getDirectoryIndex();

        StringBuffer dirEntry = (StringBuffer) directories.get((int) dirIndex);

        String dirName = dirEntry.toString();
        return dirName + "/" + fileName;
    }

    public final boolean parseHeader() {
        if (null == reader) {
            return false;
        }

        if (!readUnitLength()) {
            return false;
        }
        if (!readVersion()) {
            return false;
        }
        if (!skipOffsetField()) {
            return false;
        }
        if (!readHeaderLength()) {
            return false;
        }

        // Only version 4 has the extra byte here; other versions go straight to the next field.
        if (4L == version) {
            if (!skipMaxOpsField()) {
                return false;
            }
        }

        if (!skipLineRangeField()) {
            return false;
        }
        if (!readMinInstructionLength()) {
            return false;
        }
        if (!readLineBase()) {
            return false;
        }
        if (!readOpcodeBase()) {
            return false;
        }
        if (!readStandardOpcodeLengths()) {
            return false;
        }
        if (!readDirectories()) {
            return false;
        }
        if (!readFiles()) {
            return false;
        }

        return true;
    }

    public final long getUnitLength() {
        return unitLength;
    }

    public final long getHeaderLength() {
        return headerLength;
    }

    public final byte getMinInstructionLength() {
        return minInstructionLength;
    }

    public final long getLineBase() {
        return lineBase;
    }

    public final long getOpcodeBase() {
        return opcodeBase;
    }

    public final Vector getFiles() {
        return files;
    }
}
