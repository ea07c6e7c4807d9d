/*
 * Binds a list of trade-date groups: each row shows a formatted date header above a nested
 * ListView of that date's trades, which JiaoYiJiLu_two_Adapter fills. On every bind,
 * product-permission JSON from SharedPreferencesTool is parsed into vson1, vson2 and vson3. The
 * nested list's click handler then checks UserType, jq_id, those product ids, the stored level
 * version and mStatus. Only when all checks pass does it call toof, which opens
 * WebVideo_F10_XQ_Activity for the clicked trade's symbol. setListViewHeight stretches each nested
 * ListView to its full content height so it shows every trade inside the outer row.
 */
package com.braririx.ncm.aview.JP_JQR.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJLData;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJL_TwoData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiaoYiJiLu_Adapter extends BaseAdapter {
    private List<JiaoYiJLData> datas;
    private Activity mContext;
    /**
     * Selects which of vson1, vson2 or vson3 the click check compares against; any value other
     * than "1", "2" or "3" makes clicks on nested rows do nothing.
     */
    private String jq_id = "";
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool sharedPreferencesTool;

    /**
     * Replaced on every getView call, so it only ever refers to the nested adapter of the most
     * recently bound row.
     */
    private JiaoYiJiLu_two_Adapter adapters;

    /**
     * These preference values are read once, when the adapter is constructed, so later changes to
     * the stored values are not seen by this instance.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");

    /**
     * Shared by all rows and rewritten on each bind, so a click uses whatever the latest bind
     * stored, not values tied to the clicked row.
     */
    private String vson1 = "";
    private String vson2 = "";
    private String vson3 = "";

    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    public JiaoYiJiLu_Adapter(Activity context, List<JiaoYiJLData> news, String srr) {
        datas = news;
        mContext = context;
        mShuJuUtil = new ShuJuUtil();
        jq_id = srr;
        sharedPreferencesTool = new SharedPreferencesTool(mContext);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_rqr_jyjl_item, null);
            holder.two_list = (ListView) convertView.findViewById(R.id.two_list);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title_tv.setText(ShuJuUtil.stampToTime(datas.get(position).getTradeDate()));
        // A fresh nested adapter is built for each bind; the height must be set after setAdapter
        // because setListViewHeight reads the adapter back and returns early when it is null.
        adapters = new JiaoYiJiLu_two_Adapter(mContext, datas.get(position).getJiaoYiJL_twoData());
        holder.two_list.setAdapter(adapters);
        setListViewHeight(holder.two_list);

        try {
            // Strings of 10 characters or fewer are skipped, leaving the vson fields as they were;
            // a parse error is caught and printed, possibly after some entries were already
            // applied. Example: an entry with funId "2" copies its prdIds into vson2.
            String str = mShuJuUtil.getStr(sharedPreferencesTool.readID_result());
            if (str.length() > 10) {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bj = (JSONObject) array.get(i);
                    if (bj.optString("funId").equals("1")) {
                        vson1 = bj.optString("prdIds");
                    } else if (bj.optString("funId").equals("2")) {
                        vson2 = bj.optString("prdIds");
                    } else if (bj.optString("funId").equals("3")) {
                        vson3 = bj.optString("prdIds");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set again on each bind so that, with recycled views, the captured position is the
        // current row's group; num is the index of the clicked trade within that group's nested
        // list.
        holder.two_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int num, long id) {
                // UserType "1" or "2" always gets the login prompt; otherwise the product ids for
                // jq_id must contain prd_LEVEL_VERSION and mStatus must be "1", else a purchase
                // prompt is toasted.
                if (UserType.equals("1") || UserType.equals("2")) {
                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    if (jq_id.equals("1")) {
                        if (vson1.contains(prd_LEVEL_VERSION)) {
                            if (mStatus.equals("1")) {
                                toof(position, num);
                            } else {
                                MToast.toast(mContext, "请购买相应的版本观看");
                            }
                        } else {
                            MToast.toast(mContext, "请购买相应的版本观看");
                        }
                    } else if (jq_id.equals("2")) {
                        if (vson2.contains(prd_LEVEL_VERSION)) {
                            if (mStatus.equals("1")) {
                                toof(position, num);
                            } else {
                                MToast.toast(mContext, "请购买相应的版本观看");
                            }
                        } else {
                            MToast.toast(mContext, "请购买相应的版本观看");
                        }
                    } else if (jq_id.equals("3")) {
                        if (vson3.contains(prd_LEVEL_VERSION)) {
                            if (mStatus.equals("1")) {
                                toof(position, num);
                            } else {
                                MToast.toast(mContext, "请购买相应的版本观看");
                            }
                        } else {
                            MToast.toast(mContext, "请购买相应的版本观看");
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Looks up trade num inside group position, converts its symbol with getDoubleTo_JieQu_Sh_Sz
     * and passes the result to the detail activity as the "str_code" extra.
     */
    private void toof(int position, int num) {
        Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
        intent.putExtra("str_code", mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getJiaoYiJL_twoData().get(num).getSymbol()));
        mContext.startActivity(intent);
        Log.e("TAG", "交易记录传递给F10看股票详情==========================" + mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getJiaoYiJL_twoData().get(num).getSymbol()));
    }

    class ViewHolder {
        public TextView title_name, title_num, title_anniu, jiaoyie_tv, chengjiaojia_tv, jiaoyiliang_tv, chengjiaori_tv, title_tv;
        public ListView two_list;
    }

    /**
     * Measures every item of the list's adapter and sets the list's layout height to their sum
     * plus dividers, so the list needs no scrolling of its own.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0; // 总高度
        // Before layout the list's width is 0, so items are then measured with an unspecified
        // width instead of being squeezed to zero.
        int width = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, hence count minus one; Math.max keeps an empty list at
        // height 0. Example: 3 items of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
