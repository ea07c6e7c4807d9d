package com.braririx.ncm.news.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJL_TwoData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 数据处理: number and date formatting, stock code forms, the phone/ID number encoding and the
 * common prompts.
 */
public class ShuJuUtil {

    /**
     * Phone and ID numbers sent to the server: URL-safe Base64 (with '=' padding, no line breaks) of
     * the UTF-8 text; jiemi reverses it.
     */
    public static String jiami(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String jiemi(String text) {
        if (text == null) {
            return "";
        }
        return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static void tag_log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    // ---- strings

    /** null becomes "". */
    public String getStr(String s) {
        return s == null ? "" : s;
    }

    public String getStr(float f) {
        return String.valueOf(f);
    }

    /** null, "" and "null" become "". */
    public String getStr_null(String s) {
        return isEmpty(s) ? "" : s;
    }

    /** null, "" and "null" become "0". */
    public String getStr_null_num(String s) {
        return isEmpty(s) ? "0" : s;
    }

    public String getStr_ID(String id) {
        return getStr_null(id);
    }

    /** Like getStr_null, and an ISO date-time ("2020-01-02T10:00:00") keeps only its date. */
    public String getStr_riqi(String s) {
        if (isEmpty(s)) {
            return "";
        }
        return s.matches("\\d{4}-\\d{2}-\\d{2}T.*") ? s.substring(0, 10) : s;
    }

    public String hidePhone(String phone) {
        return phoneHide(phone);
    }

    /** 13800138000 becomes 138****8000; other text stays as it is. */
    public static String phoneHide(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---- numbers

    /**
     * At least two decimals and up to four, so a price keeps two places and a fraction such as
     * 0.0523 stays whole for callers that scale it to percent; text that is no number counts as 0.
     */
    public String getDouble(String s) {
        return new DecimalFormat("0.00##").format(toDouble(s));
    }

    /** Two decimals rounded half up. */
    public String getDouble_up(String s) {
        return BigDecimal.valueOf(toDouble(s)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public double getDouble_double(String s) {
        return toDouble(s);
    }

    /** The integer part as text ("12.5" gives "12"). */
    public String getInt(String s) {
        return String.valueOf((long) toDouble(s));
    }

    public int getInt_two(String s) {
        return (int) toDouble(s);
    }

    public float getfloat(float f) {
        return new BigDecimal(Float.toString(f)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** Amounts with 万/亿 units and two decimals; text that is no number stays as it is. */
    public static String formatNum(String s) {
        if (!isNumber(s)) {
            return s == null ? "" : s;
        }
        double d = Double.parseDouble(s);
        DecimalFormat format = new DecimalFormat("0.00");
        if (Math.abs(d) >= 100000000) {
            return format.format(d / 100000000) + "亿";
        }
        if (Math.abs(d) >= 10000) {
            return format.format(d / 10000) + "万";
        }
        return format.format(d);
    }

    public static String formatNum_yuan(String s) {
        return formatNum(s) + "元";
    }

    public static String formatNum_Douber(String s) {
        return isNumber(s) ? new DecimalFormat("0.00").format(Double.parseDouble(s)) : (s == null ? "" : s);
    }

    // ---- coloured values: red above zero, green below

    public void getDoubleTo_DB(String s, TextView tv) {
        setColored(tv, toDouble(s), getDouble(s));
    }

    /** A ratio shown as percent (0.1 gives 10.00%). */
    public void getDoubleTo_DB_lv(String s, TextView tv) {
        double d = toDouble(s) * 100;
        setColored(tv, d, new DecimalFormat("0.00").format(d) + "%");
    }

    /** A value that already is a percent. */
    public void getDoubleTo_DB_lv_yuan(String s, TextView tv) {
        setColored(tv, toDouble(s), getDouble(s) + "%");
    }

    private void setColored(TextView tv, double value, String text) {
        tv.setText(text);
        if (value > 0) {
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.comm_red));
        } else if (value < 0) {
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.comm_green));
        }
    }

    // ---- stock codes: "SH600000" (robot and signal data) and "B600000" (quote server)

    /** The masked code of a locked row: its first three digits only. */
    public void getDoubleTo_JieQu(String symbol, TextView tv) {
        tv.setText(stripMarket(symbol).replaceFirst("^(\\d{3})\\d+", "$1***"));
    }

    /** The code without its market letters. */
    public void getDoubleTo_JieQu_open(String symbol, TextView tv) {
        tv.setText(stripMarket(symbol));
    }

    public String getDoubleTo_JieQu_Sh_Sz(String symbol) {
        return stripMarket(symbol);
    }

    public String getDoubleTo_Dell_A_B(String symbol) {
        return stripMarket(symbol);
    }

    /** Quote-server code of a stock code: B for Shanghai, A for Shenzhen (codes 0xxxxx and 3xxxxx). */
    public static String Str_parse(String code) {
        String plain = stripMarket(code);
        return (plain.startsWith("0") || plain.startsWith("3") ? "A" : "B") + plain;
    }

    private static String stripMarket(String symbol) {
        return symbol == null ? "" : symbol.replaceFirst("^[A-Za-z]+", "");
    }

    // ---- dates

    /** Whether nowDate is after endDate (both yyyyMMdd), i.e. the service has expired. */
    public boolean compareDate(String nowDate, String endDate) {
        if (isNumber(nowDate) && isNumber(endDate)) {
            return Double.parseDouble(nowDate) > Double.parseDouble(endDate);
        }
        return nowDate != null && endDate != null && nowDate.compareTo(endDate) > 0;
    }

    public static String stampToTime(long stamp) {
        return formatDate(String.valueOf(stamp), "yyyy-MM-dd");
    }

    public static String stampToTime_str(String stamp) {
        return formatDate(stamp, "yyyy-MM-dd");
    }

    public static String stampToTime_three(String stamp) {
        return formatDate(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String stamp_Time(String stamp) {
        return formatDate(stamp, "yyyy-MM-dd");
    }

    /**
     * A yyyyMMdd date, or a time stamp in seconds (10 digits) or milliseconds (13 digits), in the
     * given pattern; anything else stays as it is.
     */
    private static String formatDate(String stamp, String pattern) {
        if (stamp == null || !stamp.matches("\\d+")) {
            return stamp == null ? "" : stamp;
        }
        Date date;
        try {
            if (stamp.length() == 8) {
                date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(stamp);
            } else if (stamp.length() == 10) {
                date = new Date(Long.parseLong(stamp) * 1000);
            } else if (stamp.length() == 13) {
                date = new Date(Long.parseLong(stamp));
            } else {
                return stamp;
            }
        } catch (ParseException e) {
            return stamp;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A date written as yyyy-MM-dd, yyyy/MM/dd, yyyy.MM.dd, yyyy年MM月dd日 or yyyyMMdd, in the pattern. */
    public static String parse(String date, String pattern) {
        if (date == null) {
            return "";
        }
        String[] inputs = {"yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyy年MM月dd日", "yyyyMMdd"};
        for (String input : inputs) {
            SimpleDateFormat format = new SimpleDateFormat(input, Locale.CHINA);
            format.setLenient(false);
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).format(format.parse(date.trim()));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }

    /** The trade dates of the list, each once, in list order. */
    public static List<String> removeDuplicate(List<JiaoYiJL_TwoData> list) {
        LinkedHashSet<String> dates = new LinkedHashSet<String>();
        if (list != null) {
            for (JiaoYiJL_TwoData data : list) {
                dates.add(data.getTradeDate());
            }
        }
        return new ArrayList<String>(dates);
    }

    // ---- images and camera

    public static Bitmap openImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Whether the camera can be opened now. */
    public boolean booleanisCameraUseables() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    // ---- prompts (screens are named by class name so this helper does not compile against them)

    /** Asks the user to log in with a phone number; "去登录" opens the login screen. */
    public void getTK(final Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.braririx.ncm.wxapi.WXEntryActivity");
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The user's product level does not include this content. */
    public void getGQ(Context context, String levelVersion) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您的服务未开通或已过期，请购买后访问")
                .setPositiveButton("确定", null)
                .show();
    }

    /** Tells why the refund needs a signature and opens the refund agreement to sign. */
    public void getQM(final Activity activity, String msg, final String agreement, final String aplid, String type) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("去签名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClassName(activity, "com.braririx.ncm.aview.TuiKuanHeTongActivity");
                        intent.putExtra("hetong_str", agreement);
                        intent.putExtra("outTradeNo", aplid);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // ---- helpers

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    private static boolean isNumber(String s) {
        if (s == null) {
            return false;
        }
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double toDouble(String s) {
        return isNumber(s) ? Double.parseDouble(s.trim()) : 0;
    }
}
