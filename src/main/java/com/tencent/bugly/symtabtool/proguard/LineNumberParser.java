/*
 * Decodes DWARF line-number programs from a section of a file into lists of LineEntry rows. A
 * caller sets the address width with setAddressBits and, for version 5, the string tables, then
 * calls readLineTable with an offset. That call opens the file, seeks, lets LineHeader parse the
 * header and runs the opcode program one byte at a time until the unit length is used up. The
 * address, file index, line and stmt fields are the state that the opcodes update, and addRow
 * turns that state into rows. The reader stays open after readLineTable returns, until closeFile
 * is called.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.io.IOException;
import java.util.Vector;

public final class LineNumberParser {
    /**
     * resetState puts these start values back before each table and after each end of sequence.
     */
    private long address         = 0L;
    private long fileIndex       = 1L;
    private long line            = 1L;
    private boolean isStmt       = false;

    private String path          = null;
    private long offset          = 0L;
    private long length          = 0L;
    private long addressBits     = 0L;

    private ByteReader reader        = null;
    private LineHeader lineHeader    = null;
    private Vector lineRows          = null;

    private StringTableReader2 strings     = null;
    private StringTableReader2 lineStrings = null;

    public LineNumberParser(String filePath, long offset, long size) {
        setPath(filePath);
        setOffset(offset);
        setLength(size);
    }

    private synchronized void setPath(String path) {
        this.path = path;
    }

    /**
     * String sections that version 5 line headers refer to: .debug_str and .debug_line_str.
     */
    public final synchronized void setStringTables(StringTableReader2 strings, StringTableReader2 lineStrings) {
        this.strings = strings;
        this.lineStrings = lineStrings;
    }

    /**
     * Advances both the address and the line and then emits a row. With opcodeBase 13, opcode 32
     * gives adjust 19. If getLineBase is 14 and getMinInstructionLength is -5, the line grows by
     * 19 % 14 - 5 = 0 and the address by (19 / 14) * getHeaderLength, which is one times that
     * value.
     */
    private synchronized boolean applySpecialOpcode(byte opcode) {
        long opcodeData = Utils.unsignedToLong(opcode);

        long opcodeBase = lineHeader.getOpcodeBase();
        if (opcodeData < opcodeBase) {
            Logger.logErrorMessage("Faile to special opcode of debug line");
            return false;
        }

        long adjust = opcodeData - opcodeBase;
        long lineIncrement = (adjust % lineHeader.getLineBase())
                + lineHeader.getMinInstructionLength();
        long addressIncrement = (adjust / lineHeader.getLineBase())
                * lineHeader.getHeaderLength();

        line += lineIncrement;
        address += addressIncrement;

        addRow();

        return true;
    }

    private synchronized boolean applyStandardOpcode(byte opcode) {
        long opcodeBase = lineHeader.getOpcodeBase();
        if (Utils.unsignedToLong(opcode) >= opcodeBase) {
            Logger.logErrorMessage("Faile to standard opcode of debug line");
            return false;
        }

        try {
            long adjust;

            switch (opcode) {
                case 1: // DW_LNS_copy
                    addRow();
                    break;

                case 2: // DW_LNS_advance_pc
                    // An unsigned LEB128 count, scaled by getHeaderLength in the same way as
                    // special opcodes.
                    adjust = SymtabExtractor.extractSymtab(reader);
                    address += lineHeader.getHeaderLength() * adjust;
                    break;

                case 3: // DW_LNS_advance_line
                    // A signed LEB128, so the line can move backwards.
                    long data = SymtabExtractor.readSignedVarint(reader);
                    line += data;
                    break;

                case 4: // DW_LNS_set_file
                    fileIndex = SymtabExtractor.extractSymtab(reader);
                    break;

                case 8: // DW_LNS_const_add_pc
                    // Adds the address step of special opcode 255 without emitting a row: with
                    // opcodeBase 13 and getLineBase 14, (255 - 13) / 14 = 17, multiplied by
                    // getHeaderLength.
                    adjust = 255 - lineHeader.getOpcodeBase();
                    adjust = adjust
                            / lineHeader.getLineBase()
                            * lineHeader.getHeaderLength();
                    address += adjust;
                    break;

                case 9: // DW_LNS_fixed_advance_pc
                    // A 2-byte operand added directly, not scaled by getHeaderLength.
                    address += reader.readShort();
                    break;

                case 5: // DW_LNS_set_column
                    // Columns are not tracked, but the operand is still read so that the next
                    // opcode is found at the right byte.
                    SymtabExtractor.extractSymtab(reader);
                    break;

                case 10: // DW_LNS_set_prologue_end
                    break;
                case 7: // DW_LNS_set_basic_block
                case 11: // DW_LNS_set_epilogue_begin
                    break;
                case 12: // DW_LNS_set_isa
                    SymtabExtractor.extractSymtab(reader);
                    break;
                case 6: // DW_LNS_negate_stmt
                    isStmt = !isStmt;
                    break;
                default:
                    Logger.logErrorMessage("Faile to standard opcode of debug line for code: %x", opcode);
                    return false;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }
        return true;
    }

    private synchronized void resetState() {
        address   = 0L;
        fileIndex = 1L;
        line      = 1L;
        isStmt    = false;
    }

    private synchronized void setLength(long size) {
        this.length = size;
    }

    /**
     * Discards the previous table's header and rows, restarts the read count and resets the state
     * before a new header is parsed.
     */
    private synchronized void release() {
        lineHeader = null;
        lineRows = null;
        reader.resetReadCount();
        resetState();
    }

    private synchronized void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Refuses a negative start or a non-positive length, closes any earlier reader and opens a new
     * one at the section start.
     */
    private boolean openFile() {
        synchronized (this) {
            if (offset < 0 || length <= 0) {
                return false;
            }

            if (null != reader) {
                closeFile();
            }

            try {
                reader = new ByteReader(path);
            } catch (Exception e) {
                Logger.logError(e);
                return false;
            }

            if (!reader.seek(offset)) {
                return false;
            }
        }

        return true;
    }

    private synchronized Vector parseLineTable() {
        if (null == reader) {
            if (!openFile()) {
                return null;
            }
        }

        // Bytes consumed since the section start; when nothing of length is left, there is no unit
        // to parse.
        long current = reader.getPosition() - offset;
        if ((length - current) <= 0) {
            return null;
        }

        release();

        lineRows = new Vector();

        lineHeader = new LineHeader(reader);
        // Must come before parseHeader, because version 5 entry names can be string offsets.
        lineHeader.setStringTables(strings, lineStrings);
        if (!lineHeader.parseHeader()) {
            return null;
        }

        if (!runProgram()) {
            return null;
        }

        return lineRows;
    }

    private synchronized boolean runProgram() {
        boolean result = false;

        while (true) {
            // The read count was reset right after the unit length, so it counts exactly the bytes
            // the unit length covers, and the program ends when they are used up.
            long remain = lineHeader.getUnitLength() - reader.getReadCount();
            if (remain <= 0) {
                return true;
            }

            byte opcode;
            try {
                opcode = reader.readByte();
            } catch (IOException e) {
                Logger.logError(e);
                result = false;
                return result;
            }

            // 0 starts an extended opcode, values from 1 to opcodeBase - 1 are standard, and
            // everything else is special. Java bytes are signed, so opcodes 0x80 to 0xFF arrive
            // negative and fall to the special case, where unsignedToLong turns them back; for
            // example, 0xF0 is -16 here and 240 there.
            int opcodeType = 0;
            if (0 == opcode) {
                opcodeType = 2;
            } else if ((opcode > 0)
                    && (opcode < lineHeader.getOpcodeBase())) {
                opcodeType = 1;
            }

            switch (opcodeType) {
                case 1:
                    result = applyStandardOpcode(opcode);
                    break;
                case 2:
                    result = parseExtendedOpcode();
                    break;
                case 0:
                default:
                    result = applySpecialOpcode(opcode);
            }

            if (result) {
                continue;
            }

            Logger.logErrorMessage("Faile to parse opcode of debug line");
            result = false;
            break;
        }

        return result;
    }

    private synchronized boolean parseExtendedOpcode() {
        try {
            // length of the extended opcode, not needed
            SymtabExtractor.extractSymtab(reader);

            long opcode = reader.readUnsignedByte();
            // Because the length was thrown away, an unknown extended opcode cannot be stepped
            // over and stops the program.
            switch ((int) opcode) {
                case 2: // DW_LNE_set_address
                    long ip;
                    // The operand width follows setAddressBits.
                    if (32L == addressBits) {
                        ip = reader.readInt();
                    } else if (64L == addressBits) {
                        ip = reader.readLong();
                    } else {
                        Logger.logInfo("Address bits error");
                        return false;
                    }
                    address = ip;
                    break;

                case 3: // DW_LNE_define_file
                    // Reads a complete entry and appends it to the header's file list, so later
                    // set_file indexes can refer to it.
                    FileEntry file = new FileEntry(reader);
                    lineHeader.getFiles().add(file);
                    break;

                case 1: // DW_LNE_end_sequence
                    // Restarts the state for the next sequence; no row is added here.
                    resetState();
                    break;

                case 4: // DW_LNE_set_discriminator
                    SymtabExtractor.extractSymtab(reader);
                    break;

                default:
                    Logger.logErrorMessage("Faile to extended opcode of debug line for code: %x", opcode);
                    return false;
            }
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }

        return true;
    }

    private synchronized void addRow() {
        LineEntry row = new LineEntry();

        String filePath = lineHeader.getFileName(fileIndex);
        if (!lineRows.isEmpty()) {
            LineEntry lastRow = (LineEntry) lineRows.lastElement();
            if (lastRow.getPath().equals(filePath)) {
                if (lastRow.getAddress() == address) {
                    if (lastRow.getLine() == line) {
                        return;
                    }

                    if (0 == lastRow.getLine()) {
                        lastRow.setLine(line);
                        return;
                    }

                    lastRow.setEndLine(line);
                    return;
                }
            } else if (lastRow.getAddress() == address) {
                lastRow.setAddress(address);
                lastRow.setLine(line);
                lastRow.setPath(filePath);
                return;
            }
        }

        row.setAddress(address);
        row.setLine(line);
        row.setPath(filePath);

        lineRows.add(row);
    }

    public final long getAddressBits() {
        return addressBits;
    }

    /**
     * Accepts bytes or bits: 4 or 32 stores 32, 8 or 64 stores 64, and anything else is logged and
     * stored as 32.
     */
    public final synchronized void setAddressBits(long addressBits) {
        switch ((int) addressBits) {
            case 4:
            case 32:
                this.addressBits = 32L;
                break;
            case 8:
            case 64:
                this.addressBits = 64L;
                break;
            default:
                this.addressBits = 32L;
                Logger.logInfo("Address bits error, default to "
                        + this.addressBits);
        }
    }

    public final synchronized Vector readLineTable(long offset) {
        // 0 means setAddressBits was never called, so set_address operands could not be read.
        if (0L == addressBits) {
            return null;
        }

        if (offset < 0 || offset >= length) {
            return null;
        }

        if (!openFile()) {
            closeFile();
            return null;
        }

        if (!reader.seek(offset)) {
            closeFile();
            return null;
        }

        return parseLineTable();
    }

    /**
     * Drops the reader only when close succeeds.
     */
    public final synchronized void closeFile() {
        if (null == reader) {
            return;
        }

        if (!reader.close()) {
            return;
        }

        reader = null;
    }
}
