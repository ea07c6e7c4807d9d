/*
 * Shows one channel's item list. It reads the channel id and type from its arguments, fetches the
 * first page on a background thread through DataManager, and hands the result to a Handler that
 * updates the list adapter on the main thread. News and notice lists use separate request and
 * response classes and separate message codes. A failure sends the response's message to be shown
 * as a Toast. A fetch runs when the view is first created and again on each resume, and each one
 * replaces the list contents.
 */
package com.braririx.ncm.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.BaseItem;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.datamanager.RequestGetChannnelNewsList;
import com.braririx.ncm.datamanager.RequestGetNoticNewsList;
import com.braririx.ncm.datamanager.RespondGetChannnelNewsList;
import com.braririx.ncm.datamanager.RespondGetNoticNewsList;
import com.braririx.ncm.news.adapter.NewsItemAdapter;

import java.util.ArrayList;

public class NewsOrNoticContentPageFragment extends Fragment {


    /**
     * Created in initHandler before the first fetch; background threads post their results through
     * it, so it must exist before getListContent runs.
     */
    private Handler mHandler;
    private ListView mListViewContent;
    private NewsItemAdapter mAdaper;
    private LayoutInflater mLayoutInflater;
    private View mContentView;

    /**
     * Channel id sent as the request's cid; it is read once from the arguments.
     */
    private String cnID;
    private int type;

    /**
     * Stored under "refesh_type" in result messages; only the refresh value is sent here.
     */
    public static final int CHANNEL_NEWS_LIST_REFRESH = 0;
    public static final int CHANNEL_NEWS_LIST_LOADMOER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @return NewsOrNoticContentPageFragment    返回类型
     * @Title: newInstance
     * @Description: 创建新的实例
     */
    public static NewsOrNoticContentPageFragment newInstance(String cnID, int type) {
        NewsOrNoticContentPageFragment instance = new NewsOrNoticContentPageFragment();
        Bundle args = new Bundle();
        args.putString("cnid", cnID);
        args.putInt("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // View and data are set up once; later calls reuse the cached view, so the fetched list
        // survives view recreation.
        if (mContentView == null)
        {
            Bundle args = getArguments();
            cnID = args.getString("cnid");
            type = args.getInt("type");
            mLayoutInflater = inflater;
            mContentView = inflater.inflate(R.layout.news_new_notic_coentent, null);

            mListViewContent = (ListView) mContentView.findViewById(R.id.lv_content);
            // Both branches create the same adapter and pass it the type; a type other than NEWS
            // or NOTIC leaves mAdaper null.
            switch (type) {
                case NewsOrNoticContainerFragment.NEWS:
                    mAdaper = new NewsItemAdapter(getActivity(), new ArrayList<BaseItem>(), type);
                    mListViewContent.setAdapter(mAdaper);
                    break;
                case NewsOrNoticContainerFragment.NOTIC:
                    mAdaper = new NewsItemAdapter(getActivity(), new ArrayList<BaseItem>(), type);
                    mListViewContent.setAdapter(mAdaper);
                    break;
            }
            // The handler is created here, on the main thread, so its messages are handled there,
            // and before getListContent so the worker thread finds it set.
            initHandler();
            getListContent();
        }else{
            // Detaches the view from its previous container, because a view with a parent cannot
            // be added again.
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches page 1 on every resume; together with onCreateView, this means the first
        // display fetches twice.
        getListContent();
    }

    /**
     * @Title: initHandler
     * @Description: 初始化handler
     * @return void    返回类型
     */
    private void initHandler() {
        // A Handler built without a Looper argument binds to the creating thread's looper, here
        // the main thread, so adapter updates and Toasts run on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Codes come from getListContent: 0 carries a news result, 1 a notice result and
                // 100 an error text.
                switch (msg.what) {

                    case 0:
                        RespondGetChannnelNewsList res = (RespondGetChannnelNewsList) msg.getData().getSerializable("serializable");

                        // Copies the response items into a new BaseItem list for the adapter,
                        // replacing what was shown.
                        mAdaper.updateData(new ArrayList<BaseItem>(res.getData().getList()));
                        break;

                    case 1:
                        RespondGetNoticNewsList resN = (RespondGetNoticNewsList) msg.getData().getSerializable("serializable");

                        mAdaper.updateData(new ArrayList<BaseItem>(resN.getData().getList()));
                        break;

                    case 100:
                        String str = msg.getData().getString("msg");
                        // getActivity() supplies the Toast context, so the Toast is shown only
                        // while the fragment is still attached when the message arrives.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;

                }
            }

        };
    }


    /**
     * @return void    返回类型
     * @Title: getListContent
     * @Description: 获取列表数据  公告或者新闻
     */
    private void getListContent() {
        switch (type) {
            case NewsOrNoticContainerFragment.NEWS:
                // The blocking DataManager call runs off the main thread, and its results return
                // only through mHandler.
                new Thread(new Runnable() {

                    public void run() {
                        DataManager dataManager = DataManager.getInstance();
                        RequestGetChannnelNewsList req = new RequestGetChannnelNewsList();
                        req.cid = cnID;
                        // Always asks for page 1 with 20 items, so no later pages are loaded here.
                        req.num = "20";
                        req.page = "1";
                        RespondGetChannnelNewsList respond = dataManager.getChannnelNewsList(req);
                        // A result of 1 is treated as success; any other value sends the
                        // response's message as an error.
                        if (respond.getResult() == 1) {
                            Message msg = new Message();
                            msg.what = 0;
                            Bundle bdl = new Bundle();

                            bdl.putSerializable("serializable", respond);
                            bdl.putInt("refesh_type", CHANNEL_NEWS_LIST_REFRESH);
                            msg.setData(bdl);
                            mHandler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.what = 100;
                            Bundle bdl = new Bundle();
                            bdl.putString("msg", respond.getMsg());
                            msg.setData(bdl);
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
                break;
            case NewsOrNoticContainerFragment.NOTIC:
                // Same flow as the news branch, with the notice request and response types and
                // message code 1.
                new Thread(new Runnable() {

                    public void run()
                    {
                        DataManager dataManager = DataManager.getInstance();
                        RequestGetNoticNewsList req = new RequestGetNoticNewsList();
                        req.cid = cnID;
                        req.num = "20";
                        req.page = "1";
                        RespondGetNoticNewsList respond = dataManager.getNoticNewsList(req);
                        if (respond.getResult() == 1) {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bdl = new Bundle();

                            bdl.putSerializable("serializable", respond);
                            bdl.putInt("refesh_type", CHANNEL_NEWS_LIST_REFRESH);
                            msg.setData(bdl);
                            mHandler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.what = 100;
                            Bundle bdl = new Bundle();
                            bdl.putString("msg", respond.getMsg());
                            msg.setData(bdl);
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
                break;
        }

    }
}
