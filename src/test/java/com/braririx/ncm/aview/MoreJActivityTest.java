/*
 * Opens the article list for teacher 22 as a user of type 3, waits for exactly two articles and
 * taps the first one. The WebVideoActivity it starts must carry a cid whose page, fetched with the
 * shared get helper, is titled with the str_title extra. The stored user type is then set to 1 and
 * the same row tapped again, which must start nothing and show an alert dialog instead.
 */
package com.braririx.ncm.aview;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.ZiXun_Consult.WebVideoActivity;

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

/** A5: a teacher's article list holds only that teacher's articles; a row opens the article, a guest (UserType 1) is asked to log in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MoreJActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void teacherArticlesOpenForUsersOnly() throws Exception {
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setString("UserType", "3");
        MoreJActivity a = Robolectric.buildActivity(MoreJActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreJActivity.class).putExtra("teacherId", "22")).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15));

        // A null view is enough, since the click goes to the list's item listener with position 0.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(WebVideoActivity.class.getName(), article.getComponent().getClassName());
        // get fetches the cid as a URL, so this check ties the opened page to the row's title.
        assertTrue(get(article.getStringExtra("cid")).contains("<title>" + article.getStringExtra("str_title") + "</title>"));

        // The activity is not rebuilt, so only the stored user type differs between the two taps.
        p.setString("UserType", "1");
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity returns null here, so the second tap started nothing new.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
