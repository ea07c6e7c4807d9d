/*
 * Shows a user-profile form, pre-fills it from the application-wide user object, and posts it to
 * the server as a signed multipart request. Widgets are bound in initWidget, which must run before
 * initData, because initUserInfo writes into those fields. A single click listener drives the
 * career and education pickers, the integrity yes/no and reason checkmarks, the agreement toggle
 * and submission. submitAction validates the form and sends the request asynchronously. Its OkHttp
 * callbacks only post codes to mHandler: 0 carries the raw response, and 1 to 3 show failure,
 * success or server-error toasts; success also finishes the activity.
 */
package com.braririx.ncm.home.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseTitleFragment;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.widget.ActionSheetDialog;
import com.sina.weibo.sdk.utils.MD5;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用户信息表
 */
public class UserInfoFragment extends BaseTitleFragment
{
    /**
     * Fetched in initWidget. Besides pre-filling the form, it supplies the id used in the request
     * path and the name, gender, id number and phone that submitAction sends; those values are not
     * read back from the edit fields.
     */
    private UserElement_Two mUser;

    private EditText nameEdt;
    private EditText numberEdt;
    private TextView nationalTxt;
    private TextView vocationTxt;
    private EditText investorEdt;
    private EditText profitEdt;
    private EditText companyEdt;
    private EditText postEdt;
    private TextView educationEdt;
    /**
     * Parallel arrays of eight slots: the layout at index i is tagged with i so a click maps back
     * to reasonImages[i], and changeReasonStyle loops over exactly eight entries.
     */
    private LinearLayout[] reasonLayouts = new LinearLayout[8];
    private ImageView[] reasonImages = new ImageView[8];
    private ImageView yesImage;
    private ImageView noImage;
    private EditText addressEdt;
    private TextView phoneTxt;
    private EditText emailEdt;
    private ImageView agreementImage;
    /**
     * Toggled by the agreement row and mirrored by agreementImage; submitAction refuses to send
     * while it is false.
     */
    private boolean isAgreement = false;

    public static UserInfoFragment newInstance()
    {
        return new UserInfoFragment();
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.fragment_user_info;
    }

    @Override
    protected int getTitleRes()
    {
        return 0;
    }

    @Override
    protected String getTitleString()
    {
        return "基本信息表";
    }

    @Override
    protected void initWidget(View view)
    {
        super.initWidget(view);
        // Read here rather than in initData so that both initUserInfo and submitAction work from
        // the same reference.
        mUser = MyApplication.getInstance().getmUser();
        nameEdt = view.findViewById(R.id.user_info_name);
        numberEdt = view.findViewById(R.id.user_info_id_card);
        nationalTxt = view.findViewById(R.id.user_info_national);
        vocationTxt = view.findViewById(R.id.user_info_vocation);
        investorEdt = view.findViewById(R.id.user_info_investor);
        profitEdt = view.findViewById(R.id.user_info_profit);
        companyEdt = view.findViewById(R.id.user_info_company);
        postEdt = view.findViewById(R.id.user_info_post);
        educationEdt = view.findViewById(R.id.user_info_education);
        reasonLayouts[0] = view.findViewById(R.id.user_info_integrity_reason_01_layout);
        // The tag is an autoboxed Integer equal to the array index; clickListener casts getTag()
        // back to Integer, so any other tag type would throw there.
        reasonLayouts[0].setTag(0);
        reasonLayouts[0].setOnClickListener(clickListener);
        reasonImages[0] = view.findViewById(R.id.user_info_integrity_reason_01_img);
        reasonLayouts[1] = view.findViewById(R.id.user_info_integrity_reason_02_layout);
        reasonLayouts[1].setTag(1);
        reasonLayouts[1].setOnClickListener(clickListener);
        reasonImages[1] = view.findViewById(R.id.user_info_integrity_reason_02_img);
        reasonLayouts[2] = view.findViewById(R.id.user_info_integrity_reason_03_layout);
        reasonLayouts[2].setTag(2);
        reasonLayouts[2].setOnClickListener(clickListener);
        reasonImages[2] = view.findViewById(R.id.user_info_integrity_reason_03_img);
        reasonLayouts[3] = view.findViewById(R.id.user_info_integrity_reason_04_layout);
        reasonLayouts[3].setTag(3);
        reasonLayouts[3].setOnClickListener(clickListener);
        reasonImages[3] = view.findViewById(R.id.user_info_integrity_reason_04_img);
        reasonLayouts[4] = view.findViewById(R.id.user_info_integrity_reason_05_layout);
        reasonLayouts[4].setTag(4);
        reasonLayouts[4].setOnClickListener(clickListener);
        reasonImages[4] = view.findViewById(R.id.user_info_integrity_reason_05_img);
        reasonLayouts[5] = view.findViewById(R.id.user_info_integrity_reason_06_layout);
        reasonLayouts[5].setTag(5);
        reasonLayouts[5].setOnClickListener(clickListener);
        reasonImages[5] = view.findViewById(R.id.user_info_integrity_reason_06_img);
        reasonLayouts[6] = view.findViewById(R.id.user_info_integrity_reason_07_layout);
        reasonLayouts[6].setTag(6);
        reasonLayouts[6].setOnClickListener(clickListener);
        reasonImages[6] = view.findViewById(R.id.user_info_integrity_reason_07_img);
        reasonLayouts[7] = view.findViewById(R.id.user_info_integrity_reason_08_layout);
        reasonLayouts[7].setTag(7);
        reasonLayouts[7].setOnClickListener(clickListener);
        reasonImages[7] = view.findViewById(R.id.user_info_integrity_reason_08_img);
        yesImage = view.findViewById(R.id.user_info_integrity_yes_img);
        noImage = view.findViewById(R.id.user_info_integrity_no_img);
        addressEdt = view.findViewById(R.id.user_info_address);
        phoneTxt = view.findViewById(R.id.user_info_phone);
        emailEdt = view.findViewById(R.id.user_info_email);
        agreementImage = view.findViewById(R.id.user_info_agreement_img);

        view.findViewById(R.id.user_info_national_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info_vocation_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info_education_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info_integrity_yes_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info_integrity_no_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info_agreement_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info_submit).setOnClickListener(clickListener);

        // Starts with all eight reasons unchecked and the "no" option marked.
        changeReasonStyle(-1);
    }

    @Override
    protected void initData()
    {
        super.initData();
        initUserInfo();
    }

    /**
     * Leaves the whole form empty when the user id or name is blank by isNull's rules. Otherwise
     * it always sets the name plus the masked id and phone, and fills optional fields only when
     * they are non-blank, so their hints stay visible.
     */
    private void initUserInfo()
    {
        if (isNull(mUser.mUserId) || isNull(mUser.mUserName))
            return;
        nameEdt.setText(mUser.mUserName);
        numberEdt.setText(hideId(mUser.mUserIDNumber));
        phoneTxt.setText(hidePhoneNum(mUser.mUserPhone));
        if (!isNull(mUser.mUserController))
            investorEdt.setText(mUser.mUserController);
        if (!isNull(mUser.mUserBeneficiary))
            profitEdt.setText(mUser.mUserBeneficiary);
        if (!isNull(mUser.mUserCompany))
            companyEdt.setText(mUser.mUserCompany);
        if (!isNull(mUser.mUserPost))
            postEdt.setText(mUser.mUserPost);
        if (!isNull(mUser.mUserAddress))
            addressEdt.setText(mUser.mUserAddress);
        if (!isNull(mUser.mUserEmail))
            emailEdt.setText(mUser.mUserEmail);
    }

    /**
     * Behaves like a radio group. It first clears all eight reason checks; an index outside 0..7
     * then marks "no" and unmarks "yes". Any valid index checks that reason and "yes" together,
     * e.g. i=3 marks reasonImages[3] and yesImage and clears noImage.
     */
    private void changeReasonStyle(int i)
    {
        for (int j = 0; j < 8; j++)
        {
            reasonImages[j].setImageResource(R.mipmap.ic_check_normal);
        }
        if (i < 0 || i >= 8)
        {
            noImage.setImageResource(R.mipmap.ic_check_pressed);
            yesImage.setImageResource(R.mipmap.ic_check_normal);
        }
        else
        {
            reasonImages[i].setImageResource(R.mipmap.ic_check_pressed);
            yesImage.setImageResource(R.mipmap.ic_check_pressed);
            noImage.setImageResource(R.mipmap.ic_check_normal);
        }
    }
    /**
     * One listener is shared by every clickable row registered in initWidget and dispatches on the
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.user_info_vocation_layout:
                    // requireNonNull throws if the fragment is detached. Each item writes its own
                    // label into vocationTxt, and submitAction later sends that text as "career".
                    new ActionSheetDialog(Objects.requireNonNull(getActivity())).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("党政机关工作人员", null, item -> vocationTxt.setText("党政机关工作人员"))
                            .addSheetItem("企事业单位职工", null, item -> vocationTxt.setText("企事业单位职工"))
                            .addSheetItem("农民", null, item -> vocationTxt.setText("农民"))
                            .addSheetItem("个体工商户", null, item -> vocationTxt.setText("个体工商户"))
                            .addSheetItem("学生", null, item -> vocationTxt.setText("学生"))
                            .addSheetItem("证券从业人员", null, item -> vocationTxt.setText("证券从业人员"))
                            .addSheetItem("无业", null, item -> vocationTxt.setText("无业"))
                            .addSheetItem("其他", null, item -> vocationTxt.setText("其他"))
                            .show();
                    break;
                case R.id.user_info_education_layout:
                    // Each choice is written into educationEdt, whose text is validated as
                    // non-empty on submit and sent as "education".
                    new ActionSheetDialog(Objects.requireNonNull(getActivity())).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("博士", null, item -> educationEdt.setText("博士"))
                            .addSheetItem("硕士", null, item -> educationEdt.setText("硕士"))
                            .addSheetItem("大学本科", null, item -> educationEdt.setText("大学本科"))
                            .addSheetItem("大专", null, item -> educationEdt.setText("大专"))
                            .addSheetItem("中专", null, item -> educationEdt.setText("中专"))
                            .addSheetItem("高中", null, item -> educationEdt.setText("高中"))
                            .addSheetItem("初中及以下", null, item -> educationEdt.setText("初中及以下"))
                            .show();
                    break;
                case R.id.user_info_integrity_reason_01_layout:
                case R.id.user_info_integrity_reason_02_layout:
                case R.id.user_info_integrity_reason_03_layout:
                case R.id.user_info_integrity_reason_04_layout:
                case R.id.user_info_integrity_reason_05_layout:
                case R.id.user_info_integrity_reason_06_layout:
                case R.id.user_info_integrity_reason_07_layout:
                case R.id.user_info_integrity_reason_08_layout:
                    // All eight reason rows share this branch; the index comes from the tag set in
                    // initWidget, not from the view id.
                    int position = (Integer) view.getTag();
                    changeReasonStyle(position);
                    break;
                case R.id.user_info_integrity_yes_layout:
                    // Choosing "yes" selects reason 0 by default, so "yes" is never shown without
                    // a reason checked.
                    changeReasonStyle(0);
                    break;
                case R.id.user_info_integrity_no_layout:
                    // -1 falls into changeReasonStyle's out-of-range branch, which marks "no" and
                    // clears all reasons.
                    changeReasonStyle(-1);
                    break;
                case R.id.user_info_agreement_layout:
                    // Flips the flag and its checkmark together so the image always matches what
                    // submitAction checks.
                    if (!isAgreement)
                    {
                        isAgreement = true;
                        agreementImage.setImageResource(R.mipmap.ic_check_pressed);
                    }
                    else
                    {
                        isAgreement = false;
                        agreementImage.setImageResource(R.mipmap.ic_check_normal);
                    }
                    break;
                case R.id.user_info_submit:
                    submitAction();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message codes: 0 carries a Response to inspect, 1 means submission
     * failed, 2 means success, 3 means a server or read error.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                final Response mResponse = (Response) msg.obj;
                // Reading the body is blocking network I/O, which Android does not allow on the
                // main thread, so it runs on a new thread and reports back through codes 1 to 3.
                new Thread(() -> {
                    try {
                        // A response body can be consumed only once, so it is read into a string
                        // here. A 200 response whose body equals the literal 未授权 maps to 1, any
                        // other 200 maps to 2, and a non-200 code or a read exception maps to 3.
                        String result = Objects.requireNonNull(mResponse.body()).string();
                        System.out.println("@@@@@@@@@@@@" + result);
                        if (mResponse.code() == 200) {
                            if (result.equals("未授权")) {
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mHandler.sendEmptyMessage(2);
                            }
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                }).start();
            } else if (msg.what == 1) {
                showToast("提交信息失败，请重试");
            } else if (msg.what == 2) {
                // If the fragment is no longer attached there is no activity to show a toast with
                // or to finish, so success is dropped silently.
                if (getActivity() == null)
                    return;
                showToast("用户信息上传成功！");
                Objects.requireNonNull(getActivity()).finish();

            } else if (msg.what == 3) {
                showToast("服务器访问失败，请重试");

            }
        }
    };

    /**
     * Checks nationality, career, education and the agreement in that order and stops at the first
     * failure with a toast. Name, gender, id number and phone come from mUser, so the unmasked id
     * and phone are sent even though the form shows masked ones.
     */
    private void submitAction()
    {
        if (nationalTxt.getText().toString().equals(""))
        {
            showToast("请选择国籍");
            return;
        }
        if (vocationTxt.getText().toString().equals(""))
        {
            showToast("请选择职业");
            return;
        }
        if (educationEdt.getText().toString().equals(""))
        {
            showToast("请选择学历");
            return;
        }
        if (!isAgreement)
        {
            showToast("请勾选信息真实性确认项");
            return;
        }

        // The same path is appended to the server base and passed to getHeader, so the signature
        // covers exactly the path being requested.
        String uri = "/i/Cust/Profile/" + mUser.mUserId;
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.addFormDataPart("name", mUser.mUserName);
        multipartBuilder.addFormDataPart("gender", mUser.mUserSex);
        multipartBuilder.addFormDataPart("nationality", nationalTxt.getText().toString());
        multipartBuilder.addFormDataPart("career", vocationTxt.getText().toString());
        multipartBuilder.addFormDataPart("controller", investorEdt.getText().toString());
        multipartBuilder.addFormDataPart("beneficiary", profitEdt.getText().toString());
        multipartBuilder.addFormDataPart("workunit", companyEdt.getText().toString());
        multipartBuilder.addFormDataPart("workpost", postEdt.getText().toString());
        multipartBuilder.addFormDataPart("education", educationEdt.getText().toString());
        multipartBuilder.addFormDataPart("idtype", "身份证");
        multipartBuilder.addFormDataPart("idnum", mUser.mUserIDNumber);
        multipartBuilder.addFormDataPart("address", addressEdt.getText().toString());
        multipartBuilder.addFormDataPart("email", emailEdt.getText().toString());
        multipartBuilder.addFormDataPart("mobilephone", mUser.mUserPhone);
        // FORM sets the multipart/form-data content type; the default builder type would be
        // multipart/mixed.
        multipartBuilder.setType(MultipartBody.FORM);
        Request request = new Request.Builder().url(ServerManager.getInstance().getDiscernServer() + uri).addHeader("Authorization", getHeader(uri)).post(multipartBuilder.build()).build();
        System.out.println();
        if (request != null)
            okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response)
                {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            });
    }

    // Signature: sorted concatenation of uri, method, timestamp and app key, hashed with MD5
    private String getHeader(String uri)
    {
        // The millisecond timestamp is sent in clear inside the header and is also hashed, so both
        // parts of the header use the same value.
        String timestamp = System.currentTimeMillis() + "";
        String AppKey = "APP_KEY_PLACEHOLDER";
        String arr[] = new String[4];
        arr[0] = uri;
        arr[1] = "POST";
        arr[2] = timestamp;
        arr[3] = AppKey;
        // Natural String order: the uri starts with '/', which sorts before any digit, and digits
        // sort before the uppercase 'P'. So the uri, timestamp and "POST" keep that relative
        // order, and where the key lands depends on its first character.
        Arrays.sort(arr);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length; i++)
            sb.append(arr[i]);
        // The result has the form "Basic <timestamp>:<md5 hex of the sorted concatenation>".
        return "Basic " + timestamp + ":" + MD5.hexdigest(sb.toString());
    }

    private void showToast(String string)
    {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true for null, whitespace-only text and the exact text "null". For example, "  " and
     * "null" give true, while "Null" gives false because equals is case-sensitive.
     */
    public static boolean isNull(String str)
    {
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /**
     * Overwrites characters at indices 4 to 13 with ten asterisks, e.g. "123456789012345678"
     * becomes "1234**********5678"; any string of at least 14 characters keeps its first four and
     * everything from index 14 on.
     */
    public static String hideId(String str)
    {
        if (str.length() < 14) return str; // a missing or short number is shown as it is
        StringBuilder sb = new StringBuilder(str);
        sb.replace(4, 14, "**********");
        return sb.toString();
    }

    /**
     * Masks the middle four digits of each run of eleven digits, e.g. "13812345678" becomes
     * "138****5678"; input with no such run is returned unchanged.
     */
    public static String hidePhoneNum(String phoneNum)
    {
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
