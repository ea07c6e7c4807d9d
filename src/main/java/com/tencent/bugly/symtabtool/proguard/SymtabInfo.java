package com.tencent.bugly.symtabtool.proguard;

/**
 * What SymtabFile needs to write one symbol file. For ELF the CPU type is the bit width (32 or
 * 64), read back as the bit format, and the uuid is the build-id or file SHA-1, read back as the
 * SHA-1. The offset is the load address added to every symbol address.
 */
public final class SymtabInfo {
    private String fileFormat = null;
    private long cpuType = 0L;
    private String arch = null;
    private String uuid = null;
    private String filePath = null;
    private String moduleName = null;
    private long offset = 0L;
    private SymbolTable symbolTable = null;
    private String toolVersion = null;

    public final String getFileType() {
        return fileFormat;
    }

    public final void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public final long getBitFormat() {
        return cpuType;
    }

    public final void setCpuType(long cpuType) {
        this.cpuType = cpuType;
    }

    public final String getArch() {
        return arch;
    }

    public final void setArch(String arch) {
        this.arch = arch;
    }

    public final String getSha1() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getModuleName() {
        return moduleName;
    }

    public final void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public final long getLoadAddress() {
        return offset;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public final void setSymbolTable(SymbolTable symbolTable) {
        this.symbolTable = symbolTable;
    }

    public final String getToolVersion() {
        return toolVersion;
    }

    public final void setToolVersion(String toolVersion) {
        this.toolVersion = toolVersion;
    }
}
