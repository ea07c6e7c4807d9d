/*
 * Renders a robot's holdings, one row per entry in JqrData.logs; the first row also shows a header
 * with the robot's totals, name and avatar. On every bind, getView parses the JSON from
 * SharedPreferencesTool.readID_result into vson1–vson3 by funId. It then checks whether the stored
 * Level_Version occurs in the entry that matches the robot id. That check, together with the
 * stored status, decides whether the button reads "已订阅" or "立即订阅", whether name and code are
 * masked, and whether tapping a row opens WebVideo_F10_XQ_Activity. The chosen label is also saved
 * through saveJQR_TYPE, where ChengJiaoMingXi_Two_Adapter reads it back.
 */
package com.braririx.ncm.aview.JP_JQR.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.aview.JP_JQR.data.JqrData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JP_JQR_Adapter extends BaseAdapter
{
	private Activity mContext;
	/**
	 * Single robot record. Its logs list supplies the rows, and its own fields fill the header, so
	 * both it and logs must be non-null.
	 */
	private JqrData datas;
	private ShuJuUtil mShuJuUtil;
	
	private List<String> datas_name;
	/**
	 * Symbol/name pairs scanned linearly in each getView call to find the display name for a row's
	 * symbol.
	 */
	private List<JQR_MB_Data> datas_mb;
	String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
	private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata","");
   /**
    * prdIds strings for funId 1, 2 and 3. They are not reset before parsing, so a missing funId or
    * a failed parse leaves the values from an earlier bind in place.
    */
   private String vson1= "";
   private String vson2= "";
   private String vson3= "";
	private SharedPreferencesTool sharedPreferencesTool;
	private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
	public JP_JQR_Adapter(Activity activity,JqrData newsData,List<JQR_MB_Data> JQR_MB_Data_list_data){
		datas = newsData;
		this.mContext = activity;
		datas_mb = JQR_MB_Data_list_data;
		mShuJuUtil = new ShuJuUtil();
		sharedPreferencesTool = new SharedPreferencesTool(mContext);
		DialogUIUtils.init(mContext);
	}
	
	public int getCount()
	{
		return datas.logs.size();
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	public View getView(final int position, View view, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (view == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_jq_jqr_item, null);
			
			holder.item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
			holder.item_sz_tv = (TextView) view.findViewById(R.id.item_sz_tv);
			holder.item_id_tv = (TextView) view.findViewById(R.id.item_id_tv);
			holder.item_sl_tv = (TextView) view.findViewById(R.id.item_sl_tv);
			holder.item_time_tv = (TextView) view.findViewById(R.id.item_time_tv);
			holder.item_xj_tv = (TextView) view.findViewById(R.id.item_xj_tv);
			holder.item_cb_tv = (TextView) view.findViewById(R.id.item_cb_tv);
			holder.item_ljyk_tv = (TextView) view.findViewById(R.id.item_ljyk_tv);
			holder.item_ljykl_tv = (TextView) view.findViewById(R.id.item_ljykl_tv);
			holder.item_jryk_tv = (TextView) view.findViewById(R.id.item_jryk_tv);
			holder.item_jrykl_tv = (TextView) view.findViewById(R.id.item_jrykl_tv);
			holder.tv_nick = (TextView) view.findViewById(R.id.tv_nick);
			holder.tv_identify = (TextView) view.findViewById(R.id.tv_identify);
			holder.tv_like = (TextView) view.findViewById(R.id.tv_like);
			holder.zzc_tv = (TextView) view.findViewById(R.id.zzc_tv);
			holder.kyzj_tv = (TextView) view.findViewById(R.id.kyzj_tv);
			
			holder.zsz_tv = (TextView) view.findViewById(R.id.zsz_tv);
			holder.jryk_tv = (TextView) view.findViewById(R.id.jryk_tv);
			holder.ljyk_tv = (TextView) view.findViewById(R.id.ljyk_tv);
			holder.ljykl_tv = (TextView) view.findViewById(R.id.ljykl_tv);
			holder.biaotou_re = (RelativeLayout) view.findViewById(R.id.biaotou_re);
			
			holder.item_jqr_head = (PortraitView) view.findViewById(R.id.item_jqr_head);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Copy of the holder that is never reassigned, so the anonymous click listeners below can
		// capture it and read the button label at click time.
		ViewHolder holder2 =holder;
		String str_code = mShuJuUtil.getStr_null(datas.logs.get(position).getSymbol());
		String name ="";
		// If several entries share the symbol, the last one wins. With no match the name stays
		// empty. Each getSymbol in datas_mb must be non-null.
		for(int i = 0;i<datas_mb.size();i++){
			if(datas_mb.get(i).getSymbol().equals(str_code)){
				name = datas_mb.get(i).getName();
			}
		}
		
		
		Log.e("TAG", "这里是精选股票编号========================== ："+mShuJuUtil.getStr_null(datas.logs.get(position).getSymbol()));
		Log.e("TAG", "这里是精选股票编号========================== ："+mShuJuUtil.getStr_null(datas.logs.get(position).getSymbol()));
		holder.item_sz_tv.setText(ShuJuUtil.formatNum_yuan(datas.logs.get(position).getMarketValue()));
		holder.item_sl_tv.setText(mShuJuUtil.getInt(datas.logs.get(position).getShares()));
		holder.item_time_tv.setText(ShuJuUtil.stampToTime_three(datas.logs.get(position).getCreated()));
		holder.item_xj_tv.setText(mShuJuUtil.getDouble(datas.logs.get(position).getNominal()));
		holder.item_cb_tv.setText(mShuJuUtil.getDouble(datas.logs.get(position).getPrice()));
		mShuJuUtil.getDoubleTo_DB(mShuJuUtil.getDouble(datas.logs.get(position).getTotalGains()), holder.item_ljyk_tv);
		mShuJuUtil.getDoubleTo_DB(mShuJuUtil.getDouble(datas.logs.get(position).getTodayGains()), holder.item_jryk_tv);
		
		
		// Rate of nominal price over cost price. For example, nominal 11 and price 10 give
		// (11-10)/10 = 0.1, which getDoubleTo_DB_lv then formats. A price that parses to zero
		// makes the double division yield Infinity or NaN rather than throwing.
		double jryk_ = (mShuJuUtil.getDouble_double(datas.logs.get(position).getNominal())-mShuJuUtil.getDouble_double(datas.logs.get(position).getPrice()))/mShuJuUtil.getDouble_double(datas.logs.get(position).getPrice());
		mShuJuUtil.getDoubleTo_DB_lv(jryk_+"", holder.item_ljykl_tv);
		
		// Same formula against the previous close. For example, nominal 9.5 and prvClose 10 give
		// (9.5-10)/10 = -0.05, written to item_jrykl_tv.
		double ljyk = (mShuJuUtil.getDouble_double(datas.logs.get(position).getNominal())-mShuJuUtil.getDouble_double(datas.logs.get(position).getPrvClose()))/mShuJuUtil.getDouble_double(datas.logs.get(position).getPrvClose());
		mShuJuUtil.getDoubleTo_DB_lv(ljyk+"", holder.item_jrykl_tv);
		
		mShuJuUtil.compareDate(NowData, endData);
		

		//读取机器人下面的子机器人
				try{
					// Expects an array of objects with funId and prdIds strings. funId "1", "2"
					// and "3" fill vson1, vson2 and vson3, and other ids are ignored. Any
					// exception, including a parse error, is only printed.
					String str = sharedPreferencesTool.readID_result();
					Log.e("TAG", "获取机器人版本列表数据=========================================="+str);
					JSONArray ja = new JSONArray(str);
					for (int i = 0; i < ja.length(); i++) {                          
						JSONObject jo2 = (JSONObject) ja.get(i);  
						if(jo2.optString("funId").equals("1")){
							vson1 =jo2.optString("prdIds");
						}else if(jo2.optString("funId").equals("2")){
							vson2 =jo2.optString("prdIds");
						}else if(jo2.optString("funId").equals("3")){
							vson3 =jo2.optString("prdIds");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
		//是否有权限来判断是否订阅
				if(datas.getRobotId().equals("1")){
					if(vson1.contains(prd_LEVEL_VERSION)){
						if(mStatus.equals("1")){
							dingyue(holder.tv_like);
						}else{
							weidingyue(holder.tv_like);
						}
					}else{
						weidingyue(holder.tv_like);
					}
					
				}else if(datas.getRobotId().equals("2")){
					if(vson2.contains(prd_LEVEL_VERSION)){
						if(mStatus.equals("1")){
							dingyue(holder.tv_like);
						}else{
							weidingyue(holder.tv_like);
						}
					}else{
						weidingyue(holder.tv_like);
					}
					
				}else if(datas.logs.get(0).getRobotId().equals("3")){
					if(vson3.contains(prd_LEVEL_VERSION)){
						if(mStatus.equals("1")){
							dingyue(holder.tv_like);
						}else{
							weidingyue(holder.tv_like);
						}
					}else{
						weidingyue(holder.tv_like);
					}
				}
				
		// Unmasking repeats the same substring test per robot id but does not look at the button
		// label. With any other status the name is "******" and the code is formatted by
		// getDoubleTo_JieQu instead of getDoubleTo_JieQu_open.
		if (mStatus.equals("1")){
				//显示股票的详细信息
				if(vson3.contains(prd_LEVEL_VERSION) && datas.getRobotId().equals("3")){
					holder.item_name_tv.setText(name);
					mShuJuUtil.getDoubleTo_JieQu_open(datas.logs.get(position).getSymbol().toString(), holder.item_id_tv);
				}else if(vson2.contains(prd_LEVEL_VERSION) && datas.getRobotId().equals("2")){
					holder.item_name_tv.setText(name);
					mShuJuUtil.getDoubleTo_JieQu_open(datas.logs.get(position).getSymbol().toString(), holder.item_id_tv);
				}else if(vson1.contains(prd_LEVEL_VERSION)&& datas.getRobotId().equals("1")){
					holder.item_name_tv.setText(name);
					mShuJuUtil.getDoubleTo_JieQu_open(datas.logs.get(position).getSymbol().toString(), holder.item_id_tv);
				}else{
					holder.item_name_tv.setText("******");
					mShuJuUtil.getDoubleTo_JieQu(datas.logs.get(position).getSymbol(), holder.item_id_tv);
				}
		}else{
			holder.item_name_tv.setText("******");
			mShuJuUtil.getDoubleTo_JieQu(datas.logs.get(position).getSymbol(), holder.item_id_tv);
		}
			
			
		// A negative total gain colours the code green, and zero or positive colours it red.
		// Double.valueOf throws NumberFormatException if getStr_null_num returns a non-numeric
		// string.
		if(Double.valueOf(mShuJuUtil.getStr_null_num(datas.logs.get(position).getTotalGains()))<0){
			holder.item_id_tv.setTextColor(Color.GREEN);
		}else{
			holder.item_id_tv.setTextColor(Color.RED);
		}
		
		holder.biaotou_re.setVisibility(View.VISIBLE);
		// Three known robot names are replaced by fixed display names. Any other name is shown as
		// returned by getStr_null.
		if(mShuJuUtil.getStr_null(datas.getName()).equals("精选机器人")){
			holder.tv_nick.setText("股参谋精选");
		}else if(mShuJuUtil.getStr_null(datas.getName()).equals("沪深300机器人")){
			holder.tv_nick.setText("股参谋优选");
		}else if(mShuJuUtil.getStr_null(datas.getName()).equals("上证50机器人")){
			holder.tv_nick.setText("股参谋智选");
		}
		else{
			holder.tv_nick.setText(mShuJuUtil.getStr_null(datas.getName()));
		}
		
		holder.tv_identify.setText("上市时间："+ShuJuUtil.stamp_Time(mShuJuUtil.getStr_null(datas.getCreated())));
		holder.zzc_tv.setText(mShuJuUtil.getDouble(datas.getTodayTotalRate()));//资产
		holder.kyzj_tv.setText(ShuJuUtil.formatNum_yuan(datas.getFunds()));//可用
		
		holder.zsz_tv.setText(ShuJuUtil.formatNum_yuan(datas.getMarketValue()));//总市值
		mShuJuUtil.getDoubleTo_DB(datas.getTodayGains(), holder.jryk_tv);
		mShuJuUtil.getDoubleTo_DB(datas.getTotalGains(), holder.ljyk_tv);
		mShuJuUtil.getDoubleTo_DB_lv_yuan(datas.getTodayRate(), holder.ljykl_tv);
		
		holder.item_jqr_head.setup(mShuJuUtil.getStr_null(datas.getAvatar()));

		
		// Only position 0 shows the header block with robot-wide totals. Rows are recycled, so
		// every bind must set this visibility explicitly, or a reused first row would leave its
		// header showing elsewhere.
		if(position==0){
			holder.biaotou_re.setVisibility(View.VISIBLE);
		}else{
			holder.biaotou_re.setVisibility(View.GONE);
		}
		// setOnClickListener replaces the listener left from the row's previous use, so each
		// bind's listener sees that bind's holder2.
		holder.tv_like.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// UserType "1" or "2" only gets a login prompt through getTK. Other users get a
				// toast when the label is "立即订阅", and nothing happens for "已订阅".
				if (UserType.equals("1") || UserType.equals("2")){
						mShuJuUtil.getTK(mContext, "请登录手机号访问!");
				
				}else{
					if(holder2.tv_like.getText().toString().equals("立即订阅")){
						MToast.toast(mContext, "请购买相应的版本观看");
					}
					if (holder2.tv_like.getText().toString().equals("已订阅")){
						
					}
				}
				
			}
		});

		// A whole-row tap opens the detail screen only when this row's label is "已订阅". It passes
		// the symbol converted by getDoubleTo_JieQu_Sh_Sz as the "str_code" extra, and the
		// captured position selects this row's log entry.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(holder2.tv_like.getText().toString().equals("立即订阅")){
					MToast.toast(mContext, "请购买相应的版本观看");
				}
				
				if (holder2.tv_like.getText().toString().equals("已订阅")){
					Intent intent = new Intent(mContext,WebVideo_F10_XQ_Activity.class);
					intent.putExtra("str_code", mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.logs.get(position).getSymbol()));
					mContext.startActivity(intent);
					Log.e("TAG", "JP_JQR_Adapter 传递给F10看股票详情=========================="+mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.logs.get(position).getSymbol()));
				}
				
				
			}
		});
		
		return view;
	}

	class ViewHolder
	{
		public TextView item_name_tv;
		public TextView item_sz_tv;
		public TextView item_id_tv;
		public TextView item_sl_tv;
		public TextView item_time_tv;
		public TextView item_xj_tv;
		public TextView item_cb_tv;
		public TextView item_ljyk_tv;
		public TextView item_ljykl_tv;
		public TextView item_jryk_tv;
		public TextView item_jrykl_tv;

		private TextView tv_nick;
		private TextView tv_identify;
		private TextView tv_like;
		private TextView zzc_tv;
		private TextView kyzj_tv;
		
		private TextView zsz_tv;
		private TextView jryk_tv;
		private TextView ljyk_tv;
		private TextView ljykl_tv;
		private RelativeLayout biaotou_re;
		
		private PortraitView item_jqr_head;
	}
	
	private void getZC(String actionUrl,String actionResult){
		
		Intent intent = new Intent(mContext,WXEntryActivity.class);
		this.mContext.startActivity(intent);
		
	}
	
	/**
	 * Sets the subscribed label and background and persists the label. Because this runs on every
	 * bind, the stored JQR type reflects the row bound most recently.
	 */
	private void dingyue(TextView tv_like) {
		tv_like.setText("已订阅");
		tv_like.setBackgroundResource(R.drawable.bg_rect_corner_yelows_5);
		sharedPreferencesTool.saveJQR_TYPE("已订阅");
	}
	
	
	/**
	 * Counterpart of dingyue. It uses the same background but writes "立即订阅" both to the button and
	 * to the stored JQR type.
	 */
	private void weidingyue(TextView tv_like){
		
		tv_like.setText("立即订阅");
		tv_like.setBackgroundResource(R.drawable.bg_rect_corner_yelows_5);
		sharedPreferencesTool.saveJQR_TYPE("立即订阅");
	}
	
	/**
	 * Shows a toast from a new thread by giving that thread its own Looper. Looper.loop blocks, so
	 * the thread keeps running after the toast is shown.
	 */
	private void showToast(final String msg) {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}).start();
	}

	
	
}
