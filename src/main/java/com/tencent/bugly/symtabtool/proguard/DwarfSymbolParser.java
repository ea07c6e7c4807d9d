package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds a symbol table from the DWARF line tables. Each compile unit in .debug_info names its
 * line program by DW_AT_stmt_list, and every row of that program becomes one entry with the row's
 * address, source file and line, ending where the next row starts. The entries carry no function
 * name: SymtabExtractor.subtractRanges takes it, with the final end address, from the ELF function
 * symbol that holds the row.
 */
final class DwarfSymbolParser {
    private static final long DW_AT_STMT_LIST = 0x10L;

    /**
     * Returns null when no compile unit can be read or a line program fails to parse.
     */
    static SymbolTable extractSymbolTable(DwarfInfo info) {
        String path = info.getFilePath();
        AbbrevTable abbrevTable = new AbbrevTable(path, info.getAbbrevOffset(), info.getAbbrevSize());
        DebugInfoParser infoParser = new DebugInfoParser(path, info.getInfoOffset(), info.getInfoSize());
        LineNumberParser lineParser = new LineNumberParser(path, info.getLineOffset(), info.getLineSize());
        lineParser.setStringTables(new StringTableReader2(path, info.getStrOffset(), info.getStrSize()),
                new StringTableReader2(path, info.getLineStrOffset(), info.getLineStrSize()));

        // Rows by address; the first row read for an address is kept.
        TreeMap rows = new TreeMap();
        int units = 0;
        HashMap entries;
        // parseDebugInfo continues with the next unit on each call and returns null after the last.
        while (null != (entries = infoParser.parseDebugInfo(abbrevTable))) {
            ++units;
            // The unit's own entry directly follows its header.
            DebugInfoEntry unit = (DebugInfoEntry) entries.get(infoParser.getEntryBytes());
            String stmtList = (null == unit) ? null : unit.getAttribute(DW_AT_STMT_LIST);
            if (null == stmtList) {
                continue;
            }
            lineParser.setAddressBits(infoParser.getAddressSize());
            Vector lines = lineParser.readLineTable(Long.parseLong(stmtList, 16));
            lineParser.closeFile();
            if (null == lines) {
                Logger.logErrorMessage("Failed to parse line table at 0x%s", stmtList);
                infoParser.closeFile();
                return null;
            }
            for (Object line : lines) {
                rows.putIfAbsent(((LineEntry) line).getAddress(), line);
            }
        }
        infoParser.closeFile();
        if (0 == units) {
            Logger.logErrorMessage("No compile unit in debug_info");
            return null;
        }

        SymbolTable table = new SymbolTable();
        Iterator iterator = rows.values().iterator();
        LineEntry row = iterator.hasNext() ? (LineEntry) iterator.next() : null;
        while (null != row) {
            LineEntry next = iterator.hasNext() ? (LineEntry) iterator.next() : null;
            SymbolEntry entry = new SymbolEntry();
            entry.setStartAddress(row.getAddress());
            entry.setEndAddress((null != next) ? next.getAddress() : row.getAddress());
            entry.setSourceFile(row.getPath());
            entry.setLineNumber(row.getLine());
            entry.setLineNumberEnd(row.getEndLine());
            table.addSymbol(entry);
            row = next;
        }
        return table;
    }
}
