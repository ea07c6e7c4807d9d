/*
 * Untitled, transparent dialog that collects a server IP, port and name and passes them to an
 * AddServerListener as a ServerInfo. The constructor sets the window style, inflates the layout,
 * then finds both buttons and routes their clicks to onClick; touches outside the dialog do not
 * close it.
 */
package com.braririx.ncm.me.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.comm.ServerInfo;

public class AddServerDialog extends Dialog implements View.OnClickListener {
	// EditText服务器IP，服务器端口 服务器名称
	private EditText mEtServerIp, mEtServerPort, mEtServerName;

	// 添加 取消
	private Button mBtAdd, mBtCancel;
	// 添加服务器的回调接口
	private AddServerListener mListener;

	/**
	 * 构造 设置对话框风格 没有标题 透明背景
	 *
	 * @param context
	 * @param listener
	 */
	public AddServerDialog(Context context, AddServerListener listener) {
		super(context);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.me_view_add_server);
		// AddServerListener()为接口
		this.mListener = listener;

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		//确认
		if (R.id.bt_add == id) {
			String ip = mEtServerIp.getText().toString();
			//读取端口号
			int port = NumberUtil.getInt(mEtServerPort.getText().toString(), 0);
			String name = mEtServerName.getText().toString();
			// A whitespace-only IP or name is rejected, but the untrimmed text is what goes into
			// ServerInfo. On success the dialog closes after the listener runs; otherwise it stays
			// open and shows a toast.
			if (!"".equals(ip.trim()) && port != 0 && !"".equals(name.trim())) {
				mListener.addServer(new ServerInfo(ip, port, name));
				cancel();
			} else {
				MToast.toast(getContext(), "信息不完整");
			}
			//取消
		} else if (R.id.bt_cancel == id) {
			cancel();
		}
	}

	/**
	 * 获取控件引用
	 */
	private void setViews() {
		mEtServerIp = (EditText) findViewById(R.id.et_server_ip);
		mEtServerPort = (EditText) findViewById(R.id.et_server_port);
		mEtServerName = (EditText) findViewById(R.id.et_server_name);

		mBtAdd = (Button) findViewById(R.id.bt_add);
		mBtCancel = (Button) findViewById(R.id.bt_cancel);
	}

	private void setListeners() {
		mBtAdd.setOnClickListener(this);
		mBtCancel.setOnClickListener(this);
	}

	private void initData() {

	}

	/**
	 * 自定义接口listener
	 */
	public interface AddServerListener {
		public void addServer(ServerInfo serverInfo);
	}
}
