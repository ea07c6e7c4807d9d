/*
 * Routes log messages and throwable stack traces to one shared LogPrinter at one of four levels: 0
 * verbose, 1 info, 2 warn, 3 error. Each public entry point picks a level and calls logWithLevel
 * or logThrowableWithLevel. Those read the printer installed by setLogger. While no printer is
 * installed, they fall back to a new DefaultLogPrinter on each call. The printer field is the only
 * shared state, and setLogger and currentLogger are both synchronized on the class, so a reader
 * sees the latest printer.
 */
package com.tencent.bugly.symtabtool.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public final class Logger
{
    /**
     * Null until setLogger runs, and read only through currentLogger.
     */
    private static LogPrinter logger = null;
    
    public static boolean logErrorMessage(String paramString, Object... paramVarArgs)
    {
        return logWithLevel(3, paramString, paramVarArgs);
    }
    
    /**
     * Returns false for a level outside 0 to 3, after the message has already been built.
     * Formatting runs only when arguments are given, so a message with a literal percent sign and
     * no arguments prints unchanged. Locale.US keeps formatted numbers the same on every machine.
     */
    private static boolean logWithLevel(int paramInt, String paramString, Object... paramVarArgs)
    {
        LogPrinter localLogPrinter = currentLogger();
        if (localLogPrinter == null) {
            localLogPrinter = new DefaultLogPrinter((byte)0);
        }
        if (paramString == null) {
            paramString = "null";
        } else {
            if ((paramVarArgs != null) && (paramVarArgs.length != 0)) {
                paramString = String.format(Locale.US, paramString, paramVarArgs);
            }
        }
        switch (paramInt)
        {
            case 0: 
                localLogPrinter.verbose(paramString);
                return true;
            case 1: 
                localLogPrinter.info(paramString);
                return true;
            case 2: 
                localLogPrinter.warn(paramString);
                return true;
            case 3: 
                localLogPrinter.error(paramString);
                return true;
            default: 
                return false;
        }
    }
    
    private static boolean logThrowableWithLevel(int paramInt, Throwable paramThrowable)
    {
        LogPrinter localLogPrinter = currentLogger();
        if (localLogPrinter == null) {
            localLogPrinter = new DefaultLogPrinter((byte)0);
        }
        String str = stackTraceOf(paramThrowable);
        switch (paramInt)
        {
            case 0: 
                localLogPrinter.verbose(str);
                return true;
            case 1: 
                localLogPrinter.info(str);
                return true;
            case 2: 
                localLogPrinter.warn(str);
                return true;
            case 3: 
                localLogPrinter.error(str);
                return true;
            default: 
                return false;
        }
    }
    
    public static boolean logVerbose(String paramString, Object... paramVarArgs)
    {
        return logWithLevel(0, paramString, paramVarArgs);
    }
    
    public static boolean logError(Throwable throwable)
    {
        return logThrowableWithLevel(3, throwable);
    }
    
    /**
     * Returns an empty string for null. If printing the trace throws, the failure is reported at
     * warn level and the result is "fail".
     */
    private static String stackTraceOf(Throwable throwable)
    {
        String message = "";
        if (throwable == null)
        {
            return message;
        }        
        try
        {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            message = stringWriter.getBuffer().toString();
        }
        catch (Throwable localThrowable)
        {
            if (!logThrowableWithLevel(2, localThrowable)) 
            {
                localThrowable.printStackTrace();
            }
            message = "fail";
        }
        return message;
    }

    private static synchronized LogPrinter currentLogger()
    {
        return logger;
    }
    
    public static boolean logInfo(String paramString, Object... paramVarArgs)
    {
        return logWithLevel(1, paramString, paramVarArgs);
    }
    
    public static synchronized void setLogger(LogPrinter paramLog)
    {
        // Sets the process-wide file.encoding property on every call, not only the first.
        System.setProperty("file.encoding", "UTF-8");
        logger = paramLog;
    }
}
