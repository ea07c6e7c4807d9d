/*
 * Shows a contract PDF that the user reads, ticks to confirm and signs, then submits the signature
 * record to the server. On creation it looks up a cached PDF path in preferences. If that path
 * resolves inside the app's private files directory, the PDF is shown at once; otherwise a worker
 * thread downloads it using the stored contract id. The worker posts messages to a main-thread
 * Handler, which reveals the progress bar and then loads the PDF and shows the signing controls.
 * When launched with a "bitmap" byte-array extra, the decoded image replaces the sign button. Next
 * needs the checkbox and a stored signature photo id before it sends a GET request, and a result
 * of "1" opens the video upload screen.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.SaveBitmapToLocal;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.SubmitContractItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 开户前期准备
 *
 */
public class OPenAccountPepartmentActivity extends BaseActivity implements View.OnClickListener,
		OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

	private static final String TAG = "OPenAccountPepartmentActivity";
	private TextView mTvBack;
	private TextView mTvStatusBar;
	private LinearLayout mLlCheckProvince;
	private Button mBtnSigned;

	private CheckBox mCheckBox;
	private Button mBtnNext;
	private Button mBtnOpenAcctout;
	private LinearLayout mLlSigned;
	private ImageView mIvSigned;

	private RequestQueue mRequestQueue;

	private PDFView mPdfView;	//pdf 显示布局
	/**
	 * Written by the download thread before DOWN_OVER is sent, so the no-argument displayFromFile
	 * can rely on it being set when that message arrives.
	 */
	private String mPdfFile;	//pdf 文件路径

	private ProgressBar mProgressBar;
	private int progress;

	/**
	 * Message codes for mHandler: DOWN_JINDU only makes the progress bar visible, and DOWN_OVER
	 * loads the downloaded PDF and reveals the signing controls.
	 */
	private final static int DOWN_JINDU = 50;
	private final static int DOWN_OVER = 100;



	/**
	 * Built during activity construction on the main thread, so it handles messages there; this is
	 * the path by which the download thread changes views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case DOWN_JINDU:
					mProgressBar.setVisibility(View.VISIBLE);
					break;

				case DOWN_OVER:
					displayFromFile();
					SystemClock.sleep(500);
					mProgressBar.setVisibility(View.GONE);
					mLlSigned.setVisibility(View.VISIBLE);
					mCheckBox.setVisibility(View.VISIBLE);
					mBtnNext.setVisibility(View.VISIBLE);
					break;
			}

		};
	};
	/**
	 * setViews runs first because it may start the download, and initIntent runs last so that a
	 * passed-in signature image overrides the sign button's visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_openaccountdepartment);
		setViews();
		setListeners();
		initData();
		initIntent();
	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null){
			byte[] mByteArray = intent.getByteArrayExtra("bitmap");
			if (mByteArray != null) {
				// decodeByteArray returns null for bytes it cannot decode, which leaves the image
				// view empty but still visible.
				Bitmap mBitmap = BitmapFactory.decodeByteArray(mByteArray, 0, mByteArray.length);
				mIvSigned.setVisibility(View.VISIBLE);
				mBtnSigned.setVisibility(View.GONE);
				mIvSigned.setImageBitmap(mBitmap);
			}
		}
	}

	private void setViews() {
		mTvBack = (TextView) findViewById(R.id.tv_back);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mBtnSigned = (Button) findViewById(R.id.btn_openaccount_signed);
		mIvSigned = (ImageView) findViewById(R.id.iv_openaccount_signed);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mCheckBox = (CheckBox) findViewById(R.id.cb_sfz);
		mPdfView = (PDFView) findViewById(R.id.pdfView);
		mProgressBar = (ProgressBar) findViewById(R.id.message_pb_loading);
		mLlSigned = (LinearLayout) findViewById(R.id.ll_signed);
		// The empty-string default means no PDF has been cached yet.
		String savedPdfFile = mPreferences.getString("pdffile001", "");
		// The path must resolve under getFilesDir; any other stored value triggers a fresh
		// download instead of being opened.
		if (savedPdfFile != "" && isInFilesDir(savedPdfFile)) {
			JYBLog.d(TAG,"pdf存在path = " + savedPdfFile);
			displayFromFile(savedPdfFile);
			SystemClock.sleep(500);
			mLlSigned.setVisibility(View.VISIBLE);
			mCheckBox.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			JYBLog.d(TAG,"pdf不存在");
			// On this path the signing controls and Next button are revealed only when DOWN_OVER
			// reaches the handler.
			new Thread(mdownApkRunnable).start();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test, and the appended
	 * separator stops a sibling directory from matching. For example, with base "/x/files/",
	 * "/x/files/w66/my.pdf" passes but "/x/files2/a.pdf" fails; an IOException counts as outside.
	 */
	private boolean isInFilesDir(String path) {
		try {
			String base = getFilesDir().getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Shows only pages 0 and 1, opening on page 0, with this activity's empty callbacks as
	 * listeners.
	 */
	private void displayFromFile(String pdffile) {
		mPdfView.fromFile(new File(pdffile))
				.pages(0, 1)
				.defaultPage(0)
				.enableSwipe(true)
				.onPageChange(this)
				.onDraw(this)
				.onLoad(this)
				.load();
	}

	/**
	 * Same setup as the overload above, but it reads the path from mPdfFile, which the download
	 * thread sets.
	 */
	private void displayFromFile() {
		mPdfView.fromFile(new File(mPdfFile))
				.pages(0, 1)
				.defaultPage(0)
				.enableSwipe(true)
				.onPageChange(this)
				.onDraw(this)
				.onLoad(this)
				.load();
	}

	private void setListeners() {
		mTvBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mCheckBox.setOnClickListener(this);
		mBtnSigned.setOnClickListener(this);
	}

	private void initData() {
	}

	/**
	 * 下载合同文件线程
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		// Runs on a worker thread, so it touches views only by sending messages or posting
		// runnables to mHandler.
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// The contract id is stored by OpenAccountActivity after a successful
				// contract-info fetch; before that the request goes out with an empty id.
				String crntid = mPreferences.getString("contractid", "");

				UrlBuilder mbuilder = new UrlBuilder();
				String url = mbuilder
						.setHost(ServerManager.getInstance().getMainServer())
						.setPath("/home/ContractDanger")
						.append("contractid", crntid).build();
				JYBLog.d(TAG, url);

				conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length, which makes the
				// progress ratio meaningless.
				int length = conn.getContentLength();
				is = conn.getInputStream();

				String mSavePath = getFilesDir()
						.toString() + "/w66/"; // 应用私有目录保存路径
				File file = new File(mSavePath);
				if (!file.exists()) {// 判断文件目录是否存在
					// mkdir creates only the final w66 level, which is enough because getFilesDir
					// already exists.
					file.mkdir();
				}
				// The path is stored once the whole body is read. Because it lies under getFilesDir,
				// it passes isInFilesDir on a later visit.
				mPdfFile = mSavePath + "my.pdf";
				// FileOutputStream truncates any earlier my.pdf, so each download replaces the
				// previous contract.
				File apkFile = new File(mPdfFile);	//创建文件
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buffer = new byte[1024];
				while (true) {
					int numread = is.read(buffer);
					count += numread;
					// Example: after reading 524288 of 1048576 bytes, the ratio is 0.5, so
					// progress becomes 50.
					progress = (int) (((float) count / length) * 100);
					// 通知下载进度
					mHandler.sendEmptyMessage(DOWN_JINDU);
					// read returns -1 at end of stream, so the file is complete here; the path is
					// saved before DOWN_OVER so a later visit takes the cached branch.
					if (numread <= 0) {
						// 下载完成，显示合同
						mPreferences.setString("pdffile001", mPdfFile);
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buffer, 0, numread);
				}
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Network and write failures both land here; the UI work is posted to the main
				// thread and hides the progress bar.
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						Toast.makeText(OPenAccountPepartmentActivity.this, "合同下载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
			} finally {
				// Runs on success and failure alike, releasing both streams and the connection.
				SaveBitmapToLocal.closeQuietly(fos);
				SaveBitmapToLocal.closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * Starts the screen without extras, so initIntent leaves the sign button in place.
	 */
	public static void intentMe(Activity activity) {
		Intent intent = new Intent(activity, OPenAccountPepartmentActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.tv_back == viewId) {
			finish();
		} else if (R.id.btn_next == viewId){

			if (!mCheckBox.isChecked()){
				Toast.makeText(this, "请确认信息无误，在确认框打钩！", Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty signature photo id means no signature has been recorded yet.
			final String signaturephotoid = mPreferences.getString("signaturephotoid", "");
			if (signaturephotoid.equals("")){
				Toast.makeText(this, "请在合同末尾签名！", Toast.LENGTH_SHORT).show();
				return;
			}
			//提交签名
			final String contractid = mPreferences.getString("contractid", "");
			final String prefer_username = mPreferences.getString("prefer_username", "");
			// UploadContract only enqueues a Volley request, whose listeners Volley calls on the
			// main thread, so the Toasts inside them are allowed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// "1" is sent as the warningconfirmed value.
					UploadContract(contractid,"1",prefer_username,signaturephotoid);
				}
			}).start();


		}else if (R.id.btn_openaccount_signed == viewId){
			//去签字界面
			SignedNameActivity.intentMe(this);
			// This instance closes, so coming back means a fresh onCreate, which reuses the cached
			// PDF while its stored path is still valid.
			finish();
			Toast.makeText(this, "签字", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Sends contract id, user name, confirmation flag and signature photo id as query parameters
	 * of a GET request. Only a parsed result of "1" moves on to UploadVideoActivity; any other
	 * result gives no feedback.
	 */
	private void  UploadContract(String contractid,String warningconfirmed,String prefer_username,String signaturephotoid) {

		mRequestQueue = MyApplication.getInstance().getRequestQueue();
		// 提交合同信息
		UrlBuilder builder = new UrlBuilder();
		String url = builder.setHost(ServerManager.getInstance().getMainServer())
				.setPath("/WQ/SaveContractInfo")
				.append("contractid", contractid)
				.append("username", prefer_username)
				.append("warningconfirmed", warningconfirmed)
				.append("signaturephotoid", signaturephotoid).build();
		System.out.println( url );
		StringRequest request = new StringRequest(
				Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JYBLog.d(TAG, response);
						Gson gson = new Gson();
						SubmitContractItem item	= gson.fromJson(response, SubmitContractItem.class);
							if (item != null && item.getResult().equals("1")) {

								JYBLog.d(TAG, item.getMsg());
								UploadVideoActivity.intentMe(OPenAccountPepartmentActivity.this);
								Toast.makeText(OPenAccountPepartmentActivity.this, "同意上传", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(OPenAccountPepartmentActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				JYBLog.d(TAG, error.getMessage());
			}
		});
		mRequestQueue.add(request);    // 向请求对列中添加StringRequest对象
	}

	/**
	 * These empty callbacks satisfy the PDFView listener interfaces that displayFromFile
	 * registers.
	 */
	@Override
	public void loadComplete(int nbPages) {

	}

	@Override
	public void onPageChanged(int page, int pageCount) {

	}

	@Override
	public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

	}
}
