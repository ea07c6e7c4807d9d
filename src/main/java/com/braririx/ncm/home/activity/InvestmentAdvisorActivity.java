/*
 * Investment advisor screen: the single-fragment base activity hosts what createFragment returns,
 * here a new LeagueMatchesFragment, and intentMe starts it from the given activity without extras.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.braririx.ncm.game.fragment.LeagueMatchesFragment;
import com.braririx.ncm.home.base.BaseSingleFragmentActivity;

/**
 * 投资顾问
 */
public class InvestmentAdvisorActivity extends BaseSingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return LeagueMatchesFragment.newInstance();
    }

    public static void intentMe(Activity context)
    {
        Intent intent = new Intent(context,InvestmentAdvisorActivity.class);

        context.startActivity(intent);
    }


}
