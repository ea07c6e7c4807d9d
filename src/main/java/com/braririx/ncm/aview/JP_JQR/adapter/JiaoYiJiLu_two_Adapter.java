/*
 * Binds each trade of one date group: name and code, latest price, amount, buy price, share count,
 * buy date, and a profit/loss with its rate. The profit/loss is computed from price, buy price and
 * shares. Whether the real name is shown or masked with asterisks depends on the stored "stutas"
 * value and the JQR type read from SharedPreferencesTool. JiaoYiJiLu_Adapter creates a new
 * instance for every outer row it binds.
 */
package com.braririx.ncm.aview.JP_JQR.adapter;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJL_TwoData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class JiaoYiJiLu_two_Adapter extends BaseAdapter {
    private List<JiaoYiJL_TwoData> datas;
    private Context mContext;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool sharedPreferencesTool;

    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

    /**
     * Read once at construction; a changed status only shows after a new adapter is created.
     */
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    public JiaoYiJiLu_two_Adapter(Context activity, List<JiaoYiJL_TwoData> news) {
        datas = news;
        mContext = activity;
        mShuJuUtil = new ShuJuUtil();
        sharedPreferencesTool = new SharedPreferencesTool(mContext);
        // Runs on every construction, so it is repeated for each outer row bind.
        DialogUIUtils.init(mContext);//初始化弹框
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_jiaoyijilu_list_item_two, null);
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
            holder.title_num = (TextView) convertView.findViewById(R.id.title_num);
            holder.title_anniu = (TextView) convertView.findViewById(R.id.title_anniu);
            holder.jiaoyie_tv = (TextView) convertView.findViewById(R.id.jiaoyie_tv);
            holder.chengjiaojia_tv = (TextView) convertView.findViewById(R.id.chengjiaojia_tv);
            holder.jiaoyiliang_tv = (TextView) convertView.findViewById(R.id.jiaoyiliang_tv);
            holder.chengjiaori_tv = (TextView) convertView.findViewById(R.id.chengjiaori_tv);
            holder.maiCJ_tv = (TextView) convertView.findViewById(R.id.maiCJ_tv);
            holder.zyk_tv = (TextView) convertView.findViewById(R.id.zyk_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The real name appears only when mStatus is "1" and the JQR type is not "立即订阅". Every
        // other case shows "******" and formats the symbol through getDoubleTo_JieQu instead of
        // getDoubleTo_JieQu_open.
        if (mStatus.equals("1")) {
            if (sharedPreferencesTool.readJQR_TYPE().equals("立即订阅")) {
                holder.title_name.setText("******");
                mShuJuUtil.getDoubleTo_JieQu(mShuJuUtil.getStr_null(datas.get(position).getSymbol()), holder.title_num);
            } else {
                holder.title_name.setText(mShuJuUtil.getStr_null(datas.get(position).getSymbolNmae()));
                mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), holder.title_num);
            }
        } else {
            holder.title_name.setText("******");
            mShuJuUtil.getDoubleTo_JieQu(mShuJuUtil.getStr_null(datas.get(position).getSymbol()), holder.title_num);
        }

        holder.maiCJ_tv.setText("" + mShuJuUtil.getStr_null_num(datas.get(position).getPrice()));

        // Null or non-numeric text is read as 0, so one bad field does not break this bind.
        double currentPrice = toDouble(datas.get(position).getPrice());// 现价
        double buyPrice = toDouble(datas.get(position).getBuyPrice());// 买入均价
        double shares = toDouble(datas.get(position).getShares());// 股票数量

        // Example: price 11, buy price 10, 100 shares give zyk = (11 − 10) × 100 = 100 and xs =
        // 100 / (10 × 100) = 0.1.
        double zyk = (currentPrice - buyPrice) * shares;
        // If buy price or shares is read as 0, the divisor is 0, so xs is NaN or infinite; that
        // text is passed on to getDoubleTo_DB_lv unchanged.
        double xs = zyk / (buyPrice * shares);

        mShuJuUtil.getDoubleTo_DB_lv("" + xs, holder.title_anniu);// 盈亏率

        mShuJuUtil.getDoubleTo_DB("" + zyk, holder.zyk_tv); // 盈亏

        holder.jiaoyie_tv.setText("" + mShuJuUtil.getStr_null_num(datas.get(position).getBalance()));
        holder.chengjiaojia_tv.setText("" + mShuJuUtil.getStr_null_num(datas.get(position).getBuyPrice()));
        holder.jiaoyiliang_tv.setText("" + mShuJuUtil.getStr_null_num(datas.get(position).getShares()));
        holder.chengjiaori_tv.setText("" + ShuJuUtil.stampToTime_str(datas.get(position).getBuyDate()));

        return convertView;
    }

    private double toDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Toast needs a Looper on the calling thread, so a new thread prepares one and Looper.loop
     * runs its queue so the toast can show.
     */
    private void showToast(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Caches the row's TextViews in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView maiCJ_tv, title_name, title_num, title_anniu, jiaoyie_tv, chengjiaojia_tv, jiaoyiliang_tv, chengjiaori_tv, zyk_tv;
    }
}
