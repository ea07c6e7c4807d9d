/*
 * Shows a transparent confirmation popup listing four documents, each with a checkbox row and a
 * title that opens it. A single listener handles every click: rows flip their checkbox, and titles
 * build an AgreementElement, store it on the application object and start UserAgreementActivity.
 * Cancel calls onBackAction(409), and OK calls onBackAction(512) only when all four boxes are
 * ticked. Three document URLs are a fixed base plus the current user's answer id or user id; the
 * product document URL is whatever the launching Intent passed as productUrl.
 */
package com.braririx.ncm.home.discern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.UserAgreementActivity;
import com.braririx.ncm.home.been.AgreementElement;
import com.braririx.ncm.home.been.UserElement_Two;

public class MessageTipActivity extends BaseActivity {
    private CheckBox questionCheck;
    private CheckBox riskCheck;
    private CheckBox confirmCheck;
    private CheckBox productCheck;

    private UserElement_Two mUser;
    private String toUrl;
    /**
     * These prefixes are evaluated once, when the class is loaded, from UrlTools.URL_vhtml; each
     * click appends an id, so an answer id of 77 gives the Evaluate prefix followed by 77.
     */
    private final static String AGREEMENT_HTML_01 = UrlTools.URL_vhtml+"Agreement/Appropriate/";
    private final static String AGREEMENT_HTML_02 = UrlTools.URL_vhtml+"Agreement/Warning/";
     private final static String AGREEMENT_HTML_04 = UrlTools.URL_vhtml+"Agreement/Evaluate/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        // getStringExtra returns null when the caller passes no productUrl, in which case the
        // product document is opened with a null URL.
        toUrl=intent.getStringExtra("productUrl");
        System.out.println("########"+toUrl);
        setContentView(R.layout.popup_transparent_message_tip);

        // The current user is fetched once here and read at click time for the answer id and user
        // id used in the document URLs.
        mUser = MyApplication.getInstance().getmUser();

        registerComponent();
        transparentBar();
    }

    private void registerComponent() {
        questionCheck = findViewById(R.id.message_tip_question_cb);
        riskCheck = findViewById(R.id.message_tip_risk_cb);
        confirmCheck = findViewById(R.id.message_tip_confirm_cb);
        productCheck = findViewById(R.id.message_tip_product_cb);

        findViewById(R.id.message_tip_question_layout).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_question_tv).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_risk_layout).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_risk_tv).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_confirm_layout).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_confirm_tv).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_product_layout).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_product_tv).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.message_tip_ok).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // intent and agreement are declared once and reassigned by whichever title case runs,
            // since all switch cases share one scope.
            Intent intent;
            AgreementElement agreement;
            switch (v.getId()) {
                // Each layout case inverts its checkbox; the matching _tv id opens the document
                // instead and leaves the box unchanged.
                case R.id.message_tip_question_layout:
                    if (questionCheck.isChecked()) {
                        questionCheck.setChecked(false);
                    } else {
                        questionCheck.setChecked(true);
                    }
                    break;
                case R.id.message_tip_question_tv:
                    agreement = new AgreementElement();
                    agreement.mAgreementTitle = "投资者风险承受能力评估结果告知函";
                    // The evaluation result notice and the appropriateness confirmation further
                    // down are both keyed by mAnswerId, while the risk disclosure is keyed by
                    // mUserId.
                    agreement.mAgreementUrl = AGREEMENT_HTML_04+mUser.getmAnswerId();
                    // Storing the agreement on the application object before startActivity is the
                    // only way the shown code hands the document to the next screen.
                    MyApplication.getInstance().setmAgreement(agreement);
                    intent = new Intent(MessageTipActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.message_tip_risk_layout:
                    if (riskCheck.isChecked()) {
                        riskCheck.setChecked(false);
                    } else {
                        riskCheck.setChecked(true);
                    }
                    break;
                case R.id.message_tip_risk_tv:
                    agreement = new AgreementElement();
                    agreement.mAgreementTitle = "证券投资顾问业务风险揭示书";
                    agreement.mAgreementUrl = AGREEMENT_HTML_02+mUser.getmUserId();
                    MyApplication.getInstance().setmAgreement(agreement);
                    intent = new Intent(MessageTipActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.message_tip_confirm_layout:
                    if (confirmCheck.isChecked()) {
                        confirmCheck.setChecked(false);
                    } else {
                        confirmCheck.setChecked(true);
                    }
                    break;
                case R.id.message_tip_confirm_tv:
                    agreement = new AgreementElement();
                    agreement.mAgreementTitle = "适当性匹配意见及投资者确认书";
                    agreement.mAgreementUrl = AGREEMENT_HTML_01+mUser.getmAnswerId();
                    MyApplication.getInstance().setmAgreement(agreement);
                    intent = new Intent(MessageTipActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.message_tip_product_layout:
                    if (productCheck.isChecked()) {
                        productCheck.setChecked(false);
                    } else {
                        productCheck.setChecked(true);
                    }
                    break;
                case R.id.message_tip_product_tv:
                    agreement = new AgreementElement();
                    agreement.mAgreementTitle = "产品功能简介";
                    // Unlike the other documents, this URL is not built from a base path but used
                    // exactly as received in onCreate.
                    agreement.mAgreementUrl = toUrl;
                    MyApplication.getInstance().setmAgreement(agreement);
                    intent = new Intent(MessageTipActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.message_tip_cancel:
                    onBackAction(409);
                    break;
                case R.id.message_tip_ok:
                    // All four boxes must be ticked; if any one is unticked, a reminder toast is
                    // shown and the popup stays open.
                    if (questionCheck.isChecked()
                            && riskCheck.isChecked()
                            && productCheck.isChecked()
                            && confirmCheck.isChecked()) {
                        onBackAction(512);
                    } else {
                        showToast("请先仔细阅读两份文件，并勾选");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
