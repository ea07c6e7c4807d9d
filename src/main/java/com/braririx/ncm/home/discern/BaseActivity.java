package com.braririx.ncm.home.discern;

import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of the confirmation pop-ups: each one finishes with its answer as the result code.
 */
public class BaseActivity extends AppCompatActivity {

    protected void transparentBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void onBackAction(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
