/*
 * Collects a handwritten signature, uploads it and hands the result to the account-opening
 * contract screen. A tap on the signature text opens a drawing dialog, whose bitmap is shown and
 * passed to upload. On a background thread, upload first gets a bearer token using the stored
 * token key and secret, then posts the PNG as multipart form data. A non-empty photo id from the
 * answer is saved in preferences before the contract screen is opened and this one closed.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.view.WriteDialogListener;
import com.braririx.ncm.aview.view.WritePadDialog;
import com.braririx.ncm.comm.BaseActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The handwritten signature of the account-opening contract: the signature is uploaded
 * (Photorecognize, recognizetype=signature), its photo id kept as "signaturephotoid", and the
 * contract screen opened again to submit it.
 */
public class SignedNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvSigned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_hetong_web);
        ((TextView) findViewById(R.id.tetle_text)).setText("签名");
        // The contract web layout is reused for this screen, so its web view is hidden and only
        // the signature image and its trigger stay.
        findViewById(R.id.webView).setVisibility(View.GONE);
        mIvSigned = (ImageView) findViewById(R.id.jg_khqm_time_img2);
        findViewById(R.id.tetle_back).setOnClickListener(this);
        findViewById(R.id.qianming_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tetle_back == v.getId()) {
            finish();
        } else if (R.id.qianming_tv == v.getId()) {
            new WritePadDialog(this, new WriteDialogListener() {
                @Override
                public void onPaintDone(Object object) {
                    Bitmap bitmap = (Bitmap) object;
                    mIvSigned.setImageBitmap(bitmap);
                    upload(bitmap);
                }
            }).show();
        }
    }

    private void upload(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        final byte[] png = bos.toByteArray();
        // The credentials are read here on the calling thread, and the worker only uses the copied
        // strings.
        final String tokenKey = mPreferences.getString("token_key", "");
        final String tokenPsw = mPreferences.getString("token_psw", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String photoId = "";
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody form = new FormBody.Builder().add("grant_type", "client_credentials")
                            .add("client_id", tokenKey).add("client_secret", tokenPsw).build();
                    String token;
                    // The first call is a client-credentials grant; its access_token is sent as
                    // the bearer header of the upload. Try-with-resources closes each response.
                    try (Response r = client.newCall(new Request.Builder().url(UrlTools.URL_v2 + UrlTools.AccessToken).post(form).build()).execute()) {
                        token = new JSONObject(r.body().string()).optString("access_token");
                    }
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", "filePath", RequestBody.create(MediaType.parse("application/octet-stream"), png))
                            .addFormDataPart("recognizetype", "signature").build();
                    try (Response r = client.newCall(new Request.Builder().url(UrlTools.URL_v2 + UrlTools.Photorecognize)
                            .addHeader("Authorization", "bearer " + token).post(body).build()).execute()) {
                        JSONObject json = new JSONObject(r.body().string());
                        // Only an answer with code "200" yields a photo id; any other code, or any
                        // exception on the way, leaves photoId empty.
                        if ("200".equals(json.optString("code"))) {
                            photoId = json.getJSONObject("result").optString("photoid");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String id = photoId;
                // The image view's toast, the preference write and the next activity are handled
                // back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open so the user can sign again.
                        if (id.isEmpty()) {
                            Toast.makeText(SignedNameActivity.this, "签名上传失败，请重新签名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mPreferences.setString("signaturephotoid", id);
                        OPenAccountPepartmentActivity.intentMe(SignedNameActivity.this);
                        finish();
                    }
                });
            }
        }).start();
    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, SignedNameActivity.class));
    }
}
