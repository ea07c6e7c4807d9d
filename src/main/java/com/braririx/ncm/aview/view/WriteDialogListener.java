package com.braririx.ncm.aview.view;

/**
 * Told when the user confirms a handwritten signature in {@link WritePadDialog}.
 */
public interface WriteDialogListener {
    /** object is the signature as a Bitmap. */
    void onPaintDone(Object object);
}
