/*
 * Routes a navigation request, given as an action kind plus a template id, to the matching screen.
 * For the "action" kind, a main tab host first gets a chance to switch tabs for certain ids. Any
 * other id then goes through a second chain that starts standalone activities from whatever
 * activity called. The "list", "url" and "calendar" kinds open a list, a web page or a daily page,
 * using the title and data passed in. An unknown action or id does nothing.
 */
package com.braririx.ncm.Util;

import android.app.Activity;

import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.home.activity.DailyMorningNewsPageActivity;
import com.braririx.ncm.home.activity.DiagnoseStocksSerchActivity;
import com.braririx.ncm.home.activity.IANoticListActivity;
import com.braririx.ncm.home.activity.InvestmentAdvisorActivity;
import com.braririx.ncm.me.activity.AboutActivity;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.activity.MeMessageActivity;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.me.activity.Regist_v2Activity;
import com.braririx.ncm.me.activity.SettingRefreshActivity;
import com.braririx.ncm.me.activity.SettingStyleActivity;
import com.braririx.ncm.me.activity.SurveyActivity;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;

public class ActionModel {

    /**
     * Shortcut for id-only requests: passes empty strings as data and title, which only the list,
     * url and calendar branches read.
     */
    public static void doSomeThing(Activity mActivity, String action, String template_id) {
        doSomeThing(mActivity, action, template_id, "", "");

    }

    /**
     * action must be non-null, and template_id too when action is "action", since both are
     * compared by calling equals on them; a null throws NullPointerException.
     */
    public static void doSomeThing(Activity mActivity, String action, String template_id, String data, String title) {

        if (action.equals("action")) {
            // Tab ids apply only when the caller is the main tab host, and each maps to a fixed
            // argument pair, e.g. 2002 gives checkNewsFragment(1, 2). For any other caller these
            // ids have no branch in the chain below, so nothing happens.
            if (mActivity instanceof MainTab_twoActivity) {
                if (template_id.equals("2001")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(1, 0);
                    return;
                } else if (template_id.equals("2002")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(1, 2);
                    return;
                } else if (template_id.equals("2003")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(1, 3);
                    return;
                } else if (template_id.equals("2004")) {
                    ((MainTab_twoActivity) mActivity).checkMyStockTab(2);
                    return;
                } else if (template_id.equals("2005")) {
                    ((MainTab_twoActivity) mActivity).checkMyStockTab(1);
                    return;
                } else if (template_id.equals("2006")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment("2006", 3);
                    return;
                } else if (template_id.equals("2007")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(2, 2);
                    return;
                } else if (template_id.equals("2013")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(1, 5);
                    return;
                } else if (template_id.equals("2014")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(2, 0);
                    return;
                } else if (template_id.equals("2015")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(2, 1);
                    return;
                } else if (template_id.equals("2016")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(2, 3);
                    return;
                } else if (template_id.equals("2017")) {
                    ((MainTab_twoActivity) mActivity).checkNewsFragment(2, 4);
                    return;
                }
            }


            // Reached by every caller, including the tab host when the id was not one of its tab
            // ids; each branch returns right after starting its activity.
            if (template_id.equals("1001")) {
                Regist_v2Activity.intentMe(mActivity, 0);//注册，登录
                return;
            } else if (template_id.equals("2009")) {

                LongHbdActivity.intentMe(mActivity);

                return;
            } else if (template_id.equals("2010")) {
                JYB_MainTradeActivity.intentMe(mActivity, 0, "");//交易宝
                return;
            } else if (template_id.equals("2011")) {
                InvestmentAdvisorActivity.intentMe(mActivity);
                return;
            } else if (template_id.equals("2012")) {
                SurveyActivity.intentMe(mActivity);//调查问卷
                return;
            } else if (template_id.equals("2018")) {
                SettingStyleActivity.intentMe(mActivity);//主题
                return;
            } else if (template_id.equals("2019")) {
                SettingRefreshActivity.intentMe(mActivity);//刷新
                return;
            } else if (template_id.equals("2020")) {
                MessageListActivity.intentMe(mActivity);//消息列表
                return;
            } else if (template_id.equals("2021")) {
                return;
            } else if (template_id.equals("2022")) {
                return;
            } else if (template_id.equals("2023")) {
                MeMessageActivity.intentMe(mActivity);
                return;
            } else if (template_id.equals("2024")) {
                AboutActivity.intentMe(mActivity);//关于
                return;
            } else if (template_id.equals("2025")) {
                // The help address is the main server plus "/help/list.html?prd=" and the stored
                // Level_Version, so with no stored value it ends in "?prd=".
                String type = MPreferences.getInstance(mActivity).getString("Level_Version", "");
                String help_url = ServerManager.getInstance().getMainServer() + "/help/list.html?prd=" + type;
                JYBLog.d("xxxx url xxxx", help_url);
                UrlActivity.intentMe(mActivity, help_url, "帮助中心");
                return;
            } else if (template_id.equals("2027")) {
                SimulationTradeActivity.intentMe(mActivity);//模拟交易
                return;
            } else if (template_id.equals("2028")) {
                DiagnoseStocksSerchActivity.intentMe(mActivity);//诊股
                return;

            }
        } else if (action.equals("list")) {
            // Here template_id is forwarded alongside the title instead of being compared.
            IANoticListActivity.intentMe(mActivity, title, template_id);//打开列表
        } else if (action.equals("url")) {
            // data carries the page address; through the three-argument overload it is empty.
            UrlActivity.intentMe(mActivity, data, title);
        } else if (action.equals("calendar")) {
            DailyMorningNewsPageActivity.newIntent(mActivity, template_id, title);//打开页面内容
        }
    }

}
