/*
 * Shows a contract PDF and sends the user's confirmation of it to the server. On creation,
 * setViews reads a cached file path from preferences under "pdffile002". If a path is stored, that
 * file is loaded into the PDF view; otherwise a background thread downloads the contract for the
 * stored "contractid" into the app's files directory. That thread reports progress, completion or
 * failure to mHandler, which shows or hides the progress bar, loads the view or shows a toast.
 * Tapping the next button with the checkbox ticked sends the contract id, username and a confirmed
 * flag through Volley, and opens SignedSucceed when the JSON result is "1".
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public class UploadVideoActivity extends BaseActivity implements
        View.OnClickListener, OnPageChangeListener, OnDrawListener,
        OnLoadCompleteListener {
    private static final String TAG = "UploadVideoActivity";

    private RequestQueue mRequestQueue;

    private ProgressBar mProgressBar;

    private Button mBtnOpenAcctout;

    private TextView mTvBack;
    private CheckBox mCheckBox;

    private TextView mTvStatusBar;

    /**
     * Message codes the download thread posts to mHandler; they only need to differ from each
     * other.
     */
    private static final int DOWN_OVER = 100;
    private static final int DOWN_JINDU = 50;
    private static final int DOWN_ERROR = 101;
    private int progress;
    /**
     * Path of the downloaded file, assigned by the download thread before it posts DOWN_OVER; the
     * no-argument displayFromFile reads it, so that overload is only reached after the download
     * finishes.
     */
    private String mPdfFile;
    private PDFView mPdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_uploadvideo);
        setViews();
        setListeners();
        initData();

    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When mTranslucent is set, the spacer view takes the status bar's height so the content
        // starts below it; otherwise the spacer is removed from layout.
        if (mTranslucent) {
            ViewGroup.LayoutParams lp = mTvStatusBar.getLayoutParams();
            lp.height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.upload_pb_loading);

        mBtnOpenAcctout = (Button) findViewById(R.id.btn_authertication_next);
        mCheckBox = (CheckBox) findViewById(R.id.cb_sfz);
        mPdfView = (PDFView) findViewById(R.id.pdfView);

        // The empty default means no cached file yet; the download thread writes the path under
        // this same key once the copy completes.
        String pdfPath = mPreferences.getString("pdffile002", "");

        if (pdfPath != "") {
            JYBLog.d(TAG, "pdf存在path = " + pdfPath);
            displayFromFile(pdfPath);
            SystemClock.sleep(500);
            mProgressBar.setVisibility(View.GONE);
        } else {
            JYBLog.d(TAG, "pdf不存在");
            // The download runs on its own thread because HttpURLConnection blocks; its results
            // reach the UI only through mHandler messages.
            new Thread(mdownApkRunnable).start();
        }

    }

    // 下载合同PDF并保存到本地
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The contract id read from preferences is the only query parameter; an empty id
                // is still sent as is.
                String contractid = mPreferences.getString("contractid", "");
                UrlBuilder builder = new UrlBuilder();
                ServerManager.getInstance();
                String url = builder.setHost(ServerManager.getMainServer())
                        .setPath("/home/ContractProtocol")
                        .append("contractid", contractid).build();
                JYBLog.d(TAG, url);
                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1
                        .openConnection();
                conn.connect();
                int length = conn.getContentLength();

                is = conn.getInputStream();

                // The file goes under the app-private files directory; mkdir creates only the last
                // folder, which is enough because getFilesDir already exists.
                String SDPATH = getFilesDir().toString() + "/w66/";

                File file = new File(SDPATH);
                if (!file.exists()) {
                    file.mkdir();
                }
                mPdfFile = SDPATH + "mys.pdf";
                // The path is saved only after the copy below has reached the end of the stream.

                File ApkFile = new File(mPdfFile);

                // FileOutputStream truncates any earlier file at this path, so a new download
                // replaces the old copy.
                fos = new FileOutputStream(ApkFile);

                int count = 0;

                byte buf[] = new byte[1024];

                // Reads 1024-byte chunks until read returns -1 at end of stream; a progress
                // message is posted for every read, including the last, so DOWN_JINDU always
                // arrives before DOWN_OVER.
                while (true) {
                    int numRead = is.read(buf);
                    count += numRead;

                    // Percentage of the reported content length, e.g. length 2048 with count 1024
                    // gives (1024/2048)*100 = 50.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_JINDU);
                    if (numRead <= 0) {
                        mPreferences.setString("pdffile002", mPdfFile);
                        // 下载完成通知显示
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                }
                // Closes the streams on the success path; the finally block closes them again and
                // also covers the exception paths.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                SaveBitmapToLocal.closeQuietly(fos);
                SaveBitmapToLocal.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };
    /**
     * Created together with the activity, so its messages are handled on that thread's looper,
     * where touching views is allowed; the DOWN_JINDU case only makes the bar visible.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_JINDU:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case DOWN_OVER:
                    mProgressBar.setVisibility(View.GONE);
                    displayFromFile();
                    break;
                case DOWN_ERROR:
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(UploadVideoActivity.this, "合同下载失败，请稍后重试",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Loads pages 0, 1 and 2 of the given file, opening on page 0 with swiping enabled, and
     * registers this activity for the page-change, draw and load callbacks.
     */
    private void displayFromFile(String fileUrl) {
        mPdfView.fromFile(new File(fileUrl))
                .pages(0, 1, 2)
                .defaultPage(0)
                .enableSwipe(true)
                .onPageChange(this)
                .onDraw(this)
                .onLoad(this)
                .load();
    }

    /**
     * Same setup as the overload above, but reads the path from mPdfFile, which the download
     * thread has filled in.
     */
    private void displayFromFile() {
        mPdfView.fromFile(new File(mPdfFile))
                .pages(0, 1, 2)
                .defaultPage(0)
                .enableSwipe(true)
                .onPageChange(this)
                .onDraw(this)
                .onLoad(this)
                .load();
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtnOpenAcctout.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
    }

    /**
     * 供外部通过intent跳转到本Activity
     */
    public static void intentMe(Activity context) {
        Intent intent = new Intent(context, UploadVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Required by the PDF listener interfaces; these callbacks do nothing.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight,
                             int displayedPage) {

    }

    @Override
    public void onClick(View view) {
        if (R.id.tv_back == view.getId()) {
            this.finish();
        } else if (R.id.btn_authertication_next == view.getId()) {
            // Only a ticked checkbox lets the submission go ahead; otherwise a toast asks the user
            // to tick it.
            if (mCheckBox.isChecked()) {
                // 所信息无误，上传服务器，跳转提交成功界面
                final String contractid = mPreferences.getString("contractid",
                        "");
                final String prefer_username = mPreferences.getString(
                        "prefer_username", "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String agreementconfirmed = "1";
                        UploadContract(contractid, agreementconfirmed,
                                prefer_username);
                    }
                }).start();

            } else {
                Toast.makeText(this, "请确认信息无误，在确认框打钩！",
                        Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * 上传电子合同请求服务器
     */
    private void UploadContract(final String contractid,
                                final String agreementconfirmed, final String prefer_username) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        ServerManager.getInstance();
        String url = builder.setHost(ServerManager.getMainServer())
                .setPath("/WQ/SaveContractInfo")
                .append("contractid", contractid)
                .append("username", prefer_username)
                .append("agreementconfirmed", agreementconfirmed).build();
        System.out.println(url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d(TAG, response);
                        SubmitContractItem contractItem = new Gson().fromJson(
                                response, SubmitContractItem.class);
                        // Only a result string of "1" counts as success; any other value leaves
                        // the user on this screen with no message.
                        if (contractItem.getResult().equals("1")) {

                            JYBLog.d(TAG, contractItem.getMsg());
                            SignedSucceed.intentMe(UploadVideoActivity.this);
                            Toast.makeText(UploadVideoActivity.this, "给客户的一封信",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the user sees no feedback and can tap the button
                // again.
                JYBLog.d(TAG, volleyError.getMessage());

            }
        });
        mRequestQueue.add(request);

    }

    private void initData() {

    }

}
