/*
 * Shows a transparent confirmation popup where the user must tick one agreement checkbox before
 * confirming. One shared listener handles all four registered views: the row toggles the box, the
 * text opens the risk warning document, cancel calls onBackAction(409), and OK calls
 * onBackAction(512) only when the box is ticked. The document URL is built from the current user's
 * id, read from the application object in onCreate.
 */
package com.braririx.ncm.home.discern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.UserAgreementActivity;
import com.braririx.ncm.home.been.AgreementElement;
import com.braririx.ncm.home.been.UserElement_Two;

public class MessageDiffActivity extends BaseActivity {
    private CheckBox agreementCheck;

    private UserElement_Two mUser;
    private final static String AGREEMENT_HTML = "http://agreement.example/Agreement/RiskWarning/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_transparent_message_diff);

        // mUser is read here, before any click, because toDiffAgreement dereferences it to build
        // the URL.
        mUser = MyApplication.getInstance().getmUser();

        registerComponent();
        transparentBar();
    }

    private void registerComponent() {
        agreementCheck = findViewById(R.id.message_diff_agreement_cb);

        findViewById(R.id.message_diff_agreement_layout).setOnClickListener(onClickListener);
        findViewById(R.id.message_diff_agreement_tv).setOnClickListener(onClickListener);
        findViewById(R.id.message_diff_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.message_diff_ok).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The row click inverts the current checked state; the text view has its own id,
                // so tapping it opens the document without changing the box.
                case R.id.message_diff_agreement_layout: {
                    if (agreementCheck.isChecked()) {
                        agreementCheck.setChecked(false);
                    } else {
                        agreementCheck.setChecked(true);
                    }
                    break;
                }
                case R.id.message_diff_agreement_tv:
                    toDiffAgreement();
                    break;
                case R.id.message_diff_cancel:
                    onBackAction(409);
                    break;
                case R.id.message_diff_ok:
                    // Without the tick, OK only shows a toast asking the user to read the notice
                    // and tick the box, and the popup stays open.
                    if (agreementCheck.isChecked()) {
                        onBackAction(512);
                    } else {
                        showToast("请先仔细阅读告知函，并勾选");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void toDiffAgreement() {
        AgreementElement agreement = new AgreementElement();
        agreement.mAgreementTitle = "产品或服务风险警示及投资者确认书";
        // The agreement is handed over through the application object rather than the Intent, so
        // it is stored before the activity starts; a user id of 1001 yields the RiskWarning base
        // followed by 1001.
        agreement.mAgreementUrl = AGREEMENT_HTML + mUser.getmUserId();
        MyApplication.getInstance().setmAgreement(agreement);
        startActivity(new Intent(this, UserAgreementActivity.class));
    }
}
