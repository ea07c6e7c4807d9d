/*
 * Represents one symbol as a half-open address range with an optional function name and source
 * position. It converts to and from one tab-separated text line: parseLine fills an entry from
 * such a line and toString writes the same layout back. SymbolTable relies on this round trip to
 * spill entries to temporary files and read them again.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.utils.Logger;

public final class SymbolEntry
{
    /**
     * Minus one marks an entry with no address; toString refuses such an entry.
     */
    private long startAddress = -1L;
    private long endAddress = 0;
    private String functionName = null;
    private String sourceFile = null;
    private long lineNumber = -1L;
    private long lineNumberEnd = -1L;
    
    public final void setStartAddress(long paramLong)
    {
        startAddress = paramLong;
    }
    
    public final void setFunctionName(String paramString)
    {
        functionName = paramString;
    }
    
    public final boolean hasFunctionName()
    {
        return functionName != null;
    }
    
    public final long getStartAddress()
    {
        return startAddress;
    }
    
    public final void setEndAddress(long paramLong)
    {
        endAddress = paramLong;
    }
    
    public final void setSourceFile(String paramString)
    {
        sourceFile = paramString;
    }
    
    public final long getEndAddress()
    {
        return endAddress;
    }
    
    public final SymbolEntry parseLine(String paramString)
    {
        if (paramString.contains("\n")) {
            paramString = paramString.substring(0, paramString.indexOf("\n"));
        }
        String[] arrayOfString = paramString.split("\t");
        if (arrayOfString.length < 3) {
        	Logger.logErrorMessage("Failed to parse the string：%s", new Object[] { paramString });
            return null;
        }
        startAddress = Long.parseLong(arrayOfString[0], 16);
        endAddress = Long.parseLong(arrayOfString[1], 16);
        functionName = arrayOfString[2];
        if (functionName.equals("NoFunction")) {
            functionName = null;
        }
        if (arrayOfString.length > 3)
        {
            // Splitting at the last colon keeps a path that itself contains colons whole.
            int i = arrayOfString[3].lastIndexOf(":");
            if (-1 == i)
            {
            	Logger.logErrorMessage("Failed to parse the string：%s", new Object[] { paramString });
                return null;
            }
            sourceFile = arrayOfString[3].substring(0, i);
            String[] arrayOfString1 = arrayOfString[3].substring(i + 1).split("-");
            // A field such as "-12" splits into an empty part and "12", which is stored as line
            // -12.
            if (arrayOfString1[0].isEmpty())
            {
                lineNumber = (Long.parseLong(arrayOfString1[1]) * -1L);
            }
            else
            {
                lineNumber = Long.parseLong(arrayOfString1[0]);
                if (arrayOfString1.length > 1) {
                    lineNumberEnd = Long.parseLong(arrayOfString1[1]);
                }
            }
        }
        return this;
    }
    
    public final void setLineNumber(long paramLong)
    {
        lineNumber = paramLong;
    }
    
    public final String getSourceFile()
    {
        return sourceFile;
    }
    
    public final void setLineNumberEnd(long paramLong)
    {
        lineNumberEnd = paramLong;
    }
    
    /**
     * The end is exclusive: an entry from 0x100 to 0x200 holds 0x1ff but not 0x200.
     */
    public final boolean containsAddress(long paramLong)
    {
        return (paramLong >= startAddress) && (paramLong < endAddress);
    }
    
    /**
     * Writes the line that parseLine reads, ending in a newline. The line number is written even
     * when it is still minus one.
     */
    public final String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        if (-1L == startAddress)
        {
        	Logger.logErrorMessage("The symbol has no address!", new Object[0]);
            return null;
        }
        localStringBuilder.append(Long.toHexString(startAddress));
        localStringBuilder.append("\t");
        localStringBuilder.append(Long.toHexString(endAddress));
        localStringBuilder.append("\t");
        localStringBuilder.append(functionName != null ? functionName : "NoFunction");
        if (sourceFile != null)
        {
            localStringBuilder.append("\t");
            StringBuilder localStringBuilder1 = new StringBuilder();
            if (sourceFile != null)
            {
                localStringBuilder1.append(sourceFile);
                localStringBuilder1.append(":");
                localStringBuilder1.append(lineNumber);
                if (-1L != lineNumberEnd)
                {
                    localStringBuilder1.append("-");
                    localStringBuilder1.append(lineNumberEnd);
                }
            }
            localStringBuilder.append(localStringBuilder1.toString());
        }
        localStringBuilder.append("\n");
        return localStringBuilder.toString();
    }
}
