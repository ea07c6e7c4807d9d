/*
 * Shows the profile page of one live-cast host, taken from a LivingMasterItemBean passed in the
 * launching Intent, and lets the signed-in user follow or unfollow that host. onCreate reads the
 * bean, binds the views and fills the header from it. It then sends two GET requests through the
 * shared Volley queue: one fetches the user's following list to set isFollowing and the button
 * image, the other fetches the first page of posts. The follow button and the follow menu item
 * share one user-version check, which leads either to a sign-up prompt or to a confirm dialog
 * whose click handler, this activity, sends a Follow or Unfollow request depending on isFollowing.
 * App-bar offset listeners are added once the options menu exists, and they toggle the menu item
 * and the small toolbar portrait as the header collapses.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.DialogHelper;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.been.FollowListBean;
import com.braririx.ncm.home.been.LivingListBean;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.fragment.InteractTabFragment;
import com.braririx.ncm.home.fragment.LivingTabFragment;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.home.widget.flowlayout.FlowLayout;
import com.braririx.ncm.home.widget.flowlayout.TagAdapter;
import com.braririx.ncm.home.widget.flowlayout.TagFlowLayout;
import com.braririx.ncm.home.widget.swipetoloadmore.OnLoadMoreListener;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.widget.AppBarStateChangeListener;
import com.braririx.ncm.widget.GlideBlurTransformation;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the load-more listener, which pages through posts with mPage, and as the click
 * listener of the follow confirm dialog shown by dialogSet.
 */
public class LivingMainActivity extends BaseActivity implements OnLoadMoreListener,
        DialogInterface.OnClickListener {

    /**
     * Intent extra key that intentMe writes the host bean under and initBundle reads it back from;
     * a launch without it ends in finish() inside onCreate.
     */
    public static final String EXTRA_LIVING_MASTER = "extra_living_master";
    private static final String TAG = "LivingMainActivity";

    private CoordinatorLayout mCoordinatorLayout;
    private Toolbar mToolbar;
    private PortraitView mPortrait;
    private TextView mNick;
    private TextView mSummary;
    private TextView mIdentify;
    private TextView tv_count_follow;
    private TextView mCountFans;
    private TextView dongtai;
    private TextView tv1, tv2, tv3;
    private ImageView bava_ima;
    private AppBarLayout mLayoutAppBar;
    private PortraitView mLogoPortrait;
    private TextView mLogoNick;
    private TagFlowLayout mFlowLayout;
    private TextView tv_like;
    /**
     * Host shown on this page. It is non-null once onCreate passes its check, so every later
     * method dereferences it without testing.
     */
    private LivingMasterItemBean mDataBean;
    /**
     * Latest parsed page reply; onLoadMore reads its page count, and each reply replaces it
     * whatever its result.
     */
    private LivingListBean mLivingListBean;
    private FollowListBean mFollowListBean;
    private ProgressDialog dialog;
    private TabLayoutOffsetChangeListener mOffsetChangerListener;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iv_head;
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * The follow menu item, assigned in onCreateOptionsMenu; it stays null until the menu has been
     * created.
     */
    private MenuItem titleItem;
    private Window window;
    /**
     * Next page to ask for. It starts at 1 and grows only when a page reply reports result "1", so
     * after the first successful load it is 2.
     */
    private int mPage = 1;
    /**
     * Whether the signed-in user follows the host. It picks the dialog message and the request
     * that onClick sends, and is set by the following-list reply and by the Follow and Unfollow
     * replies.
     */
    public boolean isFollowing = false;
    public MPreferences mPreferences;
    /**
     * Tag strings shown in the flow layout. They stay empty when the bean has no tags.
     */
    private String[] mVals = new String[]{};
    private ShuJuUtil mShuJuUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The steps run in a set order: the bean is read before the null check, widgets are bound
        // before initData writes into them and builds the dialog, and initTabVp needs the
        // viewPager found in initWidget.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_living_two);
        mShuJuUtil = new ShuJuUtil();
        initWindow();
        initBundle();
        // With no host bean, the activity closes and returns so that no later step dereferences a
        // null bean.
        if (mDataBean == null) {
            finish();
            return;
        }
        initWidget();
        initData();
        initTabVp();

    }

    private void initWindow() {
    }

    private void initTabVp() {
        // Both tabs get the host's user id as a string; the second tab also gets the bean's
        // agreement and replay flags.
        fragments.add(LivingTabFragment.newInstance(mDataBean.getUserid() + ""));
        fragments.add(InteractTabFragment.newInstance(mDataBean.getUserid() + "", mDataBean.getAgreementconfirmed(), mDataBean.getAllowreplay()));

        // Titles are added in the same order as the fragments, so one position indexes both lists.
        titles.add("实时解盘");
        titles.add("观点互动");

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance already held in the list instead of creating a new one, so
                // each position always maps to the same fragment object.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Builds the tabs from the adapter, taking their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initBundle() {
        mDataBean = (LivingMasterItemBean) getIntent().getSerializableExtra
                (EXTRA_LIVING_MASTER);
        if (mDataBean == null) {
            return;
        }
        String tags = mDataBean.getTags();
        if (tags != null) {
            // split drops trailing empty strings, so a tags value of "a,b," gives the two tags "a"
            // and "b"; an inner ",," would still give an empty tag.
            mVals = tags.split(",");
        }
    }

    private void initWidget() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPortrait = (PortraitView) findViewById(R.id.iv_portrait);
        bava_ima = (ImageView) findViewById(R.id.bava_ima);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        dongtai = (TextView) findViewById(R.id.dongtai);
        tv1.setText("粉丝");
        tv2.setText("关注");
        tv3.setText("动态");
        mNick = (TextView) findViewById(R.id.tv_nick);
        mSummary = (TextView) findViewById(R.id.tv_summary);
        mIdentify = (TextView) findViewById(R.id.tv_identify);
        tv_count_follow = (TextView) findViewById(R.id.tv_count_follow);
        mCountFans = (TextView) findViewById(R.id.tv_count_fans);
        mLayoutAppBar = (AppBarLayout) findViewById(R.id.layout_appbar);
        mLogoPortrait = (PortraitView) findViewById(R.id.iv_logo_portrait);
        mLogoNick = (TextView) findViewById(R.id.tv_logo_nick);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.snackbar_container);
        tv_like = (TextView) findViewById(R.id.tv_like);
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_version is read on every click and defaults to 1. Versions 1 and 2 get the
                // sign-up prompt instead of the follow dialog, the same rule that
                // onOptionsItemSelected applies.
                int userVersion = MPreferences.getInstance(LivingMainActivity.this).getInt("user_version", 1);
                if (userVersion == 1 || userVersion == 2) {
                    alertToRegist();
                } else {
                    dialogSet();
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Clearing the title and subtitle leaves the toolbar to show only the navigation icon and
        // the collapsing-header views.
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        mToolbar.setNavigationIcon(R.drawable.icon_finish);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back image closes the page just as the toolbar navigation icon does.
        bava_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called from onCreateOptionsMenu after titleItem is assigned, because the first listener
     * dereferences it. Each call adds two more listeners, and mOffsetChangerListener keeps only
     * the latest one.
     */
    public void setAppBarLayout() {
        mLayoutAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully expanded and fully collapsed states change the item; the states
                // in between leave its visibility as it was.
                if (state == State.EXPANDED) {
                    //展开状态
                    titleItem.setVisible(false);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleItem.setVisible(true);
                }
            }
        });
        // Stores the listener it adds, so resetRange can later be called on it.
        mLayoutAppBar.addOnOffsetChangedListener(mOffsetChangerListener =
                new TabLayoutOffsetChangeListener());

    }

    private void initData() {

        // Assigned before requestFollowData and the follow requests, because they read the
        // signed-in user id from it.
        mPreferences = MPreferences.getInstance(this);
        // The icon path is appended to the main server address. The same URL feeds the header
        // portrait, the toolbar portrait and the blurred background.
        mPortrait.setup(ServerManager.getInstance().getMainServer() + mDataBean.getIcon());
        mNick.setText(mDataBean.getNickname());
        mSummary.setText(mShuJuUtil.getStr(mDataBean.getIntroduction() + ""));
        mIdentify.setText(mShuJuUtil.getStr(mDataBean.getCertificate() + ""));
        tv_count_follow.setText(mShuJuUtil.getStr(mDataBean.getFollows() + ""));
        mCountFans.setText(mShuJuUtil.getStr(mDataBean.getViews() + ""));
        dongtai.setText("9999");
        mLogoPortrait.setup(ServerManager.getInstance().getMainServer() + mDataBean.getIcon());
        // Loads the host icon through the blur transformation into the header background image.
        Glide.with(this).load(ServerManager.getInstance().getMainServer() + mDataBean.getIcon()).apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this))).into(iv_head);
        mLogoNick.setText(mDataBean.getNickname());

        mFlowLayout.setClickable(false);
        // The adapter inflates one TextView per tag string without attaching it to the layout,
        // which adds the views itself.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // The following-list request goes out before the progress dialog exists; its reply never
        // touches the dialog.
        requestFollowData();
        // The dialog must exist before requestData(1) below, because requestData calls
        // dialog.show() right away.
        dialog = DialogHelper.getProgressDialog(this, getString(R.string
                .living_list_master));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the progress dialog, for example with the back key, acts as a
                        // back press and so leaves the page; touches outside do not cancel it.
                        onBackPressed();
                    }
                }
        );
        requestData(1);

    }

    public void requestData(int page) {
        // Shown on every page request; both the success and the error path dismiss it.
        dialog.show();
        UrlBuilder builder = new UrlBuilder();
        // Asks for one page of the host's posts, identified by the host's user id as authorid.
        String s = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/LiveCast")
                .append("authorid", mDataBean.getUserid())
                .append("page", page)
                .build();
        Log.e("TAG","直播页面url====================:"+s);
        StringRequest request = new StringRequest(Request.Method.GET,
                s,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Gson gson = new Gson();

                        mLivingListBean = gson.fromJson(response, LivingListBean.class);

                        // mPage advances only on result "1". On any other result or a network
                        // error it stays put, so onLoadMore asks for the same page again.
                        if ("1".equals(mLivingListBean.getResult())) {
                            mPage++;
                            injectDataToViewPager();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                });

        JVolley.getVolley(this)
                .addToRequestQueue(request);
    }

    public void requestFollowData() {
        JYBLog.d(TAG, "" + mDataBean.getUserid());

        UrlBuilder builder = new UrlBuilder();
        // Uses the signed-in user's id from preferences, which is -1 when none is stored, so the
        // reply lists whom that user follows.
        String s = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/FollowingList")
                .append("userid", mPreferences.getInt("user_ID", -1))
                .build();

        StringRequest request = new StringRequest(Request.Method.GET,
                s,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        mFollowListBean = gson.fromJson(response, FollowListBean.class);
                        // Only a result of "1" updates the button; errors and other results leave
                        // isFollowing as it was, false on a fresh page.
                        if ("1".equals(mFollowListBean.getResult())) {
                            updateFollowButton(mFollowListBean);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        JVolley.getVolley(this)
                .addToRequestQueue(request);
    }

    public void updateFollowButton(FollowListBean mFollowListBean) {
        // Scans the whole list and sets the flag on any entry whose user id equals the host's. For
        // example, ids 5 and 9 with host 9 give true.
        boolean isFollow = false;
        for (int i = 0; i < mFollowListBean.getData().getList().size(); i++) {
            JYBLog.d(TAG, mDataBean.getUserid() + "-----" + mFollowListBean.getData().getList().get(i)
                    .getUserid());
            if (mDataBean.getUserid() == mFollowListBean.getData().getList().get(i).getUserid()) {
                isFollow = true;
            }
        }
        // The button image changes only once the menu exists (titleItem non-null), but isFollowing
        // is set either way.
        if (isFollow) {
            if (titleItem != null) {
                tv_like.setBackgroundResource(R.mipmap.yiguanzhu);
            }
            isFollowing = true;

        } else {
            if (titleItem != null) {
                tv_like.setBackgroundResource(R.mipmap.jiaguanzhu);
            }
            isFollowing = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other_user, menu);
        // The item is cached before setAppBarLayout, whose listener dereferences it.
        titleItem = menu.findItem(R.id.menu_follow);
        setAppBarLayout();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_follow) {
            // The same version rule as the follow button: versions 1 and 2, or no stored value,
            // get the sign-up prompt.
            int userVersion = MPreferences.getInstance(this).getInt("user_version", 1);
            if (userVersion == 1 || userVersion == 2) {
                alertToRegist();
            } else {
                dialogSet();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void dialogSet() {
        // Posts an empty MessageEvent on the default EventBus before the dialog appears.
        EventBus.getDefault().post(new MessageEvent());
        // The message is chosen from isFollowing at the moment of showing. Passing this as
        // listener routes the button click to onClick below.
        DialogHelper.getConfirmDialog(this, isFollowing ? "确定取消关注吗？" : "确定关注Ta吗？", this).show();
    }

    private void alertToRegist() {
        // The positive button opens WXEntryActivity; the negative one just closes the prompt.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("请注册" + "或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(com.braririx.ncm.home.activity
                                .LivingMainActivity.this, WXEntryActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads isFollowing at click time, so the request matches the message the dialog showed.
        if (isFollowing) {
            requestUnFollow();
        } else {
            requestFollow();
        }
    }

    public void requestUnFollow() {

        UrlBuilder builder = new UrlBuilder();
        // Sends the signed-in user id (-1 if none is stored) and the host id as followuid.
        String s = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/Unfollow")
                .append("userid", mPreferences.getInt("user_ID", -1))
                .append("followuid", mDataBean.getUserid())
                .build();

        StringRequest request = new StringRequest(Request.Method.GET,
                s,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        // The local state flips to not following only when the reply reports
                        // a result of "1".
                        if (!isResultOk(gson, response)) {
                            return;
                        }
                        // Updates both the menu title and the button image so they agree with the
                        // new value of isFollowing.
                        titleItem.setTitle("关注");
                        tv_like.setBackgroundResource(R.mipmap.jiaguanzhu);
                        isFollowing = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        JVolley.getVolley(this)
                .addToRequestQueue(request);
    }

    public void requestFollow() {

        UrlBuilder builder = new UrlBuilder();
        // Same parameters as Unfollow, plus a fixed status of 0.
        String s = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/Follow")
                .append("userid", mPreferences.getInt("user_ID", -1))
                .append("followuid", mDataBean.getUserid())
                .append("status", 0)
                .build();

        StringRequest request = new StringRequest(Request.Method.GET,
                s,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        // As with unfollowing, only a result of "1" in the reply sets the state
                        // to following.
                        if (!isResultOk(gson, response)) {
                            return;
                        }
                        // Sets the menu title and button image to match the new following state.
                        titleItem.setTitle("已关注");
                        tv_like.setBackgroundResource(R.mipmap.yiguanzhu);
                        isFollowing = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        JVolley.getVolley(this)
                .addToRequestQueue(request);
    }

    /**
     * Parses the reply as a generic JsonObject and reads only its result field. A numeric 1 passes
     * as well, since getAsString on it gives "1". For example, {"result":1} gives true, while
     * {"result":"0"} or {"result":{}} give false. A reply that Gson parses to null also gives
     * false, and malformed JSON throws a RuntimeException that is caught and turned into false.
     */
    public static boolean isResultOk(Gson gson, String response) {
        try {
            JsonObject json = gson.fromJson(response, JsonObject.class);
            return json != null && json.has("result") && json.get("result").isJsonPrimitive()
                    && "1".equals(json.get("result").getAsString());
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void injectDataToViewPager() {
    }

    @Override
    public void onLoadMore() {
        // Requests mPage while it does not exceed the page count in the latest reply. For example,
        // with a page count of 3 and mPage 3 it loads page 3, and after that success mPage is 4
        // and the snackbar shows instead. A reply with no data also shows the snackbar.
        if (mLivingListBean.getData() != null && mPage <= mLivingListBean.getData().getPage()) {
            requestData(mPage);
        } else {
            Snackbar.make(mCoordinatorLayout, R.string.state_no_more, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Stores the bean through the Serializable extra overload, which matches the
     * getSerializableExtra read in initBundle.
     */
    public static void intentMe(Activity context, LivingMasterItemBean dataBean) {
        Intent intent = new Intent(context, LivingMainActivity.class);
        intent.putExtra(EXTRA_LIVING_MASTER, dataBean);
        context.startActivity(intent);
    }

    /**
     * Puts no host extra in the Intent, so onCreate finds no bean and finishes the activity.
     */
    public static void intentMe(Activity activity) {
        Intent intent = new Intent(activity, LivingMainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shows the small portrait and nickname in the toolbar once the app bar is fully collapsed.
     */
    private class TabLayoutOffsetChangeListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * -1 means the range has not been measured yet. The first callback stores the total scroll
         * range, and it is reused until resetRange.
         */
        int mScrollRange = -1;
        /**
         * Tracks whether the toolbar portrait and nickname are visible, so they are hidden only
         * once after being shown.
         */
        boolean isShow = false;


        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (mScrollRange == -1) {
                mScrollRange = appBarLayout.getTotalScrollRange();
            }
            // verticalOffset is 0 when fully expanded and the negative scroll range when fully
            // collapsed. With a range of 300, an offset of -300 sums to 0 and shows the views; any
            // other offset hides them only if they were shown.
            if (mScrollRange + verticalOffset == 0) {
                mLogoNick.setVisibility(View.VISIBLE);
                mLogoPortrait.setVisibility(View.VISIBLE);
                isShow = true;

            } else if (isShow) {
                mLogoNick.setVisibility(View.GONE);
                mLogoPortrait.setVisibility(View.GONE);
                isShow = false;

            }
        }

        /**
         * Makes the next offset callback measure the total scroll range again.
         */
        public void resetRange() {
            mScrollRange = -1;
        }

    }
}
