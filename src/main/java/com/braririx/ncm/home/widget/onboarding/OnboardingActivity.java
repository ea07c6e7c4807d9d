/*
 * Shows a first-launch walkthrough: a ViewPager of onboarding pages with page indicators, previous
 * and next buttons, and a frame whose background changes per page. On the last page a finish
 * button stores default guest-user preferences and opens MainTab_twoActivity. The finish button
 * starts disabled with a waiting label until a background task finishes and posts a message, and
 * the handler callback then enables it. The page-change listener and the next/previous buttons
 * share currentPosition, so swiping and pressing the buttons move the same index. If the
 * first_launch preference is false, the activity finishes at once.
 */
package com.braririx.ncm.home.widget.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;

public class OnboardingActivity extends BaseActivity {
    private ViewPager viewPager;

    private AppCompatButton buttonFinish;

    private LinearLayout indicatorContainer;
    private ImageView[] indicators;
    private ImageButton buttonNext;
    private ImageButton buttonPre;
    private int[] bgColors;
    /**
     * Index of the selected page, written by onPageSelected and by the next/previous buttons; it
     * starts at 0 to match the first page shown.
     */
    private int currentPosition;

    private String preferUserName, preferPwd;
    /**
     * Message code sent from InitCompaniesDataTask.onPostExecute to the handler to signal that the
     * finish button may be enabled.
     */
    private final static int MSG_DATA_INSERT_FINISH = 0x01;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * HandlerCallback runs on the UI thread, where buttonFinish may be changed.
     */
    private Handler handler = new Handler(new HandlerCallback());
    private FrameLayout fl;
    private SharedPreferencesTool mSharedPreferencesTool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences crateshPf = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to true, so a fresh install shows the walkthrough.
        boolean isFirstLaunch = crateshPf.getBoolean("first_launch", true);
        if (isFirstLaunch) {
            setContentView(R.layout.activity_onboarding);
            mSharedPreferencesTool = new SharedPreferencesTool(this);
            // Started before initViews, but its result arrives through the handler on the UI
            // thread only after onCreate returns, and by then buttonFinish has been looked up.
            OnboardingActivity.this.new InitCompaniesDataTask().execute();

            initViews();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {

                    // Change the current position property, to the last page position
                    // when the user changes the selected item
                    currentPosition = position;

                    // Update the status of the indicators, based on the position of the page.
                    updateIndicators(position);

                    // Position 3 is treated as the last page: it shows the finish button and hides
                    // the indicator row, and every other page does the reverse.
                    buttonFinish.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                    indicatorContainer.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
                    if (position == 0) {
                        fl.setBackgroundResource(R.drawable.page1_bg);
                    }
                    if (position == 1) {
                        fl.setBackgroundResource(R.drawable.page2_bg);
                    }
                    if (position == 2) {
                        fl.setBackgroundResource(R.drawable.page3_bg);
                    }
                    // The last page reuses the second page's background.
                    if (position == 3) {
                        fl.setBackgroundResource(R.drawable.page2_bg);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            buttonFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUser();
                }
            });
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clamps to the adapter's last index; for example, with 4 pages and
                    // currentPosition 3, min(4, 3) keeps it at 3.
                    currentPosition = Math.min(currentPosition + 1, viewPager.getAdapter().getCount() - 1);
                    // Animated scroll; when the page actually changes, onPageSelected updates the
                    // indicators, buttons and background and sets currentPosition again.
                    viewPager.setCurrentItem(currentPosition, true);
                }
            });
            buttonPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clamps at 0, so pressing previous on the first page stays there.
                    currentPosition = Math.max(currentPosition - 1, 0);
                    viewPager.setCurrentItem(currentPosition, true);

                }
            });
        } else {
            // Not a first launch, so the activity closes without showing anything.
            finish();
        }
    }

    /**
     * Writes a fixed set of guest defaults through the inherited mPreferences, such as empty name,
     * password and profile fields, user type and login type 1, and user ID 0. It also records
     * login type 1 through SharedPreferencesTool, then opens the main tab screen marked as a
     * no-login session.
     */
    private void saveUser() {

        mPreferences.setString("enddate", "");//模拟用户过期信息
        mPreferences.setString("Level_Version", UrlTools.PRID);
        mPreferences.setString("User_Agent", "90");
        mPreferences.setString("uername", "");
        mPreferences.setString("nick_name", "");
        mPreferences.setInt("user_version", 1);
        mPreferences.setString("UserType", "1");
        mPreferences.setString("prefer_username", "");
        mPreferences.setString("prefer_pwd", "");
        mPreferences.setString("stutas", "");// 用户状态
        mPreferences.setString("user_gender", "");// 用户性别
        mPreferences.setString("signature", "");// 用户签名
        mPreferences.setString("thirdId","0");  //第三方交易员下标
        mPreferences.setString("PrdNam","");// 第三方交易员用户昵称
        mPreferences.setString("Login_type","1");// 免登陆状态
        mSharedPreferencesTool.saveLogin_type("1");// 免登陆状态

        mPreferences.setInt("user_ID", 0);

        Intent intent = new Intent(OnboardingActivity.this, MainTab_twoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("types", "2");   //免登陆
        startActivity(intent);

    }

    // Initialize Views.
    private void initViews() {
        // The frame starts with the first page's background because the listener, added after the
        // adapter, is not called for the initial page.
        fl = (FrameLayout) findViewById(R.id.fl);
        fl.setBackgroundResource(R.drawable.page1_bg);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        buttonFinish = (AppCompatButton) findViewById(R.id.buttonFinish);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicator);
        // Finish stays disabled with a waiting label until HandlerCallback receives
        // MSG_DATA_INSERT_FINISH.
        buttonFinish.setText(R.string.onboarding_finish_button_description_wait);
        buttonFinish.setEnabled(false);
        buttonNext = (ImageButton) findViewById(R.id.imageButtonNext);
        buttonPre = (ImageButton) findViewById(R.id.imageButtonPre);

        // Four indicators, one for each page index 0 to 3; updateIndicators walks this array, so
        // its length must match the page count the listener expects.
        indicators = new ImageView[]{
                (ImageView) findViewById(R.id.imageViewIndicator0),
                (ImageView) findViewById(R.id.imageViewIndicator1),
                (ImageView) findViewById(R.id.imageViewIndicator2),
                (ImageView) findViewById(R.id.imageViewIndicator3)
        };
    }

    // Update the status of the indicators, based on the current position.
    private void updateIndicators(int position) {
        // Only the indicator at position gets the selected drawable; a position outside 0 to 3
        // leaves all of them unselected.
        for (int i =0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.onboarding_indicator_selected : R.drawable.onboarding_indicator_unselected
            );
        }
    }

    /**
     * Its background step returns at once, so its only effect is onPostExecute, on the UI thread,
     * posting MSG_DATA_INSERT_FINISH.
     */
    private class InitCompaniesDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            handler.sendEmptyMessage(MSG_DATA_INSERT_FINISH);
        }
    }
    private class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Switches the finish button to its ready label and enables it; returning true marks
            // every message as handled, including other codes.
            if(message.what == MSG_DATA_INSERT_FINISH){
                buttonFinish.setText(R.string.onboarding_finish_button_description);
                buttonFinish.setEnabled(true);
            }
            return true;
        }
    }

}
