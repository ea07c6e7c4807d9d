/*
 * Activity base that hosts exactly one fragment in R.id.fragment_container. onCreate sets the
 * layout, passes any intent extras to initBundle, hides the action bar and adds the fragment from
 * createFragment.
 */
package com.braririx.ncm.home.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

public abstract class BaseSingleFragmentActivity extends BaseActivity {
    private static final String TAG = "SingleFragmentActivity";

    /**
     * 保存Activity的所传入的参数
     */
    protected Bundle mBundle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        mBundle = getIntent().getExtras();

        if(mBundle != null){
            initBundle(mBundle);
        }

        hideActionBar();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // After a configuration change the fragment manager has already restored the fragment into
        // the container. A new one is created only when none is found; otherwise two fragments
        // would stack up.
        if(fragment == null){
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * An override must still contain a view with id fragment_container, which onCreate looks up.
     */
    protected int getLayoutResId(){
        return R.layout.activity_fragment;
    }

    protected void initBundle(Bundle bundle) {

    }

    protected abstract Fragment createFragment();
}
