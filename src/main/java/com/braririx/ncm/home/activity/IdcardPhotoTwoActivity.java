/*
 * Runs an identity-verification screen where the user supplies three ID photos: front, back and
 * hand-held. Each photo is picked from the album or the camera and cropped through ImageSetUtils,
 * then shown, written to the cache directory and posted to a recognition endpoint. Replies reach
 * mHandler on the main thread, which copies the recognised name, number, address, sex, birth date
 * and expiry date into fields and text boxes and keeps the photo id the server returns for each
 * side. An OAuth client-credentials token fetched in setViews goes into the Authorization header
 * of both kinds of upload. Submitting posts the collected fields as a profile form and closes the
 * screen on success.
 */
package com.braririx.ncm.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ImageSetUtils;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.ToastUtils;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.UploadPictureBean;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo index 0, 1 and 2 means front, back and hand-held everywhere in this class. The index picks
 * the dialog action, the offset from each activity-result code group, the cache file suffix, the
 * recognizetype sent and the arg1 carried back to mHandler.
 */
public class IdcardPhotoTwoActivity extends BaseActivity implements View.OnClickListener {

    //打开相机请求码
    private static final int CODE_CAMERA_HAND_REQUEST = 102;
    private static final int CODE_CAMERA_BACK_REQUEST = 105;
    //打开相册请求码
    private static final int CODE_GALLERY_HAND_REQUEST = 103;
    private static final int CODE_GALLERY_BACK_REQUEST = 106;
    //结果码
    private static final int CODE_RESULT_HAND_REQUEST = 101;
    private static final int CODE_RESULT_BACK_REQUEST = 104;

    //头像名称
    private static final String IMAGE_FILE_NAME = "image.jpg";
    private static final String IDCARD_HAND = "idcard_hand";
    private static final String IDCARD_BACK = "idcard_back";
    private static final String IDCARD_PRO = "idcard_pro";
    /**
     * These match the item positions in showChoosePicDialog's list, so item 0 is the album and
     * item 1 the camera; TAKE_PICTURE is also reused as the permission request code.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;


    //裁剪大小
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    //标题
    private TextView tetle_text;

    //下一步
    private Button btnSubmit;
    //返回按钮
    private ImageView tetle_back;
    //手持照片
    private RelativeLayout ivIdCardHand;

    private RelativeLayout ivIdCardBack;
    private RelativeLayout ivIdCardFront;

    //手持照片
    private ImageView showIvIdCardHand;
    private ImageView showIvIdCardBack;
    private ImageView showIvIdCardFront;

    private RelativeLayout linearLayoutShowFront;
    private RelativeLayout linearLayoutShowBack;
    private RelativeLayout linearLayoutShowHand;

    private ImageView imageViewFront;
    private ImageView imageViewBack;
    private ImageView imageViewHand;

    private Uri imageUri;
    private Uri cropImageUri;
    private Uri handImageUri;



    // 剪切后图像

    private File file_str;
    private Bitmap bitmap;
    private Bitmap bitmapPro, bitmapBack, bitmapHand;
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/idcard.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_idcard.jpg");
    private File fileHandUri = new File(Environment.getExternalStorageDirectory().getPath() + "/hand_idcard.jpg");

    private File file_type;
    private LinearLayout progressLayout;

    private EditText etDate;

    private String iconPro = "";
    private String iconBack = "";
    private String iconHand = "";

    /**
     * Read once, when the activity object is constructed, from application-wide preferences.
     * getToken sends the first two as client id and secret; userId goes into every recognition
     * form and into the profile URL.
     */
    private String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
    private String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("upload_user_id", "");
    private RequestQueue mRequestQueue;

    private UserDataPersistence mUserDataPersistence;
    private EditText etName, etCode, etAddress, etPhone;//手机号码
    /**
     * The raw stored number is what uploadUserInfo sends; etPhone only ever shows the masked form.
     * With no stored tel, this placeholder text is used for both.
     */
    String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "用户资料无联系电话");
    private String userSex = "";
    private String userCardDate = "";
    /**
     * Server photo ids are filled by recognition replies, or from the saved profile in setViews,
     * and are sent as frontphotoid, backphotoid and handheldphotoid on submit; a side never
     * recognised stays empty.
     */
    private String frontIconId = "";
    private String backIconId = "";
    private String handIconId = "";
    private int num = 0;
    /**
     * Set by uploadPhoto for the request being built; the handler derives its own local value from
     * arg1, since several uploads can be in flight at once.
     */
    private String recognizetype = "";
    /**
     * Both stay empty until getToken succeeds. onClick refuses to submit while access_token is
     * empty, and authorization holds the token with the bearer prefix for the Authorization
     * header.
     */
    private String authorization = "", access_token = "";
    private SharedPreferencesTool sharedPreferencesTool;
    private static int PAIZHAO_PHOTO = 400;
    private static final int TAKE_PHOTO = 100;
    private static final int CROP_PHOTO = 300;
    //获取照片
    private static final int TAKE_PHOTO_GALLERY = 200;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0X00000012;

    private static final int TAKE_PHOTO_F = 101;
    private static final int CROP_PHOTO_F = 301;
    private static final int TAKE_PHOTO_GALLERY_F = 201;
    private static final int TAKE_PHOTO_H = 102;
    private static final int CROP_PHOTO_H = 302;
    private static final int TAKE_PHOTO_GALLERY_H = 202;

    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int RC_STORAGE_PERM = 121;
    private static final int REQUEST_PERMISSION = 0;

    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private ShuJuUtil mShuJuUtil;
    private UploadPictureBean newResponse;

    private Bundle extra;

    private String birthdate = "";
    /**
     * Default expiry sent on submit unless it is replaced by a back-side reply, by a front reply
     * whose idtype is not 身份证, or by the saved profile.
     */
    private String idexpires = "19000601";
    /**
     * Unmasked ID number. The text box only shows it through hideId, so this field, not etCode, is
     * what uploadUserInfo sends whenever it is non-empty.
     */
    private String idNo = "";

    private ImageSetUtils imageSetUtils;
    private int camIndex; // the photo the camera is opened for once its permission is granted

    private static final int CAMERA_TYPE = 6;
    private String headimgurl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.identify_verify_layout);

        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg"));

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        sharedPreferencesTool = new SharedPreferencesTool(this);
        imageSetUtils = new ImageSetUtils();

        // XVolley must be created before setViews runs, because setViews calls getToken, which
        // uses XVolley.getInstance().
        XVolley.create(this);

        mUserDataPersistence = new UserDataPersistence();
        bitmapPro = mUserDataPersistence.getBitmapByKey(this, IDCARD_PRO);
        bitmapBack = mUserDataPersistence.getBitmapByKey(this, IDCARD_BACK);
        bitmapHand = mUserDataPersistence.getBitmapByKey(this, IDCARD_HAND);
        mShuJuUtil = new ShuJuUtil();
        // Runs last because it needs the inflated layout and starts the token request.
        setViews();
    }

    /**
     * Binds views, wires click listeners, pre-fills every slot and text box from the saved profile
     * when that profile is complete, and finally requests the token.
     */
    public void setViews() {
        tetle_back = findViewById(R.id.tetle_back);
        tetle_text = findViewById(R.id.tetle_text);

        //修改title文字
        tetle_text.setText("身份认证");

        ivIdCardFront = findViewById(R.id.ivIdCardFront);
        ivIdCardBack = findViewById(R.id.ivIdCardBack);
        ivIdCardHand = findViewById(R.id.ivIdCardHand);

        showIvIdCardFront = findViewById(R.id.showIvIdCardFront);
        showIvIdCardBack = findViewById(R.id.showIvIdCardBack);
        showIvIdCardHand = findViewById(R.id.showIvIdCardHand);

        linearLayoutShowFront = findViewById(R.id.linearLayoutShowFront);
        linearLayoutShowBack = findViewById(R.id.linearLayoutShowBack);
        linearLayoutShowHand = findViewById(R.id.linearLayoutShowHand);

        imageViewFront = findViewById(R.id.imageViewFront);
        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewHand = findViewById(R.id.imageViewHand);

        etName = findViewById(R.id.etName);
        etCode = findViewById(R.id.etIdCard);
        etAddress = findViewById(R.id.etAddress);
        etDate = findViewById(R.id.etIdCardDate);

        etPhone = findViewById(R.id.et_phone);//手机号
        // Shows the masked number, e.g. 12345678901 becomes 123****8901. The placeholder text has
        // no digits, so it shows unchanged.
        etPhone.setText(hidePhoneNum(userPhone));

        progressLayout = findViewById(R.id.verify_progress_layout);
        btnSubmit = findViewById(R.id.submit);

        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardHand.setOnClickListener(this);

        imageViewFront.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        imageViewHand.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);

        // A profile counts as complete when the name, the ID number and both card-side URLs are
        // non-blank and not the text null. Each slot then swaps its add button for a preview.
        if (!isNull(MyApplication.getInstance().getmUser().mUserName) && !isNull(MyApplication.getInstance().getmUser()
                .mUserIDNumber) && !isNull(MyApplication.getInstance().getmUser().mUserIDFrontUrl) && !isNull
                (MyApplication.getInstance().getmUser().mUserIDBackUrl)) {
            UserElement_Two user = MyApplication.getInstance().getmUser();

            ivIdCardFront.setVisibility(View.GONE);
            linearLayoutShowFront.setVisibility(View.VISIBLE);
            showIvIdCardFront.setVisibility(View.VISIBLE);
            imageViewFront.setVisibility(View.GONE);

            // Stored values may be full URLs or bare ids. A bare id is turned into a URL by
            // prefixing URL_v2 and Idcard before Volley loads it.
            if (user.getmUserIDFrontUrl().startsWith("http") || user.getmUserIDFrontUrl().startsWith("https"))
                showNewsPic(user.getmUserIDFrontUrl(), showIvIdCardFront);
            else showNewsPic(UrlTools.URL_v2 + UrlTools.Idcard + user.getmUserIDFrontUrl(), showIvIdCardFront);

            ivIdCardBack.setVisibility(View.GONE);
            linearLayoutShowBack.setVisibility(View.VISIBLE);
            showIvIdCardBack.setVisibility(View.VISIBLE);
            imageViewBack.setVisibility(View.GONE);

            if (user.getmUserIDBackUrl().startsWith("http") || user.getmUserIDBackUrl().startsWith("https"))
                showNewsPic(user.getmUserIDBackUrl(), showIvIdCardBack);
            else showNewsPic(UrlTools.URL_v2 + UrlTools.Idcard + user.getmUserIDBackUrl(), showIvIdCardBack);

            ivIdCardHand.setVisibility(View.GONE);
            linearLayoutShowHand.setVisibility(View.VISIBLE);
            showIvIdCardHand.setVisibility(View.VISIBLE);
            imageViewHand.setVisibility(View.GONE);

            if (user.getmUserIDHandUrl().startsWith("http") || user.getmUserIDHandUrl().startsWith("https"))
                showNewsPic(user.getmUserIDHandUrl(), showIvIdCardHand);
            else showNewsPic(UrlTools.URL_v2 + UrlTools.Idcard + user.getmUserIDHandUrl(), showIvIdCardHand);

            etName.setText(user.getmUserName());
            // The full number stays in idNo while the box gets the masked form, so submitting
            // without new photos keeps the real number.
            idNo = user.getmUserIDNumber();
            etCode.setText(hideId(user.getmUserIDNumber()));
            etAddress.setText(user.getmUserAddress());
            etDate.setText(user.getmUserIDDate());
            // a resubmission without new photos keeps the profile's photos, expiry and gender
            idexpires = user.getmUserIDDate();
            // Profile gender 1 maps to 男 and any other value to 女; this is the inverse of the
            // mapping uploadUserInfo applies when sending.
            userSex = user.getmUserSex().equals("1") ? "男" : "女";
            frontIconId = user.getmUserIDFrontUrl();
            backIconId = user.getmUserIDBackUrl();
            handIconId = user.getmUserIDHandUrl();

        }

        tetle_back.setOnClickListener(this);

        // Fetched on every screen open; submit is refused until the reply has stored a token.
        getToken();

    }

    @Override
    public void onClick(View v) {
        // The empty slot and its preview both open the same dialog for their index, so a photo can
        // be replaced after it has been set.
        switch (v.getId()) {
            case R.id.ivIdCardFront:
            case R.id.imageViewFront:
                showChoosePicDialog(0);
                break;
            case R.id.ivIdCardBack:
            case R.id.imageViewBack:
                showChoosePicDialog(1);
                break;
            case R.id.ivIdCardHand:
            case R.id.imageViewHand:
                showChoosePicDialog(2);
                break;
            case R.id.tetle_back:
                finish();
                break;
            default:
                break;
        }

        // Submit is handled outside the switch and goes ahead only once getToken has stored a
        // non-empty token.
        if (v.getId() == R.id.submit) {
            if (access_token.equals("")) {
                ToastUtils.showShort(this, "获取token失败！");
                return;
            }
            uploadUserInfo();
        }
    }


    /**
     * 显示修改头像的对话框
     */
    private void showChoosePicDialog(final int picIndex) {
        // The dialog cannot be dismissed by tapping outside it, so it closes only through an item
        // or the cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("更换头像");
        String[] items = {"从相册选择照片", "  拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE:
                        // Any index other than 0 or 1 falls through to the hand-held slot; the
                        // camera branch below does the same.
                        switch (picIndex) {
                            case 0:
                                if (imageSetUtils == null) {
                                    imageSetUtils = new ImageSetUtils();
                                }
                                imageSetUtils.gotoAlbum(IdcardPhotoTwoActivity.this, 0);
                                break;
                            case 1:
                                if (imageSetUtils == null) {
                                    imageSetUtils = new ImageSetUtils();
                                }
                                imageSetUtils.gotoAlbum(IdcardPhotoTwoActivity.this, 1);
                                break;
                            default:
                                if (imageSetUtils == null) {
                                    imageSetUtils = new ImageSetUtils();
                                }
                                imageSetUtils.gotoAlbum(IdcardPhotoTwoActivity.this, 2);
                                break;
                        }
                        break;
                    case TAKE_PICTURE:
                        //android 6.0动态权限: without it the camera opens from onRequestPermissionsResult
                        camIndex = picIndex;
                        // Camera and storage permissions are requested together under code
                        // TAKE_PICTURE. onRequestPermissionsResult then checks only the first
                        // result, the camera, before opening the camera for camIndex.
                        if (ContextCompat.checkSelfPermission(IdcardPhotoTwoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(IdcardPhotoTwoActivity.this, new
                                            String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    TAKE_PICTURE);
                            break;
                        }

                        switch (picIndex) {
                            case 0:
                                if (imageSetUtils == null) {
                                    imageSetUtils = new ImageSetUtils();
                                }
                                imageSetUtils.gotoCam(IdcardPhotoTwoActivity.this, 0);
                                break;
                            case 1:
                                if (imageSetUtils == null) {
                                    imageSetUtils = new ImageSetUtils();
                                }
                                imageSetUtils.gotoCam(IdcardPhotoTwoActivity.this, 1);
                                break;
                            default:
                                if (imageSetUtils == null) {
                                    imageSetUtils = new ImageSetUtils();
                                }
                                imageSetUtils.gotoCam(IdcardPhotoTwoActivity.this, 2);
                                break;
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera grant, the first entry, decides. If it is refused, nothing opens and the
        // user must pick again. An empty result array, as from an interrupted request, is skipped
        // by the length check.
        if (requestCode == TAKE_PICTURE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (imageSetUtils == null) {
                imageSetUtils = new ImageSetUtils();
            }
            imageSetUtils.gotoCam(this, camIndex);
        }
    }


    /**
     * Loads the cropped file, shows it in the slot for picIndex, then writes and uploads it. If
     * loading or display throws, the exception is printed and nothing is uploaded; an index
     * outside 0 to 2 does nothing.
     */
    private void setImagess(String cropImgFilePath, int picIndex) {
        try {
            // 显示图片
            Bitmap bitmap = ShuJuUtil.openImage(cropImgFilePath);

            if (picIndex == 0) {
                setImageToView(bitmap);
                convertBitmapToFile(bitmap, 0);
            } else if (picIndex == 1) {
                setImageToViewBack(bitmap);
                convertBitmapToFile(bitmap, 1);
            } else if (picIndex == 2) {
                setImageToViewHand(bitmap);
                convertBitmapToFile(bitmap, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the pick, crop and upload chain: a camera or album return starts a crop for the same
     * index, and a crop return displays and uploads the result. Results that are not RESULT_OK are
     * ignored, leaving the slot as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String cropImgFilePath;
            switch (requestCode) {
                // Codes 232 to 234 are camera returns for index 0 to 2. Cropping is started with
                // no intent data, and the captured file's path is then passed to refreshAlbum.
                case 232:
                    imageSetUtils.cropImg(this, true, true, null, "image_hd", 0);
                    imageSetUtils.refreshAlbum(this, imageSetUtils.camImgFile.getPath());
                    break;
                case 233:
                    imageSetUtils.cropImg(this, true, true, null, "image_hd", 1);
                    imageSetUtils.refreshAlbum(this, imageSetUtils.camImgFile.getPath());
                    break;
                case 234:
                    imageSetUtils.cropImg(this, true, true, null, "image_hd", 2);
                    imageSetUtils.refreshAlbum(this, imageSetUtils.camImgFile.getPath());
                    break;
                // Codes 319 to 321 are crop returns, and subtracting 319 yields the photo index;
                // e.g. 320 gives 1, the back side. The image path is read from
                // imageSetUtils.cropImgFile, not from data.
                case 319:
                case 320:
                case 321:
                    headimgurl = imageSetUtils.cropImgFile.getPath();
                    cropImgFilePath = imageSetUtils.cropImgFile.getPath();
                    try {
                        setImagess(cropImgFilePath, requestCode - 319);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 573 to 575 are album returns; the chosen picture arrives in data and is
                // handed to cropImg for the matching index.
                case 573:
                    imageSetUtils.cropImg(this, false, true, data, "image_hd", 0);
                    break;
                case 574:
                    imageSetUtils.cropImg(this, false, true, data, "image_hd", 1);
                    break;
                case 575:
                    imageSetUtils.cropImg(this, false, true, data, "image_hd", 2);
                    break;
            }
        }
    }

    /**
     * Replaces the front placeholder with the preview and sets the submit button's state. It is
     * enabled with white text only when the ID number, name, address and phone boxes are all
     * non-empty; otherwise it is disabled and shown in submit_color. etPhone is pre-filled in
     * setViews, so it fails this check only if the user clears it. The recognition reply that
     * fills the other boxes arrives after this runs, because the upload starts afterwards.
     */
    protected void setImageToView(Bitmap mBitmap) {
        ivIdCardFront.setVisibility(View.GONE);
        linearLayoutShowFront.setVisibility(View.VISIBLE);
        showIvIdCardFront.setVisibility(View.VISIBLE);
        showIvIdCardFront.setImageBitmap(mBitmap);
        if (etCode.getText().toString().equals("") || etName.getText().toString().equals("")
                || etAddress.getText().toString().equals("") || etPhone.getText().toString().equals("")) {
            btnSubmit.setTextColor(getResources().getColor(R.color.submit_color));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Same display and submit-state logic as setImageToView, applied to the back slot.
     */
    protected void setImageToViewBack(Bitmap mBitmap) {
        ivIdCardBack.setVisibility(View.GONE);
        linearLayoutShowBack.setVisibility(View.VISIBLE);
        showIvIdCardBack.setVisibility(View.VISIBLE);
        showIvIdCardBack.setImageBitmap(mBitmap);
        if (etCode.getText().toString().equals("") || etName.getText().toString().equals("")
                || etAddress.getText().toString().equals("") || etPhone.getText().toString().equals("")) {
            btnSubmit.setTextColor(getResources().getColor(R.color.submit_color));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Same display and submit-state logic as setImageToView, applied to the hand-held slot.
     */
    protected void setImageToViewHand(Bitmap mBitmap) {
        ivIdCardHand.setVisibility(View.GONE);
        linearLayoutShowHand.setVisibility(View.VISIBLE);
        showIvIdCardHand.setVisibility(View.VISIBLE);
        showIvIdCardHand.setImageBitmap(mBitmap);
        if (etCode.getText().toString().equals("") || etName.getText().toString().equals("")
                || etAddress.getText().toString().equals("") || etPhone.getText().toString().equals("")) {
            btnSubmit.setTextColor(getResources().getColor(R.color.submit_color));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }


    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // True only when the external storage state is MEDIA_MOUNTED. A read-only mount reports a
        // different state and gives false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 将Bitmap压缩为JPEG并转换成Base64
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        // JPEG quality 40 keeps the string small. Base64.DEFAULT inserts line breaks every 76
        // characters, so the receiver must tolerate them.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * Writes the bitmap as PNG to the cache file portrait0, portrait1 or portrait2, then uploads
     * it. PNG is lossless, so the quality argument 0 has no effect. Write errors are swallowed,
     * and the upload still starts, using whatever file file_str names.
     */
    private void convertBitmapToFile(Bitmap bitmap, int num) {
        try {

            file_str = new File(getCacheDir(), "portrait" + num); // one file per photo, as an earlier upload may still be reading its own
            file_str.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitMapAfterZip = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file_str);
            fos.write(bitMapAfterZip);
            fos.flush();
            fos.close();

        } catch (Exception e) {
        }
        // uploadPhoto reads the file_str field, so it must run right after that field is set here.
        uploadPhoto(num);
    }

    /**
     * Builds a multipart POST holding the file, recognizetype and userid and sends it
     * asynchronously. The reply comes back to mHandler as what 0 with arg1 set to num; a network
     * failure comes back as what 1.
     */
    private void uploadPhoto(final int num) {
        // An index outside 0 to 2 keeps whatever recognizetype the previous call set.
        if (num == 0) {
            recognizetype = "front";
        } else if (num == 1) {
            recognizetype = "back";
        } else if (num == 2) {
            recognizetype = "hold";
        }
        String url = UrlTools.URL_v2 + UrlTools.Photorecognize;

        OkHttpClient client = new OkHttpClient();

        //body对象 图片的二进制
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file_str);

        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        // The part's filename is the fixed text filePath, not the real file name.
        multiBuilder.addFormDataPart("file", "filePath", fileBody);
        multiBuilder.addFormDataPart("recognizetype", recognizetype);
        multiBuilder.addFormDataPart("userid", userId);
        multiBuilder.setType(MultipartBody.FORM);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", authorization)
                .post(multiBuilder.build())
                .build();

        if (request != null) {
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // what 1 hides the progress view and shows the upload-failed toast.
                    mHandler.sendEmptyMessage(1);
                    MToast.toast(IdcardPhotoTwoActivity.this, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message msg = new Message();
                    // the body is read here, off the main thread; the handler reads the copy
                    msg.obj = response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().string())).build();
                    msg.what = 0;
                    // arg1 tells the handler which side this reply belongs to.
                    msg.arg1 = num;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread constructing the activity, the
     * main thread; every branch runs there and may touch views. Codes handled: 0 recognition
     * reply, 1 upload failure, 2 a reply in a message/data layout, 3 a recognition-rejected
     * notice, 4 profile saved, 5 profile save failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Response response = (Response) msg.obj;
                String res = null;
                // the photo this reply is for; the field already names the last one sent
                String recognizetype = msg.arg1 == 0 ? "front" : msg.arg1 == 1 ? "back" : "hold";
                boolean recognized = false;
                try {
                    // The body is the in-memory copy made in uploadPhoto, so it can still be read
                    // here.
                    res = response.body().string();
                    String cmd = "";
                    String result = "";
                    try {
                        // The reply carries a code and a result that is itself JSON text, so it is
                        // parsed a second time. A missing key or a non-JSON body, such as a plain
                        // 未授权, throws here and leaves recognized false.
                        JSONObject jsonObject = new JSONObject(res);
                        cmd = jsonObject.getString("code");
                        result = jsonObject.getString("result");
                        JSONObject json = new JSONObject(result);
                        if (cmd.equals("200")) {
                            if (recognizetype.equals("front")) {
                                JSONObject idOcr = json.getJSONObject("ocrresult");
                                // For idtype 身份证, a front reply supplies idNumber, name, address,
                                // birth date and sex. Any other document type reads idNum instead,
                                // also takes its expiry, and uses the single photoid for both
                                // front and back, so backIconId is filled as well.
                                if (idOcr.getString("idtype").equals("身份证")) {
                                    idNo = idOcr.getString("idNumber");
                                    String name = idOcr.getString("name");
                                    String address = idOcr.getString("address");
                                    birthdate = idOcr.getString("birthDate");
                                    userSex = idOcr.getString("sex");
                                    frontIconId = json.getString("photoid");

                                    etName.setText(name);
                                    etCode.setText(hideId(idNo));
                                    etAddress.setText(address);

                                } else {
                                    idNo = idOcr.getString("idNum");
                                    String name = idOcr.getString("name");
                                    String address = idOcr.getString("address");
                                    birthdate = idOcr.getString("birthDate");
                                    userSex = idOcr.getString("sex");
                                    frontIconId = json.getString("photoid");

                                    String date = idOcr.getString("idexpires");
                                    backIconId = json.getString("photoid");
                                    idexpires = date;

                                    etName.setText(name);
                                    etCode.setText(hideId(idNo));
                                    etAddress.setText(address);
                                }
                            }

                            // A back reply updates the expiry and back photo id only for a 身份证.
                            // For any other idtype nothing is stored, yet recognized still becomes
                            // true and the success toast is shown.
                            if (recognizetype.equals("back")) {
                                JSONObject idOcr = json.getJSONObject("ocrresult");
                                if (idOcr.getString("idtype").equals("身份证")) {
                                    backIconId = json.getString("photoid");

                                    String date = idOcr.getString("idexpires");
                                    idexpires = date;
                                }
                            }

                            // The hand-held photo is not read for text; only its photoid is kept.
                            if (recognizetype.equals("hold")) {
                                handIconId = json.getString("photoid");
                            }
                            recognized = true;

                        } else {
                            // Any code other than 200 shows this prompt, and because recognized
                            // stays false, the generic failure toast follows it.
                            ToastUtils.showShort(IdcardPhotoTwoActivity.this, "请上传身份证正面");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Checked before recognized so that an unauthorised plain-text body gets only
                    // this message, not the generic failure toast as well.
                    if (res.equals("未授权")) {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(IdcardPhotoTwoActivity.this, "服务器未授权", Toast.LENGTH_SHORT).show();
                    } else if (!recognized) {
                        // Re-posts as what 1 so that failure handling stays in one branch.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        String type = "";

                        // uploadPhoto is only called with index 0 to 2 here, so each success hides
                        // the progress view and names the side in the toast.
                        if (msg.arg1 == 0) {
                            type = "身份证正面照";
                            progressLayout.setVisibility(View.GONE);
                        } else if (msg.arg1 == 1) {
                            type = "身份证反面照";
                            progressLayout.setVisibility(View.GONE);
                        } else if (msg.arg1 == 2) {
                            type = "身份证手持照";
                            progressLayout.setVisibility(View.GONE);
                        }
                        Toast.makeText(IdcardPhotoTwoActivity.this, type + "上传成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    // Reading the body failed; the progress view is hidden and no toast is shown.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                }

            } else if (msg.what == 1) {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(IdcardPhotoTwoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                // Handles a reply whose result holds message.state and data. State 0 with data
                // fills the front fields (arg1 0) or the expiry (arg1 1). A missing message,
                // another state, or any exception hides progress and shows the retry toast.
                Response response = (Response) msg.obj;
                String res = null;
                try {
                    res = response.body().string();
                    JSONObject jsonObject = new JSONObject(res.toString());
                    String cmd = jsonObject.optString("code");
                    if (cmd.equals("200")) {
                        String re = jsonObject.optString("result");
                        JSONObject jsonObject2 = new JSONObject(re.toString());
                        if (!jsonObject2.has("message")) {
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(IdcardPhotoTwoActivity.this, "身份证识别失败，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            return;

                        }
                        JSONObject message = jsonObject2.getJSONObject("message");
                        if (message != null) {
                            int state = message.getInt("state");
                            if (state == 0) {
                                JSONObject data = jsonObject2.getJSONObject("data");
                                if (data != null) {

                                    if (msg.arg1 == 0) {
                                        idNo = data.getString("idNo");
                                        String name = data.getString("name");
                                        String address = data.getString("address");
                                        userSex = data.getString("sex");
                                        birthdate = data.getString("birthdate");

                                        etName.setText(name);
                                        etCode.setText(hideId(idNo));
                                        etAddress.setText(address);
                                    } else if (msg.arg1 == 1) {

                                        String checkStart = data.getString("checkStart");
                                        String checkEnd = data.getString("checkEnd");
                                        // idexpires keeps the raw yyyyMMdd text, which
                                        // uploadUserInfo passes to ShuJuUtil.parse.
                                        idexpires = data.getString("checkEnd");

                                        if (checkStart != null) {
                                            String year = checkStart.substring(0, 4);
                                            String month = checkStart.substring(4, 6);
                                            String day = checkStart.substring(6);
                                        }
                                        // checkEnd is split into year, month and day, e.g.
                                        // 20301231 becomes 2030/12/31 in userCardDate. Text
                                        // shorter than six characters throws here and lands in the
                                        // retry branch.
                                        if (checkEnd != null) {
                                            String year = checkEnd.substring(0, 4);
                                            String month = checkEnd.substring(4, 6);
                                            String day = checkEnd.substring(6);

                                            userCardDate = year + "/" + month + "/" + day;
                                        }

                                    }

                                    progressLayout.setVisibility(View.GONE);

                                } else {
                                    progressLayout.setVisibility(View.GONE);
                                    Toast.makeText(IdcardPhotoTwoActivity.this, "身份证识别失败，请重试", Toast
                                            .LENGTH_SHORT).show();
                                }

                            } else {
                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(IdcardPhotoTwoActivity.this, "身份证识别失败，请重试", Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(IdcardPhotoTwoActivity.this, "身份证识别失败，请重试", Toast
                                    .LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-200 code only reads errors, and the progress view is left as it
                        // is.
                        String errors = jsonObject.optString("errors");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(IdcardPhotoTwoActivity.this, "身份证识别失败，请重试", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 3) {
                Toast.makeText(IdcardPhotoTwoActivity.this, "身份证识别失败，请按规定上传", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            } else if (msg.what == 4) {
                Toast.makeText(IdcardPhotoTwoActivity.this, "身份信息上传成功", Toast.LENGTH_SHORT).show();
                // Records that the upload is done in the is_upload_id_card preference, then closes
                // the screen.
                MPreferences.getInstance(MyApplication.getInstance()).setBoolean("is_upload_id_card", true);
                finish();
            } else if (msg.what == 5) {
                // The activity stays open with the form filled, so the user can submit again.
                Toast.makeText(IdcardPhotoTwoActivity.this, "身份信息上传失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /*****************获取token********************/
    private void getToken() {

        // Requests a client-credentials token with the stored key and secret. On success,
        // optString gives an empty token if access_token is missing, and authorization becomes
        // bearer plus the trimmed token. A parse error, or a request that never succeeds, leaves
        // both values empty, so submit stays refused.
        XVolley.getInstance().doPost().url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    access_token = jsonObject.optString("access_token");
                    authorization = "bearer " + access_token.toString().trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the collected identity fields to Profile_ex plus userId. Gender is 1 only for 男 and 0
     * otherwise; both dates go through ShuJuUtil.parse with the yyyyMMdd pattern; number and phone
     * go through ShuJuUtil.jiami; nationality, idtype and confirmed are fixed values. Photo ids
     * are sent as they stand, even when empty.
     */
    private void uploadUserInfo() {

        String url = UrlTools.URL_v2 + UrlTools.Profile_ex + userId;
        OkHttpClient client = new OkHttpClient();
        MultipartBody multiBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", etName.getText().toString())
                .addFormDataPart("gender", userSex.equals("男") ? "1" : "0")
                .addFormDataPart("birthdate", ShuJuUtil.parse(birthdate, "yyyyMMdd"))
                .addFormDataPart("nationality", "中国")
                .addFormDataPart("idexpires", ShuJuUtil.parse(idexpires, "yyyyMMdd"))
                .addFormDataPart("idnum", ShuJuUtil.jiami(idNo.isEmpty() ? etCode.getText().toString() : idNo)) // typed when nothing was recognised
                .addFormDataPart("address", etAddress.getText().toString())
                .addFormDataPart("idtype", "身份证")
                .addFormDataPart("mobilephone", ShuJuUtil.jiami(userPhone))
                .addFormDataPart("frontphotoid", frontIconId)
                .addFormDataPart("backphotoid", backIconId)
                .addFormDataPart("handheldphotoid", handIconId)
                .addFormDataPart("confirmed", "1")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", authorization)
                .post(multiBody)
                .build();
        if (request != null) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(5);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message msg = new Message();
                    msg.obj = response;
                    try {
                        // Success (what 4) needs both HTTP 200 and a body code of 200, and a
                        // non-JSON body counts as failure. The body is read here on the OkHttp
                        // thread, so msg.obj holds a response whose body is already consumed.
                        msg.what = response.code() == 200 && new JSONObject(response.body().string()).optString("code").equals("200") ? 4 : 5;
                    } catch (JSONException e) {
                        msg.what = 5;
                    }
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Loads the url through the application's shared Volley queue. Max width and height of 0 mean
     * the bitmap is not scaled down, and RGB_565 uses two bytes per pixel instead of four. Errors
     * are ignored, leaving the view's previous image in place.
     */
    private void showNewsPic(String url, final ImageView imageView) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        ImageRequest imgRequest = new ImageRequest(url,
                new com.android.volley.Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        imageView.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        num = 10;
        mRequestQueue.add(imgRequest);

    }

    public static boolean isNull(String str) {
        // True for null, for whitespace-only text, or for the literal text null.
        if (null == str || str.trim().length() == 0 || str.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * Replaces characters 4 to 13 with ten asterisks, keeping the first four and everything from
     * position 14 on. For example, 123456789012345678 becomes 1234**********5678. A null argument
     * throws.
     */
    public static String hideId(String caceNumber) {
        if (caceNumber.length() < 14) return caceNumber; // nothing recognised: the user types it
        StringBuilder sb = new StringBuilder(caceNumber);
        sb.replace(4, 14, "**********");
        return sb.toString();
    }

    public static String hidePhoneNum(String phoneNum) {
        // Masks the middle four digits of every run of 3+4+4 digits, because replaceAll rewrites
        // each match; text with no such run comes back unchanged.
        String phoneNumber = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phoneNumber;
    }

}
