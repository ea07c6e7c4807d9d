package com.braririx.ncm.home.widget.swipetoloadmore;

/**
 * Callbacks for the states of a pull: moving with its Y offset, reaching the trigger position,
 * release, completion and return to the initial state.
 */
public interface SwipeTrigger {

    /**
     * The content view is being pulled, the view reveals.
     *
     * @param yScrolled         Y-axis offset
     * @param isComplete        Indicates whether the operation is completed
     * @param automatic         Indicates whether the system automatically triggers
     */
    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    /**
     * The content view is to the end and will trigger an operation.
     */
    void onRelease();

    /**
     * The initial state of the content view, there is no scroll offset.
     */
    void onReset();

    /**
     * The content view is positioned at the beginning of an operation.
     * This occurs when the content view has been pulled to the trigger position.
     */
    void onPrepare();

    /**
     * The content view completes this operation
     */
    void onComplete();
}
