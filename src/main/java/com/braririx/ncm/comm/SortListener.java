package com.braririx.ncm.comm;

/**
 * Told when a column header of a stock table is tapped: the column index and the direction.
 */
public interface SortListener {
    void sort(int column, int direction);
}
