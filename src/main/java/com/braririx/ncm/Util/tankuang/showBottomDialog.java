package com.braririx.ncm.Util.tankuang;

/**
 * Bottom-sheet dialog helper; OrderActivity keeps a field of this type but opens no dialog with it.
 */
public class showBottomDialog {
}
