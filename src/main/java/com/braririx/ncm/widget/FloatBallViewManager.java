package com.braririx.ncm.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.utils.BackGroudSeletor;
import com.huxq17.floatball.libarary.utils.DensityUtil;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.AppSettingBean;

import java.util.List;

public class FloatBallViewManager {

    private FloatBallManager mFloatballManager;
    private Activity mContext;

    /**
     * Each call builds a new manager and float ball for the given activity; nothing static keeps
     * the activity once the caller lets the returned object go.
     */
    public static FloatBallViewManager getInstance(Activity ac) {
        FloatBallViewManager manager = new FloatBallViewManager();
        manager.mContext = ac;
        manager.initSinglePageFloatball();
        return manager;
    }

    public void showFloatBall(){
        if (mFloatballManager!=null){
            mFloatballManager.show();
        }
    }

    public void hideFloatBall(){
        if (mFloatballManager!=null){
            mFloatballManager.hide();
        }
    }

    /**
     * Creates the float ball for the current activity when the stored app settings contain a shortcut.
     */
    private void initSinglePageFloatball() {
        List<AppSettingBean.DataBean.HomePageBean.ShortcutBean> dbFloatballCfgs=getInitFloatViewData();
        // With no stored settings or no shortcuts, no ball is created, and show and hide stay
        // no-ops.
        if (dbFloatballCfgs == null || dbFloatballCfgs.size() < 1) {
            return;
        }
        AppSettingBean.DataBean.HomePageBean.ShortcutBean floatballCfg = dbFloatballCfgs.get(0);
        // Size is 45 dp converted to pixels for this screen, e.g. 135 px at density 3.
        int size = DensityUtil.dip2px(mContext, 45);
        Drawable floatballDrawable = BackGroudSeletor.getdrawble("ic_floatball", mContext);
        FloatBallCfg ballCfg = new FloatBallCfg(size, floatballDrawable, FloatBallCfg.Gravity.RIGHT_CENTER);
        mFloatballManager = new FloatBallManager(mContext, ballCfg);

        mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
            }
        });
    }

    private List<AppSettingBean.DataBean.HomePageBean.ShortcutBean>getInitFloatViewData(){
        String string = MPreferences.getInstance(mContext).getString("app_setting", "");
        if (string!=null){
            // An empty stored string parses to null, which the next check handles; malformed JSON
            // throws instead.
            AppSettingBean SettingBean = new Gson().fromJson(string, AppSettingBean.class);
            if (SettingBean!=null){
                AppSettingBean.DataBean dataBean = SettingBean.getData();
                if (dataBean!=null&&dataBean.getHomePage()!=null){
                    AppSettingBean.DataBean.HomePageBean homePage = dataBean.getHomePage();
                    return homePage.getShortcut();
                }
            }
        }
        return null;
    }
}
