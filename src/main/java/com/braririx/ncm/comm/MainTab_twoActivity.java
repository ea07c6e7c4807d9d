/*
 * Runs the app's main tabbed screen. Five radio buttons form a bottom bar, and checking one
 * recolors the labels and changes which fragment is visible in one shared container. onCreate
 * inflates the layout and calls setViews, which binds the views, attaches the check listener,
 * reads the fragment manager and a stored setting, then checks the home button so the first tab
 * loads through the same onCheckedChanged-to-switchTab path every later tap takes. Public check*
 * methods let other code jump to a tab and, after a short delay, pass a sub-page choice to the
 * fragment then current. A consent dialog, a custom keyboard and a double-press back exit are also
 * handled here.
 */
package com.braririx.ncm.comm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ActivityContainer;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.aview.socketnet.SocketService;
import com.braririx.ncm.aview.tougu.Fragment_KeCheng;
import com.braririx.ncm.aview.tougu.TouGu_TwoFragment;
import com.braririx.ncm.datamanager.AppSettingBean;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.home.fragment.Home_News_Fragment;
import com.braririx.ncm.home.fragment.Home_ThreeFragment;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;
import com.braririx.ncm.markets.fragment.MarketFragment;
import com.braririx.ncm.muta.keyboard.KeyboardView;
import com.braririx.ncm.muta.update.VersionManager;
import com.braririx.ncm.news.fragment.NewsMainFragment;
import com.braririx.ncm.portfolio.fragment.MyStockMarketFragment;
import com.braririx.ncm.xuangu_discovery.AlfarIntroFragment_v2;
import com.braririx.ncm.xuangu_discovery.MyFragment;
import com.braririx.ncm.xuangu_discovery.fragment.InvestmentFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own OnCheckedChangeListener, so one callback serves all five tab buttons
 * registered in setListeners.
 */
public class MainTab_twoActivity extends BaseMainTabActivity implements CompoundButton.OnCheckedChangeListener{

    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
    private AppSettingBean.DataBean mNewData;
    private Fragment MyUser;
    private Fragment mFgAdviser;
    private String mIA_h5;
    private RadioButton mRbHome;
    private RadioButton mRbNews;
    private RadioButton mRbMyStock;
    private RadioButton mRbMarkets;
    private RadioButton mRbDiscovery;
    private FragmentManager mFm;
    private FragmentTransaction mFt;
    /**
     * These fields only cache the last instance found or created for each tab. switchTab reloads
     * them from the fragment manager by tag on every switch, so the manager, not these fields,
     * decides what exists.
     */
    private Fragment mFgHome, mFgNews, mFgMyStock, mFgMarkets, mFgMyStockMarket;
    /**
     * switchTab sets this before its commit. The check* methods and getters read it to decide
     * which fragment type they can talk to.
     */
    private Fragment mCurFragment;
    private Handler mHandler = new Handler();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long firstTime;
    private static final int RC_STORAGE_PERM = 121;
    private static final int RC_CAMERA_AND_WIFI = 122;
    private SharedPreferencesTool sharedPreferencesTool;
    private AlertDialog dialog;
    private int userType;
    private RecyclerView mHistoryDatasRecyclerView;
    private CustomToast customToast;

    private static final String TAG = "MainTab_twoActivity";

    /**
     * Tags key the tab fragments in the fragment manager. switchTab and hideAllFragment must use
     * the same string for a tab, or that tab would be added twice or never hidden.
     */
    public static final String TAG_HOME = "fragment_home";
    public static final String TAG_NEWS = "fragment_news";
    public static final String TAG_MYSTOCK = "fragment_mystock";
    public static final String TAG_MARKETS = "fragment_markets";
    public static final String TAG_DISCOVERY = "fragment_discovery";
    public static final String TAG_MyUser = "fragment_MyUser";
    public static final String TAG_ADVISER = "fragment_adviser";
    public static final String TAG_MYSTOCK_MARKET = "fragment_mystock_market";
    private boolean exitAlert = false;

    private RelativeLayout rb_markets_ll, rb_markets_tv_ll;

    private boolean enableExit = false;
    private long spaceTime;
    private long secondTime;
    private String mJujingia;

    private RelativeLayout re_discovery;

    public EditText mViewSearchEditor;

    /**
     * This value, uid and prd_LEVEL_VERSION are read once, when the activity instance is
     * constructed. Later changes to those preferences are not seen by this instance.
     */
    String STATUS = MPreferences.getInstance(
            MyApplication.getInstance()).getString("stutas", "");

    private static final String[] LOCATION_AND_CONTACTS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS};
    private TextView rb_home_tv, rb_news_tv, rb_markets_tv, rb_discovery_tv,rb_mystock_tv;
    private RequestQueue mRequestQueue;
    /**
     * 声明一个长连接
     */
    private ServiceConnection sc;
    /**
     * 服务
     */
    public SocketService socketService;

    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID",
            0);

    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance())
            .getString("Level_Version", "");
    private List<FloatBallManager> floatBallList;

    /**
     * Static, so it is shared by every instance of this activity. It is true between onResume and
     * onPause.
     */
    public static boolean isForeground = false;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setViews, which looks views up by id.
        // sharedPreferencesTool is created here because onResume reads it right after onCreate
        // returns.
        super.onCreate(savedInstanceState);

        hideActionBar();
        setContentView(R.layout.comm_activity_tab);

        sharedPreferencesTool = new SharedPreferencesTool(this);
        customToast = new CustomToast(this);
        //初始化界面
        setViews();
    }

    /**
     * Passes this activity and the fixed value 309 to the VersionManager singleton. In this class
     * it is reached only from onActivityResult.
     */
    private void updataVersion() {
        VersionManager
                .getInstance()
                .updateVersion(this, 309);

    }

    @Override
    protected void onResume() {
        isForeground=true;
        super.onResume();
        // The dialog opens while the stored consent flag is empty (first run) or "false" (after a
        // cancel). The isShowing check keeps a second resume from stacking another dialog over a
        // visible one. Only tapping agree stores "true" and stops the dialog.
        if ((sharedPreferencesTool.read_zc().equals("") || sharedPreferencesTool.read_zc().equals("false"))
                && (dialog == null || !dialog.isShowing())) {
            startDialog();
        }

    }


    @Override
    protected void onPause() {
        isForeground=false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The search editor is only assigned from outside this class, hence the null check. Every
        // stop also unregisters this activity from the default EventBus.
        if (mViewSearchEditor != null)
            hideInputMethod(this, mViewSearchEditor.getWindowToken());
        EventBus.getDefault().unregister(this);
    }

    private void initUIState() {
        // Checking home fires onCheckedChanged, which builds and shows the home fragment. This
        // must therefore run after setListeners has attached the listener and initData has set
        // mFm.
        mRbHome.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The buttons uncheck each other by hand. Each setChecked(false) re-enters this method
        // with isChecked false and stops at this guard, so only the newly checked button reaches
        // switchTab. Example: tapping news unchecks home (re-entry ignored), turns the news label
        // #ff5603, and then runs switchTab(rb_news).
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_home:
                    mRbNews.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbMarkets.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    rb_home_tv.setTextColor(Color.parseColor("#ff5603"));
                    rb_news_tv.setTextColor(Color.parseColor("#333333"));
                    rb_markets_tv.setTextColor(Color.parseColor("#333333"));
                    rb_discovery_tv.setTextColor(Color.parseColor("#333333"));
                    rb_mystock_tv.setTextColor(Color.parseColor("#333333"));
                    break;
                case R.id.rb_news:
                    mRbHome.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbMarkets.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    rb_home_tv.setTextColor(Color.parseColor("#333333"));
                    rb_news_tv.setTextColor(Color.parseColor("#ff5603"));
                    rb_markets_tv.setTextColor(Color.parseColor("#333333"));
                    rb_discovery_tv.setTextColor(Color.parseColor("#333333"));
                    rb_mystock_tv.setTextColor(Color.parseColor("#333333"));
                    break;
                case R.id.rb_mystock:
                    mRbHome.setChecked(false);
                    mRbNews.setChecked(false);
                    mRbMarkets.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    rb_home_tv.setTextColor(Color.parseColor("#333333"));
                    rb_news_tv.setTextColor(Color.parseColor("#333333"));
                    rb_markets_tv.setTextColor(Color.parseColor("#333333"));
                    rb_discovery_tv.setTextColor(Color.parseColor("#333333"));
                    rb_mystock_tv.setTextColor(Color.parseColor("#ff5603"));
                    break;
                case R.id.rb_markets:
                    mRbHome.setChecked(false);
                    mRbNews.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbDiscovery.setChecked(false);
                    rb_home_tv.setTextColor(Color.parseColor("#333333"));
                    rb_news_tv.setTextColor(Color.parseColor("#333333"));
                    rb_markets_tv.setTextColor(Color.parseColor("#ff5603"));
                    rb_discovery_tv.setTextColor(Color.parseColor("#333333"));
                    rb_mystock_tv.setTextColor(Color.parseColor("#333333"));

                    break;
                case R.id.rb_discovery:
                    mRbHome.setChecked(false);
                    mRbNews.setChecked(false);
                    mRbMyStock.setChecked(false);
                    mRbMarkets.setChecked(false);
                    rb_home_tv.setTextColor(Color.parseColor("#333333"));
                    rb_news_tv.setTextColor(Color.parseColor("#333333"));
                    rb_markets_tv.setTextColor(Color.parseColor("#333333"));
                    rb_discovery_tv.setTextColor(Color.parseColor("#ff5603"));
                    rb_mystock_tv.setTextColor(Color.parseColor("#333333"));
                    break;

                default:
                    break;

            }
            switchTab(buttonView.getId());
        }
    }


    private void setViews() {
        rb_home_tv = (TextView) findViewById(R.id.rb_home_tv);
        rb_news_tv = (TextView) findViewById(R.id.rb_news_tv);
        rb_markets_tv = (TextView) findViewById(R.id.rb_markets_tv);
        rb_discovery_tv = (TextView) findViewById(R.id.rb_discovery_tv);
        rb_mystock_tv = (TextView) findViewById(R.id.rb_mystock_tv);

        rb_markets_tv_ll = (RelativeLayout) findViewById(R.id.rb_markets_tv_ll);
        rb_markets_ll = (RelativeLayout) findViewById(R.id.rb_markets_ll);

        mRbHome = (RadioButton) findViewById(R.id.rb_home);
        mRbNews = (RadioButton) findViewById(R.id.rb_news);
        mRbMyStock = (RadioButton) findViewById(R.id.rb_mystock);
        mRbMarkets = (RadioButton) findViewById(R.id.rb_markets);
        mRbDiscovery = (RadioButton) findViewById(R.id.rb_discovery);

        mKeyboardView = (KeyboardView) findViewById(R.id.cv_keyboardview);
        mKeyboardView.setEnabled(false);
        mKeyboardView.setWindowCallback(this);

        re_discovery = (RelativeLayout) findViewById(R.id.re_discovery);

        // Listeners go on before initUIState checks home, and initData sets mFm before that check
        // triggers switchTab.
        setListeners();
        initData();
        initUIState();
    }

    private void setListeners() {
        mRbHome.setOnCheckedChangeListener(this);
        mRbNews.setOnCheckedChangeListener(this);
        mRbMyStock.setOnCheckedChangeListener(this);
        mRbMarkets.setOnCheckedChangeListener(this);
        mRbDiscovery.setOnCheckedChangeListener(this);
    }

    private void initData() {
        mFm = getSupportFragmentManager();
        // The stored "app_setting" JSON is parsed with Gson into AppIAItems. mIA_h5 is set only
        // when both the parsed object and its data are present; otherwise it stays null.
        String app_setting = mPreferences.getString("app_setting", "");
        if (app_setting != null) {
            AppIAItems appIAItems = new Gson().fromJson(app_setting, AppIAItems.class);
            if (appIAItems != null && appIAItems.getData() != null)
                mIA_h5 = appIAItems.getData().getIA_H5();
        }

    }

    private void switchTab(int rbId) {
        // Each switch uses a fresh transaction. Every known tab fragment is hidden first, then the
        // chosen one is added if missing and shown, all in one commit, so one tab is visible
        // afterwards.
        mFt = mFm.beginTransaction();
        hideAllFragment(mFt);

       if (rbId == R.id.rb_discovery) {
            // Like the other tabs, this one is looked up by tag first, so after the activity is
            // recreated a fragment already held under TAG_ADVISER is reused.
            mFgAdviser = mFm.findFragmentByTag(TAG_ADVISER);
            if (mFgAdviser == null) {
                mFgAdviser = AlfarIntroFragment_v2.newInstance();
                mFt.add(R.id.ll_container, mFgAdviser, TAG_ADVISER);
            }
            mCurFragment = mFgAdviser;
        }else if (rbId == R.id.rb_home) {
            mFgHome = mFm.findFragmentByTag(TAG_HOME);
            if (mFgHome == null) {
                mFgHome = Home_ThreeFragment.newInstance();
                mFt.add(R.id.ll_container, mFgHome, TAG_HOME);
            }
            mCurFragment = mFgHome;
        } else if (rbId == R.id.rb_news) {
            mFgNews = mFm.findFragmentByTag(TAG_NEWS);
            if (mFgNews == null) {
                mFgNews = Home_News_Fragment.newInstance();
                mFt.add(R.id.ll_container, mFgNews, TAG_NEWS);
            }
            mCurFragment = mFgNews;

        } else if (rbId == R.id.rb_markets) {
            mFgMarkets = mFm.findFragmentByTag(TAG_MARKETS);
            if (mFgMarkets == null) {
                mFgMarkets = Fragment_KeCheng.newInstance();
                mFt.add(R.id.ll_container, mFgMarkets, TAG_MARKETS);
            }
            mCurFragment = mFgMarkets;

        } else if (rbId == R.id.rb_mystock) {
            MyUser = mFm.findFragmentByTag(TAG_MyUser);
            if (MyUser == null) {
                MyUser = MyFragment.newInstance();
                mFt.add(R.id.ll_container, MyUser, TAG_MyUser);
            }
            mCurFragment = MyUser;

        } else {
            // Fallback for any other id. It reuses whatever fragment is already held under
            // TAG_HOME and creates a NewsMainFragment under that tag only when none exists.
            mFgHome = mFm.findFragmentByTag(TAG_HOME);
            if (mFgHome == null) {
                mFgHome = NewsMainFragment.newInstance();
                mFt.add(R.id.ll_container, mFgHome, TAG_HOME);
            }
            mCurFragment = mFgHome;

        }
        // show() reveals a fragment hidden by hideAllFragment. commit() only schedules the
        // transaction, so the fragment's views exist after the main thread processes it, not on
        // return.
        mFt.show(mCurFragment).commit();
    }

    /**
     * Looks fragments up by tag rather than through the fields, so fragments the manager restored
     * after recreation are hidden as well.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        Fragment fragment_home = mFm.findFragmentByTag(TAG_HOME);
        if (fragment_home != null) {
            fragmentTransaction.hide(fragment_home);
        }
        Fragment fragment_news = mFm.findFragmentByTag(TAG_NEWS);
        if (fragment_news != null) {
            fragmentTransaction.hide(fragment_news);
        }
        Fragment fragment_mystock = mFm.findFragmentByTag(TAG_MYSTOCK);
        if (fragment_mystock != null) {
            fragmentTransaction.hide(fragment_mystock);
        }
        Fragment fragment_market = mFm.findFragmentByTag(TAG_MARKETS);
        if (fragment_market != null) {
            fragmentTransaction.hide(fragment_market);
        }
        Fragment fragment_discovery = mFm.findFragmentByTag(TAG_ADVISER);
        if (fragment_discovery != null) {
            fragmentTransaction.hide(fragment_discovery);
        }
        Fragment fragment_myuser = mFm.findFragmentByTag(TAG_MyUser);
        if (fragment_myuser != null) {
            fragmentTransaction.hide(fragment_myuser);
        }
    }

    /**
     * Returns -1 when the current fragment is not a NewsMainFragment, so callers must treat -1 as
     * "no answer".
     */
    public int getCurrentNewsFragmentItem(int itemId) {
        if (mCurFragment instanceof NewsMainFragment) {
            NewsMainFragment fragment = (NewsMainFragment) mCurFragment;
            return fragment.getCurrentNewsItemFragment(itemId);
        } else {
            return -1;
        }
    }

    /**
     * Checking news runs switchTab at once. After 100 ms the ids are forwarded, but only if the
     * current fragment is a NewsMainFragment; the delay gives the scheduled commit time to attach
     * it. If news is already checked, CompoundButton fires no change, so nothing switches and the
     * call goes to the current fragment as it is.
     */
    public void checkNewsFragment(final int fragmentId, final int position) {
        mRbNews.setChecked(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurFragment instanceof NewsMainFragment) {
                    NewsMainFragment fgNewInfo = (NewsMainFragment) mCurFragment;
                    fgNewInfo.checkFragment(fragmentId, position);
                }
            }
        }, 100);
    }

    /**
     * Maps a string id to a tab. "2004" only checks the mystock tab. "2006" checks the markets tab
     * and, 100 ms later, passes position on if the current fragment is an InvestmentFragment. Any
     * other id does nothing. nid must be non-null because equals is called on it.
     */
    public void checkNewsFragment(String nid, final int position) {

        if (nid.equals("2004")) {
            mRbMyStock.setChecked(true);
        } else if (nid.equals("2006")) {
            mRbMarkets.setChecked(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurFragment instanceof InvestmentFragment) {
                        InvestmentFragment fgNewInfo = (InvestmentFragment) mCurFragment;
                        fgNewInfo.checkFragment(position);
                    }
                }
            }, 100);
        }


    }

    /**
     * After 100 ms, itemId is forwarded only when the current fragment is a MyStockMarketFragment;
     * otherwise it is dropped without notice.
     */
    public void checkMyStockTab(final int itemId) {
        mRbMyStock.setChecked(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurFragment instanceof MyStockMarketFragment) {
                    MyStockMarketFragment fgMyStock = (MyStockMarketFragment) mCurFragment;
                    fgMyStock.checkFragment(itemId);
                }
            }
        }, 100);
    }

    public void checkDisCoveryTab() {
        mRbDiscovery.setChecked(true);
    }

    public void checkDiagnoseStockTab() {
        mRbMarkets.setChecked(true);
    }

    /**
     * Checks the discovery button, then waits 1000 ms (longer than the other jumps) before calling
     * checkFragment, and only if the current fragment is a TouGu_TwoFragment.
     */
    public void checkMarketTab() {
        mRbDiscovery.setChecked(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurFragment instanceof TouGu_TwoFragment) {
                    TouGu_TwoFragment fgTouGu = (TouGu_TwoFragment) mCurFragment;
                    fgTouGu.checkFragment();
                }
            }
        }, 1000);

    }

    /**
     * Returns -1 when the current fragment is not a MarketFragment.
     */
    public int getCurrentStockRankFragmentItem() {
        if (mCurFragment instanceof MarketFragment) {
            MarketFragment marketFragment = (MarketFragment) mCurFragment;

            return marketFragment.getCurrentRankFragment();
        } else {
            return -1;
        }
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open custom keyboard is dismissed first. Otherwise two presses within 2000 ms exit.
        // Example: with firstTime 0, a press at 10000 gives 10000 > 2000, so it shows the toast
        // and sets firstTime to 10000. A press at 11500 gives 1500, so it finishes and exits; a
        // press at 12500 would instead show the toast again. Each branch returns true, consuming
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mKeyboardView.isShown()) {
                Animation anim = AnimationUtils.loadAnimation(
                        this, R.anim.keyboard_slide_out_bottom);

                mKeyboardView.dismissWithAnimation(anim);
                return true;
            } else if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, getString(R.string.exit_application),
                        Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            } else {
                this.finish();
                exit();
                return true;
            }

        }
        // Other keys and key-up events get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Finishes every activity held by the shared ActivityContainer, not just this one.
        ActivityContainer.getInstance().finishAllActivity();
    }

    /**
     * The touch listener returns true, consuming every touch so the editor's own touch handling
     * does not run. The custom keyboard slides in only if it is not already shown, and the editor
     * then takes focus.
     */
    private void setKeyBoardListener(final EditText view, RecyclerView historyRecyclerView) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mKeyboardView.isShown()) {
                    Animation anim = AnimationUtils.loadAnimation(MainTab_twoActivity.this, R.anim.keyboard_slide_in_bottom);
                    mKeyboardView.showWithAnimation(anim);
                    view.requestFocus();
                }
                return true;
            }
        });

        setRecyclerViewScrollChangeListener(historyRecyclerView);

        /**点击事件*/
        mKeyboardView.setmCustomKeyEventListener(new KeyboardView.CustomKeyEventListener() {
            @Override
            public void character(int keyCode) {
                view.append(String.valueOf((char) keyCode));
            }

            @Override
            public void finish() {

            }

            @Override
            public void clear() {
                view.setText("");
            }

            @Override
            public void system() {
                mKeyboardView.setVisibility(View.GONE);
                showInputMethod(MainTab_twoActivity.this, view);
            }
        });

    }

    private void setRecyclerViewScrollChangeListener(RecyclerView historyDatasRecyclerView) {
        historyDatasRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 列表开始滚动时收起输入法和自定义键盘
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideInputMethod(MainTab_twoActivity.this, mViewSearchEditor.getWindowToken());
                    if (mKeyboardView.isShown()) {
                        Animation anim = AnimationUtils.loadAnimation(MainTab_twoActivity.this, R.anim.keyboard_slide_out_bottom);
                        mKeyboardView.dismissWithAnimation(anim);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 16061 leads on to updataVersion.
        if (requestCode == 16061) {
            updataVersion();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions with this activity as the receiver, so its
        // permission callbacks and annotated methods here receive the outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startDialog() {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it. Only
        // tv_cancel, tv_agree or the two links close it.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.widget_user_dialog);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.custom_dialog2);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND, and the
            // content behind is dimmed by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            TextView tv_1 = (TextView) window.findViewById(R.id.tv_1);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_agree = (TextView) window.findViewById(R.id.tv_agree);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stores "false" in both the consent and QX flags and shows a toast.
                    // Because onResume checks for "false", the dialog returns on the next resume.
                    sharedPreferencesTool.save_zc("false");
                    dialog.cancel();
                    customToast.showToast("进入游客模式");
                    sharedPreferencesTool.saveQX("false");
                }
            });

            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "true" is the only stored value that keeps onResume from showing the dialog
                    // again.
                    sharedPreferencesTool.save_zc("true");
                    dialog.cancel();

                }
            });

            String s = "感谢您选择某投资APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/存储/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
            String b = "感谢您选择某投资APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/存储/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
            // tv_1 first gets plain s, but the spannable built from b replaces it at the end of
            // this method, so builder is what is displayed.
            tv_1.setText(s);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(b);
            ClickableSpan colorSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Opens StockF10_twoActivity with a URL and a title as extras, and cancels the
                    // dialog without touching the stored flag. On return, onResume sees the flag
                    // unchanged and the dialog closed, so it shows the dialog again.
                    Intent intent = new Intent(MainTab_twoActivity.this, StockF10_twoActivity.class);
                    intent.putExtra("glxw_url", "http://www.company.example/product/jzx/privacys.html");
                    intent.putExtra("title_name", "隐私条款");
                    startActivity(intent);
                    dialog.cancel();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link text blue and turns off the underline that ClickableSpan adds
                    // by default.
                    ds.setColor(getResources().getColor(R.color.blue));    //设置文字颜色
                    ds.setUnderlineText(false);
                }
            };
            // Span bounds are char indices into b, with the end exclusive, so this covers six
            // chars (62 to 67). Editing b before index 75 shifts which characters become
            // clickable.
            builder.setSpan(colorSpan, 62, 68, 0);
            ClickableSpan colorSpan2 = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(MainTab_twoActivity.this, StockF10_twoActivity.class);
                    intent.putExtra("glxw_url", "http://www.company.example/product/jzx/agreement.html");
                    intent.putExtra("title_name", "用户协议");
                    startActivity(intent);
                    dialog.cancel();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));    //设置文字颜色
                    ds.setUnderlineText(false);
                }
            };
            // The second link also covers six chars (69 to 74), leaving the char at index 68
            // between the two links plain.
            builder.setSpan(colorSpan2, 69, 75, 0);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive
            // taps.
            tv_1.setMovementMethod(LinkMovementMethod.getInstance());
            tv_1.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }


}
