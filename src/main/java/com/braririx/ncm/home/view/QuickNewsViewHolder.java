/*
 * Fills a home-screen news block in two ways. xinwen fetches one channel through XVolley and
 * writes up to three headlines into fixed rows. execReqXWSD fetches another channel through the
 * app's Volley queue, appends its items to the adapter's list and writes up to four rows. All
 * views and state live in static fields set by getQuickNewsViewHolder, so that method must run
 * first, and each later call replaces the views, activity and list the network callbacks write to.
 * A response to execReqXWSD is saved to shared preferences only while isResumed is true; otherwise
 * saved text longer than one character is parsed by getShuju and shown instead.
 */
package com.braririx.ncm.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.ListDataSave;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseRequest;
import com.braririx.ncm.datamanager.NewsItem;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.RespondGetChannnelNewsList;
import com.braririx.ncm.markets.view.HangQing_Data;
import com.braririx.ncm.news.XwsdNewsItemBean;
import com.braririx.ncm.news.activity.NewsDetailsActivity;
import com.braririx.ncm.news.adapter.XwsdNewsItemAdapter;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getQuickNewsViewHolder creates instances, but the callbacks write through static fields, so
 * the layout passed to the newest call receives every later update.
 */
public class QuickNewsViewHolder {
    private static PullToRefreshListView mXWSDPTR;
    private static ListView mLvNews;
    private static XwsdNewsItemAdapter mXwsdNewsItemAdapter;
    /**
     * mData keeps the last response execReqXWSD accepted, parsed by Gson into XwsdNewsItemBean;
     * its list is what gets appended to mDatas.
     */
    private static XwsdNewsItemBean mData, mData_two;
    /**
     * The list given to the adapter at setup. execReqXWSD only appends to it, so items from
     * earlier accepted responses stay ahead of newer ones.
     */
    private static ArrayList<XwsdNewsItemBean.DataBean.ListBean> mDatas;
    private static BaseMainTabActivity mActivity;
    private static QuickNewsViewHolder viewHolder;
    private static List<NewsItem> list_Data;
    /**
     * Public and replaced by each successful xinwen response. The row click listeners index it
     * when tapped, not when bound, so a tap opens whatever item sits at that index in the latest
     * list.
     */
    public static List<HangQing_Data> HangQing_Data_list_data;

    /**
     * The container is shown when xinwen gets one or more items; xinwen_yc_tv is its opposite and
     * is shown for an empty list.
     */
    private static LinearLayout xinwen_yc;
    private static TextView xinwen_yc_tv;// 新闻为空
    private static ListDataSave dataSave;
    private static SharedPreferencesTool msharedPreferencesTool;

    /**
     * Must run before xinwen, execReqXWSD or getShuju, because they read the statics set here.
     * XVolley.create is needed before xinwen calls XVolley.getInstance. Rows one to six go into
     * static fields; row seven and mTvXWSD go into the new instance.
     */
    public static QuickNewsViewHolder getQuickNewsViewHolder(final BaseMainTabActivity context, View view) {
        viewHolder = new QuickNewsViewHolder();
        dataSave = new ListDataSave(context, "brainbg");
        msharedPreferencesTool = new SharedPreferencesTool(context);
        mActivity = context;
        XVolley.create(context);
        mXWSDPTR = (PullToRefreshListView) view.findViewById(R.id.xwsd_ptr);
        // BOTH allows the list to be pulled at the top as well as at the bottom.
        mXWSDPTR.setMode(PullToRefreshBase.Mode.BOTH);// 下拉刷新

        mLvNews = mXWSDPTR.getRefreshableView();
        list_Data = new ArrayList<>();// 新闻数据

        mDatas = new ArrayList<>();
        // The adapter is given mDatas, the list that execReqXWSD later appends to before calling
        // notifyDataSetChanged on this adapter.
        mXwsdNewsItemAdapter = new XwsdNewsItemAdapter(context, mLvNews, mDatas);
        mLvNews.setAdapter(mXwsdNewsItemAdapter);


        xinwen_yc = (LinearLayout) view.findViewById(R.id.xinwen_yc);
        xinwen_yc_tv = (TextView) view.findViewById(R.id.xinwen_yc_tv);

        viewHolder.mTvXWSD = (TextView) view.findViewById(R.id.tv_xwsd);

        mTvTime = (TextView) view.findViewById(R.id.tv_news_time);
        mTvMsg = (TextView) view.findViewById(R.id.tv_news_msg);
        mImageView1 = (ImageView) view.findViewById(R.id.iv_news_pic);

        mTvTime2 = (TextView) view.findViewById(R.id.tv_news_time2);
        mTvMsg2 = (TextView) view.findViewById(R.id.tv_news_msg2);
        mImageView2 = (ImageView) view.findViewById(R.id.iv_news_pic2);


        mTvTime3 = (TextView) view.findViewById(R.id.tv_news_time3);
        mTvMsg3 = (TextView) view.findViewById(R.id.tv_news_msg3);
        mImageView3 = (ImageView) view.findViewById(R.id.iv_news_pic3);

        mTvTime4 = (TextView) view.findViewById(R.id.tv_news_time4);
        mTvMsg4 = (TextView) view.findViewById(R.id.tv_news_msg4);
        mImageView4 = (ImageView) view.findViewById(R.id.iv_news_pic4);


        mTvTime5 = (TextView) view.findViewById(R.id.tv_news_time5);
        mTvMsg5 = (TextView) view.findViewById(R.id.tv_news_msg5);
        mImageView5 = (ImageView) view.findViewById(R.id.iv_news_pic5);

        mTvTime6 = (TextView) view.findViewById(R.id.tv_news_time6);
        mTvMsg6 = (TextView) view.findViewById(R.id.tv_news_msg6);
        mImageView6 = (ImageView) view.findViewById(R.id.iv_news_pic6);


        viewHolder.mTvTime7 = (TextView) view.findViewById(R.id.tv_news_time7);
        viewHolder.mTvMsg7 = (TextView) view.findViewById(R.id.tv_news_msg7);
        viewHolder.mImageView7 = (ImageView) view.findViewById(R.id.iv_news_pic7);

        // The listener uses the activity parameter of this call, not mActivity, so a later setup
        // call does not change where this click goes.
        viewHolder.mTvXWSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.checkNewsFragment(1, 0);
            }
        });
        return viewHolder;
    }

    private static TextView mTvMsg, mTvTime, mTvMsg2, mTvTime2, mTvMsg3, mTvTime3, mTvMsg4, mTvTime4, mTvMsg5, mTvTime5, mTvMsg6, mTvTime6;
    private static ImageView mImageView1, mImageView2, mImageView3, mImageView4, mImageView5, mImageView6;
    /**
     * Unlike the static row fields, row seven's views belong to the instance returned by
     * getQuickNewsViewHolder.
     */
    private ImageView mImageView7;
    private TextView mTvMsg7, mTvTime7;
    /**
     * Reassigned to the application's queue by every image load, so once any picture has been
     * requested it refers to that shared queue.
     */
    private static RequestQueue mRequestQueue;

    /**
     * 获取快讯列表
     */
    private static void xinwen() {
        // The host comes from UrlTools, while execReqXWSD uses ServerManager; the query parameters
        // are added by the builder below rather than written into the URL.
        String head = UrlTools.URL_sss;// 获取head
        String url = head + UrlTools.getChannelNewsList;
        Log.e("TAG", "开始处理xinwen数据url====================" + "http://news.example/getChannelNewsList?cid=c00002&page=1&num=6&apiversion=1.0&terminaltype=android");

        // Asks for page 1 with up to 20 items of channel c00002, with stockcode sent empty; only
        // the first three items reach the screen.
        XVolley.getInstance().doGet()
                .url(url)
                .addParam("cid", "c00002")
                .addParam("stockcode", "")
                .addParam("page", "1")
                .addParam("num", "20")
                .addParam("apiversion", "1.0")
                .addParam("terminaltype", "android")
                .build().execute(mActivity, new CallBack<String>() {

            // Only a result equal to the string "1" continues. Any other value, including a
            // missing result (optString gives an empty string), leaves every row as it was.
            @Override
            public void onSuccess(Context context, String response) {
                // Created empty only before the first success; a result that is not "1" keeps the
                // list the rows were filled from.
                if (HangQing_Data_list_data == null) {
                    HangQing_Data_list_data = new ArrayList<>();
                }
                try {
                    JSONObject responseJson = new JSONObject(response.toString());
                    String result = responseJson.optString("result");
                    Log.e("TAG", "这里是信息responseJson====================" + responseJson);
                    if (result.equals("1")) {
                        String data = responseJson.optString("data");
                        JSONObject dataJson = new JSONObject(data);
                        // optString hands the list over as JSON text for Gson to turn into
                        // HangQing_Data objects. If Gson yields null, it is replaced by an empty
                        // list and handled by the empty-news branch.
                        String list = dataJson.optString("list");
                        Gson gson = new Gson();
                        HangQing_Data_list_data = gson.fromJson(list, new TypeToken<ArrayList<HangQing_Data>>() {
                        }.getType());
                        if (HangQing_Data_list_data == null) {
                            HangQing_Data_list_data = new ArrayList<>();
                        }

                        // Example: a two-item list fills rows one and two. Row three keeps its
                        // earlier text, image and listener, because nothing here clears it.
                        if (HangQing_Data_list_data.size() > 0) {
                            viewHolder.xinwen_yc.setVisibility(View.VISIBLE);
                            viewHolder.xinwen_yc_tv.setVisibility(View.GONE);

                            //第一條
                            mTvMsg.setText(HangQing_Data_list_data.get(0).getTitle());
                            mTvTime.setText(HangQing_Data_list_data.get(0).getTime());
                            mTvMsg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NewsDetailsActivity.intentMe(mActivity,
                                            HangQing_Data_list_data.get(0).getNid(),
                                            HangQing_Data_list_data.get(0).getTitle(),
                                            HangQing_Data_list_data.get(0).getSummary(),
                                            HangQing_Data_list_data.get(0).getImg(),
                                            HangQing_Data_list_data.get(0).getTime()
                                    );
                                }
                            });
                            // The picture URL is the main server host with the item's pic appended
                            // directly; no separator is added.
                            showNewsPic(ServerManager.getMainServer() + HangQing_Data_list_data.get(0).getPic(), mImageView1);
                            //第二條
                            if (HangQing_Data_list_data.size() > 1) {
                            mTvMsg2.setText(HangQing_Data_list_data.get(1).getTitle());
                            mTvTime2.setText(HangQing_Data_list_data.get(1).getTime());
                            mTvMsg2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NewsDetailsActivity.intentMe(mActivity,
                                            HangQing_Data_list_data.get(1).getNid(),
                                            HangQing_Data_list_data.get(1).getTitle(),
                                            HangQing_Data_list_data.get(1).getSummary(),
                                            HangQing_Data_list_data.get(1).getImg(),
                                            HangQing_Data_list_data.get(1).getTime()
                                    );
                                }
                            });
                            showNewsPic(ServerManager.getMainServer() + HangQing_Data_list_data.get(1).getPic(), mImageView2);
                            }

                            //第三條
                            if (HangQing_Data_list_data.size() > 2) {
                            mTvMsg3.setText(HangQing_Data_list_data.get(2).getTitle());
                            mTvTime3.setText(HangQing_Data_list_data.get(2).getTime());
                            mTvMsg3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NewsDetailsActivity.intentMe(mActivity,
                                            HangQing_Data_list_data.get(2).getNid(),
                                            HangQing_Data_list_data.get(2).getTitle(),
                                            HangQing_Data_list_data.get(2).getSummary(),
                                            HangQing_Data_list_data.get(2).getImg(),
                                            HangQing_Data_list_data.get(2).getTime()
                                    );
                                }
                            });
                            showNewsPic(ServerManager.getMainServer() + HangQing_Data_list_data.get(2).getPic(), mImageView3);
                            }

                        } else {
                            // Zero items hides the rows and shows the empty-news text. A result
                            // other than "1" never reaches this branch.
                            viewHolder.xinwen_yc.setVisibility(View.GONE);
                            viewHolder.xinwen_yc_tv.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "这里是异常信息====================" + e.getMessage());
                }
            }
        });


    }


    /**
     * Raises the flag before fetching, so execReqXWSD responses arriving from now on are saved and
     * shown. The flag is static, so it is shared by every holder.
     */
    public void onResume() {
        isResumed = true;
        xinwen();
    }

    /**
     * After this, responses to execReqXWSD are not saved or bound; if any text is cached, the
     * cached rows are shown instead.
     */
    public void onStop() {
        isResumed = false;
    }

    private static boolean isResumed = false;

    /**
     * True while getShuju runs because an execReqXWSD response was not accepted.
     */
    private static boolean showingCache = false;

    /**
     * 获取缓存数据
     */
    private static void getShuju() {
        // Only execReqXWSD calls this, and only when the cached text is longer than one character,
        // so on that path the empty-string branch below is never taken.
        Log.e("TAG", "开始进入数据");
        Log.e("TAG", "dataSave开始进入数据" + msharedPreferencesTool.read_str1().toString());
        Log.e("TAG", "dataSave开始进入数据完毕");
        // read_str1 returns the last raw response that execReqXWSD accepted, in the same format
        // ProtocolParser reads there.
        String result = msharedPreferencesTool.read_str1();
        if (result.equals("")) {
            Log.e("TAG", "dataSave1111111111111开始进入数据完毕");
            // With nothing cached, a network request is the only source of rows.
            execReqXWSD();
        } else {
            Log.e("TAG", "dataSave2222222222222开始进入数据完毕");
            try {
                // ProtocolParser, not Gson, reads the cache, so only the fixed rows are rebuilt
                // here; the adapter list is left as it is.
                RespondGetChannnelNewsList res = ProtocolParser.parseChannnelNewsList(result);
                Log.e("TAG", "res获取数据" + res.data.list.size());

                Log.e("TAG", "res获取数据" + res.data.list.size());
                if (res.data.list.size() > 0) {
                    for (int i = 0; i < res.data.list.size(); i++) {
                        NewsItem item = res.data.list.get(0);//第一条
                        mTvMsg.setText(item.getTitle());
                        mTvTime.setText(item.getTime());
                        mTvMsg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsDetailsActivity.intentMe(mActivity, item.getNid(), item.title, item.summary, item.img, item.time
                                );
                            }
                        });
                        // Cached rows load their pictures through showNewsPic_two, which issues
                        // the same request as showNewsPic.
                        showNewsPic_two(ServerManager.getMainServer() + item.getPic(), mImageView1);

                        //第二条
                        if (res.data.list.size() > 1) {
                        NewsItem item1 = res.data.list.get(1);

                        mTvMsg2.setText(item1.getTitle());
                        mTvTime2.setText(item1.getTime());
                        mTvMsg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsDetailsActivity.intentMe(mActivity, item1.getNid(), item1.title, item1.summary, item1.img, item1.time
                                );
                            }
                        });
                        showNewsPic_two(ServerManager.getMainServer() + item1.getPic(), mImageView2);
                        }

                        //第三条
                        if (res.data.list.size() > 2) {
                        NewsItem item2 = res.data.list.get(2);
                        mTvMsg3.setText(item2.getTitle());
                        mTvTime3.setText(item2.getTime());
                        mTvMsg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsDetailsActivity.intentMe(mActivity, item2.getNid(), item2.title, item2.summary, item2.img, item2.time
                                );
                            }
                        });
                        showNewsPic_two(ServerManager.getMainServer() + item2.getPic(), mImageView3);
                        }

                        //第四条
                        if (res.data.list.size() > 3) {
                        NewsItem item6 = res.data.list.get(3);//第四条
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure leaves the rows unchanged but still falls through to the fresh
                // request below.
                e.printStackTrace();

                Log.e("TAG", "  e.getMessage()" + e.getMessage());
            }
            // After showing cached rows, a fresh request is started to replace them, unless the
            // rows were shown because a response was not accepted.
            if (!showingCache) {
                execReqXWSD();
            }
        }
    }

    /**
     * Asks the main server for page 1 with six items of channel c00001, with BaseRequest adding
     * its common parameters. The request goes on MyApplication's Volley queue, which delivers the
     * response on the main thread, so the listener can set views directly.
     */
    public static void execReqXWSD() {
        Log.e("TAG", "  开始调用方法");
        RequestQueue mQueue = MyApplication.getInstance().getRequestQueue();
        String url = new UrlBuilder()
                .setHost(ServerManager.getMainServer())
                .setPath("/getChannelNewsList")
                .append("page", "1")
                .append("num", "6")
                .append("cid", "c00001")
                .append(new BaseRequest())
                .build();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "responseresponse" + response);

                Log.e("TAG", "responseresponse" + response);
                Log.e("TAG", "  有了返回值responseresponse" + response);
                try {
                    // The same text is parsed twice: by ProtocolParser here to check the result
                    // and bind rows, and by Gson below for the adapter list.
                    RespondGetChannnelNewsList res = ProtocolParser.parseChannnelNewsList(response);

                    // A response is accepted only if both hold. Example: result 1 arriving after
                    // onStop, with cached text present, is not saved and shows the cached rows
                    // instead.
                    if (res.result == 1 && isResumed == true) {

                        // The raw text is stored before any view changes, so getShuju can later
                        // rebuild the rows from exactly this response.
                        msharedPreferencesTool.save_str1(response);
                        msharedPreferencesTool.save_xw("yes");

                        String responseXWSD = response.toString();
                        mData = new Gson().fromJson(responseXWSD, XwsdNewsItemBean.class);
                        final List<XwsdNewsItemBean.DataBean.ListBean> mlist = mData.getData().getList();
                        // Appends rather than replaces. Two accepted responses of six items each
                        // leave twelve items in mDatas.
                        mDatas.addAll(mlist);
                        mXwsdNewsItemAdapter.notifyDataSetChanged();

                        JYBLog.d("TAG", "res.data.list.size()============" + res.data.list.size());
                        JYBLog.d("TAG", "res.data.list.size()============" + res.data.list.size());
                        // Binds up to four rows. A five-item response fills rows one to four, and
                        // the fifth item appears only in the adapter list.
                        if (res.data.list.size() > 0) {
                            for (int i = 0; i < res.data.list.size(); i++) {
                                NewsItem item = res.data.list.get(0);//第一条
                                mTvMsg.setText(item.getTitle());
                                mTvTime.setText(item.getTime());
                                mTvMsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewsDetailsActivity.intentMe(mActivity, item.getNid(), item.title, item.summary, item.img, item.time
                                        );
                                    }
                                });
                                showNewsPic(ServerManager.getMainServer() + item.getPic(), mImageView1);

                                //第二条
                                if (res.data.list.size() > 1) {
                                NewsItem item1 = res.data.list.get(1);

                                mTvMsg2.setText(item1.getTitle());
                                mTvTime2.setText(item1.getTime());
                                mTvMsg2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewsDetailsActivity.intentMe(mActivity, item1.getNid(), item1.title, item1.summary, item1.img, item1.time
                                        );
                                    }
                                });
                                showNewsPic(ServerManager.getMainServer() + item1.getPic(), mImageView2);
                                }

                                //第三条
                                if (res.data.list.size() > 2) {
                                NewsItem item2 = res.data.list.get(2);
                                mTvMsg3.setText(item2.getTitle());
                                mTvTime3.setText(item2.getTime());
                                mTvMsg3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewsDetailsActivity.intentMe(mActivity, item2.getNid(), item2.title, item2.summary, item2.img, item2.time
                                        );
                                    }
                                });
                                showNewsPic(ServerManager.getMainServer() + item2.getPic(), mImageView3);
                                }

                                //第四条
                                if (res.data.list.size() > 3) {
                                NewsItem item3 = res.data.list.get(3);//第四条
                                mTvMsg4.setText(item3.getTitle());
                                mTvTime4.setText(item3.getTime());
                                mTvMsg4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewsDetailsActivity.intentMe(mActivity, item3.getNid(), item3.title, item3.summary, item3.img, item3.time
                                        );
                                    }
                                });
                                showNewsPic(ServerManager.getMainServer() + item3.getPic(), mImageView4);
                                }
                            }
                        }

                    } else if (msharedPreferencesTool.read_str1().length() > 1) {
                        // Without the flag, getShuju would call execReqXWSD again, and every
                        // response that was not accepted would start yet another request. The flag
                        // is cleared right after, so later calls behave normally.
                        showingCache = true;
                        getShuju();
                        showingCache = false;
                    }
                } catch (JSONException e) {
                    // Only a JSONException from ProtocolParser is caught here; the rows stay as
                    // they were.
                    Log.e("TAG", "老方法 ================== e: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * With maxWidth and maxHeight at 0, Volley decodes the picture at full size. RGB_565 stores
     * two bytes per pixel and no alpha. On success the bitmap is set on the main thread; a failed
     * load leaves the ImageView unchanged.
     */
    private static void showNewsPic(String picUrl, final ImageView imageView) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        ImageRequest imageRequest = new ImageRequest(
                picUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        imageView.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        mRequestQueue.add(imageRequest);
    }

    /**
     * Builds the same request as showNewsPic; getShuju uses this one for rows rebuilt from the
     * cache.
     */
    private static void showNewsPic_two(String picUrl, final ImageView imageView) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        ImageRequest imageRequest = new ImageRequest(
                picUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        imageView.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        mRequestQueue.add(imageRequest);
    }

    private static final String TAG = "QuickNewsViewHolder";
    /**
     * Set on the instance by getQuickNewsViewHolder; its click is passed to the activity's
     * checkNewsFragment.
     */
    private TextView mTvXWSD;
}
