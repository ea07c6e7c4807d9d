package com.braririx.ncm.Util.paixu;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list of beans in place by one property, read through its getter
 * ({@code sort(list, "robotId", "asc")}); any order other than "desc" sorts ascending.
 */
public class ListSortUtil<T> {

    public void sort(List<T> list, final String field, final String order) {
        if (list == null || list.size() < 2) {
            return;
        }
        final String getter = "get" + field.substring(0, 1).toUpperCase() + field.substring(1);
        Collections.sort(list, new Comparator<T>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(T a, T b) {
                try {
                    Method m = a.getClass().getMethod(getter);
                    Comparable va = (Comparable) m.invoke(a);
                    Comparable vb = (Comparable) m.invoke(b);
                    int c = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.compareTo(vb);
                    return "desc".equals(order) ? -c : c;
                } catch (Exception e) {
                    throw new IllegalArgumentException("no comparable property " + field, e);
                }
            }
        });
    }
}
