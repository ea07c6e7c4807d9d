/*
 * Builds a tabbed screen for either news or notices: a fixed channel list, chosen by the type
 * argument, drives both a horizontal row of tab labels and a ViewPager with one page per channel.
 * Tabs and pager stay in sync in both directions. Tapping a tab moves the pager. Swiping the pager
 * calls selectTab, which highlights the matching tab and scrolls the row to center it. The shared
 * columnSelectIndex holds the selected tab's child index in the row, where tabs sit at even
 * indices between divider images, so the page number is half of it.
 */
package com.braririx.ncm.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.ResourceUtil;
import com.braririx.ncm.Util.ScreenSizeUtil;
import com.braririx.ncm.openSource.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * @ClassName: NewsOrNoticContainerFragment
 * @Description: 新闻或者公告页fragment，包含TopBar跟具体的content
 */
public class NewsOrNoticContainerFragment extends Fragment
{
    /**
     * Type codes passed to newInstance: NEWS builds seven news channels, NOTIC builds five notice
     * channels, and any other value leaves the row and pager empty.
     */
    public static final  int NEWS=0;
    public static final  int NOTIC=1;

    /**
     * Row holding tab labels and divider images in alternation, so a list of n channels yields
     * 2n-1 children.
     */
    private LinearLayout mNavigation;
    /**
     * Scroll container wrapping the row; selectTab scrolls it to bring the chosen tab to the
     * center of the screen.
     */
    private ColumnHorizontalScrollView mNaviga_scroll;
    private ViewPager mViewpager;
    /**当前选中的栏目*/
    private int columnSelectIndex = 0;
    /**当前手机屏幕宽度*/
    private int mScreenWidth = 0;
    private WindowManager mWindowManager;
    /**
     * Root view inflated once and kept across onCreateView calls, so the same view tree is reused
     * when the fragment's view is recreated.
     */
    private View layout;

    private FragmentActivity ctx;

    /**
     * Copied from the arguments on first view creation; it selects which channel set initViews
     * builds.
     */
    private int type;


    /**
     * @Title: newInstance
     * @Description:创建新实例
     * @return NewsOrNoticContainerFragment    返回类型
     */
    public static NewsOrNoticContainerFragment newInstance(int type){
        // The type is kept in the arguments bundle, so the framework restores it when it recreates
        // the fragment.
        NewsOrNoticContainerFragment instance = new NewsOrNoticContainerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        instance.setArguments(args);
        return instance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (layout == null) {
            ctx =getActivity();
            // Inflated without a parent, because the framework attaches the returned view to the
            // container itself.
            layout = ctx.getLayoutInflater().inflate(
                    R.layout.news_news, null);
            mWindowManager = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
            mScreenWidth = ScreenSizeUtil.getScreenWidth(ctx);

            Bundle args = getArguments();
            type = args.getInt("type");

            initViews();
        }else{
            // A view can have only one parent, so the cached layout is detached from its old
            // container before it is returned; adding a view that still has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup)layout.getParent();
            if(parent !=null)
            {
                parent.removeView(layout);
            }
        }
        // Runs on every onCreateView, so the tab row and pager adapter are rebuilt from the
        // channel list each time the view is returned, with columnSelectIndex as the starting
        // selection.
        initViews();

        return layout;
    }

    /**
     * @Title: initViews
     * @Description: 初始化view
     * @return void    返回类型
     */
    private void initViews(){

        mNaviga_scroll = (ColumnHorizontalScrollView)layout.findViewById(R.id.naviga_scroll);
        mNavigation = (LinearLayout) layout.findViewById(R.id.naviga_view);
        mViewpager = (ViewPager)layout.findViewById(R.id.viewpager);

        // Each branch builds its list in display order, and that order fixes both tab positions
        // and page indices, which setNavigation and setViewPagerV must agree on.
        switch (type) {
            case NEWS:
                Channel newsChannel1=new Channel();
                newsChannel1.cnid="c00001";
                newsChannel1.title="滚动新闻";
                newsChannel1.type=Channel.NEWS_LIST;
                Channel newsChannel2=new Channel();
                newsChannel2.cnid="c00002";
                newsChannel2.title="时事新闻";
                newsChannel2.type=Channel.NEWS_LIST;
                Channel newsChannel3=new Channel();
                newsChannel3.cnid="c00003";
                newsChannel3.title="市场评论";
                newsChannel3.type=Channel.NEWS_LIST;
                Channel newsChannel4=new Channel();
                newsChannel4.cnid="c00004";
                newsChannel4.title="研究报告";
                newsChannel4.type=Channel.NEWS_LIST;
                Channel newsChannel5=new Channel();
                newsChannel5.cnid="c00005";
                newsChannel5.title="个股资讯";
                newsChannel5.type=Channel.NEWS_LIST;
                Channel newsChannel6=new Channel();
                newsChannel6.cnid="c00006";
                newsChannel6.title="自选资讯";
                newsChannel6.type=Channel.NEWS_LIST;
                Channel newsChannel7=new Channel();
                newsChannel7.cnid="c00007";
                newsChannel7.title="全景资讯";
                newsChannel7.type=Channel.NEWS_LIST;

                ArrayList<Channel> newsChannelList=new ArrayList<Channel>();
                newsChannelList.add(newsChannel1);
                newsChannelList.add(newsChannel2);
                newsChannelList.add(newsChannel3);
                newsChannelList.add(newsChannel4);
                newsChannelList.add(newsChannel5);
                newsChannelList.add(newsChannel6);
                newsChannelList.add(newsChannel7);

                // The row is filled before the pager is set up, because page changes from the
                // pager call selectTab, which looks up row children by index.
                setNavigation(newsChannelList);
                setViewPagerV(newsChannelList);
                break;
            case NOTIC:
                Channel noticChannel1=new Channel();
                noticChannel1.cnid="n00001";
                noticChannel1.title="滚动公告";
                noticChannel1.type=Channel.NOTIC_LIST;
                Channel noticChannel2=new Channel();
                noticChannel2.cnid="n00002";
                noticChannel2.title="交易所";
                noticChannel2.type=Channel.NOTIC_LIST;
                Channel noticChannel3=new Channel();
                noticChannel3.cnid="n00003";
                noticChannel3.title="个股公告";
                noticChannel3.type=Channel.NOTIC_LIST;
                Channel noticChannel4=new Channel();
                noticChannel4.cnid="n00004";
                noticChannel4.title="年季公告";
                noticChannel4.type=Channel.NOTIC_LIST;
                Channel noticChannel5=new Channel();
                noticChannel5.cnid="n00005";
                noticChannel5.title="自选公告";
                noticChannel5.type=Channel.NOTIC_LIST;

                ArrayList<Channel> noticChannelList=new ArrayList<Channel>();
                noticChannelList.add(noticChannel1);
                noticChannelList.add(noticChannel2);
                noticChannelList.add(noticChannel3);
                noticChannelList.add(noticChannel4);
                noticChannelList.add(noticChannel5);

                setNavigation(noticChannelList);
                setViewPagerV(noticChannelList);
                break;
            default:
                break;
        }

    }

    /**
     * @Title: setNavigation
     * @Description: 设置顶部栏目导航bar
     * @return void    返回类型
     */
    private void setNavigation(ArrayList<Channel> chaneList){
        int size = chaneList.size();
        // Tab width is the screen width minus fixed pixel amounts and 20dp, split four ways with
        // integer division; e.g. a 1080px screen at 3x density gives (1080-120-4-60-19)/4 = 219px
        // per tab.
        int  itemParam_width=(ScreenSizeUtil.getScreenWidth(ctx)-120-4-ScreenSizeUtil.Dp2Px(ctx, 20)-19)/
                4;

        // Clears earlier tabs and dividers, so repeated calls (one per onCreateView) don't append
        // duplicates.
        mNavigation.removeAllViews();
        for(int i=0;i<size;i++){
            LayoutParams param = new LayoutParams(
                    itemParam_width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = 12;
            param.rightMargin = 12;

            TextView mTextView = new TextView(ctx);
            mTextView.setBackgroundResource(R.drawable.selector_navigation_btn);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setPadding(0, 5, 0, 5);
            // View ids are the channel positions 0..n-1, not the child indices in the row.
            mTextView.setId(i);


            mTextView.setText(chaneList.get(i).title);
            mTextView.setTextColor(ResourceUtil.getColorStateList(R.color.top_category_scroll_text_color_day));

            mTextView.setTextSize(16);

            // columnSelectIndex is a child index, so tab i sits at child i*2; e.g. a
            // columnSelectIndex of 4 marks the third tab.
            if (columnSelectIndex == i * 2) {
                mTextView.setSelected(true);
            }
            mTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This i is the child index and shadows the outer loop's i; dividers are
                    // visited and deselected too, and only the tapped tab ends up selected.
                    for (int i = 0; i < mNavigation.getChildCount(); i++) {
                        View localView = mNavigation.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            // 栏目与间隔交替排列，子view下标除以2即页码
                            mViewpager.setCurrentItem(i/2);
                        }
                    }
                }
            });
            mNavigation.addView(mTextView, param);
            // 间隔
            if(i != size - 1){
                // A divider follows every tab except the last, which is what keeps the tabs on
                // even child indices.
                ImageView mImageView = 	new ImageView(ctx);
                mImageView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.nav_line));
                LayoutParams linearParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mNavigation.addView(mImageView, linearParams);
            }
        }
    }

    /**
     * @Title: setViewPagerV
     * @Description: 设置viewPager，attach到对应的layout
     * @param chaneList   栏目列表
     * @return void    返回类型
     */
    private void setViewPagerV(ArrayList<Channel> chaneList) {
        // Pages are managed by the hosting activity's support fragment manager, one page per
        // channel in list order.
        NewsOrNoticFragmentPagerAdapter mPagerAdapter = new NewsOrNoticFragmentPagerAdapter(ctx.getSupportFragmentManager(), chaneList);

        mViewpager.setAdapter(mPagerAdapter);
        // Swipes feed back into selectTab, so the tab row follows the pager.
        mViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Restores the previously selected page without animation; columnSelectIndex/2 turns the
        // child index into a page, e.g. 6 gives page 3.
        mViewpager.setCurrentItem(columnSelectIndex/2, false);
    }

    /**
     * @Title: selectTab
     * @Description: 选择顶部Bar  当手势滑动ViewPager的时候，标题栏跟着ViewPager中当前显示的项位置调整
     * @param tab_postion    当前页的位置
     * @return void    返回类型
     */
    private void selectTab(int tab_postion) {


        // Stores the child index rather than the page; e.g. page 2 becomes child 4, skipping the
        // two dividers before it.
        columnSelectIndex=tab_postion*2;
        View localView = mNavigation.getChildAt(columnSelectIndex);
        int i = localView.getMeasuredWidth();
        int j = localView.getLeft();
        // Scroll offset that centers the tab: its left edge plus half its width minus half the
        // screen width; e.g. left 700, width 219 and a 1080px screen give 700 + 109 - 540 = 269.
        int k = j + i/2 - mScreenWidth/2 ;
        mNaviga_scroll.smoothScrollTo(k, 0);
        //判断是否选中
        for (int j2 = 0; j2 <  mNavigation.getChildCount(); j2++) {
            // Every child, dividers included, is deselected except the one at columnSelectIndex.
            View  checkView = mNavigation.getChildAt(j2);
            boolean ischeck;
            if (j2 == columnSelectIndex) ischeck = true;
            else ischeck = false;
            checkView.setSelected(ischeck);
        }
    }
}
