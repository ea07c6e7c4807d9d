/*
 * Backs a data-bound identity verification form. Spinner, radio, checkbox and date-dialog
 * callbacks fill an IdentityAuthenticationBean and the public flags, and notifyChange() makes
 * bound views reread them. The bottom confirmation checkbox runs checkDataIsComplete, which shows
 * a toast for the first missing or malformed field and decides whether submit is enabled and what
 * colour its text takes. onCommit then joins the ticked bad-record sources into one
 * comma-separated string, serializes the bean with Gson and hands it to request. request posts it
 * with Volley and closes the host activity when the reply's code is 200.
 */
package com.braririx.ncm.home.viewmodel;

import android.databinding.BaseObservable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.ResourceUtil;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.been.IdentityAuthenticationBean;
import com.braririx.ncm.home.fragment.DatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityAuthenticationViewModel extends BaseObservable {
    private static final String TAG = "IdentityAuthenticationV";
    private Fragment mFragment;
    private static final String DIALOG_DATE = "DialogDate";
    public static final int REQUEST_BIRTHDAY= 0 ;
    public static final int REQUEST_IDCARDDEALINE = 1;

    /**
     * Set by getBadRecord and read by onCommit: only when true are the ticked checkbox texts sent
     * as the discredit field.
     */
    public  boolean hasBadRecord =false; //是否有不良纪录
    public  boolean clearBadRecordChoice =false;
    /**
     * Always the opposite of hasBadRecord once getBadRecord has run with 0 or 1, so a binding can
     * check the "no record" option.
     */
    public boolean defaultChoice = true;

    /**
     * Only onBottomCheckedChanged sets this to true, after checkDataIsComplete passes, so the
     * submit button stays disabled until the confirmation box is ticked on valid data.
     */
    public boolean isSubmitButtonCanClick = false;
    public boolean submitCheckboxCancheckable = false;

    /**
     * Read once, when the object is built. It is 0 if the key is absent, and onCommit copies it
     * into the bean.
     */
    int userId = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID",0);
    /**
     * Read from the "nick_name" preference, with an empty default. It pre-fills the mobile number,
     * which must still pass isMobileNo.
     */
    String tel = MPreferences.getInstance(MyApplication.getInstance()).getString("nick_name","");

    private RequestQueue mRequestQueue;

    /**
     * Keyed by checkbox view ID. An unticked box keeps its key with an empty value, and onCommit
     * skips empty values. A box never touched has no key.
     */
    HashMap<Integer,String> map = new HashMap<Integer,String>();

    /**
     * The first alternative matches 18 characters: a non-zero digit, five digits, a century of 18,
     * 19, 2x or 3x, two year digits, month 01 to 12, a day, three digits and a final digit or X/x.
     * A second, shorter all-digit form is also accepted. Only the shape is checked, so day 31
     * passes for any month.
     */
    Pattern idNumPattern = Pattern.compile("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$)");
    public IdentityAuthenticationBean entity = new IdentityAuthenticationBean();

    /**
     * Starts in the disabled colour and switches to white only while submit is enabled.
     */
    public int submitButtonTextColor = ResourceUtil.getResources().getColor(R.color.submit_color);

    /**
     * Field initializers run before this body, so tel has already been read from preferences when
     * it is copied into the bean.
     */
    public IdentityAuthenticationViewModel(Fragment fragment) {
        mFragment = fragment;
        entity.setMobilephone(tel);
    }

    /**
     * Stores the value as given, with no range check and no notifyChange.
     */
    public void getSex(int sex){
        entity.setGender(sex);
    }

    public void onClickBirthday(){
        getDateFromDialog("出生日期",IdentityAuthenticationViewModel.REQUEST_BIRTHDAY);
    }

    public void onClickIdcardDeadline(){
        getDateFromDialog("身份证有效期限",IdentityAuthenticationViewModel.REQUEST_IDCARDDEALINE);
    }

    /**
     * Positions 0 to 7 map to fixed career labels. Any other position leaves the career unchanged,
     * so checkDataIsComplete fails later if none was ever set.
     */
    public void getCareerChoice(int position){
        switch (position){
            case 0:
                entity.setCareer("党政机关工作人员");
                break;
            case 1:
                entity.setCareer("企事业单位职工");
                break;
            case 2:
                entity.setCareer("农民");
                break;
            case 3:
                entity.setCareer("个体工商户");
                break;
            case 4:
                entity.setCareer("学生");
                break;
            case 5:
                entity.setCareer("证券从业人员");
                break;
            case 6:
                entity.setCareer("无业");
                break;
            case 7:
                entity.setCareer("其他");
                break;
            default:
                break;
        }
    }

    /**
     * Positions 0 to 6 map to education levels from highest to lowest. Out-of-range positions
     * change nothing.
     */
    public void getEducationChoice(int position){
        switch (position){
            case 0:
                entity.setEducation("博士");
                break;
            case 1:
                entity.setEducation("硕士");
                break;
            case 2:
                entity.setEducation("大学本科");
                break;
            case 3:
                entity.setEducation("大专");
                break;
            case 4:
                entity.setEducation("中专");
                break;
            case 5:
                entity.setEducation("高中");
                break;
            case 6:
                entity.setEducation("初中及以下");
                break;
            default:
                break;
        }
    }

    /* 根据按钮选项，判断是否有不良纪录*/
    public void getBadRecord(int choise){
        // 0 means a bad record exists and 1 means none. Other values leave both flags as they were
        // but still trigger notifyChange.
        switch (choise){
            case 0:
                hasBadRecord = true;
                defaultChoice = false;
                break;
            case 1:
                hasBadRecord = false;
                defaultChoice = true;
                break;
        }
        notifyChange();
    }

    /* 打开日期选取器*/
    public void getDateFromDialog(String title,int request){
        // Uses the hosting fragment's manager, so the fragment must be attached when this runs.
        FragmentManager fm = mFragment.getFragmentManager();

        // The picker always opens on the current moment, not on a date chosen earlier.
        DatePickerFragment dialog = DatePickerFragment.newInstance(new Date(System.currentTimeMillis()));
        // The request code (REQUEST_BIRTHDAY or REQUEST_IDCARDDEALINE) comes back with the picked
        // date, so the target fragment can tell which field it belongs to.
        dialog.setTargetFragment(mFragment, request);
        dialog.setTitle(title);
        dialog.show(fm, DIALOG_DATE);
    }

    /* 获取出生日期*/
    public void setbirthDay(Date date){
        // Formats as four-digit year, two-digit month and two-digit day joined by slashes.
        // checkDataIsComplete only tests that this string is present.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String birthDay = sdf.format(date);

        entity.setBirthdate(birthDay);
        notifyChange();
    }

    /* 获取证件有效期*/
    public void setIdCardDeadLine(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String idCardDeadLine = sdf.format(date);
        entity.setIdexpires(idCardDeadLine);
        notifyChange();
    }

    /* 不良情况上报，将复选框的内容放入字符串中*/
    public void onCheckedChanged(CompoundButton button, boolean isChecked){
        // Each checkbox ID maps to one fixed source label. Ticking stores the label and unticking
        // stores an empty string, so the latest state of each box survives repeated toggles.
        switch (button.getId()){
            case R.id.cb1:
                if (isChecked){
                    map.put(R.id.cb1,"中国人民银行征信中心");
                }else{
                    map.put(R.id.cb1,"");
                }
                break;

            case R.id.cb2:
                if (isChecked){
                    map.put(R.id.cb2,"最高人民法院失信被执行人名单");
                }else{
                    map.put(R.id.cb2,"");
                }
                break;

            case R.id.cb3:
                if (isChecked){
                    map.put(R.id.cb3,"工商行政管理机构");
                }else{
                    map.put(R.id.cb3,"");
                }
                break;

            case R.id.cb4:
                if (isChecked){
                    map.put(R.id.cb4,"税务管理机构");
                }else{
                    map.put(R.id.cb4,"");
                }
                break;

            case R.id.cb5:
                if (isChecked){
                    map.put(R.id.cb5,"监管机构、自律组织");
                }else{
                    map.put(R.id.cb5,"");
                }
                break;

            case R.id.cb6:
                if (isChecked){
                    map.put(R.id.cb6,"投资者在证券经营机构从事投资活动时产生的违约等失信行为记录");
                }else{
                    map.put(R.id.cb6,"");
                }
                break;

            case R.id.cb7:
                if (isChecked){
                    map.put(R.id.cb7,"过度维权等不当行为信息");
                }else{
                    map.put(R.id.cb7,"");
                }
                break;

            case R.id.cb8:
                if (isChecked){
                    map.put(R.id.cb8,"其他");
                }else{
                    map.put(R.id.cb8,"");
                }
                break;

            default:
                break;
        }
    }

    /* 根据确认复选框的状态，判断提交按钮点击状态*/
    public void onBottomCheckedChanged(CompoundButton button, boolean isChecked){
        // Ticking re-runs the full validation each time. A failure shows a toast and leaves submit
        // disabled, so the user must fix the field and tick again.
        if (isChecked == true){
            boolean checkDataIsComplete = checkDataIsComplete();
            if (checkDataIsComplete){
                submitCheckboxCancheckable = true;

                isSubmitButtonCanClick = true;
                submitButtonTextColor = ResourceUtil.getResources().getColor(R.color.white);
            }else{
                submitCheckboxCancheckable = false;

                isSubmitButtonCanClick = false;
                submitButtonTextColor = ResourceUtil.getResources().getColor(R.color.submit_color);
            }
        }else{
            // Unticking disables submit but leaves submitCheckboxCancheckable unchanged.
            isSubmitButtonCanClick = false;
            submitButtonTextColor = ResourceUtil.getResources().getColor(R.color.submit_color);
        }
        notifyChange();
    }

    /* 数据完整性校验*/
    public boolean checkDataIsComplete(){
        /* 校验姓名*/
        if (entity.getName() == null || entity.getName().isEmpty()){
            Toast.makeText(mFragment.getContext(),"姓名不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }else{
            // stringCheck shows its own toast, so none is shown here.
            boolean stringCheck = stringCheck(entity.getName());
            if (stringCheck == false){
                return false;
            }
        }
        /* 校验出生日期*/
        if (entity.getBirthdate() =="" || entity.getBirthdate() == null){
            Toast.makeText(mFragment.getContext(),"出生日期不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        /* 校验身份证号*/
        if (entity.getIdnum() == null || entity.getIdnum().isEmpty()){
            Toast.makeText(mFragment.getContext(),"身份证号不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches() needs the whole string to fit one alternative, so spaces or extra characters
        // fail.
        boolean matches = idNumPattern.matcher(entity.getIdnum()).matches();
        if (!matches){
            Toast.makeText(mFragment.getContext(),"请输入有效的身份证号码！",Toast.LENGTH_SHORT).show();
            return false;
        }
        /* 校验身份证有效期限*/
        if (entity.getIdexpires() =="" || entity.getIdexpires() ==null){
            Toast.makeText(mFragment.getContext(),"身份证有效期不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        /* 校验职业*/
        if (entity.getCareer() =="" || entity.getCareer() ==null){
            Toast.makeText(mFragment.getContext(),"职业不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        /* 校验学历*/
        if (entity.getEducation() =="" || entity.getEducation() == null){
            Toast.makeText(mFragment.getContext(),"学历不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        /* 校验手机号码*/
        if (entity.getMobilephone() == null || entity.getMobilephone().isEmpty()){
            Toast.makeText(mFragment.getContext(),"手机号码不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        // The number is checked for presence first, so isMobileNo never receives null.
        boolean matches1 = isMobileNo(entity.getMobilephone());
        if (!matches1){
            Toast.makeText(mFragment.getContext(),"手机号格式不正确",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reached only when every field passed. Checks run in form order and stop at the first
        // failure, so at most one toast is shown.
        return true;
    }

    /* 当提交按钮被点击，将数据提交到网络请求器。*/
    public void onCommit(){
        // The queue is stored only here, so request relies on onCommit having run first.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        entity.setUserid(userId);
        /* 提交不良记录--字符串处理*/
        String s = "";
        // With no record declared, or no box touched, discredit is sent as an empty string.
        if(hasBadRecord && map.size() !=0 ){
            for (int key : map.keySet()){
            /* 提交各项的记录*/
                if (map.get(key) ==null || map.get(key) == ""){
                    continue;
                }else {
                    // Order follows HashMap iteration, not checkbox order. For example, with cb1
                    // and cb3 ticked and cb2 unticked, s becomes "A,C," before the trailing comma
                    // is cut.
                    s += map.get(key)+",";
                }
            }
            if(s.endsWith(",")) {
                s = s.substring(0, s.length() - 1);
            }
            JYBLog.d(TAG, s);
            // Only set inside this branch; the else below clears any earlier value.
            entity.setDiscredit(s);
        }
        else {
            entity.setDiscredit("");
        }

        JYBLog.d(TAG, s+"-------");
        Gson gson = new Gson();
        // Gson writes the bean's fields under their Java field names. Re-parsing into a JSONObject
        // is needed because JsonObjectRequest takes an org.json body.
        String entityJson = gson.toJson(entity);

        try {
            JSONObject jsonObject = new JSONObject(entityJson);
            request(jsonObject);
        } catch (JSONException e) {
            // A parse failure is only logged, so no request is sent and the user sees no message.
            e.printStackTrace();
        }
    }

    /* 发送网络请求到自己的服务器*/
    public void request(JSONObject object){
        // Always targets the host from getTestServer(), at the /wq/addUserInfo path.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getTestServer())
                .setPath("/wq/addUserInfo")
                .build();
        // Passing a non-null body makes Volley send this request as a POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /* 请求返回的结果处理*/
                try {
                    int code=response.getInt("code");
                    // Any code other than 200 is silently ignored. isAdded() guards against a
                    // fragment that was detached while the request was in flight.
                    if (200 == code && mFragment.isAdded()){
                        Toast.makeText(mFragment.getContext(),"提交成功",Toast.LENGTH_SHORT).show();
                        mFragment.getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only show a toast, and only if the fragment is still
                // attached. The form stays as it is for another try.
                if (mFragment.isAdded())
                Toast.makeText(mFragment.getContext(),"提交失败",Toast.LENGTH_SHORT).show();
            }
        });
        // The queue runs the request in the background and calls the listeners above on the main
        // thread.
        mRequestQueue.add(jsonObjectRequest);
    }

    /* 姓名不能输入数字，不能包含特殊字符*/
    public boolean stringCheck(String name){
        // This rejects only names made entirely of digits, such as "123". A name like "a1" passes
        // this step.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(name);
        if (isNum.matches()){
            Toast.makeText(mFragment.getContext(),"姓名不允许输入数字！",Toast.LENGTH_SHORT).show();
            return false;
        }
        // The class holds ASCII and full-width punctuation. find() rejects the name if any one of
        // these characters appears anywhere in it.
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        if(m.find()){
            Toast.makeText(mFragment.getContext(),"姓名不允许输入特殊符号！",Toast.LENGTH_LONG).show();
            return  false;
        }
       return true;
    }

    /** 判断手机号 */
    private boolean isMobileNo(String mobiles) {
        // Eleven digits starting 13 to 19, as in 13912345678.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public void onIdcardTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
