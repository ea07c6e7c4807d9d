/*
 * Calls DataManager's channel-news and notice lists synchronously against the rule's HTTP server
 * and checks titles, order, page fields and attachment fields. The news helper builds one request
 * per call, and passing stock codes switches it to the portfolio form.
 */
package com.braririx.ncm.datamanager;

import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The channel lists the old news centre and the news-or-notice pages rest on: paging with the
 * end-of-list flag, the portfolio channel (the user's stock codes), and notices with or without
 * an attachment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataManagerNewsTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Page and count are strings, as the request holds them. An empty varargs gives a
     * non-portfolio request with an empty code list.
     */
    private static RespondGetChannnelNewsList news(String cid, String page, String num, String... myStocks) {
        RequestGetChannnelNewsList request = new RequestGetChannnelNewsList();
        request.cid = cid;
        request.page = page;
        request.num = num;
        request.isPortfolio = myStocks.length > 0;
        request.stockcodes = new ArrayList<>(Arrays.asList(myStocks));
        return DataManager.getInstance().getChannnelNewsList(request);
    }

    /**
     * Reduces the items to their titles in order, so that list order is asserted as well.
     */
    private static ArrayList<String> titles(ArrayList<NewsItem> items) {
        ArrayList<String> out = new ArrayList<>();
        for (NewsItem item : items) out.add(item.getTitle());
        return out;
    }

    @Test
    public void channelNewsArePagedNewestFirstUntilTheLastPage() {
        // Page 1 with two items per page returns two titles, and the end flag "0" says that more
        // pages follow.
        RespondGetChannnelNewsList first = news("c00002", "1", "2");
        assertEquals(1, first.getResult());
        assertEquals(Arrays.asList("国务院常务会议研究部署稳就业工作", "央行：保持流动性合理充裕"), titles(first.getData().getList()));
        assertEquals("0", first.getData().getIsEndPage());

        // Page 2 holds the one remaining item of three, and its end flag is "1".
        RespondGetChannnelNewsList second = news("c00002", "2", "2");
        assertEquals("2", second.getData().getPage());
        assertEquals(Arrays.asList("财政部发行超长期特别国债"), titles(second.getData().getList()));
        assertEquals("1", second.getData().getIsEndPage());
    }

    @Test
    public void thePortfolioChannelListsTheNewsOfMyStocks() {
        RespondGetChannnelNewsList res = news("c00006", "1", "20", "B600036");
        assertEquals(Arrays.asList("央行：保持流动性合理充裕", "研究报告：银行业中期策略"), titles(res.getData().getList()));
        // A code with no linked news gives an empty list rather than a failed result.
        assertEquals(0, news("c00006", "1", "20", "A399001").getData().getList().size());
    }

    @Test
    public void noticesCarryTheirAttachmentOrNone() {
        RequestGetNoticNewsList request = new RequestGetNoticNewsList();
        request.cid = "n00003";
        request.page = "1";
        request.num = "20";
        RespondGetNoticNewsList res = DataManager.getInstance().getNoticNewsList(request);
        assertEquals(1, res.getResult());
        assertEquals(3, res.getData().getList().size());
        NoticItem withAtta = res.getData().getList().get(0);
        assertEquals("招商银行：2024年度A股分红派息实施公告", withAtta.getTitle());
        assertEquals("http://notice.example/atta/7002.html", withAtta.atta_url);
        NoticItem without = res.getData().getList().get(2);
        assertEquals("招商银行：董事会决议公告", without.getTitle());
        // A notice without an attachment carries an empty string, not null.
        assertEquals("", without.atta_url);
    }
}
