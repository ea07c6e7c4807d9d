/*
 * Shows the user's profile (avatar, nickname, gender, city, signature, phone) from saved
 * preferences and lets each field be edited, either through a dialog or a child screen whose
 * answer comes back in onActivityResult. Every accepted edit ends in uploadPersonalData, which
 * reads all fields back from preferences and posts them together to /User/UserInfo. A new avatar
 * takes this path: choose dialog, permission check, gallery pick or camera capture, system crop to
 * a 480x480 file, rounded bitmap, local save, Base64 upload. The fields imageUri and cropImageUri
 * carry Uris from one activity result to the next. After a successful upload, mBitmap1 is stored
 * under "Avatar", and displayImage reads that key when the screen opens.
 */
package com.braririx.ncm.me.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.BitmapUtils;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.PhotoUtils;
import com.braririx.ncm.Util.ToastUtils;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.UpDataItem;
import com.braririx.ncm.wxapi.UserDataPersistence;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MeMessageActivity_two extends BaseActivity implements android.view.View.OnClickListener {

    private static final String TAG = "MeMessageActivity";
    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView mTvNicename;
    private TextView mTvGender;
    private ImageView mIvHeadIcon;
    private TextView mTvArea;
    private TextView mTvSignature;
    private TextView mTvPhone;
    private TextView mTvBack;
    private TextView mTvDuty;
    private TextView mTvVersion;

    private ProgressBar mProgressBar;

    /**
     * These two codes are not checked by onActivityResult, and TAKE_PHOTO shares the value 100
     * with REQUESTCODE.
     */
    private static final int TAKE_PHOTO = 100;
    private static final int TAKE_PHOTO_GALLERY = 200;
    /**
     * Index order matters: the gender dialog stores the chosen index, so "0" means 女 and "1" means
     * 男, the same mapping initData reads back.
     */
    private String[] sexArry = new String[]{"女", "男"};// 性别
    /**
     * 更换头像
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    protected static Uri tempUri;

    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;

    private static final int CROP_PHOTO = 300;

    /**
     * Camera captures are written to this fixed file, and crop output goes to the file below, both
     * in the root of external storage, so each new capture or crop replaces the last one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;


    /**
     * Decimal 161, 160 and 162: the request codes for camera capture, gallery pick and crop.
     * onActivityResult tells the three steps of the avatar flow apart by them.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int REQUESTCODE = 100; // 启动返回的requestcode
    private static final int RESULTCODE = 400; // 启动返回的resultcode

    /**
     * Set by saveFile alongside the "flag" preference once an avatar has been saved.
     */
    boolean flag = false;

    private MPreferences mMPreferences;
    private TextView tv_setting_pwd;
    private File mFile;
    /**
     * mBitmap1 holds the rounded avatar. It stays set for the life of the screen, so every later
     * successful upload, even one for a text field, saves it again under "Avatar".
     */
    private Bitmap mBitmap;
    private Bitmap mBitmap1;

    //上传服务器宽高度
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;


    private UserDataPersistence mUserDataPersistence;
    private String mPath;
    private File file;
    private UserDataPersistence userDataPersistence = new UserDataPersistence();


    private static final String IMAGE_FILE_NAME = "image.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.memessage_activity_about);
        //初始化读写数据类
        mMPreferences = new MPreferences(MeMessageActivity_two.this);
        mUserDataPersistence = new UserDataPersistence();

        //放宽 StrictMode 策略，允许 file:// 类型的 Uri 传给其他应用
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Order matters: views must be found before listeners are attached and before initData
        // fills them.
        setViews();
        setListeners();
        initData();
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("个人资料");

        mProgressBar = (ProgressBar) findViewById(R.id.message_pb_loading);

        mIvHeadIcon = (ImageView) findViewById(R.id.iv_headicon);
        mTvNicename = (TextView) findViewById(R.id.tv_nickname);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvSignature = (TextView) findViewById(R.id.tv_signature);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvVersion = (TextView) findViewById(R.id.tv_version);

        tv_setting_pwd = (TextView) findViewById(R.id.tv_setting_pwd);

        mTvVersion.setText(MyApplication.productName);
    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);

        mIvHeadIcon.setOnClickListener(this);

        mTvNicename.setOnClickListener(this);
        mTvGender.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
        mTvSignature.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        tv_setting_pwd.setOnClickListener(this);
    }

    private void initData() {
        // Each field is filled from preferences with an empty default, so a missing key shows as
        // blank text rather than failing.
        displayImage(mIvHeadIcon);
        mTvNicename.setText(mPreferences.getString("nick_name", ""));
        JYBLog.e(TAG, mPreferences.getString("user_gender", "-1"));
        // Gender may be stored as a digit written by the gender dialog or as the Chinese word
        // itself. Any other value, including the "-1" default when the key is missing, shows 其他.
        if ("1".equals(mPreferences.getString("user_gender", "-1"))) {
            mTvGender.setText("男");
        } else if ("0".equals(mPreferences.getString("user_gender", "-1"))) {
            mTvGender.setText("女");
        } else if ("男".equals(mPreferences.getString("user_gender", "-1"))) {
            mTvGender.setText("男");
        } else if ("女".equals(mPreferences.getString("user_gender", "-1"))) {
            mTvGender.setText("女");
        } else {
            mTvGender.setText("其他");
        }
        mTvArea.setText(mPreferences.getString("city", ""));
        String signature = mPreferences.getString("signature", "");
        mTvSignature.setText(signature);
        String tel = mPreferences.getString("tel", "");
        mTvPhone.setText(tel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Going back returns result code 51 with the stored nickname, so the calling screen can
        // refresh its copy.
        if (R.id.tetle_back == id) {
            Intent i = new Intent();
            i.putExtra("nickname", mPreferences.getString("nick_name", ""));
            //设置返回码和返回携带的数据
            MeMessageActivity_two.this.setResult(51, i);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.iv_headicon == id) {
            //个人头像
            showChoosePicDialog();
            Log.e("TAG", "开始弹框1111111111111111111111111111");
        } else if (R.id.tv_nickname == id) {
            //昵称
            startActivityForResult(new Intent(this, AlterNickNameActivity.class), REQUESTCODE);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (R.id.tv_gender == id) {
            //性别
            showSexChooseDialog();

        } else if (R.id.tv_signature == id) {
            //个性签名
            startActivityForResult(new Intent(this, AlterSignatureActivity.class), TAKE_PHOTO_GALLERY);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (R.id.tv_phone == id) {
            //是否注册
            Log.e("TAG", "是否注册 ： " + id);
            // The phone screen reuses CROP_PHOTO (300) as its request code and returns result
            // code 600 with a "cellnumber" extra.
            startActivityForResult(new Intent(this, AlterPhoneNumberActivity.class), CROP_PHOTO);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (R.id.tv_setting_pwd == id) {
            //设置密码
            ChangePwdActivity.intentMe(this);
        }
    }

    /**
     * 获取从相册选择到图片后的权限
     */
    private void autoObtainStoragePermission() {
        // When read permission is missing, this call only asks for it and does not open the
        // gallery. The picker opens at once only when permission was already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 获取拍照的权限
     */
    private void autoObtainCameraPermission() {
        // Both CAMERA and READ_EXTERNAL_STORAGE must be granted before the camera starts. If
        // either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                // imageUri is kept in a field because the CODE_CAMERA_REQUEST result hands this
                // same Uri to the crop step.
                imageUri = Uri.fromFile(fileUri);
                Log.e("TAG", "imageUri2222222222222222222222222222222222" + imageUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(this, "com.braririx.ncm.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.showShort(this, "设备没有SD卡！");
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtils.showShort(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }


    /**
     * Asks the system crop screen for a 150x150 square and sets return-data true, so the cropped
     * bitmap comes back inline in the "data" extra, the key that setImageToView(Intent) reads. Its
     * request code is 3.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置要显示的头像大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri newUri;
        Log.e("TAG", "resultCode2222222222222222222222222222222222：" + resultCode);
        Log.e("TAG", "requestCode2222222222222222222222222222222222：" + requestCode);
        Log.e("TAG", "拍照完成回调CODE_CAMERA_REQUEST 22222222222222222222222222：" + CODE_CAMERA_REQUEST);
        Log.e("TAG", "加载CODE_RESULT_REQUEST22222222222222222222222222：" + CODE_RESULT_REQUEST);
        Log.e("TAG", "访问相册完成回调CODE_GALLERY_REQUEST 22222222222222222222222222：" + CODE_GALLERY_REQUEST);
        // The three avatar steps run only when the result is RESULT_OK. The edit screens answer
        // with their own codes (400, 500, 600), which fall through to the else-if branches below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picked content Uri becomes a file path. Uri.fromFile then makes a
                        // file Uri whose getPath() is that path, which the API 24 branch turns back
                        // into a File.
                        String path = data == null ? null : PhotoUtils.getPath(this, data.getData());
                        if (path == null) break; // the picker came back without a photo
                        newUri = Uri.fromFile(new File(path));
                        Log.e("TAG", "newUri2222222222222222222222222222222222" + newUri);
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, "com.braririx.ncm.fileprovider", new File(newUri.getPath()));
                        }
                        cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtils.showShort(this, "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // imageUri was set by autoObtainCameraPermission when the capture started. It
                    // is a content Uri from API 24 on and a file Uri before that.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST); // the photo just taken
                    break;
                case CODE_RESULT_REQUEST:
                    Log.e("TAG", "CODE_RESULT_REQUEST =======================================   " + 162);
                    // The crop is asked for with return-data false, so the result intent carries
                    // no bitmap and the image is decoded from the output file instead.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    Log.e("TAG", "bitmap =======================================   " + bitmap);
                    Log.e("TAG", "bitmap =======================================   " + bitmap);
                    if (bitmap != null) {
                        setImageToView(bitmap);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            // The nickname is shown from the returned extra, but the upload reads "nick_name" from
            // preferences, so the uploaded value is whatever is stored under that key.
            String nickname = data.getStringExtra("nickname");// 获取修改的昵称信息
            mTvNicename.setText(nickname);
            //个人资料修改---昵称：
            uploadPersonalData(mPreferences.getString("prefer_username", ""), mPreferences.getString("nick_name", ""), "", mPreferences.getString("user_gender", ""), mPreferences.getString("signature", ""), mPreferences.getString("tel", ""), mPreferences.getString("bitmap2strbybase64", ""), ".jpg");
        } else if (requestCode == TAKE_PHOTO_GALLERY && resultCode == 500) {
            // The signature screen returns its text under the "nickname" extra key.
            String sinature = data.getStringExtra("nickname");// 获取修改的个性签名信息
            mTvSignature.setText(sinature);
            //个人资料修改---签名：
            uploadPersonalData(mPreferences.getString("prefer_username", ""), mPreferences.getString("nick_name", ""), "", mPreferences.getString("user_gender", ""), mPreferences.getString("signature", ""), mPreferences.getString("tel", ""), mPreferences.getString("bitmap2strbybase64", ""), ".jpg");
        } else if (requestCode == CROP_PHOTO && resultCode == 600) {
            String tel = data.getStringExtra("cellnumber");// 获取修改的手机号
            mTvPhone.setText(tel);
            //个人资料修改---个人手机号：
            uploadPersonalData(mPreferences.getString("prefer_username", ""), mPreferences.getString("nick_name", ""), "", mPreferences.getString("user_gender", ""), mPreferences.getString("signature", ""), mPreferences.getString("tel", ""), mPreferences.getString("bitmap2strbybase64", ""), ".jpg");
        }
    }

    private void showImages(final Bitmap bitmap) {
        mIvHeadIcon.setImageBitmap(bitmap);
    }


    /**
     * 开始裁剪
     */
    public void cropImageUri(Activity act, Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height, int requestCode) {
        Log.e("TAG", "requestCode：==========================" + requestCode);
        Log.e("TAG", "orgUri：==========================" + orgUri);
        Log.e("TAG", "desUri：==========================" + desUri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24, orgUri is a FileProvider content Uri, so the crop app needs a temporary
        // read grant to open it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false, the cropped image is only written to EXTRA_OUTPUT and is not put
        // into the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
        Log.e("TAG", "Bitmap.CompressFormat.JPEG.toString() =======================================   " + Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * check sd card existence
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only or absent returns false and the
        // caller shows the "no SD card" toast.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示性别选择对话框
     */
    private void showSexChooseDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        // The preselected item is index 0 (女) whatever the current gender is. Choosing an item
        // saves the index, uploads at once and closes the dialog, without a confirm button.
        builder2.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                mTvGender.setText(sexArry[which]);
                // The preference is written first because the upload below reads every field,
                // gender included, back from preferences.
                mPreferences.setString("user_gender", which + "");//保存性别
                //个人资料修改---性别：
                String prefer_username = mPreferences.getString("prefer_username", "");
                String nick_name = mPreferences.getString("nick_name", "");
                String user_gender = mPreferences.getString("user_gender", "");
                String signature = mPreferences.getString("signature", "");
                String tel = mPreferences.getString("tel", "");
                String bitmap2strbybase64 = mPreferences.getString("bitmap2strbybase64", "");
                uploadPersonalData(prefer_username, nick_name, "", user_gender, signature, tel, bitmap2strbybase64, ".jpg");
                dialog.dismiss();
            }
        });
        builder2.show();
    }

    /**
     * 显示修改头像的对话框
     */
    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Because the dialog cannot be cancelled, it closes only through the 取消 button or by
        // choosing one of the two items.
        builder.setCancelable(false); // 不允许通过返回键取消
        builder.setTitle("更换头像");
        String[] items = {"  从相册选择照片", "  拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // Item 0 opens the gallery flow and item 1 the camera flow. Each ends in
                // onActivityResult with CODE_GALLERY_REQUEST or CODE_CAMERA_REQUEST.
                switch (which) {
                    case 0:
                        //判断是否有权限
                        autoObtainStoragePermission(); //选择本地照片
                        Log.e("TAG", "选择本地照片1111111111111111111111111111");
                        break;
                    case 1:
                        //判断是否有权限
                        autoObtainCameraPermission(); //拍照获取
                        Log.e("TAG", "拍照1111111111111111111111111111");
                        break;
                }
            }
        });
        builder.show();
    }


    /**
     * 保存裁剪之后的图片数据
     */

    protected void setImageToView(Intent data) {
        // Reads the inline bitmap under "data", the form startPhotoZoom asks for. When the intent
        // has no extras, nothing is shown, saved or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            mBitmap = extras.getParcelable("data");
            mBitmap1 = BitmapUtils.getRoundBitmap(mBitmap);
            try {
                saveFile(mBitmap1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mIvHeadIcon.setImageBitmap(mBitmap1);
            Log.e("TAG", "显示图片111111111111113333333333333333333333333333333333");
            // The Base64 avatar is kept in preferences so that later text-field uploads, which
            // read "bitmap2strbybase64", send the same avatar again.
            mMPreferences.setString("bitmap2strbybase64", Bitmap2StrByBase64(mBitmap1));
            //个人资料修改---头像：
            uploadPersonalData(mPreferences.getString("prefer_username", ""), mPreferences.getString("nick_name", ""), "", mPreferences.getString("user_gender", ""), mPreferences.getString("signature", ""), mPreferences.getString("tel", ""), Bitmap2StrByBase64(mBitmap1), ".jpg");
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setImageToView(Bitmap bitmap) {
        //mBitmap1为圆形图像
        mBitmap1 = BitmapUtils.getRoundBitmap(bitmap);
        Log.e("TAG", "显示图片2222222222223333333333333333333333333333333333");
        Log.e("TAG", "显示图片2222222222223333333333333333333333333333333333");
        Log.e("TAG", "显示图片2222222222223333333333333333333333333333333333");

        try {
            saveFile(mBitmap1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mIvHeadIcon.setImageBitmap(mBitmap1);
        //个人资料修改---头像：
        mMPreferences.setString("bitmap2strbybase64", Bitmap2StrByBase64(mBitmap1));

        uploadPersonalData(mPreferences.getString("prefer_username", ""), mPreferences.getString("nick_name", ""), "", mPreferences.getString("user_gender", ""), mPreferences.getString("signature", ""), mPreferences.getString("tel", ""), Bitmap2StrByBase64(mBitmap1), ".jpg");
    }

    /**
     * 上传个人资料接口
     */
    private void uploadPersonalData(final String username, final String nickname, final String icon, final String gender, final String signature, final String tel, final String iconstr, final String iconext) {
        //开启进度条
        mProgressBar.setVisibility(View.VISIBLE);
        // The worker thread only builds the URL and enqueues the Volley request. The network call
        // itself runs in the queue, and the listeners fire when it completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = new UrlBuilder()
                        .setHost(ServerManager.getInstance().getMainServer())
                        .setPath("/User/UserInfo")
                        .build();

                JYBLog.d(TAG + "上传 = ", url);

                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("Tag", "response==================================" + response);
                                // Success is decided only by the "result" field of the JSON body
                                // equal to "1". Any other value takes the else branch, which just
                                // hides the progress bar with no toast.
                                final String result = new Gson().fromJson(response, UpDataItem.class).getResult();
                                if ("1".equals(result)) {
                                    MToast.toast(MeMessageActivity_two.this, "上传成功");
                                    JYBLog.d(TAG + "上传成功 = ", response);
                                    JYBLog.d(TAG + "= nickname 222= ", nickname);
                                    // On success, the nickname passed in is written through the
                                    // shared MPreferences instance, and the avatar is saved under
                                    // "Avatar" for displayImage to load on the next visit.
                                    MPreferences
                                            .getInstance(MeMessageActivity_two.this)
                                            .setString("nick_name", nickname);

                                    if (null != mBitmap1) {
                                        mUserDataPersistence.saveBitmap(MeMessageActivity_two.this, mBitmap1, "Avatar");
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //关闭进度条
                                            mProgressBar.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    //关闭进度条
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                MToast.toast(MeMessageActivity_two.this, "上传失败");
                                JYBLog.d(TAG + "上传= ", error + " ==");
                                //关闭进度条
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("username", username);
                        params.put("nickname", nickname);
                        params.put("icon", icon);
                        params.put("gender", gender);
                        params.put("signature", signature);
                        params.put("tel", tel);
                        params.put("iconstr", iconstr);
                        params.put("iconext", iconext);
                        return params;
                    }
                };
                JVolley.getVolley(MeMessageActivity_two.this).addToRequestQueue(stringRequest);
            }
        }).start();
    }

    /**
     * Bitmap格式转化为String
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        // Quality 40 keeps the uploaded string small. bit must be non-null because compress is
        // called on it directly.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//将bitmap放入字节数组流中

        byte[] bytes = bos.toByteArray();//将bitmap转换成字节数组形式
        // Base64.DEFAULT wraps the output with line breaks, so the string holds newlines.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Returns null for a null bitmap; otherwise the full-quality (100) JPEG bytes.
     */
    public byte[] getImageBytes(Bitmap bmp) {
        if (bmp == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 保存到本地
     */
    public File saveFile(Bitmap bm) throws IOException {
        // The flag and its preference are set before any file work, so they read true even if the
        // write below throws.
        flag = true;
        mMPreferences.setBoolean("flag", true);

        // The avatar always goes to <external storage>/w65/icon_bitmap/myicon.jpg. mkdirs creates
        // missing parent folders, and each save replaces the previous file at quality 80.
        mPath = Environment.getExternalStorageDirectory().toString() + "/w65/icon_bitmap/";
        JYBLog.d("保存文件: " + TAG, mPath + "myicon.jpg");
        File dirFile = new File(mPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(mPath + "myicon.jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

        bos.flush();
        bos.close();
        return myCaptureFile;
    }

    /**
     * A missing file or a decode exception leaves bitmap null, and that null is still passed on to
     * getRoundBitmap.
     */
    public Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            mFile = new File(pathString);
            if (mFile.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {

        }
        return BitmapUtils.getRoundBitmap(bitmap);
    }

    public void displayImage(final ImageView imageView) {
        // "Avatar" is the key that the successful upload writes mBitmap1 under, so the last
        // uploaded avatar is shown when the screen opens.
        Bitmap bitmap = userDataPersistence.getBitmapByKey(this, "Avatar");
        imageView.setImageBitmap(BitmapUtils.getRoundBitmap(bitmap));
    }


    /**
     * Starts this screen without a request code and with the same right-in/left-out slide used by
     * the child screens it opens.
     */
    public static void intentMe(Activity activity) {
        Intent intent = new Intent(activity, MeMessageActivity_two.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
