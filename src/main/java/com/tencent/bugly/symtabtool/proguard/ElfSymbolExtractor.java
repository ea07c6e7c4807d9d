/*
 * Parses one ELF shared object into a SymbolTable, along with the identity values that accompany
 * it: bit width, build-id or whole-file SHA-1, and architecture. parseFile builds an instance and
 * runs extractSymbols, whose steps must run in a fixed order. The header supplies the bit width
 * and byte order that every later reader needs. The section map then feeds the build-id lookup,
 * the ARM attribute lookup, the .strtab and .symtab reads and the DWARF section offsets. When
 * .debug_abbrev, .debug_info, .debug_line and .debug_str are all present, a DWARF table is built
 * and combined with the static function list; otherwise the static list alone yields the table.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.util.HashMap;
import java.util.Vector;

/**
 * 解析ELF文件符号表。
 */
public final class ElfSymbolExtractor {
    // ELF文件路径。
    private String filePath;

    // ELF位数（32位或64位）。
    private long elfBits;

    // 字节序。
    private long byteOrder;

    // ELF SHA1。
    private String fileSha1;

    // ELF架构
    private String arch;

    // Section Table。
    private HashMap sections;

    // 符号表。
    private Vector symbols;

    // 符号信息。
    private SymbolTable symbolTable;

    /**
     * Only the path is recorded here; every other field stays unset until extractSymbols fills it,
     * so the getters are meaningful only on an instance returned by parseFile.
     */
    private ElfSymbolExtractor(String elfPath) {
        this.filePath = null;
        this.elfBits = 0;
        this.byteOrder = 0;
        this.fileSha1 = null;
        this.arch = null;
        this.sections = null;
        this.symbols = null;
        this.symbolTable = null;

        setFilePath(elfPath);
    }

    /**
     * 解析ELF文件，提取符号信息。
     * @param elfPath Path to the .so file.
     * @return 解析成功则返回解析器，否则返回<code>null</code>。
     */
    public static ElfSymbolExtractor parseFile(String elfPath) {
        // Callers get either a fully populated extractor or null, never a partially parsed one,
        // because a false result from extractSymbols discards the instance.
        ElfSymbolExtractor parser = null;
        parser = new ElfSymbolExtractor(elfPath);

        if (!parser.extractSymbols()) {
            parser = null;
        }

        return parser;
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

    private synchronized void setSymbolTable(SymbolTable symbolTable) {
        this.symbolTable = symbolTable;
    }

    public final long getElfBits() {
        return this.elfBits;
    }

    public final String getFileSha1() {
        return this.fileSha1;
    }

    public final String getArch() {
        return this.arch;
    }

    // For ELF the CPU type written to the symbol file is the bit width.
    public final long getCpuType() {
        return this.elfBits;
    }

    // The build-id, or the SHA-1 of the whole file when there is none.
    public final String getUuid() {
        return this.fileSha1;
    }

    public final SymbolTable getSymbolTable() {
        return this.symbolTable;
    }

    /**
     * The checker is returned so later steps can read the section header offset, count, name index
     * and architecture from it. Bit width and byte order are copied into fields because the
     * section, symbol and ARM readers take them as arguments. Null means the header could not be
     * parsed.
     */
    private synchronized final ElfFileChecker parseElfHeader() {
        ElfFileChecker checker = null;
        checker = ElfFileChecker.parse(this.filePath);
        if (checker == null) {
            return null;
        }

        setElfBits(checker.getElfBits());
        setByteOrder(checker.getByteOrder());

        return checker;
    }

    /**
     * Must run after parseSectionTable, because readBuildId looks up .note.gnu.build-id in the
     * section map and returns null while that map is unset. Only when no usable build-id is found
     * is the whole file hashed instead.
     */
    private synchronized final boolean parseFileSha1() {
        this.fileSha1 = readBuildId(this);

        if (this.fileSha1 == null) {
            this.fileSha1 = Utils.getFileSha1(this.filePath);
        }

        return this.fileSha1 != null;
    }

    /**
     * Any architecture other than armeabi is taken from the header as is. For armeabi the
     * .ARM.attributes section is parsed for a finer name. When that section is missing or cannot
     * be parsed, false is returned but the field keeps the header value, and extractSymbols only
     * logs this.
     */
    private synchronized final boolean parseArch(ElfFileChecker checker) {
        this.arch = checker.getArch();

        if (!this.arch.equals("armeabi")) {
            return true;
        }

        SectionInfo descriptor = null;
        descriptor = (SectionInfo)this.sections.get(".ARM.attributes");

        if (descriptor == null) {
            Logger.logInfo("No .ARM.attributes section in the elf file");
            return false;
        }

        String parsedArch = ArmArchParser.parseArch(
                this.filePath, this.byteOrder, descriptor.getOffset()
                );

        if (parsedArch == null) {
            return false;
        }

        this.arch = parsedArch;
        return true;
    }

    /**
     * The map is keyed by section name, so every later lookup (.strtab, .symtab, build-id, debug
     * sections) depends on it. Null means the table could not be opened, reached or decoded.
     */
    private synchronized final boolean parseSectionTable(ElfFileChecker checker) {
        SectionTableReader reader = null;
        reader = new SectionTableReader(this.filePath, this.elfBits, this.byteOrder);
        this.sections = reader.readSectionTable(
                checker.getSectionHeaderOffset(), checker.getSectionHeaderCount(), checker.getSectionNameIndex()
                );

        return this.sections != null;
    }

    private synchronized final boolean extractSymbols() {
        Logger.logVerbose("Begin to parse file: %s", this.filePath);
        // 解析ELF文件Header。
        ElfFileChecker checker = parseElfHeader();

        if (checker == null) {
            Logger.logErrorMessage("Failed to parse elf header");
            return false;
        }

        // 解析Section Table。
        if (!parseSectionTable(checker)) {
            Logger.logErrorMessage("Failed to parse section table");
            return false;
        }

        // 解析文件SHA1，若GNU Note存在，则解析GNU Note，否则计算整个文件的SHA1作为标识。
        if (!parseFileSha1()) {
            Logger.logErrorMessage("Failed to parse SHA-1");
            return false;
        }

        // 解析ELF文件CPU架构。
        if (!parseArch(checker)) {
            Logger.logInfo("Failed to parse arch");
        }

        // The .strtab section is mandatory, because the names in .symtab are offsets into it;
        // without it the file is rejected, and the log asks the user to check for a debug build.
        SectionInfo descriptor = null;
        SymbolTableReader symbol_reader = null;
        StringTableReader2 string_reader = null;
        SymbolTable table = null;
        descriptor = (SectionInfo)this.sections.get(".strtab");

        if (descriptor == null) {
            Logger.logErrorMessage("No string section in the elf file");
        } else {
            string_reader = new StringTableReader2(this.filePath, descriptor.getOffset(), descriptor.getSize());
        }

        if (string_reader == null) {
            Logger.logInfo("Please check whether it is a debug SO file");
            return false;
        }
        // 解析静态符号表，获取方法索引。
        symbol_reader = new SymbolTableReader(this.filePath, this.elfBits, this.byteOrder);

        descriptor = (SectionInfo)this.sections.get(".symtab");

        long count = 0;

        if (descriptor == null) {
            Logger.logErrorMessage("No symtab section in the elf file");
        } else {
            // The entry count is section size divided by entry size; for example, a 64-bit .symtab
            // of 0x1800 bytes with 24-byte entries holds 256 symbols.
            count = descriptor.getSize() / descriptor.getEntrySize();

            this.symbols = symbol_reader.readSortedSymbols(descriptor.getOffset(), count, string_reader);

            // On a successful read the string table is unmapped here, because every kept name
            // has already been copied into its record.
            if (this.symbols != null) {
                string_reader.unmap();
            }
        }

        // Reached both when .symtab is absent and when reading it failed. The string table is
        // released before returning; unmap does nothing if it was never mapped.
        if (this.symbols == null) {
            string_reader.unmap();
            Logger.logErrorMessage("Failed to extract subroutine table");
            return false;
        }

        // 静态符号表已成功解析。
        Logger.logVerbose("Successfully parsed the file!");
        Logger.logVerbose("Begin to extract symbol table...");

        // 解析DWARF符号表。
        DwarfInfo complete_info = null;
        // dwarf_info collects offset/size pairs and is promoted to complete_info only at the
        // innermost level. This nesting makes .debug_abbrev, .debug_info, .debug_line and
        // .debug_str all required, while .debug_ranges and .debug_line_str are optional.
        DwarfInfo dwarf_info = null;
        dwarf_info = new DwarfInfo();
        dwarf_info.setFilePath(this.filePath);

        // .debug_abbrev
        descriptor = (SectionInfo)this.sections.get(".debug_abbrev");
        if (descriptor == null) {
            Logger.logInfo("No debug_abbrev section in the elf file");
        }
        else {
            dwarf_info.setAbbrevOffset(descriptor.getOffset());
            dwarf_info.setAbbrevSize(descriptor.getSize());

            // .debug_info
            descriptor = (SectionInfo)this.sections.get(".debug_info");
            if (descriptor == null) {
                Logger.logInfo("No debug_info section in the file");
            }
            else {
                dwarf_info.setInfoOffset(descriptor.getOffset());
                dwarf_info.setInfoSize(descriptor.getSize());

                // .debug_line
                descriptor
                        = (SectionInfo)this.sections.get(".debug_line");
                if (descriptor == null) {
                    Logger.logInfo("No debug_line section in the file");
                }
                else {
                    dwarf_info.setLineOffset(descriptor.getOffset());
                    dwarf_info.setLineSize(descriptor.getSize());

                    // .debug_ranges
                    descriptor
                            = (SectionInfo)this.sections.get(".debug_ranges");
                    if (descriptor != null) {
                        dwarf_info.setRangesOffset(descriptor.getOffset());
                        dwarf_info.setRangesSize(descriptor.getSize());
                    }

                    // .debug_line_str (DWARF 5 line tables)
                    descriptor
                            = (SectionInfo)this.sections.get(".debug_line_str");
                    if (descriptor != null) {
                        dwarf_info.setLineStrOffset(descriptor.getOffset());
                        dwarf_info.setLineStrSize(descriptor.getSize());
                    }

                    // .debug_str
                    descriptor
                            = (SectionInfo)this.sections.get(".debug_str");
                    if (descriptor == null) {
                        Logger.logInfo("No debug_str section in the file");
                    }
                    else {
                        dwarf_info.setStrOffset(descriptor.getOffset());
                        dwarf_info.setStrSize(descriptor.getSize());
                        // 所需的DWARF Section均已找到。
                        complete_info = dwarf_info;
                    }
                }
            }
        }

        // Without a complete DWARF section set, the table is built from the static function list
        // alone.
        if (complete_info == null) {
            Logger.logInfo("Failed to get DWARF info!");

            // 仅用静态符号表生成符号信息。
            table = SymtabExtractor.mergeSegments(this.symbols);
        } else {
            table = DwarfSymbolParser.extractSymbolTable(complete_info);

            // Once all required DWARF sections exist, a DWARF parse failure fails the whole
            // extraction instead of falling back to the static list.
            if (table == null) {
                Logger.logErrorMessage("Failed to extract symbol table from DWARF section!");
                return false;
            }

            // 合并DWARF符号表与静态符号表。
            table = SymtabExtractor.subtractRanges(this.symbols, table, "ELF");
        }

        // Covers a null result from either the static-only build or the DWARF-and-static
        // combination step.
        if (table == null) {
            Logger.logErrorMessage("Failed to merge symbol table!");
            return false;
        }

        setSymbolTable(table);
        Logger.logVerbose("Successfully extracted symbol table!");

        return true;
    }

    /**
     * Reads a GNU build-id note (type 3) and returns its last 16 descriptor bytes as lowercase hex
     * (32 characters). It returns null if the section is absent, the note type differs, the bytes
     * cannot be read or any exception occurs, and parseFileSha1 then falls back to hashing the
     * file.
     */
    private static String readBuildId(ElfSymbolExtractor parser) {
        if (parser == null || parser.sections == null) {
            return null;
        }

        SectionInfo descriptor = null;
        descriptor = (SectionInfo)parser.sections.get(
                ".note.gnu.build-id");
        if(descriptor == null) {
            return null;
        }

        long name_size = 0;
        long desc_size = 0;
        long note_type = 0;
        byte[] hash = null;
        StringBuilder sb = null;
        ByteReader reader = null;

        try {
            reader = new ByteReader(parser.filePath);

            reader.skip(descriptor.getOffset());

            // The note header is three 4-byte unsigned words: name size, descriptor size and type.
            // The name is later skipped rounded up to a multiple of 4, so a size of 4 ("GNU" plus
            // NUL) skips 4 bytes and a size of 5 would skip 8.
            name_size = reader.readUnsignedInt();

            desc_size = reader.readUnsignedInt();

            note_type = reader.readUnsignedInt();

            if (3 != note_type) {
                Logger.logInfo("GNU note type is not GNU_NOTE_TYPE_BUILD_ID(3).");
                return null;
            }

            // 跳过按4字节对齐的名称。
            reader.skip((name_size + 3) & ~3L);

            // 只取描述内容的最后16字节。
            if (desc_size > 0x10) {
                // A 20-byte SHA-1 build-id skips its first 4 bytes here, keeping the final 16.
                reader.skip(desc_size - 0x10);
            }

            final int MD5_LENGTH = 0x10;
            hash = new byte[MD5_LENGTH];

            if (!reader.readBytes(hash)) {
                return null;
            }

            sb = new StringBuilder();
            int hashLoc = 0;

            for (hashLoc = 0; hashLoc < MD5_LENGTH; ++hashLoc) {
                // Masking turns the signed byte into 0..255, and values below 0x10 get a leading
                // zero so each byte gives exactly two digits; 0x0A becomes "0a" and 0xF3 becomes
                // "f3".
                int c = hash[hashLoc] & 0xFF;

                if (c < 0x10) {
                    sb.append('0');
                }

                sb.append(Integer.toHexString(c));
            }

            return sb.toString();
        } catch (Exception ex) {
            // Exceptions from opening or reading the file are logged and end in the same null
            // result as the other failures.
            Logger.logErrorMessage(ex.getMessage());
        }

        return null;
    }
}
