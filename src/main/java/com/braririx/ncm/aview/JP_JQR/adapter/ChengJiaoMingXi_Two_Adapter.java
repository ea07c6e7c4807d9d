/*
 * Fills a trade-detail list with one row per JiaoYiJL_TwoData record, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Several fields are read from MPreferences once,
 * when the adapter is created, so later changes to those preferences don't reach an existing
 * adapter. Each row shows either the real name and code or a masked "******" name. The choice
 * depends on the stored "stutas" value and on the JQR type label that JP_JQR_Adapter saves through
 * SharedPreferencesTool.
 */
package com.braririx.ncm.aview.JP_JQR.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJL_TwoData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class ChengJiaoMingXi_Two_Adapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Backing list. getCount returns its size directly and getView indexes it by position, so it
	 * must be non-null and must not shrink while the list is showing.
	 */
	private List<JiaoYiJL_TwoData> datas;
	private ShuJuUtil mShuJuUtil;
	private String jq_id = "";
	private SharedPreferencesTool sharedPreferencesTool;
	private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

	public ChengJiaoMingXi_Two_Adapter(Context activity,List<JiaoYiJL_TwoData> news)
	{
		datas = news;
		this.mContext = activity;
		mShuJuUtil = new ShuJuUtil();
		sharedPreferencesTool = new SharedPreferencesTool(mContext);
		DialogUIUtils.init(mContext);
	}
	
	public int getCount()
	{
		return datas.size();
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}
	 /**
	  * Read once when the instance is created, like the other preference-backed fields, with an
	  * empty-string default when the key is absent.
	  */
	 String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
     String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
	 String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata","");
		
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
		// a row is first inflated.
		if (view == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_chengjiaomingxi_list_item_two, null);
			
			holder.title_name = (TextView) view.findViewById(R.id.title_name);
			holder.title_num = (TextView) view.findViewById(R.id.title_num);
			holder.title_anniu = (TextView) view.findViewById(R.id.title_anniu);
			
			holder.jiaoyie_tv = (TextView) view.findViewById(R.id.jiaoyie_tv);
			holder.chengjiaojia_tv = (TextView) view.findViewById(R.id.chengjiaojia_tv);
			holder.jiaoyiliang_tv = (TextView) view.findViewById(R.id.jiaoyiliang_tv);
			holder.chengjiaori_tv= (TextView) view.findViewById(R.id.chengjiaori_tv);
			
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		Log.e("TAG", "名字===================="+datas.get(position).getSymbolNmae());
		Log.e("TAG", "编码===================="+datas.get(position).getSymbol());
		// Only status "1" can unmask a row. Even then, a stored JQR type of "立即订阅" (written by
		// weidingyue in JP_JQR_Adapter) keeps it masked. Any other status, including the empty
		// default, masks the name and formats the code with getDoubleTo_JieQu instead of
		// getDoubleTo_JieQu_open.
		if(mStatus.equals("1")){
			if(sharedPreferencesTool.readJQR_TYPE().equals("立即订阅")){
				holder.title_name.setText("******");
				mShuJuUtil.getDoubleTo_JieQu(mShuJuUtil.getStr_null(datas.get(position).getSymbol()), holder.title_num);
			}else{
				holder.title_name.setText(mShuJuUtil.getStr_null(datas.get(position).getSymbolNmae()));
				mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), holder.title_num);
			}
			
		}else{
			holder.title_name.setText("******");
			mShuJuUtil.getDoubleTo_JieQu(mShuJuUtil.getStr_null(datas.get(position).getSymbol()), holder.title_num);
		}
		
		// Type "1" gets the green background, and every other value gets red. getType must not
		// return null here.
		if(datas.get(position).getType().equals("1")){
			holder.title_anniu.setBackgroundResource(R.drawable.bg_rect_corner_green_8);
		}else{
			holder.title_anniu.setBackgroundResource(R.drawable.bg_rect_corner_red);
		}
		
		
		// Balance and price go through getDouble, shares through getInt, and the trade date is a
		// timestamp formatted by stampToTime_str. Concatenating with "" turns each result into
		// text.
		holder.jiaoyie_tv.setText(""+mShuJuUtil.getDouble(datas.get(position).getBalance()));
		holder.chengjiaojia_tv.setText(""+mShuJuUtil.getDouble(datas.get(position).getPrice()));
		holder.jiaoyiliang_tv.setText(""+mShuJuUtil.getInt(datas.get(position).getShares()));
		holder.chengjiaori_tv.setText(""+ShuJuUtil.stampToTime_str(datas.get(position).getTradeDate()));
		
		return view;
	}

	class ViewHolder
	{
		public TextView title_name;
		public TextView title_num;
		public TextView title_anniu;
		public TextView jiaoyie_tv;
		public TextView chengjiaojia_tv;
		public TextView jiaoyiliang_tv;
		public TextView chengjiaori_tv;
	}
	
	
	/**
	 * Declared after getView, but as an instance field it is initialised at construction like the
	 * others, so it is set before any getView call.
	 */
	String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
}
