/*
 * Builds a label of the form prefix, colon, text, suffix from the two values given at
 * construction.
 */
package com.tencent.bugly.symtabtool.proguard;

final class LabelFormatter
{
    private String prefix = null;
    private String suffix = null;

    public LabelFormatter(String paramString1, String paramString2)
    {
        setPrefix(paramString1);
        setSuffix(paramString2);
    }

    private synchronized void setPrefix(String paramString)
    {
        prefix = paramString;
    }

    private synchronized void setSuffix(String paramString)
    {
        suffix = paramString;
    }

    /**
     * Returns null when there is no prefix, and just "prefix:" when there is no suffix. With
     * prefix "a" and suffix "b", "x" becomes "a:xb".
     */
    public final String format(String paramString)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        if (null == prefix) {
            return null;
        } else {
            localStringBuilder.append(prefix + ":");
            if (null != suffix)
            {
                localStringBuilder.append(paramString);
                localStringBuilder.append(suffix);
            }
        }
        return localStringBuilder.toString();
    }
}
