package com.tencent.bugly.symtabtool.common.utils;

/**
 * Console printer used while no printer is set. Verbose and info go to standard output, warn and
 * error to standard error. Levels below minLevel (0 verbose, 1 info, 2 warn, 3 error) are dropped.
 */
final class DefaultLogPrinter implements LogPrinter
{
    private final byte minLevel;

    DefaultLogPrinter(byte minLevel)
    {
        this.minLevel = minLevel;
    }

    public void verbose(String message)
    {
        if (minLevel <= 0) {
            System.out.println(message);
        }
    }

    public void info(String message)
    {
        if (minLevel <= 1) {
            System.out.println(message);
        }
    }

    public void warn(String message)
    {
        if (minLevel <= 2) {
            System.err.println(message);
        }
    }

    public void error(String message)
    {
        System.err.println(message);
    }
}
