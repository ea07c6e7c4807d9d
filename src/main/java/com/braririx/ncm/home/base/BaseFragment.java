/*
 * Base class for the app's fragments. It keeps the host context between attach and detach, and
 * reads the fragment arguments once in onCreate to hand them to initBundle. It inflates the layout
 * named by getLayoutId a single time and reuses that view on later onCreateView calls. Subclass
 * hooks run in the order initBundle, onBindViewBefore, onRestartInstance, initWidget, initData.
 * The view helpers all look views up in the cached root. Extending RxFragment lets subclasses bind
 * Rx streams to the fragment lifecycle.
 */
package com.braririx.ncm.home.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class BaseFragment extends RxFragment {
    private static final String TAG = "BaseFragment";

    /**
     * 保存Activity的上下文
     */
    protected Context mContext;

    /**
     * 保存Fragment创建的View
     */
    protected View mRoot;

    /**
     * 保存UI传进来的parameter
     */
    protected Bundle mBundle;

    /**
     * 初始化inflate，用于创建子ViewRoot之用
     */
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the context on detach makes getActivityContext return null afterwards instead
        // of a stale host.
        this.mContext = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getArguments();

        // Without arguments, mBundle is null and initBundle is skipped, so subclasses never
        // receive a null bundle there.
        if (mBundle != null) {
            initBundle(mBundle);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        JYBLog.d(TAG,"onCreateView");

        // A second onCreateView, for example when the fragment comes back from the back stack,
        // reuses the inflated view. It is first removed from its old parent, because a View that
        // already has a parent cannot be added to another one. The hooks below do not run again.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRoot = inflater.inflate(getLayoutId(), container, false);
            mInflater = inflater;
            onBindViewBefore(mRoot);

            // onRestartInstance runs only when there is saved state, and it runs before initWidget
            // so restored values exist when the widgets are set up.
            if (savedInstanceState != null) {
                onRestartInstance(savedInstanceState);
            }
            initWidget(mRoot);
            initData();

        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mBundle = null;
    }

    /**
     * Valid only after onCreateView has set mRoot. The cast is unchecked, so a wrong type shows up
     * as ClassCastException where the result is assigned, and an unknown id yields null.
     */
    protected <T extends View> T findView(int viewId) {
        return (T) (mRoot.findViewById(viewId));
    }

    protected void onBindViewBefore(View root){

    }

    protected void onRestartInstance(Bundle bundle){

    }

    protected void setText(int id, String text){
        TextView titleText = findView(id);
        // TextUtils.isEmpty is true for both null and "", and in that case the text already shown
        // stays.
        if(TextUtils.isEmpty(text)){
            return;
        }

        titleText.setText(text);
    }

    protected void setText(int id, String text, String emptyTip){
        TextView titleText = findView(id);
        if(TextUtils.isEmpty(text)){
            titleText.setText(emptyTip);
            return;
        }

        titleText.setText(text);
    }

    protected void setTextEmptyGone(int id, String text){
        TextView titleText = findView(id);
        // Non-empty text does not change visibility, so a view hidden by an earlier call stays
        // GONE.
        if(TextUtils.isEmpty(text)){
            titleText.setVisibility(View.GONE);
            return;
        }

        titleText.setText(text);
    }

    protected <T extends View> T setGone(int id)
    {
        View view = findView(id);
        view.setVisibility(View.GONE);

        return (T) view;
    }

    /**
     * This always sets VISIBLE and returns the view cast to the caller's type.
     */
    protected <T extends View> T setVisibility(int id)
    {
        View view = findView(id);
        view.setVisibility(View.VISIBLE);

        return (T) view;
    }

    protected void setInVisibility(int id)
    {
        findView(id).setVisibility(View.INVISIBLE);
    }

    protected <T extends Serializable> T getBundleSerializable(String key){
        // Returns null when there were no arguments, after onDestroy has cleared mBundle, or when
        // the key is absent.
        if(mBundle == null){
            return null;
        }
        return (T)mBundle.getSerializable(key);
    }

    protected Activity getActivityContext(){
        // Throws ClassCastException if the host is not a BaseActivity, and returns null after
        // onDetach.
        return (BaseActivity)mContext;
    }

    // 获取状态栏高度
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = -1;
        try {
            // Reads the resource id of the internal status_bar_height dimension by reflection and
            // converts it to pixels with getDimensionPixelSize. Any failure along the way is
            // caught and leaves the result at -1, such as a missing class or field, or a fragment
            // that is not attached and so has no resources.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    protected void initWidget(View root) {

    }

    protected abstract int getLayoutId();

    protected void initData() {

    }

    protected void initBundle(Bundle bundle) {

    }
}
