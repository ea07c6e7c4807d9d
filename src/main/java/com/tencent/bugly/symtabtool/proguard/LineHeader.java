/*
 * Parses the header of one DWARF line-number program from a shared ByteReader, for version 5 and
 * for versions below it. parseHeader reads the fields in file order through private readers that
 * each return false on failure, so the first failure stops parsing and leaves the reader part-way
 * through the header. It records whether the unit uses 32-bit or 64-bit offsets, and it resets the
 * reader's read count so LineNumberParser can compare that count with unitLength. It also builds
 * the directory and file lists that getFileName joins into paths. For version 5, setStringTables
 * must be called before parseHeader, because names can be offsets into those tables.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.IOException;
import java.util.Vector;

public final class LineHeader {
    private ByteReader reader = null;

    /**
     * Set to 32 or 64 by readUnitLength; it decides the width read by skipOffsetField and
     * readSectionOffset.
     */
    private long offsetSize = 0L;
    private long unitLength = 0L;

    private long version = 2L;

    private long headerLength = 0L;
    private byte minInstructionLength = 0;
    private long lineBase = 0L;
    private long opcodeBase = 0L;

    private byte[] standardOpcodeLengths = null;

    /**
     * Hold StringBuffer directory names and FileEntry objects; LineNumberParser adds to files
     * while it runs.
     */
    private Vector directories = new Vector();
    private Vector files = new Vector();

    // Version 5 names may point into .debug_str (DW_FORM_strp) or .debug_line_str (DW_FORM_line_strp).
    private StringTableReader2 strings = null;
    private StringTableReader2 lineStrings = null;

    public LineHeader(ByteReader reader) {
        setReader(reader);
    }

    private synchronized void setReader(ByteReader reader) {
        this.reader = reader;
    }

    public final synchronized void setStringTables(StringTableReader2 strings, StringTableReader2 lineStrings) {
        this.strings = strings;
        this.lineStrings = lineStrings;
    }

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
     * Skips one offset-sized field, 4 bytes in the 32-bit format and 8 in the 64-bit one, without
     * keeping its value.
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
     * The single unsigned byte kept here is what LineNumberParser multiplies every address advance
     * by, through getHeaderLength.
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

    /**
     * Version 5 puts address_size and segment_selector_size, one byte each, before header_length.
     */
    private synchronized boolean skipAddressSizeFields() {
        boolean result = true;
        try {
            reader.readUnsignedByte();
            reader.readUnsignedByte();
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
     * Stored as a signed byte, so values above 127 read back negative; LineNumberParser adds it to
     * the line step of each special opcode.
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
     * Read unsigned; LineNumberParser divides by it to split a special opcode into a line step and
     * an address step.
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
     * Zero is refused because readStandardOpcodeLengths allocates opcodeBase - 1 bytes and
     * runProgram treats every byte below opcodeBase as a standard opcode.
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

    private synchronized boolean readStandardOpcodeLengths() {
        boolean result = true;

        // One length for each standard opcode from 1 to opcodeBase - 1; for example, opcodeBase 13
        // reads 12 bytes, and the boolean from readBytes is passed straight up to parseHeader.
        int length = (int) (opcodeBase - 1L);
        standardOpcodeLengths = new byte[length];
        result = reader.readBytes(standardOpcodeLengths);

        return result;
    }

    private synchronized boolean readDirectories() {
        // Directory 0 is the current directory, so the listed directories get indexes from 1.
        directories.add(new StringBuffer("."));

        boolean result = true;
        try {
            // A lone NUL, which is an empty name, ends the list; every other name runs up to its
            // own NUL.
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

    private synchronized boolean readFiles() {
        // File 0 is a placeholder with directory index 0, which keeps the first listed file at
        // index 1; this matches the starting fileIndex of 1 in LineNumberParser.
        files.add(new FileEntry(new StringBuffer(".")));

        boolean result = true;
        try {
            while (true) {
                // This byte is read only to detect the closing NUL. Otherwise FileEntry reads the
                // rest of the entry and the byte is put back at the front of the name, so 'm'
                // followed by "ain.c" gives "main.c".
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
     * Reads a version 5 directory or file table: a count of (content type, form) pairs, the pairs,
     * then the entries, each laid out by the pairs. Only the path (DW_LNCT_path 1) and directory
     * index (DW_LNCT_directory_index 2) are kept; other content, such as an MD5, is read past.
     * Entries are numbered from 0 here, and entry 0 is a real one, so no "." placeholder is added.
     */
    private synchronized boolean readEntryTable(boolean fileTable) {
        try {
            // The (content type, form) pairs are stored flat, so pair i has its type at 2i and its
            // form at 2i+1; a count of 3 gives a six-element array.
            long[] formats = new long[2 * (int) reader.readUnsignedByte()];
            for (int i = 0; i < formats.length; ++i) {
                formats[i] = SymtabExtractor.extractSymtab(reader);
            }

            // The entry count is an unsigned LEB128; a count of 0 adds nothing to the list.
            for (long count = SymtabExtractor.extractSymtab(reader); count > 0; --count) {
                StringBuffer name = new StringBuffer();
                long dirIndex = 0L;
                for (int i = 0; i < formats.length; i += 2) {
                    String value = readEntryValue(formats[i + 1]);
                    // A value that cannot be read stops the whole table and, through parseHeader,
                    // the header.
                    if (null == value) {
                        return false;
                    }
                    if (1L == formats[i]) {
                        name.append(value);
                    } else if (2L == formats[i]) {
                        // The directory index comes back from readEntryValue as decimal text and
                        // is parsed back into a number.
                        dirIndex = Long.parseLong(value);
                    }
                }

                if (fileTable) {
                    files.add(new FileEntry(name, dirIndex));
                } else {
                    directories.add(name);
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }
        return true;
    }

    /**
     * Strings come back as they are and numbers in decimal. Skipped content (data16, block) gives
     * "". Null means an unknown form or a string offset that does not resolve.
     */
    private synchronized String readEntryValue(long form) throws IOException {
        // The form decides how many bytes are consumed, so a form not handled here leaves the rest
        // of the entry impossible to find, and parsing stops.
        switch ((int) form) {
            case 0x08: // DW_FORM_string
                StringBuffer buffer = new StringBuffer();
                for (char c = (char) reader.readByte(); '\000' != c; c = (char) reader.readByte()) {
                    buffer.append(c);
                }
                return buffer.toString();
            case 0x0e: // DW_FORM_strp
                // Both string forms read an offset whose width follows offsetSize and look it up
                // in the table passed to setStringTables.
                return strings.readString(readSectionOffset());
            case 0x1f: // DW_FORM_line_strp
                return lineStrings.readString(readSectionOffset());
            case 0x0b: // DW_FORM_data1
                return Long.toString(reader.readUnsignedByte());
            case 0x05: // DW_FORM_data2
                return Long.toString(reader.readUint16());
            case 0x06: // DW_FORM_data4
                return Long.toString(reader.readUint32());
            case 0x07: // DW_FORM_data8
                return Long.toString(reader.readUint64());
            case 0x0f: // DW_FORM_udata
                return Long.toString(SymtabExtractor.extractSymtab(reader));
            case 0x1e: // DW_FORM_data16
                return reader.skip(16L) ? "" : null;
            case 0x09: // DW_FORM_block
                return reader.skip(SymtabExtractor.extractSymtab(reader)) ? "" : null;
            default:
                Logger.logErrorMessage("Form of line table entry error: 0x%x", form);
                return null;
        }
    }

    /**
     * Reads 4 bytes unsigned in the 32-bit format and 8 bytes in the 64-bit format.
     */
    private synchronized long readSectionOffset() throws IOException {
        return (64L == offsetSize) ? reader.readLong() : reader.readUnsignedInt();
    }

    /**
     * Joins the directory and file names with a slash: directory "src" and file "a.c" give
     * "src/a.c", and the "." placeholder directory used below version 5 gives "./a.c". An index
     * past the end of either list makes Vector.get throw.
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
        // Version 5 puts its two size bytes between the version and the offset field, so they must
        // be skipped first.
        if ((5L <= version) && !skipAddressSizeFields()) {
            return false;
        }
        if (!skipOffsetField()) {
            return false;
        }
        if (!readHeaderLength()) {
            return false;
        }

        // Only versions 4 and 5 have the extra byte here; older ones go straight to the next field.
        if (4L <= version) {
            if (!skipMaxOpsField()) {
                return false;
            }
        }

        // Reads past one byte and does not keep its value.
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
        // Version 5 replaces the NUL-terminated lists with described tables, read as directories
        // first and then files.
        if (5L <= version) {
            return readEntryTable(false) && readEntryTable(true);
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

    /**
     * Returns the live list, to which parseExtendedOpcode appends files defined by the program.
     */
    public final Vector getFiles() {
        return files;
    }
}
