/*
 * Concrete binding for activity_camera: a static table maps view ids to array slots, the public
 * constructor has mapBindings walk the root's view tree into a 19-slot array, and the private
 * constructor casts those slots into the parent's view fields. It declares no variables and
 * observes no fields, so its dirty flag only records that a rebind was asked for: invalidateAll
 * sets one bit and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is still set.
 */
package com.braririx.ncm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.braririx.ncm.R;

public class ActivityCameraBindingImpl extends ActivityCameraBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values 1 to 18 are slots in the bindings array; slot 0 is the root view, so the
        // array needs 19 entries. For example, tv_status_bar is put at 1, and bindings[1] becomes
        // the tvStatusBar argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_status_bar, 1);
        sViewsWithIds.put(R.id.rl_title_bar, 2);
        sViewsWithIds.put(R.id.tvback, 3);
        sViewsWithIds.put(R.id.tv_titles, 4);
        sViewsWithIds.put(R.id.ib_refresh , 5);
        sViewsWithIds.put(R.id.textChrono , 6);
        sViewsWithIds.put(R.id.camera_preview , 7);
        sViewsWithIds.put(R.id.buttonQuality , 8);
        sViewsWithIds.put(R.id.chronoRecordingImage , 9);
        sViewsWithIds.put(R.id.listOfQualities , 10);
        sViewsWithIds.put(R.id.buttonsLayout , 11);
        sViewsWithIds.put(R.id.button_ChangeCamera , 12);
        sViewsWithIds.put(R.id.layout_start_capture , 13);
        sViewsWithIds.put(R.id.button_capture , 14);
        sViewsWithIds.put(R.id.tv_capture , 15);
        sViewsWithIds.put(R.id.buttonFlash , 16);
        sViewsWithIds.put(R.id.buttonSubmit , 17);
        sViewsWithIds.put(R.id.pbloading , 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityCameraBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the 18 id slots plus the root in slot 0; a new id entry needs this size raised
        // too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityCameraBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Every cast index must
        // match the slot the id table gives that view: button_capture is put at 14 and
        // bindings[14] is passed as buttonCapture, so a mismatch swaps views or throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ListView) bindings[10]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Chronometer) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on the root so a later
        // bind on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Lowers the dirty flag from all ones to its single bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only bit used, standing for a full refresh, since there are no
                // variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that executeBindings and invalidateAll write under, so a
            // concurrent reset is seen consistently.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound expressions exist, so binding consists only of marking the state clean.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change ever requests a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
