package com.tencent.bugly.symtabtool.proguard;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header lines of a symbol file, "key:value" each, in the order the keys were first put. A null
 * value writes the key alone, as "Symbol table:".
 */
final class HeaderWriter {
    private final LinkedHashMap fields = new LinkedHashMap();

    public final synchronized void put(String key, String value) {
        fields.put(key, value);
    }

    public final synchronized String toString() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = fields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry field = (Map.Entry) iterator.next();
            LabelFormatter formatter = new LabelFormatter((String) field.getKey(), "\n");
            builder.append(formatter.format(null == field.getValue() ? "" : (String) field.getValue()));
        }
        return builder.toString();
    }
}
