/*
 * Writes one symbol file next to the input binary. create copies the module details from a
 * SymtabInfo, then writeSymtabFile names the output and writes a header followed by every symbol
 * from the SymbolTable, shifting each address by the load address. The file name and the header
 * field for the module id depend on the file type, which must be "ELF" or "Mach-O"; any other type
 * fails. On success, getSymtabPath returns the written file's path.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

public final class SymtabFile
{
    private String filePath;
    private String directory;
    private String symtabPath;
    private String moduleName;
    private String arch;
    private String uuid;
    private String sha1;
    private String fileType;
    private String bitFormat;
    private String toolVersion;
    /**
     * Created anew by each buildHeader call.
     */
    private HeaderWriter headerWriter;
    
    private SymtabFile()
    {
        filePath = null;
        directory = null;
        symtabPath = null;
        moduleName = null;
        arch = null;
        uuid = null;
        sha1 = null;
        fileType = null;
        bitFormat = null;
        toolVersion = null;
        headerWriter = null;
    }
    
    /**
     * Returns null when the type is unknown, a part of the name is missing, the header cannot be
     * built, or the file cannot be opened or written.
     */
    public static SymtabFile create(SymtabInfo paramProguardSymbolFile)
    {
        SymtabFile localProguardFile = new SymtabFile();
        localProguardFile.setFileType(paramProguardSymbolFile.getFileType());
        localProguardFile.setFilePath(paramProguardSymbolFile.getFilePath());
        localProguardFile.setArch(paramProguardSymbolFile.getArch());
        localProguardFile.setBitFormat(paramProguardSymbolFile.getBitFormat());
        localProguardFile.setModuleName(paramProguardSymbolFile.getModuleName());
        localProguardFile.setSha1(paramProguardSymbolFile.getSha1());
        // SymtabInfo keeps one id, read back through getSha1: the SHA-1 for ELF, the UUID for Mach-O.
        localProguardFile.setUuid(paramProguardSymbolFile.getSha1());
        localProguardFile.setToolVersion(paramProguardSymbolFile.getToolVersion());
        if (!localProguardFile.writeSymtabFile(paramProguardSymbolFile.getSymbolTable(), paramProguardSymbolFile.getLoadAddress())) {
            return null;
        }
        return localProguardFile;
    }
    
    /**
     * The symbol count is read from the table at this moment. It matches the merged output only if
     * finalizeTable has already run; otherwise the first nextSymbol call merges after this header
     * is built.
     */
    private synchronized String buildHeader(SymbolTable paramProguardSymtabTable)
    {
        headerWriter = new HeaderWriter();
        headerWriter.put("File", filePath);
        String str = fileType + "/" + bitFormat;
        headerWriter.put("Format", str);
        headerWriter.put("Arch", arch);
        headerWriter.put("Symbols", Long.toString(paramProguardSymtabTable.getSymbolCount()));
        headerWriter.put("Tool Version", toolVersion);
        headerWriter.put("File Version", "1.4");
        headerWriter.put("Built Time", Utils.getDateTime());
        if ("ELF" == fileType) {
            headerWriter.put("SHA-1", sha1);
        } else if ("Mach-O" == fileType) {
            headerWriter.put("UUID", uuid);
        }
        headerWriter.put("Symbol table", null);
        return headerWriter.toString();
    }
    
    /**
     * Only 32 and 64 are accepted, giving "32-Bit" or "64-Bit".
     */
    private synchronized void setBitFormat(long paramLong)
    {
        if (32L == paramLong)
        {
            bitFormat = Long.toString(paramLong);
        }
        else
        {
            if (64L == paramLong)
            {
                bitFormat = Long.toString(paramLong);
            }
            else
            {
            	Logger.logErrorMessage("SymtabFile: The file-format is not acceptable!", new Object[0]);
            }
        }
        bitFormat += "-Bit";
    }
    
    /**
     * The directory keeps a trailing separator so a file name can be appended directly.
     */
    private synchronized void setFilePath(String paramString)
    {
        filePath = paramString;
        directory = (new File(paramString).getParent() + File.separator);
    }
    
    private synchronized boolean writeSymtabFile(SymbolTable paramProguardSymtabTable, long pLong)
    {
        // ELF names read directory + "buglySymbol&" + arch + "&" + module + ".symbol": arch
        // "arm64" and module "libfoo.so" in "/out/" give
        // "/out/buglySymbol&arm64&libfoo.so.symbol". The module name is URL-encoded, so a '&' or
        // '/' in it cannot change the name's structure.
        if ("ELF" == fileType)
        {
            if ((null == directory) || (null == arch) || (null == moduleName))
            {
                symtabPath = null;
            }
            else
            {
                symtabPath = ("buglySymbol" + "&" + arch + "&" + Utils.urlEncodeString(moduleName) + ".symbol");
                symtabPath = (directory + symtabPath);
            }
        }
        else if ("Mach-O" == fileType)
        {
            // Mach-O names also need the UUID and put the module before the arch:
            // buglySymbol&module&arch&uuid.symbol.
            if ((null == directory) || (null == arch) || (null == moduleName) || (null == uuid))
            {
                symtabPath = null;
            }
            else
            {
                symtabPath = ("buglySymbol" + "&" + Utils.urlEncodeString(moduleName) + "&" + arch + "&" + uuid);
                symtabPath = (directory + symtabPath);
                symtabPath += ".symbol";
            }
        }
        else
        {
            Logger.logErrorMessage("SymtabFile: Type of the file is unknown!", new Object[0]);
            return false;
        }
        if (null == symtabPath)
        {
            Logger.logErrorMessage("SymtabFile: The info to construct name of the symtab file is not enough!", new Object[0]);
            return false;
        }
        Logger.logVerbose("Begin to create symtab file: %s", new Object[] { symtabPath });
        BufferedWriter localBufferedWriter = FileHelper.openFileWriter(new File(symtabPath));
        if (null == localBufferedWriter)
        {
            Logger.logErrorMessage("SymtabFile: Failed to open symtab file!", new Object[0]);
            return false;
        }
        try
        {
        	String str = buildHeader(paramProguardSymtabTable);
            if (null == str)
            {
            	Logger.logErrorMessage("SymtabFile: Failed to construct header of symtab file!", new Object[0]);
                return false;
            }
            // Each pass writes the pending text (first the header, then the previous symbol's
            // line) before fetching the next symbol. As a result, the last symbol is written
            // before the loop sees null.
            for (;;)
            {
                localBufferedWriter.write(str);
                SymbolEntry localProguardSymtab = paramProguardSymtabTable.nextSymbol();
                if (null == localProguardSymtab) {
                    break;
                }
                if (fileType.equals("ELF"))
                {
                    // ELF addresses are moved up by the load address: start 0x200 with load
                    // address 0x1000 becomes 0x1200.
                    localProguardSymtab.setStartAddress(pLong + localProguardSymtab.getStartAddress());
                    localProguardSymtab.setEndAddress(pLong + localProguardSymtab.getEndAddress());
                }
                else
                {
                    // Mach-O addresses are moved down instead: start 0x100001000 with load address
                    // 0x100000000 becomes 0x1000.
                    localProguardSymtab.setStartAddress(localProguardSymtab.getStartAddress() - pLong);
                    localProguardSymtab.setEndAddress(localProguardSymtab.getEndAddress() - pLong);
                }
                if ("Mach-O" == fileType)
                {
                    String sourceFile = localProguardSymtab.getSourceFile();
                    if (null != sourceFile)
                    {
                        // Keeps only the name after the last slash. A path whose only slash is at
                        // index 0, such as "/a.c", stays whole.
                        int lastSlashIndex = sourceFile.lastIndexOf("/");
                        if (lastSlashIndex > 0) {
                            localProguardSymtab.setSourceFile(sourceFile.substring(lastSlashIndex + 1));
                        }
                    }
                }
                str = localProguardSymtab.toString();
            }
        }
        catch (IOException localIOException)
        {
        	Logger.logError(localIOException);
            return false;
        }
        finally
        {
            // The writer is closed on every exit from the try, including the early return for a
            // null header.
            FileHelper.closeFile(localBufferedWriter);
        }
        Logger.logVerbose("Successfully created symtab file!", new Object[0]);
        return true;
    }
    
    private synchronized void setFileType(String paramString)
    {
        fileType = paramString;
    }
    
    private synchronized void setModuleName(String paramString)
    {
        moduleName = paramString;
    }
    
    private synchronized void setArch(String paramString)
    {
        arch = paramString;
    }
    
    private synchronized void setUuid(String paramString)
    {
        uuid = paramString;
    }
    
    private synchronized void setSha1(String paramString)
    {
        sha1 = paramString;
    }
    
    private synchronized void setToolVersion(String paramString)
    {
        toolVersion = paramString;
    }
    
    public final String getSymtabPath()
    {
        return symtabPath;
    }
}
