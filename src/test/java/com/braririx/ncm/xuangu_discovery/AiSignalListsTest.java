/*
 * Opens the AI intro page and the three full signal list pages, then waits for their list views to
 * reach the row counts the server's data gives: 5 sell, 10 buy and 6 best-choice rows. It also
 * checks that a buy row is masked without a paid product, that best-choice returns carry a sign
 * and a percent, and that the more link still starts the buy list after the intro page is stopped
 * and restarted.
 */
package com.braririx.ncm.xuangu_discovery;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiChu_XinHao_Activity;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiRu_XinHao_Activity;
import com.braririx.ncm.xuangu_discovery.activity.GetSymBolsAI_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1 (the AI page: robots, then sell, buy and best-choice lists, chained) and D6-D8 (the full buy,
 * sell and best-choice lists), each filled from the signals the replacement server ranks; without a
 * paid product their rows are masked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AiSignalListsTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Waits until the list has an adapter with exactly rows items. The null check is needed
     * because the adapter may still be unset right after the activity is built.
     */
    private static boolean filled(Activity a, int listId, int rows) throws InterruptedException {
        ListView list = a.findViewById(listId);
        return StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 15);
    }

    @Test
    public void aiPageChainsRobotsSellBuyAndBest() throws Exception {
        AlfarIntroActivity a = Robolectric.buildActivity(AlfarIntroActivity.class).setup().get();
        // The lists are waited on in sell, buy, best order, and each assertion message names the
        // list that failed to fill.
        assertTrue("sell", filled(a, R.id.sym_list, 5));
        assertTrue("buy", filled(a, R.id.lv_buy, 10));
        assertTrue("best", filled(a, R.id.ZY_list, 6));
    }

    @Test
    public void buySellAndBestListsOpenOnTheirFirstPage() throws Exception {
        AI_MaiRu_XinHao_Activity buy = Robolectric.buildActivity(AI_MaiRu_XinHao_Activity.class).setup().get();
        assertTrue("buy", filled(buy, R.id.sym_list, 10));
        // without a paid product a row is masked: no name, only the start of the code
        ListView list = buy.findViewById(R.id.sym_list);
        // getView with a null convert view inflates a fresh row, so row contents can be checked
        // without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("******", ((TextView) row.findViewById(R.id.tv_buy_name1)).getText().toString());
        // The code keeps its first three digits and hides the rest with three stars; for example,
        // 600036 would show as 600***.
        assertTrue(((TextView) row.findViewById(R.id.tv_buy_stock1)).getText().toString().matches("\\d{3}\\*{3}"));
        // The sell page is checked only for its row count.
        assertTrue("sell", filled(Robolectric.buildActivity(AI_MaiChu_XinHao_Activity.class).setup().get(), R.id.sym_list, 5));
        GetSymBolsAI_Activity best = Robolectric.buildActivity(GetSymBolsAI_Activity.class).setup().get();
        assertTrue("best", filled(best, R.id.sym_list, 6));
        ListView bestList = best.findViewById(R.id.sym_list);
        // The first best-choice return is a gain, shown with an explicit plus sign and two
        // decimals.
        assertEquals("+7.09%", ((TextView) bestList.getAdapter().getView(0, null, bestList).findViewById(R.id.tv_syl)).getText().toString());
        // a loss has only its own sign
        assertEquals("-18.66%", ((TextView) bestList.getAdapter().getView(5, null, bestList).findViewById(R.id.tv_syl)).getText().toString());
    }

    @Test
    public void moreOpensTheBuyListAfterTheUserComesBack() {
        ActivityController<AlfarIntroActivity> page = Robolectric.buildActivity(AlfarIntroActivity.class).setup();
        // The page is taken through pause, stop, restart, start and resume, so the click below
        // lands on a page that has come back to the front.
        page.pause().stop().restart().start().resume();
        page.get().findViewById(R.id.tv_income_moew).performClick();
        assertEquals(AI_MaiRu_XinHao_Activity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
