/*
 * Collects a user's identity details and three ID photos, then submits them against a contract
 * fetched from the server. On creation a background thread requests the contract record by the
 * saved username, fills the read-only contract fields and keeps the contract id in preferences.
 * Tapping one of the three image views raises exactly one of three slot flags and opens a
 * gallery-or-camera chooser; the picked image is cropped, shown, saved locally and posted as
 * Base64 JPEG, and the returned photo id is stored under the slot whose flag is still raised. The
 * submit button validates the inputs and the three stored photo ids before sending everything in
 * one GET request.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.ClicentMessageItem;
import com.braririx.ncm.datamanager.me.SubmitContractItem;
import com.braririx.ncm.datamanager.me.UpdataPhotoItem;
import com.braririx.ncm.wxapi.UserDataPersistence;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 签署协议
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AuthenticationActivity";
    private RequestQueue mRequestQueue;
    //返回
    private TextView mTvBack;
    //透明状态栏
    private TextView mTvStatusBar;
    //同意
    private Button mBtnOpenAcctout;
    //照相
    private Button mBtnScsfz, mBtnScsfz2, mBtnScsfz3;
    private ImageView mIvScsfz, mIvScsfz2, mIvScsfz3;
    //身份与协议信息
    private EditText mEdClientName, mEdClientSfz, mEdHetongId, mEdClientSytle;
    private EditText mEdServerStart, mEdServerEnd, mEdServerPrdprice;

    private CheckBox mCheckBox;
    private ProgressBar mProgressBar;
    /**
     * Instance used only for reading back previously saved bitmaps in the displayImage methods;
     * saving goes through mUserDataPersistence instead.
     */
    private UserDataPersistence userDataPersistence = new UserDataPersistence();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_authertivation);
        // Must be assigned before any crop result arrives, because setImageToView saves bitmaps
        // through this instance, not through userDataPersistence.
        mUserDataPersistence = new UserDataPersistence();
        setViews();
        setListeners();
        initData();

    }


    private void setViews() {

        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When the translucent mode is on, this spacer view is sized to the status bar so content
        // starts below it; otherwise it is removed from the layout entirely.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        //开通账户
        mBtnOpenAcctout = (Button) findViewById(R.id.btn_authertication_next);
        //等待提示
        mProgressBar = (ProgressBar) findViewById(R.id.message_pb_loading);
        //照片
        mIvScsfz = (ImageView) findViewById(R.id.iv_scsfz_001);
        mBtnScsfz = (Button) findViewById(R.id.btn_scsfz_001);

        mIvScsfz2 = (ImageView) findViewById(R.id.iv_scsfz_002);
        mBtnScsfz2 = (Button) findViewById(R.id.btn_scsfz_002);

        mIvScsfz3 = (ImageView) findViewById(R.id.iv_scsfz_003);
        mBtnScsfz3 = (Button) findViewById(R.id.btn_scsfz_003);
        //个人身份信息
        mEdClientName = (EditText) findViewById(R.id.et_client_name);
        mEdClientSfz = (EditText) findViewById(R.id.et_client_sfz);
        mCheckBox = (CheckBox) findViewById(R.id.cb_sfz);
        //个人协议信息
        mEdHetongId = (EditText) findViewById(R.id.et_hetong_id);
        mEdClientSytle = (EditText) findViewById(R.id.et_client_style);
        mEdServerStart = (EditText) findViewById(R.id.et_server_start);
        mEdServerEnd = (EditText) findViewById(R.id.et_server_end);
        mEdServerPrdprice = (EditText) findViewById(R.id.et_service_prdprice);

        // An empty string comes back if no username was ever saved, and the request below is still
        // sent with that empty value.
        final String userName = mPreferences.getString("prefer_username", "");
        JYBLog.d("AuthenticationActivity", userName);
        // The thread only builds the URL and enqueues the request; Volley performs the network
        // call itself and delivers the response callback on the main thread, which is why the
        // listener can touch the EditTexts directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                exegetClientMessage(userName);
            }
        }).start();
    }

    /**
     * 获取用户协议信息
     */
    private void exegetClientMessage(String userName) {
        //1.创建RequestQueue
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        //2.创建StringRequest
        String baseURL = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                .setPath("/WQ/getContractInfo")
                .append("username", userName).build();

        System.out.println(baseURL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JYBLog.d(TAG, response);
                //json解析 根据Contract的参数进行实体化
                Gson gson = new Gson();
                // A result of "1" is the only case handled; any other result, or a null data
                // block, leaves the contract fields empty.
                ClicentMessageItem clicentMessageItem = gson.fromJson(response, ClicentMessageItem.class);
                if (clicentMessageItem.getResult().equals("1")) {
                    String contractid = clicentMessageItem.getData().getContractid();
                    String prdname = clicentMessageItem.getData().getPrdname();
                    String servicestart = clicentMessageItem.getData().getServicestart();
                    String serviceend = clicentMessageItem.getData().getServiceend();
                    double prdprice = clicentMessageItem.getData().getPrdprice();

                    mEdHetongId.setText(contractid);
                    mEdClientSytle.setText(prdname);
                    mEdServerStart.setText(servicestart);
                    mEdServerEnd.setText(serviceend);
                    // Concatenating with an empty string turns the double into text, so a price of
                    // 199 shows as "199.0".
                    mEdServerPrdprice.setText("" + prdprice);
                    String questionnarerecid = clicentMessageItem.getData().getQuestionnarerecid();
                    // Both values are persisted because onClick reads contractid back from
                    // preferences when the user submits, rather than from the EditText.
                    mPreferences.setString("questionnarerecid", questionnarerecid);
                    mPreferences.setString("contractid", contractid);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d(TAG, error.getMessage());
            }
        });
        //3.将StringRequest添加到RequestQueue
        mRequestQueue.add(stringRequest);

    }

    /**
     * 点击
     */
    private void setListeners() {
        //返回
        mTvBack.setOnClickListener(this);
        //开通
        mBtnOpenAcctout.setOnClickListener(this);
        //照相
        mIvScsfz.setOnClickListener(this);
        mBtnScsfz.setOnClickListener(this);
        mIvScsfz2.setOnClickListener(this);
        mBtnScsfz2.setOnClickListener(this);
        mIvScsfz3.setOnClickListener(this);
        mBtnScsfz3.setOnClickListener(this);

        // The checkbox shares the activity listener, but onClick has no branch for its id, so a
        // click only toggles its checked state, which is read at submit time.
        mCheckBox.setOnClickListener(this);
    }

    /**
     * Shows whatever bitmaps were saved under avatar001 to avatar003 in an earlier session, so
     * previously chosen photos reappear when the screen is reopened.
     */
    private void initData() {
        displayImage1(mIvScsfz);
        displayImage2(mIvScsfz2);
        displayImage3(mIvScsfz3);

    }

    private UserDataPersistence mUserDataPersistence;

    public void displayImage1(final ImageView iv) {
        iv.setImageBitmap(userDataPersistence.getBitmapByKey001(this, "avatar001"));
    }

    public void displayImage2(final ImageView iv) {
        iv.setImageBitmap(userDataPersistence.getBitmapByKey002(this, "avatar002"));
    }
    public void displayImage3(final ImageView iv) {
        iv.setImageBitmap(userDataPersistence.getBitmapByKey003(this, "avatar003"));
    }


    /**
     * 开户界面跳转
     */
    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, AuthenticationActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_back == id) {
            finish();

        } else if (R.id.btn_authertication_next == id) {
            // Both inputs are trimmed first, so a name made only of spaces counts as empty and is
            // rejected by the next check.
            final String clientName = mEdClientName.getText().toString().trim();
            final String clientSfz = mEdClientSfz.getText().toString().trim();
            if (TextUtils.isEmpty(clientName)) {
                Toast.makeText(AuthenticationActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            } else if (clientSfz.length() != 18) {
                Toast.makeText(AuthenticationActivity.this, "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
                return;
            } else if (!mCheckBox.isChecked()) {
                Toast.makeText(AuthenticationActivity.this, "请确认信息无误，在确认框打钩！", Toast.LENGTH_SHORT).show();
                return;
            }
            final String contractid = mPreferences.getString("contractid", "");
            final String prefer_username = mPreferences.getString("prefer_username", "");
            mPreferences.getString("sfz001", "");
            mPreferences.getString("sfz002", "");
            mPreferences.getString("sfz003", "");
            String photoid001 = mPreferences.getString("photoid001", "");
            String photoid002 = mPreferences.getString("photoid002", "");
            String photoid003 = mPreferences.getString("photoid003", "");
            JYBLog.d("AuthenticationActivityphotoid001 ===xcccccccccx== ", photoid001);
            // The photo ids exist only after the server answered an upload for each slot, so this
            // check also blocks submission while an upload is still pending or after one failed.
            if (photoid001.equals("") || photoid002.equals("") || photoid003.equals("")) {
                Toast.makeText(AuthenticationActivity.this, "请上传身份证照片", Toast.LENGTH_SHORT).show();
                return;
            }
            // These copies are what the Runnable below captures and passes on as the front, back
            // and handheld photo id parameters.
            final String finalPhotoid001 = photoid001;
            final String finalPhotoid002 = photoid002;
            final String finalPhotoid003 = photoid003;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadContract(contractid, prefer_username, clientName, clientSfz, finalPhotoid001, finalPhotoid002, finalPhotoid003);
                }
            }).start();

        } else if (R.id.btn_scsfz_001 == id) {   //身份证正面
            Toast.makeText(AuthenticationActivity.this, "上传身份证正面", Toast.LENGTH_SHORT).show();
        } else if (R.id.iv_scsfz_001 == id) {
            // Exactly one flag is raised per tap; setImageToView and the upload response both read
            // these flags later to decide which slot the new image belongs to.
            flag001 = true;
            flag002 = false;
            flag003 = false;
            showChoosePicDialog();

        } else if (R.id.iv_scsfz_002 == id) {
            flag001 = false;
            flag002 = true;
            flag003 = false;
            showChoosePicDialog();
        } else if (R.id.iv_scsfz_003 == id) {
            flag001 = false;
            flag002 = false;
            flag003 = true;
            showChoosePicDialog();
        }
    }

    /**
     * 上传协议
     */
    private void UploadContract(String contractid, String prefer_username, String clientName, String clientSfz, String sfz001, String sfz002, String sfz003) {
        //1.创建RequestQueue
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        //2.创建StringRequest
        String baseURL = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                .setPath("/WQ/SaveContractInfo")
                .append("contractid", contractid)
                .append("username", prefer_username)
                .append("name", Uri.encode(clientName))   // a URL holds ASCII only
                .append("idno", clientSfz)
                .append("frontphotoid", sfz001)
                .append("backphotoid", sfz002)
                .append("handheldphotoid", sfz003)
                .build();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JYBLog.d(TAG, response);
                //json解析 根据Contract的参数进行实体化
                Gson gson = new Gson();
                SubmitContractItem submitContractItem = gson.fromJson(response, SubmitContractItem.class);
                // On a result of "1" the next screen is opened; any other result only gets logged
                // through the code path above, with no message shown to the user.
                if (submitContractItem.getResult().equals("1")) {
                    JYBLog.d(TAG, submitContractItem.getMsg());

                    OPenAccountPepartmentActivity.intentMe(AuthenticationActivity.this);
                    Toast.makeText(AuthenticationActivity.this, "同意上传", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d(TAG, error.getMessage());
            }
        });
        //3.将StringRequest添加到RequestQueue
        mRequestQueue.add(stringRequest);

    }


    /**
     * Request codes that let onActivityResult tell the gallery pick, the camera shot and the crop
     * result apart.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Shared between the camera branch and cutImage: it first holds the camera's output target,
     * then the source passed to the crop step.
     */
    protected static Uri tempUri;
    private static final int CROP_SMALL_PICTURE = 2;
    private Bitmap mBitmap, mBitmap001, mBitmap002, mBitmap003;
    private String mPath;
    private File mFile, mMyIconFile1, mMyIconFile2, mMyIconFile3;
    boolean flag;

    /**
     * 选择拍照或者从相册取文件
     */
    private void showChoosePicDialog() {
        // Not cancelable by tapping outside, so the dialog closes only through an item or the
        // negative button; item index 0 opens the gallery and index 1 the camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticationActivity.this);
        builder.setCancelable(false);
        builder.setTitle("更换头像");
        String[] items = {"从相册选择照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                        intent1.setType("image/*");
                        startActivityForResult(intent1, CHOOSE_PICTURE);
                        break;
                    case 1:
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The authority string must match a FileProvider declared for the app,
                        // otherwise getUriForFile throws; the camera writes its full-size shot to
                        // this fixed file, overwriting the previous one.
                        tempUri = FileProvider.getUriForFile(AuthenticationActivity.this, "com.braririx.ncm.fileprovider", new File(Environment.getExternalStorageDirectory(), "temp_image.jpg"));
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(intent2, TAKE_PICTURE);
                        break;

                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick carries its Uri in the returned Intent, while the camera writes to the
        // EXTRA_OUTPUT target and may return no data, so that branch crops tempUri instead.
        switch (requestCode) {
            case CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    cutImage(data.getData());
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    cutImage(tempUri);
                }
                break;
            case CROP_SMALL_PICTURE:
                // A crop returning no Intent, for example after the user backs out, is ignored and
                // the slot keeps its previous image.
                if (resultCode == RESULT_OK && data != null) {
                    setImageToView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    protected void cutImage(Uri uri) {
        if (uri == null) {
            Log.i("alanjet", "The uri is not exist.");
        }
        // The source is recorded in tempUri before launching the crop, so both picture sources
        // reach the crop step the same way.
        tempUri = uri;
        // With return-data set, the crop activity hands back a small bitmap in the "data" extra
        // rather than writing a file; setImageToView reads exactly that extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 0.5);
        intent.putExtra("aspectY", 0.5);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    private boolean flag001, flag002, flag003;

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // Without a returned bitmap the method stops here, so no slot image, local copy or upload
        // changes and the raised flag stays set for the next result.
        if (extras == null || extras.getParcelable("data") == null) {
            return;
        }
        if (extras != null) {
            mBitmap = extras.getParcelable("data");
            try {
                // A failed disk write is only printed; display, local persistence and the upload
                // below still go ahead using the in-memory bitmap.
                saveFile(mBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Encoded once here and shared by whichever slot branch runs below, so each pick produces
        // exactly one upload.
        final String str = Bitmap2StrByBase64(mBitmap);
        final String extendedName = ".jpg";
        // The flags are tested in order, and only the single one raised in onClick is true at this
        // point, so just one of the three branches runs.
        if (flag001) {

            mIvScsfz.setImageBitmap(mBitmap);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadPhone(str, extendedName);
                }
            }).start();
            if (mBitmap != null) {
                //AVATAR001数据保存
                mUserDataPersistence.saveBitmap(AuthenticationActivity.this, mBitmap, "avatar001");
                JYBLog.d(TAG, "保存身份证正面AVATAR001");


            }
            Toast.makeText(this, "上传身份证正面", Toast.LENGTH_SHORT).show();


        } else if (flag002) {

            mIvScsfz2.setImageBitmap(mBitmap);//照片2
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadPhone(str, extendedName);
                }
            }).start();

            if (mBitmap != null) {
                //AVATAR002数据保存
                mUserDataPersistence.saveBitmap(AuthenticationActivity.this, mBitmap, "avatar002");
                JYBLog.d(TAG, "上传身份证反面AVATAR002");
            }
            Toast.makeText(this, "上传身份证反面", Toast.LENGTH_SHORT).show();

        } else if (flag003) {
            mIvScsfz3.setImageBitmap(mBitmap);//照片3
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadPhone(str, extendedName);
                }
            }).start();

            if (mBitmap != null) {
                //AVATAR003数据保存
                mUserDataPersistence.saveBitmap(AuthenticationActivity.this, mBitmap, "avatar003");
                JYBLog.d(TAG, "上传手持身份证AVATAR003");
            }
            Toast.makeText(this, "上传手持身份证", Toast.LENGTH_SHORT).show();

        }

    }

    /* 上传文件至Server的方法 */
    private void UploadPhone(final String iconstr, final String iconext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The POST body carries the image, so the URL has no query parameters; the data
                // goes in getParams below.
                String baseURL = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                        .setPath("/WQ/UploadPhone")
                        .build();
                JYBLog.d(TAG + "上传 = ", baseURL);

                JVolley.getVolley(AuthenticationActivity.this).addToRequestQueue(new StringRequest(Request.Method.POST, baseURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response1) {
                        //json解析 根据Contract的参数进行实体化
                        Gson gson = new Gson();
                        UpdataPhotoItem updataPhotoItem = gson.fromJson(response1, UpdataPhotoItem.class);
                        // The photo id is taken straight from the parsed response; it is what the
                        // submit step later sends as the front, back or handheld photo id.
                        String photoid00 = updataPhotoItem.getPhotoid();
                        // The flag still raised from the tap decides which preference key receives
                        // the id; clearing it afterwards means only one slot is written per
                        // response.
                        if (flag001) {
                            JYBLog.d(TAG + "上传成功 ===xx== ", response1);
                            JYBLog.d(TAG + "photoid001 = ", photoid00);
                            mPreferences.setString("photoid001", photoid00);
                            flag001 = false;
                        } else if (flag002) {
                            JYBLog.d(TAG + "photoid002 = ", photoid00);
                            mPreferences.setString("photoid002", photoid00);
                            flag002 = false;
                        } else if (flag003) {
                            JYBLog.d(TAG + "photoid003 = ", photoid00);
                            mPreferences.setString("photoid003", photoid00);
                            flag003 = false;
                        }

                        // The progress bar is hidden only on success; the error listener shows a
                        // toast and leaves it in whatever state it had.
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MToast.toast(AuthenticationActivity.this, "上传失败");
                        JYBLog.d(TAG + "上传xx= ", error + " =xx=");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley sends these as a form-encoded body for POST requests: the Base64
                        // image text and its extension, always ".jpg" here.
                        Map<String, String> params = new HashMap<>();
                        params.put("iconstr", iconstr);
                        params.put("iconext", iconext);

                        return params;
                    }
                });
            }
        }).start();
    }

    /**
     * 先将Bitmap转成字节数组输出流。在将字节数组输出流转成字节流。然后进行base64编码。
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        // JPEG quality 40 keeps the upload small; Base64 then grows the data by about a third, so
        // 30,000 compressed bytes become about 40,000 characters, and DEFAULT mode also inserts
        // line breaks.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//将bitmap放入字节数组流中
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 保存到SDCard
     */
    public File saveFile(Bitmap bitmap) throws IOException {
        flag = true;
        // The directory sits under the external storage root and is created on first use together
        // with any missing parents.
        mPath = Environment.getExternalStorageDirectory().toString() + "/w65/icon_bitmap/";
        JYBLog.d("保存文件: " + TAG, mPath + "myicon.jpg");
        File file = new File(mPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Every slot writes to this same file name, so each cropped image replaces the one saved
        // before it, whichever slot it came from.
        mMyIconFile1 = new File(mPath + "sfz001.jpg");
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(mMyIconFile1));
        // Quality 80 here is higher than the 40 used for the upload, so the local copy keeps more
        // detail than the copy sent to the server.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        // The stream is flushed and closed only on the success path; if compress or flush throws,
        // the IOException goes to setImageToView, which just prints it.
        bos.close();
        return mMyIconFile1;
    }
}
