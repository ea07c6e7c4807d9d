/*
 * Runs an identity-card verification screen where the user supplies three photos: the card front,
 * the card back and a hand-held shot. Each photo is taken with the camera or picked from the
 * gallery, cropped by an external crop activity into one shared file, shown in its preview, cached
 * through UserDataPersistence and posted as multipart to the recognition server. Network callbacks
 * run off the main thread and post Message objects to mHandler. In each message, what selects the
 * outcome and arg1 selects the photo slot (0 front, 1 back, 2 hand-held). Recognized text fills
 * the name, number, address and validity fields, and the returned photo ids are kept in fields
 * until uploadUserInfo sends them with the form. When the app's current user already has a name, a
 * number and front and back photo names, initWidget shows the stored photos and values instead of
 * the empty pickers.
 */
package com.braririx.ncm.home.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.HttpUtil;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.PhotoUtils;
import com.braririx.ncm.Util.ToastUtils;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseTitleFragment;
import com.braririx.ncm.home.been.RequestBean;
import com.braririx.ncm.home.been.UploadPictureBean;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.widget.ActionSheetDialog;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.sina.weibo.sdk.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcardPhotoFragment extends BaseTitleFragment implements View.OnClickListener {

    private static final String TAG = "IdcardPhotoFragment";
    /**
     * Request codes passed to startActivityForResult. A camera or gallery code starts a capture or
     * pick for one slot, and onActivityResult then starts the crop with that slot's result code,
     * so the first code chosen decides which slot the cropped photo lands in.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;            //身份证正面照拍照
    private static final int CODE_CAMERA_BACK_REQUEST = 0xa6;       //身份证反面面拍照
    private static final int CODE_CAMERA_HAND_REQUEST = 0xa9;       //身份证手持照拍照
    private static final int CODE_GALLERY_REQUEST = 0xa0;           //身份证正面照从相册选取
    private static final int CODE_GALLERY_BACK_REQUEST = 0xa5;      //身份证反面从相册选取
    private static final int CODE_GALLERY_HAND_REQUEST = 0xa8;      //身份证手持从相册选取
    private static final int CODE_RESULT_REQUEST = 0xa2;            //身份证正面照结果
    private static final int CODE_RESULT_BACK_REQUEST = 0xa7;       //身份证反面结果
    private static final int CODE_RESULT_HAND_REQUEST = 0xa10;      //身份证手持结果

    /**
     * Keys under which UserDataPersistence stores each slot's cropped bitmap; initData reads the
     * same keys back into bitmapPro, bitmapBack and bitmapHand.
     */
    private static final String IDCARD_PRO = "idcard_pro";
    private static final String IDCARD_BACK = "idcard_back";
    private static final String IDCARD_HAND = "idcard_hand";
    // 裁剪图片的宽(Note: 0 不可以)
    private static final int OUTPUT_X = 480;
    // 裁剪图片的高(Note: 0 不可以)
    private static final int OUTPUT_Y = 480;
    /**
     * 开始弹出窗口的请求值
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * Passed to ActivityCompat.requestPermissions when access is missing. The gallery picker or
     * camera opens only if the permission was already granted at the moment of the tap.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;


    /**
     * Last reply parsed by uploadPicture; its photo id is copied into frontIconId.
     */
    private UploadPictureBean newResponse;

    /**
     * Placeholder areas tapped to pick a photo. Each one is set to GONE once its slot has an
     * image, and the matching linearLayoutShow container is made visible instead.
     */
    private RelativeLayout ivIdCardFront;      //身份证正面照
    private RelativeLayout ivIdCardBack;       //身份证反面照
    private RelativeLayout ivIdCardHand;       //身份证手持照片

    /**
     * Preview views that receive either a freshly cropped bitmap or the stored image loaded by
     * showNewsPic.
     */
    private ImageView showIvIdCardFront;
    private ImageView showIvIdCardBack;
    private ImageView showIvIdCardHand;

    /**
     * Containers around the previews, made visible together with them when a slot gets an image.
     */
    private RelativeLayout linearLayoutShowFront;
    private RelativeLayout linearLayoutShowBack;
    private RelativeLayout linearLayoutShowHand;

    /**
     * These also open the picker sheet when clicked; initWidget hides them when stored photos are
     * shown.
     */
    private ImageView imageViewFront;          //身份证正面照
    private ImageView imageViewBack;           //身份证反面照
    private ImageView imageViewHand;           //手持照片

    /**
     * Text fields that OCR replies or stored user data fill. The submit check and uploadUserInfo
     * read their current text.
     */
    private EditText etName;
    private EditText etCode;
    private EditText etAddress;
    private EditText etDate;
    private EditText etPhone;

    /**
     * Where the camera writes its photo. autoObtainCameraPermission sets it to fileUri, as a
     * FileProvider content Uri on API 24 and later. The camera-result branches read it back as the
     * crop source, so it must survive until the camera returns.
     */
    private Uri imageUri;           // PATH
    /**
     * Destination of every crop. It is only ever set to fileCropUri, and each result branch
     * decodes and uploads that one file, so each new crop overwrites the previous slot's file.
     */
    private Uri cropImageUri;       //  拍照后结果 PATH

    private Uri handImageUri;

    private LinearLayout progressLayout;

    private Button btnSubmit;

    /**
     * Fixed files under the app-specific external files directory. The paths are built when the
     * fragment object is constructed, so that directory must be available at that point.
     */
    private File fileUri = new File(MyApplication.getInstance().getExternalFilesDir(null).getPath() + "/idcard.jpg");
    private File fileCropUri = new File(MyApplication.getInstance().getExternalFilesDir(null).getPath() + "/crop_idcard.jpg");
    private File fileHandUri = new File(MyApplication.getInstance().getExternalFilesDir(null).getPath() + "/hand_idcard.jpg");
    /**
     * Cropped bitmaps of the three slots. They are loaded from the cache in initData and replaced
     * by each successful crop decode.
     */
    private Bitmap bitmapPro, bitmapBack,bitmapHand;
    private UserDataPersistence mUserDataPersistence;

    private RequestQueue mRequestQueue;
    /**
     * Base64 strings of each cropped bitmap, JPEG quality 40, filled in the result branches of
     * onActivityResult; they start out empty.
     */
    private String iconPro = "";
    private String iconBack = "";
    private String iconHand = "";

    /**
     * Read once at construction from preferences; 0 when no user id is stored. uploadInfo sends
     * it.
     */
    int userId = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    /**
     * Read once at construction; the default text is used when no phone is stored. hidePhoneNum
     * leaves that non-numeric default unchanged, and uploadUserInfo sends the value as both phone
     * fields.
     */
    String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "用户资料无联系电话");
    /**
     * Filled from OCR replies. uploadUserInfo maps "男" to "1" and any other value, including
     * empty, to "0".
     */
    private String userSex = "";
    /**
     * Set only by the back-side branch of the what == 2 reply, in yyyy/MM/dd form. Otherwise it
     * stays empty and is sent empty as idexpires.
     */
    private String userCardDate = "";

    /**
     * Server photo ids of the three slots, taken from "photoid" in upload replies with double
     * quotes removed. uploadUserInfo sends them as they are, so a slot never uploaded goes out as
     * an empty string.
     */
    private String frontIconId = "";
    private String backIconId = "";
    private String handIconId = "";
    /**
     * Unmasked ID number. etCode shows hideId's masked form, so uploadUserInfo sends this value
     * whenever the field text contains '*'.
     */
    private String idNumber = "";

    public static IdcardPhotoFragment newInstance() {
        IdcardPhotoFragment fragment = new IdcardPhotoFragment();
        return fragment;
    }
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        ivIdCardFront = root.findViewById(R.id.ivIdCardFront);
        ivIdCardBack = root.findViewById(R.id.ivIdCardBack);
        ivIdCardHand = root.findViewById(R.id.ivIdCardHand);

        showIvIdCardFront = root.findViewById(R.id.showIvIdCardFront);
        showIvIdCardBack = root.findViewById(R.id.showIvIdCardBack);
        showIvIdCardHand = root.findViewById(R.id.showIvIdCardHand);

        linearLayoutShowFront = root.findViewById(R.id.linearLayoutShowFront);
        linearLayoutShowBack = root.findViewById(R.id.linearLayoutShowBack);
        linearLayoutShowHand = root.findViewById(R.id.linearLayoutShowHand);

        imageViewFront = root.findViewById(R.id.imageViewFront);
        imageViewBack = root.findViewById(R.id.imageViewBack);
        imageViewHand = root.findViewById(R.id.imageViewHand);

        etName = root.findViewById(R.id.etName);
        etCode = root.findViewById(R.id.etIdCard);
        etAddress = root.findViewById(R.id.etAddress);
        etDate = root.findViewById(R.id.etIdCardDate);
        etPhone = root.findViewById(R.id.et_phone);

        progressLayout = root.findViewById(R.id.verify_progress_layout);

        btnSubmit = root.findViewById(R.id.submit);

        // All six picker targets and the submit button route into onClick, which switches on the
        // view id.
        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardHand.setOnClickListener(this);

        imageViewFront.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        imageViewHand.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);

       // Prefill runs only when isNull rejects none of the name, the ID number, and the front and
       // back photo names. The hand-held photo name is not part of this check.
       if(!isNull(MyApplication.getInstance().getmUser().mUserName) && !isNull(MyApplication.getInstance().getmUser().mUserIDNumber)
               && !isNull(MyApplication.getInstance().getmUser().mUserIDFrontUrl)&& !isNull(MyApplication.getInstance().getmUser().mUserIDBackUrl)){
           final UserElement_Two mUser = MyApplication.getInstance().getmUser();

           Log.e("TAG", "mUser   :+"+mUser.mUserName);
           Log.e("TAG", "mUser   :+"+mUser.mUserName);
           Log.e("TAG", "mUserIDNumber   :+"+mUser.mUserIDNumber);

           // Each slot is switched from picker to preview, and its stored photo is requested over
           // the network by appending the stored file name to the photo base path.
           ivIdCardFront.setVisibility(View.GONE);
           linearLayoutShowFront.setVisibility(View.VISIBLE);
           showIvIdCardFront.setVisibility(View.VISIBLE);
           imageViewFront.setVisibility(View.GONE);
           String urlPath = "http://photos.example/i/Cust/Photo/"+mUser.mUserIDFrontUrl;
           showNewsPic(urlPath,showIvIdCardFront);

           ivIdCardBack.setVisibility(View.GONE);
           linearLayoutShowBack.setVisibility(View.VISIBLE);
           showIvIdCardBack.setVisibility(View.VISIBLE);
           imageViewBack.setVisibility(View.GONE);
           urlPath = "http://photos.example/i/Cust/Photo/"+mUser.mUserIDBackUrl;
           showNewsPic(urlPath,showIvIdCardBack);

           ivIdCardHand.setVisibility(View.GONE);
           linearLayoutShowHand.setVisibility(View.VISIBLE);
           showIvIdCardHand.setVisibility(View.VISIBLE);
           imageViewHand.setVisibility(View.GONE);
           urlPath = "http://photos.example/i/Cust/Photo/"+mUser.mUserIDHandUrl;
           showNewsPic(urlPath,showIvIdCardHand);


           etName.setText(mUser.mUserName);
           // The full number is kept in idNumber while the field shows only the masked form.
           // hideId needs at least 4 characters.
           idNumber = mUser.mUserIDNumber;
           etCode.setText(hideId(mUser.mUserIDNumber));
           etAddress.setText(mUser.mUserAddress);
           etDate.setText(mUser.mUserIDDate);
       }

    }

    @Override
    protected void initData() {
        super.initData();

        mUserDataPersistence = new UserDataPersistence();
        // Reads bitmaps cached by earlier crop results into the fields only; no preview view is
        // set here.
        bitmapPro = mUserDataPersistence.getBitmapByKey(getActivity(), IDCARD_PRO);
        bitmapBack = mUserDataPersistence.getBitmapByKey(getActivity(), IDCARD_BACK);
        bitmapHand = mUserDataPersistence.getBitmapByKey(getActivity(), IDCARD_HAND);

        //获取手机号
        etPhone.setText(hidePhoneNum(userPhone));

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.identify_verify_layout;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected String getTitleString() {
        return "身份认证";
    }

    @Override
    public void onClick(View v) {
        // Every photo slot opens the same two-item sheet. The slot is carried only by the request
        // code passed on, which later selects the crop and result branch in onActivityResult.
        switch (v.getId()) {
            case R.id.ivIdCardFront:
            case R.id.imageViewFront:

                // setCancelable(false) and setCanceledOnTouchOutside(false) keep the sheet open
                // against the back key and outside taps. Camera goes through the camera permission
                // check, and gallery goes through the storage permission check.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        autoObtainCameraPermission(CODE_CAMERA_REQUEST);
                                    }
                                })
                        .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                autoObtainStoragePermission(CODE_GALLERY_REQUEST);
                            }
                        });
                actionSheetDialog.show();
                break;
            case R.id.ivIdCardBack:
            case R.id.imageViewBack:

                ActionSheetDialog actionSheetDialog1 = new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        autoObtainCameraPermission(CODE_CAMERA_BACK_REQUEST);
                                    }
                                })
                        .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                autoObtainStoragePermission(CODE_GALLERY_BACK_REQUEST);
                            }
                        });
                actionSheetDialog1.show();
                break;
            case R.id.ivIdCardHand:
            case R.id.imageViewHand:
                ActionSheetDialog actionSheetDialog2 = new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        autoObtainCameraPermission(CODE_CAMERA_HAND_REQUEST);

                                    }
                                })
                        .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                autoObtainStoragePermission(CODE_GALLERY_HAND_REQUEST);
                            }
                        });
                actionSheetDialog2.show();
                break;
            case R.id.submit:
                // Sends the profile with whatever photo ids and field values are present at this
                // moment.
                uploadUserInfo();
                break;
            default:
                break;
        }

    }

    /**
     * Created with the looper of the thread that constructs the fragment, so handleMessage runs
     * there. OkHttp callbacks post to it, which keeps view and Toast calls off the network
     * threads. Values of what: 0 photo upload reply, 1 photo upload failure, 2 recognition reply,
     * 3 recognition failure, 4 profile saved, 5 profile failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) { //上传图片
                // For what == 0, obj is the copy built in uploadPhoto, whose body was peeked into
                // memory before the original response was closed.
                Response response = (Response) msg.obj;
                try {
                    // string() consumes the body, so it is read once here and reused for both the
                    // field filling and the photoid check.
                    String s = response.body().string();

                    JSONObject jsonObject = null;
                    Log.e("TAG", "000000000   :+"+s);
                    try {
                        jsonObject = new JSONObject(s);
                        // photoside picks which fields to fill. Any other value skips the filling
                        // but still reaches the photoid check below. A missing key throws
                        // JSONException, which is caught; jsonObject stays set because parsing had
                        // already succeeded.
                        String photoside = jsonObject.getString("photoside");
                        Log.e("TAG", "photoside     :"+photoside);

                        if(photoside.equals("front")){
                            JSONObject ocrresult = jsonObject.getJSONObject("ocrresult");

                            // The OCR result uses the card's printed field labels as keys. Sex is
                            // kept for the gender form field; the number goes to idNumber and is
                            // shown masked.
                            String idNo = ocrresult.getString("公民身份号码");
                            String userName = ocrresult.getString("姓名");
                            String address = ocrresult.getString("住址");
                            userSex = ocrresult.getString("性别");

                            etName.setText(userName);
                            idNumber = idNo;
                            etCode.setText(hideId(idNo));
                            etAddress.setText(address);
                        }else if(photoside.equals("back")){
                            JSONObject ocrresult = jsonObject.getJSONObject("ocrresult");
                            String dateStart = ocrresult.getString("签发日期");
                            String dateEnd = ocrresult.getString("失效日期");

                            Log.e("TAG", "dateStart     :"+dateStart);
                            // The back side is shown as "start - end" text exactly as received.
                            // userCardDate is not changed on this path.
                            etDate.setText(dateStart+" - "+dateEnd);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This check runs after parsing. A plain-text reply fails JSON parsing and
                    // leaves jsonObject null, so the authorization text is tested first, and any
                    // other reply without "photoid" counts as a failed upload.
                    if (s.equals("未授权")) {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "服务器未授权", Toast.LENGTH_SHORT).show();
                    } else if (jsonObject == null || !jsonObject.has("photoid")) {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                    } else {
                        String messageInfo = "";
                        // arg1 is the slot index that uploadPhoto put in the message: 0 front, 1
                        // back, 2 hand-held.
                        if(msg.arg1 == 0){
                            messageInfo = "身份证正面照";
                            progressLayout.setVisibility(View.GONE);
                            try {
                                frontIconId = jsonObject.getString("photoid").replace("\"","");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "frontIconId  身份证正面照   :"+frontIconId );
                        }else if(msg.arg1 == 1){
                            messageInfo = "身份证反面照";
                            progressLayout.setVisibility(View.GONE);
                            try {
                                backIconId = jsonObject.getString("photoid").replace("\"","");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("TAG", "身份证反面照 backIconId     :"+backIconId);
                        }else if(msg.arg1 == 2){
                            messageInfo = "身份证手持照";
                            handIconId = s.replace("\"","");
                            progressLayout.setVisibility(View.GONE);
                            try {
                                handIconId = jsonObject.getString("photoid").replace("\"","");
                           } catch (JSONException e) {
                                e.printStackTrace();
                           }
                            Log.e("TAG", "handIconId   身份证手持照  :"+handIconId);
                        }
                        // The success toast shows for any arg1, but only slots 0 to 2 give it a
                        // prefix and hide the progress layout.
                        Toast.makeText(getActivity(), messageInfo+"上传成功", Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    // A failure to read the body hides the progress layout but shows no toast.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                }
            } else if (msg.what == 1) {       //上传图片失败
                // Network failure of uploadPhoto; the slot's photo id keeps its previous value.
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {         //验证身份证


                // Recognition reply. Unlike what == 0, obj is the raw unclosed Response from
                // IDCardDiscern, so its body is read here.
                Response response = (Response) msg.obj;
                Log.e("TAG", "22222222222222222 msg.obj    :"+msg.obj );
                Log.e("TAG", "22222222222222222 response    :"+response );

                try {
                    // Expected shape: {message:{state}, data:{...}}. Only state 0 with a data
                    // object fills fields. Every other outcome, including any thrown exception,
                    // hides the progress layout and shows the retry toast.
                    String s = response.body().string();

                    Log.e("TAG", "22222222222222222   :"+s);
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(s);
                    if(jsonObject.has("message")){
                        JSONObject message = jsonObject.getJSONObject("message");
                        if(message != null){
                            if(message.getInt("state") == 0){
                                JSONObject data = jsonObject.getJSONObject("data");
                                if(data != null){
                                   String idNo = "";
                                   String userName = "";
                                   String address = "";
                                   String dateStart = "";
                                   String dateEnd ="";
                                   // arg1 comes from the side passed to IDCardDiscern: 0 for
                                   // "front", 1 for anything else.
                                   if(msg.arg1 == 0){
                                       idNo = data.getString("idNo");
                                       idNumber = idNo;
                                       userName = data.getString("name");
                                       address = data.getString("address");
                                       userSex = data.getString("sex");

                                       etName.setText(userName);
                                       etCode.setText(hideId(idNo));
                                       etAddress.setText(address);

                                   }else if(msg.arg1 == 1){

                                       // Dates arrive as 8-digit yyyyMMdd strings.
                                       dateStart = data.getString("checkStart");
                                       dateEnd = data.getString("checkEnd");
                                       // A yyyyMMdd value is split at indexes 4 and 6: dots make
                                       // the display form yyyy.MM.dd, and slashes make
                                       // userCardDate yyyy/MM/dd. substring(6) keeps everything
                                       // after the month. A value shorter than 6 characters
                                       // throws, and the outer catch handles it.
                                       if(dateStart != null){
                                           dateStart = dateStart.substring(0, 4) + "." + dateStart.substring(4, 6)+ "." + dateStart.substring(6);
                                       }
                                       if(dateEnd != null){
                                           userCardDate = dateEnd.substring(0, 4) + "/" + dateEnd.substring(4, 6)+ "/" + dateEnd.substring(6);
                                           dateEnd = dateEnd.substring(0, 4) + "." + dateEnd.substring(4, 6)+ "." + dateEnd.substring(6);
                                           Log.e("TAG", "userCardDate   :+"+userCardDate);
                                       }

                                       etDate.setText(dateStart+" - "+dateEnd);
                                   }
                                   // The progress layout is hidden for any arg1 once data is
                                   // present, even if neither branch filled a field.
                                   progressLayout.setVisibility(View.GONE);
                               } else {
                                   progressLayout.setVisibility(View.GONE);
                                   Toast.makeText(getActivity(), "身份证识别失败，请重试", Toast.LENGTH_SHORT).show();
                               }


                            }else{
                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "身份证识别失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "身份证识别失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "身份证识别失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    progressLayout.setVisibility(View.GONE);
                     Toast.makeText(getActivity(), "身份证识别失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what == 3){
                // Network failure of IDCardDiscern; no field is changed.
                Toast.makeText(getActivity(), "身份证识别失败，请按规定上传", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }else if(msg.what == 4){
                // The flag is stored before the activity check, so it is recorded even when the
                // fragment is no longer attached; the host activity is finished only when it is.
                MPreferences.getInstance(MyApplication.getInstance()).setBoolean("is_upload_id_card", true);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "身份信息上传成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }else if(msg.what == 5){
                // Profile failure, network error or a non-200 code; the form stays as it is so it
                // can be submitted again.
                Toast.makeText(getActivity(), "身份信息上传失败，请重试", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * Each slot goes through two steps. A picker or camera code starts a crop with the slot's
     * result code, and the result code then decodes, caches, previews and uploads the crop file.
     * Any resultCode other than RESULT_OK is ignored, so a cancelled pick or crop leaves the slot
     * as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // PhotoUtils turns the picked content Uri into a file path. On API 24 and
                    // later the path is wrapped again as a FileProvider content Uri, so the crop
                    // activity can open it with the read grant that cropImageUri adds.
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        String path = PhotoUtils.getPath(getActivity(), data.getData());
                        Uri uri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(getActivity(), "com.braririx.ncm.fileprovider", new File(uri.getPath()));
                        }
                        // aspectX 3 and aspectY 2 ask the crop activity for a landscape 3:2
                        // selection for the card sides.
                        cropImageUri(getActivity(), uri, cropImageUri, 3, 2, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtils.showShort(getActivity(), "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // imageUri still holds the Uri set when the camera was launched; it becomes
                    // the crop source.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    cropImageUri(getActivity(), imageUri, cropImageUri, 3, 2, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // The shared crop file is decoded for the cache, the Base64 copy and the
                    // preview. The upload below uses the file path whether or not decoding
                    // returned a bitmap.
                    bitmapPro = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    if (bitmapPro != null) {
                        iconPro = Bitmap2StrByBase64(bitmapPro);
                        mUserDataPersistence.saveBitmap(getActivity(), bitmapPro, IDCARD_PRO);
                        setImageToView(bitmapPro);
                    }
                    System.out.println("CODE_RESULT_REQUEST" + cropImageUri.getPath());
                    // The handler hides the progress layout when the what == 0 or what == 1
                    // message for this upload arrives.
                    progressLayout.setVisibility(View.VISIBLE);
                    uploadPhoto(cropImageUri.getPath(), 0);
                    break;
                case CODE_GALLERY_BACK_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        String path = PhotoUtils.getPath(getActivity(), data.getData());
                        Uri uri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(getActivity(), "com.braririx.ncm.fileprovider", new File(uri.getPath()));
                        }
                        cropImageUri(getActivity(), uri, cropImageUri, 3, 2, OUTPUT_X, OUTPUT_Y, CODE_RESULT_BACK_REQUEST);
                    } else {
                        ToastUtils.showShort(getActivity(), "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_BACK_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    cropImageUri(getActivity(), imageUri, cropImageUri, 3, 2, OUTPUT_X, OUTPUT_Y, CODE_RESULT_BACK_REQUEST);
                    break;
                case CODE_RESULT_BACK_REQUEST:

                    bitmapBack = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    if (bitmapBack != null) {
                        mUserDataPersistence.saveBitmap(getActivity(), bitmapBack, IDCARD_BACK);
                        iconBack = Bitmap2StrByBase64(bitmapBack);
                        setImageToViewBack(bitmapBack);
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    uploadPhoto(cropImageUri.getPath(), 1);
                    break;
                case CODE_GALLERY_HAND_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        String path = PhotoUtils.getPath(getActivity(), data.getData());
                        Uri uri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(getActivity(), "com.braririx.ncm.fileprovider", new File(uri.getPath()));
                        }
                        // An aspect of 768:1024, that is 3:4 portrait, is requested for the
                        // hand-held photo, unlike the 3:2 card sides.
                        cropImageUri(getActivity(), uri, cropImageUri, 768, 1024, OUTPUT_X, OUTPUT_Y, CODE_RESULT_HAND_REQUEST);
                    } else {
                        ToastUtils.showShort(getActivity(), "设备没有SD卡！");
                    }

                    break;
                case CODE_CAMERA_HAND_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The camera branch of the hand-held slot uses the same 3:4 ratio as its
                    // gallery branch.
                    cropImageUri(getActivity(), imageUri, cropImageUri, 768, 1024, OUTPUT_X, OUTPUT_Y, CODE_RESULT_HAND_REQUEST);
                    break;
                case CODE_RESULT_HAND_REQUEST:
                    bitmapHand = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity());
                    if (bitmapHand != null) {
                        mUserDataPersistence.saveBitmap(getActivity(), bitmapHand, IDCARD_HAND);
                        iconHand = Bitmap2StrByBase64(bitmapHand);
                        setImageToViewHand(bitmapHand);
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    uploadPhoto(cropImageUri.getPath(), 2);
                    break;
            }

        }


    }

    //上传图片
    public void uploadPicture(String uri) {

        // Posts the file at uri to the recognition server's /wq/uploadPhoto through HttpUtil on
        // the shared thread pool. On the main thread it then parses the reply into
        // UploadPictureBean and stores its photo id as frontIconId; a null parse leaves
        // frontIconId unchanged.
        AsyncTask<Void, Void, String> uploadPictures = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String url = new UrlBuilder()
                        .setHost(ServerManager.getInstance().getDiscernServer())
                        .setPath("/wq/uploadPhoto")
                        .build();
                HashMap<String, String> files = new HashMap<>();
                List<String> uris = new ArrayList<>();
                uris.add(uri);
                return HttpUtil.httpPostWithFiles(url, files, uris);
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                Gson gson = new Gson();
                newResponse = gson.fromJson(res, UploadPictureBean.class);
                if (newResponse != null) {
                    frontIconId = newResponse.getData().getPhotoid();
                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        };
        uploadPictures.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as uploadPicture, but sent to the test server, and the parsed photo id is stored
     * as backIconId.
     */
    public void uploadBackPicture(String uri) {

        AsyncTask<Void, Void, String> uploadPictures = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> files = new HashMap<>();
                String url = new UrlBuilder()
                        .setHost(ServerManager.getInstance().getTestServer())
                        .setPath("/wq/uploadPhoto")
                        .build();
                List<String> uris = new ArrayList<>();
                uris.add(uri);

                return HttpUtil.httpPostWithFiles(url, files, uris);
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);

                Gson gson = new Gson();
                UploadPictureBean response = gson.fromJson(res, UploadPictureBean.class);
                if (response != null) {
                    backIconId = response.getData().getPhotoid();
                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        };
        uploadPictures.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the body with Gson from a RequestBean of user id and the two photo ids, then converts
     * it to a JSONObject for Volley. It is sent to the test server's /wq/addPhoto through the
     * shared queue. Only a JSON "code" of 200 shows success and finishes the activity; any other
     * code does nothing.
     */
    public void uploadInfo(String frontId, String backId) {

        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setUserid(userId);
        mRequestBean.setBackphotoid(backId);
        mRequestBean.setFrontphotoid(frontId);

        Gson gson = new Gson();
        String requestjson = gson.toJson(mRequestBean);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(requestjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getTestServer())
                .setPath("/wq/addPhoto")
                .build();
        // With a non-null JSON body this Volley constructor sends a POST.
        JsonObjectRequest objectRequest = new JsonObjectRequest(url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (200 == response.getInt("code")) {
                        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();

                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(objectRequest);

    }

    /**
     * Swaps the front placeholder for the preview. Submit is enabled only when all five text
     * fields are non-empty, judged by their text at this moment; the OCR reply from the upload
     * that follows comes later.
     */
    protected void setImageToView(Bitmap mBitmap) {
        ivIdCardFront.setVisibility(View.GONE);
        linearLayoutShowFront.setVisibility(View.VISIBLE);

        showIvIdCardFront.setVisibility(View.VISIBLE);
        showIvIdCardFront.setImageBitmap(mBitmap);

        if (etCode.getText().toString().equals("")
                || etName.getText().toString().equals("")
                || etAddress.getText().toString().equals("")
                || etDate.getText().toString().equals("")
                || etPhone.getText().toString().equals("")) {
            btnSubmit.setTextColor(getResources().getColor(R.color.submit_color));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }
    /**
     * Same as setImageToView for the back slot, with the same five-field check for submit.
     */
    protected void setImageToViewBack(Bitmap mBitmap) {
        ivIdCardBack.setVisibility(View.GONE);
        linearLayoutShowBack.setVisibility(View.VISIBLE);

        showIvIdCardBack.setVisibility(View.VISIBLE);
        showIvIdCardBack.setImageBitmap(mBitmap);

        if (etCode.getText().toString().equals("")
                || etName.getText().toString().equals("")
                || etAddress.getText().toString().equals("")
                || etDate.getText().toString().equals("")
                || etPhone.getText().toString().equals("")) {
            btnSubmit.setTextColor(getResources().getColor(R.color.submit_color));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Same as setImageToView for the hand-held slot, with the same five-field check for submit.
     */
    protected void setImageToViewHand(Bitmap mBitmap) {
        ivIdCardHand.setVisibility(View.GONE);
        linearLayoutShowHand.setVisibility(View.VISIBLE);

        showIvIdCardHand.setVisibility(View.VISIBLE);
        showIvIdCardHand.setImageBitmap(mBitmap);

        if (etCode.getText().toString().equals("")
                || etName.getText().toString().equals("")
                || etAddress.getText().toString().equals("")
                || etDate.getText().toString().equals("")
                || etPhone.getText().toString().equals("")) {
            btnSubmit.setTextColor(getResources().getColor(R.color.submit_color));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }


    /**
     * 权限获取
     *
     * @param requestCode 请求码
     */
    private void autoObtainStoragePermission(int requestCode) {

        // Opens the system chooser for any image type once read-storage is granted. Otherwise it
        // only requests the permission here.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }

    }

    private void autoObtainCameraPermission(int requestCode) {

        // Both CAMERA and READ_EXTERNAL_STORAGE must be granted before a capture starts. If either
        // is missing, both are requested together.
        int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED
                && hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {

            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(getActivity(), "com.braririx.ncm.fileprovider", fileUri);
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, requestCode);

            } else {
                ToastUtils.showShort(getActivity(), "设备没有SD卡！");
            }


        } else {

            // The rationale check is true after an earlier denial, and only a toast is shown
            // before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ToastUtils.showShort(getActivity(), "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

        }

    }


    /**
     * 截取图片
     *
     * @param activity   上下文
     * @param orgUri     原图片的
     * @param desUri     截取后的图片网址
     * @param aspectX    宽度比例
     * @param aspectY    高度比例
     * @param width      需要截取的宽度
     * @param height     需要截取的高度
     * @param requestCode 请求码
     */
    public void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height, int requestCode) {
        // Launches the implicit crop action on orgUri. With return-data false, the result is
        // written as JPEG to desUri rather than returned in the Intent. On API 24 and later the
        // read grant lets the crop app open a FileProvider source.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, requestCode);
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount or a missing card gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Compresses to JPEG at quality 40 and encodes with Base64.DEFAULT, which wraps the output
     * with line breaks every 76 characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//压缩质量40
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Sends the file as multipart field "file", with its full path as the file name and an
     * octet-stream body. getHeader signs the path "/i/Cust/Photo". The callback posts what 0 with
     * arg1 = index, or what 1 on failure.
     */
    private void uploadPhoto(String path,final int index){
        File file = null;
        file = new File(path);

        //创建okhttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建一个Request
        final Request request;
        MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file);
        MultipartBody.Builder builder3 = new MultipartBody.Builder();
        builder3.addFormDataPart("file", path, fileBody);
        builder3.setType(MultipartBody.FORM);
        request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer()+"/i/Cust/Photo")
                .addHeader("Authorization", getHeader("/i/Cust/Photo"))
                .post(builder3.build())
                .build();

        if(request != null){
            //new call
            Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message message = new Message();
                    // peekBody with a Long.MAX_VALUE limit copies the whole body into memory, so
                    // the response can be closed on this thread while the handler still reads the
                    // copy.
                    message.obj = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
                    response.close();
                    message.what = 0;
                    message.arg1 = index;
                    mHandler.sendMessage(message);
                }
            });
        }

    }

    //获取Http请求头中Authorization的值
    private String getHeader(String url) {

        // The header is "Basic <millis>:<md5>". The md5 is taken over the path, "POST", the millis
        // string and a fixed key string, joined after a lexicographic sort. For "/i/Cust/Photo"
        // the order is the path (begins with '/'), the millis (digits), the key (begins with 'C')
        // and then "POST" ('P').
        String noTime = System.currentTimeMillis() + "";
        String[] authItems = new String[]{url, "POST", noTime, "Call.Key"};
        Arrays.sort(authItems);
        StringBuffer plainTextBuff = new StringBuffer();
        for (String s : authItems) {
            plainTextBuff.append(s);
        }
        String md5Hex = MD5.hexdigest(plainTextBuff.toString());
        return "Basic " + noTime + ":" + md5Hex;
    }

    //身份证验证
    private void IDCardDiscern(String url, final String side){

        // Asks the recognition service to read one card side from a photo name that was already
        // uploaded. The reply goes to what 2 and a failure to what 3; side "front" maps to arg1 0
        // and any other side to 1.
        OkHttpClient client = new OkHttpClient();
        FormBody build = new FormBody.Builder()
                .add("url", "http://photos.example/i/Cust/Photo/"+url)
                .add("side",side)
                .build();
        final Request request = new Request.Builder()
                .url("http://media.example/media/idcard.do")
                .post(build)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(3);
                Log.e("TAG", "验证身份证 IDCardDiscern ："+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                // The response is passed on unread and unclosed; the handler reads and consumes
                // its body.
                message.obj = response;
                message.what = 2;
                int index = 1;
                if(side.equals("front")){
                    index = 0;
                }
                message.arg1 = index;
                mHandler.sendMessage(message);
                Log.e("TAG", "验证身份证 ："+response.toString());
            }
        });
    }

     //确定提交
    private void uploadUserInfo(){
        // The current user's id forms both the request path and the path signed by getHeader.
        String methodPath = "/i/Cust/Profile/"+MyApplication.getInstance().getmUser().mUserId;
        OkHttpClient mOkHttpClient = new OkHttpClient();

        final Request request;
        // Nationality, career, education and ID type are sent as fixed values. Both phone fields
        // use the stored phone, and gender, expiry and photo ids come from the fields kept by the
        // handler.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mobilephone", userPhone)
                .addFormDataPart("telephone", userPhone)
                .addFormDataPart("name", etName.getText().toString())
                .addFormDataPart("gender",userSex.equals("男")?"1":"0")
                .addFormDataPart("nationality","中国")
                .addFormDataPart("address", etAddress.getText().toString())
                .addFormDataPart("career", "其他")
                .addFormDataPart("education","大学本科")
                .addFormDataPart("idtype", "身份证")
                .addFormDataPart("idnum", etCode.getText().toString().contains("*") ? idNumber : etCode.getText().toString())
                .addFormDataPart("idexpires", userCardDate)
                .addFormDataPart("frontphotoid", frontIconId)
                .addFormDataPart("backphotoid", backIconId)
                .addFormDataPart("handheldphotoid", handIconId);

        RequestBody requestBody = builder.build();
        Log.e("TAG", "确定提交 ："+requestBody.toString());
        request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer()+methodPath)
                .addHeader("Authorization", getHeader(methodPath))
                .post(requestBody)
                .build();

        if(request != null){
            Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(5);
                    Log.e("TAG", "是否上传成功 IOException ："+e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message message = new Message();
                    message.obj = response;
                    // Only HTTP 200 counts as success; the body is never read and is closed before
                    // posting.
                    message.what = response.code() == 200 ? 4 : 5;
                    response.close();
                    mHandler.sendMessage(message);
                    Log.e("TAG", "是否上传成功 response ："+response);
                }
            });
        }

    }

    private int num = 0;
    /**
     * Loads the URL through the shared Volley queue into the given view, decoded as RGB_565 with
     * no size limit (0, 0). Errors are ignored, leaving the view as it was.
     */
    private void showNewsPic(String picUrl, final ImageView mImageView) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        ImageRequest imageRequest = new ImageRequest(picUrl,
                new com.android.volley.Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mImageView.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        num = 10;
        mRequestQueue.add(imageRequest);


    }
    public static boolean isNull(String str){
        // True for null, for empty or blank text, and for the literal text "null", as stored user
        // data may carry it.
        if(str == null || str.trim().length() == 0 || str.equals("null")){
            return true;
        } else{
            return false;
        }
    }
    public static String hideId(String id){
        // Characters at indexes 4 to 13 become ten stars, so an 18-character number keeps its
        // first 4 and last 4. If the text is shorter than 14, the end is clamped: a 10-character
        // id turns into 4 characters plus 10 stars, 14 in total. Fewer than 4 characters throws.
        StringBuilder idx = new StringBuilder(id);
        idx.replace(4, 14, "**********");
        return idx.toString();
    }

    public static String hidePhoneNum(String phoneNum){
         // Any run of 11 digits abcdefghijk becomes abc****hijk. Text without such a run is
         // returned unchanged, and null throws.
         String phone = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
         return phone;
    }
}
