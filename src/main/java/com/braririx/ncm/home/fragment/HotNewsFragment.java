/*
 * Builds the news page: a collapsing toolbar with its own title off, tabs over a ViewPager of news
 * sections, and an image banner filled from the "app_setting" JSON cached in preferences. The
 * banner keeps the image URLs in urls and the matching beans in mBannerBean, at the same indexes,
 * so a click position picks both. A banner click first goes through alertToRegist(int), which
 * checks the stored "nidset" and "ordermap" maps. If the item needs the paid screen, that screen
 * opens; otherwise the item opens as a web page or a calendar entry by its type. Each onResume
 * asks NeedPayFunctionList for fresh pay data.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.PicassoImageLoader;
import com.braririx.ncm.adviser.bean.AppSettingItem;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.comm.UrlAddButtonActivity;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.activity.DailyMorningNewsPageActivity;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.NeedPayFunctionList;
import com.braririx.ncm.home.utils.StringUtils;
import com.braririx.ncm.news.adapter.NewsSectionFragmentAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotNewsFragment extends BaseFragment {

    private static final String TAG = "HotNewsFragment";
    private List<String> urls;

    private Toolbar toolbar;

    private FragmentManager mFm;
    private Banner mBannerLayout;

    private NewsSectionFragmentAdapter mAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Rebuilt by every getInitLnkData call, with index i matching urls index i; OnBannerClick and
     * alertToRegist index into it by banner position.
     */
    private List<AppSettingItem.DataBean.NewsBean.BannerBeanXX> mBannerBean;
    private AppSettingItem appIAItems;
    private MPreferences mPreferences;

    private NeedPayFunctionList needPayFunctionList;

    public HotNewsFragment() {
    }

    public static HotNewsFragment newInstance() {
        HotNewsFragment instance = new HotNewsFragment();
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hot_news_fragment;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget( root );
        // mPreferences must be set before setBanner, which reads "app_setting" through it.
        mPreferences = MPreferences.getInstance( getContext() );
        toolbar = (Toolbar) root.findViewById( R.id.toolbar );
        setupCollapsingToolbar( root );

        setupViewPager( root );
        setBanner( root );
    }


    @Override
    protected void initData() {
        super.initData();
        // onResume calls this object, so initData must have run before the fragment first resumes.
        needPayFunctionList = new NeedPayFunctionList( mPreferences, mContext );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both pay requests are sent again on every resume, not only the first time.
        needPayFunctionList.execGetIsPay();
        needPayFunctionList.execGetNeedPayFunction();
    }

    private void setBanner(View root) {
        mBannerLayout = (Banner) root.findViewById( R.id.banner );
        mBannerLayout.setFocusable( true );
        mBannerLayout.setFocusableInTouchMode( true );
        mBannerLayout.requestFocus();

        mBannerLayout.setImageLoader( new PicassoImageLoader() );
        // getInitLnkData is called twice, and each call rebuilds urls and mBannerBean from
        // preferences. A null result, meaning the cached settings have no news section, hides the
        // banner.
        if (getInitLnkData() == null) {
            mBannerLayout.setVisibility( View.GONE );
        } else {
            mBannerLayout.setImages( getInitLnkData() );
        }

        // The banner waits 4000 ms before turning to the next image.
        mBannerLayout.setDelayTime( 4000 );
        mBannerLayout.setBannerStyle( 1 );
        mBannerLayout.setBannerAnimation( Transformer.Default );
        mBannerLayout.setIndicatorGravity( 7 );
        mBannerLayout.start();

        mBannerLayout.setOnBannerListener( new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // alertToRegist returns true once it has opened the paid page itself. Only on
                // false does the type decide: "url" opens a web page, "calendar" opens the
                // morning-news page by nid, and other types do nothing.
                if(!alertToRegist(position)) {
                    if (mBannerBean.get(position).getType().equals( "url" )) {
                        UrlActivity.intentMe( getActivity(), mBannerBean.get( position ).getUrl(), mBannerBean.get( position ).getTitle() );
                    } else if (mBannerBean.get( position ).getType().equals( "calendar" )) {
                        DailyMorningNewsPageActivity.newIntent( getActivity(), mBannerBean.get( position ).getNid(), mBannerBean.get( position ).getTitle() );
                    }
                }
            }
        } );

    }

    private Map<String, String> nidList;
    private Map<String, String> orderMap;

    /**
     * Trace: if nidset lacks the clicked nid, it returns false. With nidset {"12":"x"} and
     * ordermap {"12":"0"} it also returns false. With ordermap {"12":"1"}, or no entry for "12",
     * it opens UrlAddButtonActivity with nid 12 and the nidset value "x", then returns true.
     */
    private boolean alertToRegist(int position) {
        nidList = mPreferences.getHashMapData( "nidset" );
        orderMap = mPreferences.getHashMapData( "ordermap" );
        //获取当前点击事件的nid
        String nid = mBannerBean.get( position ).getNid();
        //如果nidList不为null，且nidList包含此nid
        if (nidList != null && nidList.containsKey( nid )) {
            if (orderMap.get( nid ) != null && orderMap.get( nid ) != "") {
                if (orderMap.get( nid ).equals( "0" )) {
                    return false;
                } else {
                    UrlAddButtonActivity.intentMe( getContext(),mBannerBean.get( position ).getUrl(), mBannerBean.get( position ).getTitle(),nid,nidList.get( nid ));
                    return true;
                }
            } else {
                UrlAddButtonActivity.intentMe( getContext(),mBannerBean.get( position ).getUrl(), mBannerBean.get( position ).getTitle(),nid,nidList.get( nid ));
                  return true;
            }
        } else {
            return false;
        }
    }

    private List<String> getInitLnkData() {
        // Settings come from the cached JSON string, not from a request, so the banner shows what
        // was stored last.
        String appSetting = mPreferences.getString( "app_setting", "" );
        urls = new ArrayList<>();
        mBannerBean = new ArrayList<>();
        if (appSetting != null) {
            appIAItems = new Gson().fromJson( appSetting, AppSettingItem.class );
            if (appIAItems != null) {
                // A missing news section returns null to hide the banner; otherwise each banner's
                // img goes to urls and its bean to mBannerBean in the same pass, which keeps the
                // indexes aligned.
                if (appIAItems.getData().getNews() == null) {
                    return null;
                } else {

                    for (AppSettingItem.DataBean.NewsBean.BannerBeanXX bean : appIAItems.getData().getNews().getBanner()) {
                        urls.add( bean.getImg() );
                        mBannerBean.add( bean );
                    }
                }
            }
            // When the JSON parses to null, this returns the empty list, not null, so the banner
            // stays visible but has no images.
            return urls;
        } else {
            return null;
        }
    }

    private void setupCollapsingToolbar(View root) {
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) root.findViewById( R.id.collapse_toolbar );

        // Turns off the collapsing layout's own title.
        collapsingToolbar.setTitleEnabled( false );
    }

    private void setupViewPager(View root) {
        viewPager = (ViewPager) root.findViewById( R.id.viewpager );
        tabLayout = (TabLayout) root.findViewById( R.id.tabs );
        tabLayout.setupWithViewPager( viewPager );
        // The child FragmentManager is used because the section pages are nested inside this
        // fragment.
        mFm = getChildFragmentManager();
        mAdapter = new NewsSectionFragmentAdapter( mFm, 1 );
        viewPager.setAdapter( mAdapter );
    }

    /**
     * alert user to regist an account
     */
    private void alertToRegist() {
        // Dialog text names the user's type from "user_version" (default 0). Confirming exits the
        // TCP data service and opens registration; cancel only closes the dialog.
        new AlertDialog.Builder( getActivity() )
                .setTitle( "提示" )
                .setMessage( "对不起，您是" + StringUtils.setUserType( mPreferences.getInt( "user_version", 0 ) ) + "登录，暂无法访问该内容" )
                .setPositiveButton( "注册账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TCPDataService.getInstance().exit();
                        MyApplication.getInstance().intentToRegistActivity( getActivity() );
                    }
                } )
                .setNegativeButton( "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        } ).create().show();
    }


}
