/*
 * Tests the Home tab shown by MainTab_twoActivity, together with the pages its icons, rows and
 * links start. openHome stores the user type, builds the shell and waits until the icon grid, news
 * list, column list and first index name are filled. tapIcon and tapRow then click a view and
 * return the intent the activity tried to start, which the tests check or feed into
 * Robolectric.buildActivity to see which URL the started page loads. The imported get is used to
 * fetch each URL's page text, so every check covers both the link and what the stub server serves
 * there.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.F10.Icon_WebVideo_Activity;
import com.braririx.ncm.aview.F10.Icon_WebVido_Login_Activity;
import com.braririx.ncm.aview.F10.Teacher_WebVideo_Activity;
import com.braririx.ncm.aview.F10.WebVideo_F10Activity;
import com.braririx.ncm.aview.F10.WebVideo_GuPingActivity;
import com.braririx.ncm.aview.F10.WebVideo_Home_HFActivity;
import com.braririx.ncm.aview.ZiXun_Consult.LanMu_WebVideoActivity;
import com.braririx.ncm.aview.ZiXun_Consult.News_WebVideoActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.xuangu_discovery.AlfarIntroActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1-H9: the Home tab (Home_ThreeFragment in MainTab_twoActivity) filled from the server, and the
 * pages its icons, rows and links open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Home_ThreeFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Set by openHome, which each test calls first; the helpers below read it and fail with a null
     * pointer if it is still unset.
     */
    private MainTab_twoActivity activity;

    /** Starts the app's shell on the Home tab, for a user of the given type, and waits for the dashboard. */
    private void openHome(String userType) throws Exception {
        // The user type is stored before the activity is built, so the dashboard reads it from the
        // start; the tests use 3 for pages that open and 1 or 2 for the login prompt.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("UserType", userType);
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        activity = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        RecyclerView icons = activity.findViewById(R.id.recyclerView_button);
        ListView news = activity.findViewById(R.id.xwsd_ptr);
        ListView articles = activity.findViewById(R.id.lm_nr_list);
        TextView firstPlate = activity.findViewById(R.id.prace_one_name);
        // All four conditions must hold together within the timeout of 20. A filled icon grid
        // alone does not mean the news, the column articles or the index name have arrived.
        assertTrue(StubServerRule.waitFor(() -> icons.getAdapter() != null && news.getAdapter() != null
                && articles.getAdapter() != null && firstPlate.getText().length() > 0, 20));
    }

    /**
     * Returns the intent started by the icon whose label equals name, or throws AssertionError
     * when no label matches. The result may also be null when the click starts nothing.
     */
    private Intent tapIcon(String name) {
        RecyclerView icons = activity.findViewById(R.id.recyclerView_button);
        // The grid is measured 1080 pixels wide exactly and at most 2000 tall, then laid out at
        // that size. Without this pass findViewHolderForAdapterPosition returns null for every
        // position and the loop below would throw.
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        icons.layout(0, 0, 1080, icons.getMeasuredHeight());
        for (int i = 0; i < icons.getAdapter().getItemCount(); i++) {
            View item = icons.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.item_time_tv)).getText().toString())) {
                // The click goes to item_ll, the row container, while the label that is matched
                // sits in item_time_tv.
                item.findViewById(R.id.item_ll).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no icon " + name);
    }

    /**
     * getView with a null convertView builds a fresh row, which is passed along with the position
     * as both position and id. The return value is null when the click started no activity, and
     * the guest test relies on that.
     */
    private Intent tapRow(int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the last URL the page's webView was asked to load, or null when nothing was loaded,
     * as for a guest kept out of a login page.
     */
    private static String loaded(android.app.Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void dashboardIsFilledFromTheServer() throws Exception {
        openHome("3");
        // Ten icons, the first index name, four news rows and the headline of the news ticker all
        // have to come from the stub server's replies.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.recyclerView_button)).getAdapter().getItemCount());
        assertEquals("上证指数", ((TextView) activity.findViewById(R.id.prace_one_name)).getText().toString());
        assertEquals(4, ((ListView) activity.findViewById(R.id.xwsd_ptr)).getAdapter().getCount());
        assertEquals("半导体板块午后走强", ((TextView) activity.findViewById(R.id.zixun_content_tv)).getText().toString());
        // the column list shows the first three of the newest articles
        assertEquals(3, ((ListView) activity.findViewById(R.id.lm_nr_list)).getAdapter().getCount());
    }

    @Test
    public void featureIconOpensItsPage() throws Exception {
        openHome("3");
        Intent intent = tapIcon("早盘内参");
        assertEquals(Icon_WebVideo_Activity.class.getName(), intent.getComponent().getClassName());
        Icon_WebVideo_Activity page = Robolectric.buildActivity(Icon_WebVideo_Activity.class, intent).setup().get();
        // The article-list page is opened on the lessons_cpf10 host with cid 101 and a userid
        // parameter. The HTML fetched from it must echo that cid.
        assertTrue(loaded(page).startsWith(UrlTools.lessons_cpf10 + "/#/pages/article/list?cid=101&userid="));
        String html = get(loaded(page));
        assertTrue(html, html.contains("<title>栏目文章</title>") && html.contains("<li>cid: 101</li>"));

        // a page for logged-in users opens for one: the root page shows the hash's page in its place
        Icon_WebVido_Login_Activity pool = Robolectric.buildActivity(Icon_WebVido_Login_Activity.class, tapIcon("金股池")).setup().get();
        assertTrue(loaded(pool).startsWith(UrlTools.lessons_cpf10 + "/#/pages/stockpool/index"));
        // The page behind the hash route is fetched under the same path without the hash.
        assertTrue(get(UrlTools.lessons_cpf10 + "/pages/stockpool/index").contains("<title>金股池</title>"));
    }

    @Test
    public void loginIconAsksGuestsToLogIn() throws Exception {
        openHome("1");
        Intent intent = tapIcon("金股池");
        assertEquals(Icon_WebVido_Login_Activity.class.getName(), intent.getComponent().getClassName());
        Icon_WebVido_Login_Activity page = Robolectric.buildActivity(Icon_WebVido_Login_Activity.class, intent).setup().get();
        // For user type 1 the login page loads no URL at all and shows a dialog instead.
        assertNull(loaded(page));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aiIconOpensAiPicking() throws Exception {
        openHome("3");
        assertEquals(AlfarIntroActivity.class.getName(), tapIcon("AI智选").getComponent().getClassName());
    }

    @Test
    public void columnArticleAndAdviserOpenTheirPages() throws Exception {
        openHome("3");
        Intent article = tapRow(R.id.lm_nr_list, 0);
        assertEquals(LanMu_WebVideoActivity.class.getName(), article.getComponent().getClassName());
        // The article's page URL travels in the extra named "cid", and the started page loads
        // exactly that URL.
        assertEquals("http://v3.example/m/article/5101.html", article.getStringExtra("cid"));
        assertEquals("http://v3.example/m/article/5101.html",
                loaded(Robolectric.buildActivity(LanMu_WebVideoActivity.class, article).setup().get()));
        assertTrue(get("http://v3.example/m/article/5101.html").contains("<title>观点：半导体设备国产化进入兑现期</title>"));

        ListView list = activity.findViewById(R.id.lm_nr_list);
        // The adviser avatar has its own click listener in the row view that getView builds, so it
        // starts the adviser page even though the row was never attached to the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.hand_img).performClick();
        Intent adviser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Teacher_WebVideo_Activity.class.getName(), adviser.getComponent().getClassName());
        String teacher = loaded(Robolectric.buildActivity(Teacher_WebVideo_Activity.class, adviser).setup().get());
        // The adviser page URL carries teacheridmain 22, and the fetched HTML must echo that
        // value.
        assertTrue(teacher.startsWith(UrlTools.lessons_cpf10 + "/#/pages/course/index?teacheridmain=22&userid="));
        assertTrue(get(teacher).contains("<li>teacheridmain: 22</li>"));
    }

    @Test
    public void guestsGetAPromptInsteadOfAColumnArticle() throws Exception {
        openHome("2");
        // For user type 2 a tap on a column article starts nothing; a dialog is shown instead.
        assertNull(tapRow(R.id.lm_nr_list, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void newsRowOpensTheNewsPage() throws Exception {
        openHome("3");
        Intent news = tapRow(R.id.xwsd_ptr, 0);
        assertEquals(News_WebVideoActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("半导体板块午后走强", news.getStringExtra("str_title"));
        assertEquals("http://v3.example/m/news/9003.html",
                loaded(Robolectric.buildActivity(News_WebVideoActivity.class, news).setup().get()));
        assertTrue(get("http://v3.example/m/news/9003.html").contains("<title>半导体板块午后走强</title>"));
    }

    @Test
    public void aiBestChoiceListMasksRowsAfterTheThirdForTheFreeProduct() throws Exception {
        openHome("3");
        ListView picks = activity.findViewById(R.id.ZY_list);
        // This list fills after the dashboard, so the test waits separately until more than three
        // rows exist, which makes position 3 valid.
        assertTrue(StubServerRule.waitFor(() -> picks.getAdapter() != null && picks.getAdapter().getCount() > 3, 20));
        View first = picks.getAdapter().getView(0, null, picks);
        View fourth = picks.getAdapter().getView(3, null, picks);
        // Rows 0 to 2 show real names, while row 3 shows the mask "******".
        assertTrue(!"******".equals(((TextView) first.findViewById(R.id.tv_stock_name)).getText().toString()));
        assertEquals("******", ((TextView) fourth.findViewById(R.id.tv_stock_name)).getText().toString());
    }

    @Test
    public void todaysLessonOpensItsVideoPage() throws Exception {
        openHome("3");
        TextView lesson = activity.findViewById(R.id.kecheng_name1);
        assertTrue(StubServerRule.waitFor(() -> lesson.getText().length() > 0, 20));
        assertEquals("量价关系精讲", lesson.getText().toString());
        activity.findViewById(R.id.acName).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebVideo_Home_HFActivity.class.getName(), intent.getComponent().getClassName());
        // The lesson's video number 303 is passed as VideoNum and must reappear in the data
        // parameter of the loaded URL.
        assertEquals("303", intent.getStringExtra("VideoNum"));
        WebVideo_Home_HFActivity page = Robolectric.buildActivity(WebVideo_Home_HFActivity.class, intent).setup().get();
        String url = loaded(page);
        assertTrue(url, url.startsWith(UrlTools.lessons_cpf10 + "/#/pages/lessons/video?data="));
        assertTrue(url, url.contains("303"));
        // the page's link back to the app closes it
        String html = get(url);
        assertTrue(html, html.contains("<title>今日课程</title>") && html.contains("&quot;videoid&quot;:&quot;303&quot;"));
        WebView web = page.findViewById(R.id.webView);
        // The (?s) flag lets .* span line breaks, so the replacement keeps only the href of the
        // first anchor in the page. Passing that link to the page's WebViewClient must be handled
        // there (true) and close the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html.replaceFirst("(?s).*<a href=\"([^\"]+)\".*", "$1")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchRatingsAndNewsLineOpenTheirPages() throws Exception {
        openHome("3");
        activity.findViewById(R.id.ib_search).performClick();
        // Two search entries exist: ib_search opens the native stock search, while rl_search opens
        // the web search page through WebVideo_F10Activity.
        assertEquals(StockSearch_TwoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        String url = loaded(Robolectric.buildActivity(WebVideo_F10Activity.class, search).setup().get());
        assertTrue(url.startsWith(UrlTools.lessons_cpf10 + "/#/pages/stock/search?&userid="));
        assertTrue(get(url).contains("<title>股票搜索</title>"));
        activity.findViewById(R.id.aygp_all).performClick();
        Intent ratings = shadowOf(activity).getNextStartedActivity();
        url = loaded(Robolectric.buildActivity(WebVideo_GuPingActivity.class, ratings).setup().get());
        assertTrue(url.startsWith(UrlTools.lessons_cpf10 + "/#/pages/article/countlist?&userid="));
        assertTrue(get(url).contains("<title>个股评级</title>"));
        activity.findViewById(R.id.zixun_ll).performClick();
        Intent newsLine = shadowOf(activity).getNextStartedActivity();
        // The news-line link is passed as a relative hash path in the "url" extra, not as a full
        // URL.
        assertEquals("/#/pages/news/newsline", newsLine.getStringExtra("url"));
    }

    @Test
    public void allNewsJumpsToTheNewsTab() throws Exception {
        openHome("3");
        activity.findViewById(R.id.tzxs_all).performClick();
        // The condition never holds, so this call serves only as a one-second pause before the
        // fragment state is read; its result is ignored.
        StubServerRule.waitFor(() -> false, 1);
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag(MainTab_twoActivity.TAG_NEWS);
        assertTrue(news != null && news.isVisible());
        // The news tab must be both visible and the fragment the activity reports as current.
        assertEquals(news, activity.getCurFragment());
    }
}
