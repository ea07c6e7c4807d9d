/*
 * Hosts the single-stock day page. Callers start it through one of the intentMe overloads, which
 * put the stock model and optionally a diagnose flag into the Intent extras. initBundle copies
 * those extras into fields, and createFragment then builds IndividualStock_Day_Fragment from them,
 * so it relies on initBundle having run first. Without a stock, the activity finishes itself
 * instead of showing a chart.
 */
package com.braririx.ncm.widget.kchart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.base.BaseSingleFragmentActivity;
import com.braririx.ncm.widget.kchart.fragment.IndividualStock_Day_Fragment;

/**************************************************************************************************
 * <Pre>
 * DESCRIBE: 单只个股页面的 Activity。
 * </Pre>
 *
 */
public class IndividualStock_Day_Activity extends BaseSingleFragmentActivity {
	/**
	 * 日志标签
	 */
	private static final String TAG = "IndividualStockActivity";
	/**
	 * 个股信息
	 */
	private static final String STOCK_INFO = "stock_info";							// 股票模型
	/**
	 * The intentMe overloads write extras under these keys and initBundle reads them back, so both
	 * sides must use the same constant.
	 */
	private static final String IS_DIAGNOSE_STOCK="is_diagnose_stock";
	/**
	 * 个股信息
	 */
	private BaseStockInfo stockInfo;

	/**
	 * The flag stays false unless the three-argument intentMe set it, because getBoolean returns
	 * false for a missing key.
	 */
	private boolean isDiagnoseStock = false;
	// ****************************
	// * Fragment *
	// ****************************

	@Override
	protected Fragment createFragment() {
		// Started without a stock (e.g. from the launcher) the page has nothing to show: close it.
		if (stockInfo == null) {
			finish();
			// A Fragment must still be returned here, so an empty one fills the slot while
			// finish() closes the page.
			return new Fragment();
		}
		return IndividualStock_Day_Fragment.newInstance(stockInfo,isDiagnoseStock);
	}

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);
		// The cast matches the Serializable that intentMe stored. A missing extra yields null,
		// which createFragment handles by finishing.
		stockInfo = (BaseStockInfo) bundle.getSerializable(STOCK_INFO);
		isDiagnoseStock = bundle.getBoolean(IS_DIAGNOSE_STOCK);
	}

	// ****************************
	// * intentMe *
	// ****************************
	public static void intentMe(Context activity) {
		// No stock extra is put here, so the page takes createFragment's null-stock branch.
		activity.startActivity(new Intent(activity, IndividualStock_Day_Activity.class));
		// The slide transition is applied only when the caller is a BaseActivity. Any other
		// Context still starts the page, but with the default animation.
		if (activity instanceof BaseActivity)
			((BaseActivity) activity).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到个股详情 从列表中传递当前股票信息
	 * @param activity       启动该页面的Activity,便于调用该页面之后播放右侧滑入左侧滑出动画
	 * @param stockInfo      该股票的信息
	 */
	public static void intentMe(Context activity, BaseStockInfo stockInfo) {
		Intent intent = new Intent(activity, IndividualStock_Day_Activity.class);
		intent.putExtra(STOCK_INFO, stockInfo);	// ******* 将个股信息以Serializable的格式传入 *******
		activity.startActivity(intent);
		if (activity instanceof BaseActivity)
			((BaseActivity) activity).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * isOpen is stored under the diagnose key and reaches the fragment as isDiagnoseStock.
	 */
	public static void intentMe(Context activity, BaseStockInfo stockInfo, boolean isOpen) {
		Intent intent = new Intent(activity, IndividualStock_Day_Activity.class);
		intent.putExtra(STOCK_INFO, stockInfo);	// ******* 将个股信息以Serializable的格式传入 *******
		intent.putExtra(IS_DIAGNOSE_STOCK, isOpen);
		activity.startActivity(intent);
		if (activity instanceof BaseActivity)
			((BaseActivity) activity).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
