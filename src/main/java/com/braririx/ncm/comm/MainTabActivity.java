/*
 * Hosts the app's main screen: five tab buttons switch between cached fragments, floating shortcut
 * balls sit over the screen, and a custom keyboard serves search fields. onCreate runs in a fixed
 * order: bind views, attach listeners, read saved settings and build the float balls, select the
 * home tab on a fresh start, register push tags, then request storage permission. Each tab's
 * fragment is created once and stored in the FragmentManager under a string tag, and mCurFragment
 * records which one is visible. The check*Tab methods select a tab, then post a delayed call into
 * the new fragment once its transaction has run. Permission results pass through EasyPermissions,
 * which calls back into the permission methods here.
 */
package com.braririx.ncm.comm;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.utils.BackGroudSeletor;
import com.huxq17.floatball.libarary.utils.DensityUtil;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ActionModel;
import com.braririx.ncm.Util.ActivityContainer;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.Util.SaveBitmapToLocal;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.comm.jpush.TagAliasOperatorHelper;
import com.braririx.ncm.datamanager.AppSettingBean;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.discovery.fragment.InvestmentFragment;
import com.braririx.ncm.home.fragment.DiagnoseStockSearchFragment;
import com.braririx.ncm.home.fragment.HomeFragment;
import com.braririx.ncm.home.fragment.HomeInvestmentAdvisorFragment;
import com.braririx.ncm.home.fragment.HotNewsFragment;
import com.braririx.ncm.markets.fragment.MarketFragment;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.muta.keyboard.KeyboardView;
import com.braririx.ncm.muta.update.VersionManager;
import com.braririx.ncm.news.fragment.NewsMainFragment;
import com.braririx.ncm.news.fragment.StockSearchFragment;
import com.braririx.ncm.portfolio.fragment.MyStockMarketFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the two search fragments' Callbacks, so either fragment can hand over its search
 * field and have it driven by the shared KeyboardView.
 */
public class MainTabActivity extends BaseMainTabActivity implements CompoundButton.OnCheckedChangeListener, DiagnoseStockSearchFragment.Callbacks, StockSearchFragment.Callbacks, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private RadioButton mRbHome;
    private RadioButton mRbNews;
    private RadioButton mRbMyStock;
    private RadioButton mRbMarkets;
    private RadioButton mRbDiscovery;
    private TextView mTvStatusBar;
    /**
     * The fragment last shown by switchTab. The check*Tab methods and the getters test its type
     * before calling into it.
     */
    private Fragment mCurFragment;
    private Fragment mFgHome;
    private Fragment mFgNews;
    private Fragment mFgMyStockMarket;
    private Fragment mFgAdviser;
    private Fragment mFgMarkets;
    private Fragment mFgMyStock;
    private Fragment mFgDiscovery;
    private FragmentManager mFm;
    private FragmentTransaction mFt;
    private static final String TAG = "MainTabActivity";

    private Handler mHandler = new Handler();
    private boolean exitAlert = false;
    private boolean enableExit = false;

    public EditText mViewSearchEditor;
    private RecyclerView mHistoryDatasRecyclerView;
    public static final String TAG_HOME = "fragment_home";
    public static final String TAG_NEWS = "fragment_news";
    public static final String TAG_MYSTOCK = "fragment_mystock";
    public static final String TAG_MYSTOCK_MARKET = "fragment_mystock_market";
    public static final String TAG_MARKETS = "fragment_markets";
    public static final String TAG_DISCOVERY = "fragment_discovery";
    public static final String TAG_ADVISER = "fragment_adviser";
    private AppSettingBean.DataBean mNewData;
    private String mIA_h5;
    private String mJujingia;
    /**
     * Notice float ball. Whether it shows depends on the unread push count and on MessageEvent
     * posts; clicking it opens the message list.
     */
    private FloatBallManager mFloatballManager;
    private TbMyStockHelper mMyStockService = new TbMyStockHelper((MyApplication.getInstance()));
    /**
     * Read once when the activity is constructed, so a later change to user_ID in preferences does
     * not reach it. setJPushTag builds its stock lookup key from this value.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    private List<BaseStockInfo> mBaseStockInfos = new ArrayList<>();
    private int userType;
    /**
     * One manager per shortcut ball. onAttachedToWindow shows every entry and onDetachedFromWindow
     * hides every entry.
     */
    private List<FloatBallManager> floatBallList;
    private RequestQueue mRequestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. setListeners needs the buttons that setViews
        // binds, and initUIState triggers switchTab, which needs the mFm that initData sets.
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.comm_activity_tab);
        initIntentData();
        setViews();
        setListeners();
        initData();
        // On a fresh start, checking home fires onCheckedChanged, which shows the home fragment.
        // On recreation this is skipped, so the FragmentManager's restored fragments and the
        // restored button states stay as they were.
        if (savedInstanceState == null) {
            initUIState();
        }
        setJPushTag();
        storageTask();
    }

    private void initSinglePageFloatball() {
        // A shortcut gets a ball only when the user_version preference, as text, matches one of
        // the comma-separated entries in its usertype field.
        userType = mPreferences.getInt("user_version", 0);
        floatBallList = new ArrayList<>();
        List<AppSettingBean.DataBean.HomePageBean.ShortcutBean> data = getInitFloatViewData();
        if (null != data && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                final AppSettingBean.DataBean.HomePageBean.ShortcutBean shortcutBean = data.get(i);
                // The match is exact per piece. With usertype "1,3", types 1 and 3 match. With "1,
                // 3", the second piece is " 3", so type 3 does not match.
                List<String> listUserType = Arrays.asList(shortcutBean.getUsertype().split(","));
                if (listUserType.contains(userType + "")) {
                    // The shortcut's index in the full list is passed, not a count of balls
                    // already made. A skipped shortcut therefore still uses up its position slot.
                    initFloatBall(shortcutBean, i);
                }
            }
        }

    }

    /**
     * Builds a 70dp ball whose image comes from SaveBitmapToLocal by the shortcut's img key, at
     * the position its index gives. The manager is stored so the window attach and detach
     * callbacks can show and hide it.
     */
    public void initFloatBall(final AppSettingBean.DataBean.HomePageBean.ShortcutBean shortcutBean, int i) {
        int size = DensityUtil.dip2px(getApplicationContext(), 70);
        Bitmap bitmap = SaveBitmapToLocal.newInstance().getImageBitmap(this, shortcutBean.getImg());
        Drawable drawable = new BitmapDrawable(bitmap);
        FloatBallCfg ballCfg = new FloatBallCfg(size, drawable, setFloatBallPosition(i));
        FloatBallManager manager = new FloatBallManager(this, ballCfg);
        floatBallList.add(manager);
        manager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                JYBLog.d(TAG, shortcutBean.getType() + "----" + shortcutBean.getUrl());
                // The click hands the shortcut's type, nid, url and title to ActionModel, which
                // chooses what to open.
                ActionModel.doSomeThing(MainTabActivity.this, shortcutBean.getType(), shortcutBean.getNid(), shortcutBean.getUrl(), shortcutBean.getTitle());
            }
        });
    }

    /**
     * The notice ball sits at the left centre. Clicking it opens the message list and hides the
     * ball until a MessageEvent or the next window attach with a nonzero push count shows it
     * again.
     */
    public void initSingleFloatBall() {
        int size = DensityUtil.dip2px(getApplicationContext(), 70);
        Drawable onLeft = BackGroudSeletor.getdrawble("news_notice", this);
        FloatBallCfg ballCfg = new FloatBallCfg(size, onLeft, FloatBallCfg.Gravity.LEFT_CENTER);
        mFloatballManager = new FloatBallManager(this, ballCfg);
        mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                MessageListActivity.intentMe(MainTabActivity.this);
                mFloatballManager.hide();

            }
        });

    }

    public void setAnimation(View view) {
        // Fades from 10% to full opacity. Because RESTART jumps back to 0.1 on every cycle, the
        // view blinks about once a second without end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(DateUtils.SECOND_IN_MILLIS);//动画时间
        alphaAnimation.setRepeatCount(Animation.INFINITE);//设置动画无限次数播放
        alphaAnimation.setRepeatMode(Animation.RESTART);//设置动画重复模式
        view.setAnimation(alphaAnimation);
        //开始动画
        alphaAnimation.start();
    }

    /**
     * Maps a shortcut index to a screen spot: 0 is right centre, 1 is right bottom and 2 is right
     * top. Any other index also gets right centre, so a fourth ball overlaps the first.
     */
    public FloatBallCfg.Gravity setFloatBallPosition(int i) {
        FloatBallCfg.Gravity gravity = FloatBallCfg.Gravity.RIGHT_CENTER;
        if (i == 0) {
            gravity = FloatBallCfg.Gravity.RIGHT_CENTER;
        } else if (i == 1) {
            gravity = FloatBallCfg.Gravity.RIGHT_BOTTOM;
        } else if (i == 2) {
            gravity = FloatBallCfg.Gravity.RIGHT_TOP;
        }
        return gravity;
    }

    /**
     * Reads the app_setting JSON from preferences. It returns null when the JSON, its data or its
     * homePage is missing, and the caller treats null the same as an empty list. As a side effect
     * it stores the data part in mNewData.
     */
    private List<AppSettingBean.DataBean.HomePageBean.ShortcutBean> getInitFloatViewData() {
        String appsetting = mPreferences.getString("app_setting", "");
        if (appsetting == null)
            return null;

        AppSettingBean appSettingBean = new Gson().fromJson(appsetting, AppSettingBean.class);
        if (appSettingBean == null)
            return null;

        mNewData = appSettingBean.getData();
        if (mNewData == null || mNewData.getHomePage() == null)
            return null;

        return mNewData.getHomePage().getShortcut();
    }

    /**
     * Runs on the main thread because it changes a view. It is delivered only while the activity
     * is registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        mFloatballManager.show();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shortcut balls are shown once the window exists. The notice ball shows only when the
        // stored push message count is nonzero. For example, a count of 3 shows it and 0 leaves it
        // hidden.
        if (null != floatBallList && floatBallList.size() != 0) {
            for (int i = 0; i < floatBallList.size(); i++) {
                FloatBallManager callarManager = floatBallList.get(i);
                callarManager.show();
            }
        }
        int messageNum = mPreferences.getInt("push_message_num", 0);
        if (messageNum != 0) {
            mFloatballManager.show();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so MessageEvent posts reach onMessageEvent only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides every ball when the window goes away, mirroring onAttachedToWindow.
        if (floatBallList != null && floatBallList.size() != 0) {
            for (int i = 0; i < floatBallList.size(); i++) {
                FloatBallManager callarManager = floatBallList.get(i);
                callarManager.hide();
            }
        }
        mFloatballManager.hide();
    }

    /**
     * Request code that tells the camera-group request apart from the storage request in the
     * permission callbacks.
     */
    private static final int RC_CAMERA_AND_WIFI = 0x7A;

    /**
     * Asks for the camera, Wi-Fi change, audio and storage permissions in one request.
     * hasPermissions is false if any one of them is missing, and then all five are requested
     * again.
     */
    private void permissonCamera() {
        String[] perms = {Manifest.permission.CAMERA
                , Manifest.permission.CHANGE_WIFI_STATE
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this,perms)) {
            EasyPermissions.requestPermissions(this, "拍照需要摄像头权限",
                    RC_CAMERA_AND_WIFI, perms);
        }

    }

    /**
     * EasyPermissions calls this method again once every permission requested under
     * RC_STORAGE_PERM is granted, so the version update also runs after a late grant. The camera
     * request is issued only once storage permission is held, so two requests never overlap.
     */
    @AfterPermissionGranted(RC_STORAGE_PERM)
    public void storageTask() {
        if (hasStoragePermission()) {
            updataVersion();
            permissonCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_STORAGE_PERM, LOCATION_AND_CONTACTS);
        }
    }

    private void updataVersion() {
        // Version check, reached from storageTask once storage is granted and again from
        // onActivityResult.
        VersionManager.getInstance().updateVersion(this, 309);
    }

    /**
     * Holds the two storage permissions. storageTask requests this array, and hasStoragePermission
     * checks it.
     */
    private static final String[] LOCATION_AND_CONTACTS =
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int RC_STORAGE_PERM = 0x79;

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, LOCATION_AND_CONTACTS);
    }

    // 设置标签
    public void setJPushTag() {
        // Builds the push tag set. LinkedHashSet keeps insertion order and drops repeated values,
        // so each string appears once whatever the number of adds.
        JYBLog.d(TAG+"==============", JPushInterface.getRegistrationID(this));
        Set<String> set = new LinkedHashSet<>();
        set.add(mPreferences.getString("Level_Version", ""));
        set.add(mPreferences.getString("User_Agent", ""));
        set.add(mPreferences.getString("Level_Version", ""));
        set.add(mPreferences.getString("User_Agent", ""));
        JYBLog.d("MainTabActivtag==============","UID" + MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0));
        // Looks up the user's saved stocks under the uid followed by "1". For example, uid 42
        // gives the key "421". Each stock code found becomes a tag.
        mBaseStockInfos = mMyStockService.getMyStock(uid + "1");
        if (null != mBaseStockInfos && mBaseStockInfos.size() != 0) {
            for (BaseStockInfo info : mBaseStockInfos) {
                set.add(info.mStockCode);
            }
        }
        // Adds the user type and user id as prefixed tags. For example, version 2 and id 42 give
        // "UserType2" and "UID42". Here user_version defaults to 1 when unset.
        set.add("UserType" + mPreferences.getInt("user_version", 1));
        set.add("UID" + MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0));

        JYBLog.d(TAG, set.toString());
        // JPush drops tags it considers invalid, and only the filtered set is sent.
        Set<String> filterValidTags = JPushInterface.filterValidTags(set);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        // The shared static sequence is incremented before use, so this request gets a new number
        // that is also passed to handleAction.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.isAliasAction = false;
        tagAliasBean.tags = filterValidTags;
        TagAliasOperatorHelper.getInstance().handleAction(
                getApplicationContext()
                , TagAliasOperatorHelper.sequence
                , tagAliasBean);
    }

    //极光统计 onresume onpause
    @Override
    protected void onResume() {
        // Static so other classes can read it without an instance. It is true only between
        // onResume and onPause.
        isForeground=true;
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        isForeground=false;
        super.onPause();
        JPushInterface.onPause(this);
    }
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    @Override
    protected void onStop() {
        super.onStop();
        if (mViewSearchEditor != null) {
            // Closes the system input method for the last search field handed over by
            // onSearchViewSelected, if there was one.
            hideInputMethod(this, mViewSearchEditor.getWindowToken());
        }
        EventBus.getDefault().unregister(this);
    }

    private void initUIState() {
        mRbHome.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The buttons are cleared by hand below. Each setChecked(false) fires this listener again
        // with isChecked false, which does nothing, so only the newly checked button switches the
        // tab.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_home:
                    mRbNews.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbMarkets.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    break;
                case R.id.rb_news:
                    mRbHome.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbMarkets.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    break;
                case R.id.rb_mystock:
                    mRbHome.setChecked(false);
                    mRbNews.setChecked(false);
                    mRbMarkets.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    break;
                case R.id.rb_markets:
                    mRbHome.setChecked(false);
                    mRbNews.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    break;
                case R.id.rb_discovery:
                    mRbHome.setChecked(false);
                    mRbNews.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbMarkets.setChecked(false);
                    break;
            }
            switchTab(buttonView.getId());
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // The status bar spacer is hidden when the window is not translucent. Otherwise it is
        // sized to the status bar height so content starts below it.
        if (!mTranslucent) {
            mTvStatusBar.setVisibility(View.GONE);
        } else {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }
        mRbHome = (RadioButton) findViewById(R.id.rb_home);
        mRbNews = (RadioButton) findViewById(R.id.rb_news);
        mRbMyStock = (RadioButton) findViewById(R.id.rb_mystock);
        mRbMarkets = (RadioButton) findViewById(R.id.rb_markets);
        mRbDiscovery = (RadioButton) findViewById(R.id.rb_discovery);
        mKeyboardView = (KeyboardView) findViewById(R.id.cv_keyboardview);
        // The custom keyboard starts disabled and is shown only through setKeyBoardListener's
        // touch handler.
        mKeyboardView.setEnabled(false);
        mKeyboardView.setWindowCallback(this);
    }

    private void setListeners() {
        mRbHome.setOnCheckedChangeListener(this);
        mRbNews.setOnCheckedChangeListener(this);
        mRbMyStock.setOnCheckedChangeListener(this);
        mRbMarkets.setOnCheckedChangeListener(this);
        mRbDiscovery.setOnCheckedChangeListener(this);
    }

    private void initIntentData() {
    }

    private void initData() {
        mFm = getSupportFragmentManager();
        // The same app_setting JSON is also parsed as AppIAItems, to pull out the IA H5 value into
        // mIA_h5.
        String appsetting = mPreferences.getString("app_setting", "");
        if (appsetting != null) {
            AppIAItems appIAItems = new Gson().fromJson(appsetting, AppIAItems.class);
            if (appIAItems != null && appIAItems.getData() != null) {
                mIA_h5 = appIAItems.getData().getIA_H5();
            }
        }
        // Builds the shortcut balls before the notice ball. Both must exist before
        // onAttachedToWindow, which shows them.
        initSinglePageFloatball();
        initSingleFloatBall();
    }

    /**
     * Hides every tagged fragment, then finds the one for the chosen tab by tag or creates and
     * adds it, and shows it in the same transaction. The tag lookup means a fragment restored
     * after recreation is reused instead of added a second time.
     */
    private void switchTab(int rbId) {
        mFt = mFm.beginTransaction();
        hideAllFragment(mFt);
        if (rbId == R.id.rb_home) {
            mFgHome = mFm.findFragmentByTag(TAG_HOME);
            if (mFgHome == null) {
                mFgHome = HomeFragment.newInstance();
                mFt.add(R.id.ll_container, mFgHome, TAG_HOME);
            }
            mCurFragment = mFgHome;
        } else if (rbId == R.id.rb_news) {
            mFgNews = mFm.findFragmentByTag(TAG_NEWS);
            if (mFgNews == null) {
                mFgNews = HotNewsFragment.newInstance();
                mFt.add(R.id.ll_container, mFgNews, TAG_NEWS);
            }
            mCurFragment = mFgNews;
        } else if (rbId == R.id.rb_mystock) {
            mFgMyStockMarket = mFm.findFragmentByTag(TAG_MYSTOCK_MARKET);
            if (mFgMyStockMarket == null) {
                mFgMyStockMarket = MyStockMarketFragment.newInstance();
                mFt.add(R.id.ll_container, mFgMyStockMarket, TAG_MYSTOCK_MARKET);
            }
            mCurFragment = mFgMyStockMarket;
        } else if (rbId == R.id.rb_markets) {
            mFgAdviser = mFm.findFragmentByTag(TAG_ADVISER);
            if (mFgAdviser == null) {
                mFgAdviser = InvestmentFragment.newInstance();
                mFt.add(R.id.ll_container, mFgAdviser, TAG_ADVISER);
            }
            mCurFragment = mFgAdviser;
        } else if (rbId == R.id.rb_discovery) {
            JYBLog.d("Welcome11", mPreferences.getInt("longincode", 0) + "");
            mFgMarkets = mFm.findFragmentByTag(TAG_MARKETS);
            if (mFgMarkets == null) {
                mFgMarkets = HomeInvestmentAdvisorFragment.newInstance();
                mFt.add(R.id.ll_container, mFgMarkets, TAG_MARKETS);
            }
            mCurFragment = mFgMarkets;
        } else {
            mFgHome = mFm.findFragmentByTag(TAG_HOME);
            if (mFgHome == null) {
                mFgHome = NewsMainFragment.newInstance();
                mFt.add(R.id.ll_container, mFgHome, TAG_HOME);
            }
            mCurFragment = mFgHome;
        }
        // commit is asynchronous, so the new fragment is not ready right away. This is why the
        // check*Tab methods wait before calling into mCurFragment.
        mFt.show(mCurFragment).commit();
    }

    /**
     * Hides whatever fragment is stored under each of the six tags. Tags with nothing stored are
     * skipped.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        Fragment fragment = mFm.findFragmentByTag(TAG_HOME);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(TAG_NEWS);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(TAG_MYSTOCK);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(TAG_MYSTOCK_MARKET);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(TAG_MARKETS);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = mFm.findFragmentByTag(TAG_ADVISER);
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Returns -1 unless the visible fragment is a NewsMainFragment; otherwise it asks that
     * fragment for its current item.
     */
    public int getCurrentNewsFragmentItem(int defaultItemType) {
        if (!(mCurFragment instanceof NewsMainFragment)) {
            return -1;
        }
        return ((NewsMainFragment) mCurFragment).getCurrentNewsItemFragment(defaultItemType);
    }

    public void checkNewsFragment(final int itemFragmentType, final int toparticlecount) {

        // Checking the button runs switchTab. The delayed call then reaches the fragment only if
        // it is a NewsMainFragment; otherwise nothing is called.
        mRbNews.setChecked(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurFragment instanceof NewsMainFragment) {
                    ((NewsMainFragment) mCurFragment).checkFragment(itemFragmentType, toparticlecount);
                }
            }
        }, 100);
    }


    /**
     * Routes by tag string. "2004" selects the my-stock tab. "2006" selects the markets tab and,
     * after 100 ms, passes the count to InvestmentFragment. Any other tag changes nothing.
     */
    public void checkNewsFragment(String tag, int toparticlecount) {
        if (tag.equals("2004")) {
            mRbMyStock.setChecked(true);

        } else if (tag.equals("2006")) {
            mRbMarkets.setChecked(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurFragment instanceof InvestmentFragment) {
                        ((InvestmentFragment) mCurFragment).checkFragment(toparticlecount);
                    }
                }
            }, 100);
        }

    }

    public void checkMyStockTab(final int itemFragmenttype) {
        // Selects the my-stock tab, then after 100 ms passes the item type to the fragment if it
        // is a MyStockMarketFragment.
        mRbMyStock.setChecked(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurFragment instanceof MyStockMarketFragment) {
                    ((MyStockMarketFragment) mCurFragment).checkFragment(itemFragmenttype);
                }
            }
        }, 100);
    }

    public void checkDisCoveryTab() {
        mRbDiscovery.setChecked(true);
    }

    public void checkDiagnoseStockTab() {
        // Selects the same markets tab as checkMarketTab, but without the follow-up call.
        mRbMarkets.setChecked(true);
    }

    public void checkMarketTab() {
        mRbMarkets.setChecked(true);
        // Uses a one-second delay, longer than the 100 ms used elsewhere, before calling
        // InvestmentFragment with no arguments.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurFragment instanceof InvestmentFragment) {
                    ((InvestmentFragment) mCurFragment).checkFragment();
                }
            }
        }, 1000);


    }

    /**
     * Returns -1 unless the visible fragment is a MarketFragment.
     */
    public int getCurrentStockRankFragmentItem() {
        if (mCurFragment instanceof MarketFragment) {
            return ((MarketFragment) mCurFragment).getCurrentRankFragment();
        } else {
            return -1;
        }
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the two-second window.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. If the custom keyboard is open, the press only closes it.
        // Otherwise a second press within 2000 ms exits. For example, presses at t and t+1500
        // exit, while presses at t and t+2500 show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mKeyboardView.isShown()) {
                mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.keyboard_slide_out_bottom));
            } else {
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(this, getString(R.string.exit_application), Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    finish();
                    // Besides finishing this activity, this closes every activity held by
                    // ActivityContainer.
                    exit();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        ActivityContainer.getInstance().finishAllActivity();
    }


    @Override
    public void onSearchViewSelected(EditText editText, RecyclerView historyDatasRecyclerView) {
        this.mViewSearchEditor = editText;
        this.mHistoryDatasRecyclerView = historyDatasRecyclerView;
        setKeyBoardListener(editText, historyDatasRecyclerView);
    }

    private void setKeyBoardListener(final EditText editText, final RecyclerView view) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mKeyboardView.isShown()) {
                    mKeyboardView.showWithAnimation(AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.keyboard_slide_in_bottom));
                    editText.requestFocus();
                }
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run, and the custom keyboard opens instead.
                return true;
            }
        });

        setRecyclerViewScrollChangeListener(view);

        mKeyboardView.setmCustomKeyEventListener(new KeyboardView.CustomKeyEventListener() {
            @Override
            public void character(int keyCode) {
                // Each key code is appended as the single character with that code.
                editText.append(Character.toString((char) keyCode));
            }

            @Override
            public void clear() {
                editText.setText("");
            }

            @Override
            public void system() {
                //切换至原始键盘
                mKeyboardView.setVisibility(View.GONE);
                // The system key hides the custom keyboard and opens the platform input method on
                // the same field.
                showInputMethod(MainTabActivity.this, editText);
            }

            @Override
            public void finish() {
            }

        });
    }

    private void setRecyclerViewScrollChangeListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than 0, which is RecyclerView's idle state, closes both
                // keyboards as soon as the list starts moving.
                if (newState != 0) {
                    hideInputMethod(MainTabActivity.this, mViewSearchEditor.getWindowToken());
                    if (mKeyboardView.isShown()) {
                        mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.keyboard_slide_out_bottom));
                    }
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the version check when this request code returns, for example after a return
        // from a settings screen.
        if (requestCode == 16061) {
            updataVersion();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + list.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here lets EasyPermissions call onPermissionsGranted or onPermissionsDenied,
        // and call storageTask again once every storage permission is held.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
