package com.tencent.bugly.symtabtool.common.utils;

/**
 * Receives every message Logger writes, one call per message and level.
 */
public interface LogPrinter
{
    void verbose(String message);

    void info(String message);

    void warn(String message);

    void error(String message);
}
