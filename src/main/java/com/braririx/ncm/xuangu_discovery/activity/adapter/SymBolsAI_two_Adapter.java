/*
 * Fills a stock list with one row per GetSymbolsAI_Data item, and hides rows after the first three
 * unless the status and permission checks pass. Preference values are read once, when the adapter
 * is built. Each getView call rereads the permission list into vson, and vson with LEVEL_VERSION
 * then decides both what the row shows and what a tap does.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SymBolsAI_two_Adapter extends BaseAdapter {
	/**
	 * Kept as given, not copied; its size is the row count.
	 */
	private List<GetSymbolsAI_Data> datas;
	private Activity mContext;
	String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

	String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
	private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool mSharedPreferencesTool;
	/**
	 * User type and status are captured at construction, so preference changes need a new adapter
	 * before they take effect.
	 */
	private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
	String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
	String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");
	private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
	/**
	 * Product ids from the funId 101 entry. The field persists across getView calls, so it keeps
	 * the last value found when a later read finds nothing.
	 */
	private String vson="";

	public SymBolsAI_two_Adapter(Activity context, List<GetSymbolsAI_Data> news) {
		super();
		datas = news;
		mContext = context;
		mShuJuUtil = new ShuJuUtil();
		mSharedPreferencesTool=new SharedPreferencesTool(context);
	}

	@Override
	public int getCount() {
		Log.e("TAG"," datas.size() ："+"===========================" +" "+datas.size());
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
		// The five TextViews are looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.symbols_list_item, null);
			holder.mStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mMrj = (TextView) convertView.findViewById(R.id.tv_mrj);
			holder.mXj = (TextView) convertView.findViewById(R.id.tv_xj);
			holder.mSyl = (TextView) convertView.findViewById(R.id.tv_syl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 读取功能权限列表，取出 funId 为 101 的产品编号
		try {
		 String restrul_1 = mShuJuUtil.getStr(mSharedPreferencesTool.readID_result());
      	 // A list of 10 characters or fewer is skipped. If several entries have funId 101, the
      	 // last one wins.
      	 if(restrul_1.length()> 10){
		     JSONArray jsonarr_result = new JSONArray(restrul_1);
	   	       for (int i = 0; i < jsonarr_result.length(); i++) {
	   	    	 JSONObject json = (JSONObject) jsonarr_result.get(i);           	 
	   	    	 if (json.optString("funId").equals("101")){
	   	    		  vson=json.optString("prdIds");
	   	    	  }
	   	       } 	   	
    	  }
		}catch (Exception e) {
			// A malformed list is only logged, and the row is still drawn with the earlier vson.
			e.printStackTrace();
		}
		 // The first three rows always show the name and code. Later rows do so only when status
		 // is "1" and vson contains LEVEL_VERSION; otherwise all five fields get asterisks.
		 if (position < 3) {
               
				// Searches every row for a getDoubleTo_Dell_A_B form equal to this row's
				// getDoubleTo_JieQu_Sh_Sz form. A match writes it as the code; with no match,
				// getDoubleTo_JieQu_open fills the code field.
				String mSh = mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol());
				int a = 0;
				for (int i = 0; i < datas.size(); i++) {
					String mK = mShuJuUtil.getDoubleTo_Dell_A_B(datas.get(i).getSymbol());
					if (mK.length() > 0) {
						if (mSh.equals(mK)) {
							holder.mStockName.setText("" + datas.get(position).getStockName());
							holder.mStockCode.setText("" + mK);
							a = 2;
						}
					}
				}
				if (a != 2) {
					holder.mStockName.setText("" + datas.get(position).getStockName());
					mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), holder.mStockCode);
				}
			} else {
			if (mStatus.equals("1")) {
				 if(vson.contains(LEVEL_VERSION)){		
               
  					String mSh = mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol());
  					int a = 0;
  					for (int i = 0; i < datas.size(); i++) {
  						String mK = mShuJuUtil.getDoubleTo_Dell_A_B(datas.get(i).getSymbol());
  						if (mK.length() > 0) {
  							if (mSh.equals(mK)) {
  								holder.mStockName.setText("" + datas.get(position).getStockName());
  								holder.mStockCode.setText("" + mK);
  								a = 2;
  							}
  						}
  					}
  					if (a != 2) {
  						holder.mStockName.setText("" + datas.get(position).getStockName());
  						mShuJuUtil.getDoubleTo_JieQu_open(datas.get(position).getSymbol(), holder.mStockCode);
  					}
  				} else {
  					holder.mStockName.setText("******");
  					holder.mStockCode.setText("******");
  					holder.mMrj.setText("******");
  					holder.mXj.setText("******");
  					holder.mSyl.setText("******");
  				}
			}else {
				holder.mStockName.setText("******");
				holder.mStockCode.setText("******");
				holder.mMrj.setText("******");
				holder.mXj.setText("******");
				holder.mSyl.setText("******");
			}
				
		}
		// Runs for every row after the branch above, so these three fields are set from the item
		// in every case.
		holder.mMrj.setText(mShuJuUtil.getDouble("" + datas.get(position).getBuyPrice()));
		holder.mXj.setText(mShuJuUtil.getDouble("" + datas.get(position).getNominal()));
		// If getDouble returns "0.05", num is 5.0 and the label is "+", then getDouble("5.0"),
		// then "%"; a zero also gets "+".
		double num = Double.valueOf(mShuJuUtil.getDouble(datas.get(position).getEarning())) * 100;
		holder.mSyl.setText((num >= 0 ? "+" : "") + mShuJuUtil.getDouble("" + num) + "%");
		double f = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getNominal()));
		double prvClose = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getPrvClose()));

		// The price color follows the sign of num, and zero is black.
		if (num > 0) {
			holder.mXj.setTextColor(Color.parseColor("#f43431"));
		} else if (num < 0) {
			holder.mXj.setTextColor(Color.parseColor("#01FF85"));
		} else {
			holder.mXj.setTextColor(Color.parseColor("#000000"));
		}

		// A new listener is set on each bind so that it captures this position. User type "1" or
		// "2" gets the login prompt. Status "1" with vson containing LEVEL_VERSION opens the
		// detail screen, and every other case goes to getGQ.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是让先登录哦
				if (UserType.equals("1") || UserType.equals("2") ) {
					// 让登录哦
					mShuJuUtil.getTK(mContext, "请登录手机号访问!");
            	}
				else if (mStatus.equals("1")){
					  	if(vson.contains(LEVEL_VERSION)){			   
					    Intent intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);				
                    	// 传递股票代码
                    	intent.putExtra("str_code", mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(datas.get(position).getSymbol()));
                    	mContext.startActivity(intent);
                      }else{	
              				mShuJuUtil.getGQ(mContext, LEVEL_VERSION);
             		}
				}else {
					mShuJuUtil.getGQ(mContext, LEVEL_VERSION);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView mStockName;
		TextView mStockCode;
		TextView mMrj;
		TextView mXj;
		TextView mSyl;

	}

}
