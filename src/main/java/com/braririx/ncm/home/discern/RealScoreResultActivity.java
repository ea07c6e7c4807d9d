/*
 * Shows a transparent popup with an assessment result taken from the UserElement_Two passed as the
 * "answerEl" Intent extra. onCreate reads the extra, and registerComponent binds the five text
 * views and two buttons before calling initScore to fill the texts. Cancel calls onBackAction(409)
 * and OK calls onBackAction(512). The score selects ability and profit texts from string resources
 * using three bands: below 20, below 54, and 54 or more.
 */
package com.braririx.ncm.home.discern;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.been.UserElement_Two;

public class RealScoreResultActivity extends BaseActivity {
    private TextView type;
    private TextView score;
    private TextView ability;
    private TextView profit;
    private TextView hint;

    private UserElement_Two answerElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_transparent_discern_score);

        answerElement = (UserElement_Two) getIntent().getSerializableExtra("answerEl");
        Log.e("TAG", "Info RealScoreResultActivity.answerElement===========================================" + answerElement);
        registerComponent();
        transparentBar();
    }

    private void registerComponent() {
        type = findViewById(R.id.discern_score_type);
        score = findViewById(R.id.discern_score_number);
        ability = findViewById(R.id.discern_score_ability);
        profit = findViewById(R.id.discern_score_profit);
        hint = findViewById(R.id.discern_score_hint);

        findViewById(R.id.discern_score_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackAction(409);
                    }
                }
        );
        findViewById(R.id.discern_score_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackAction(512);
                    }
                }
        );

        // initScore must run after all five views are assigned above, since it writes into every
        // one of them.
        initScore();
    }

    private void initScore() {
        if (answerElement != null) {
            // Float.valueOf throws if the score is null or not numeric; a score of "60" is shown
            // as (60.0分) because the float is printed, not the original text.
            float scoreF = Float.valueOf(answerElement.getmAnswerScore());
            type.setText(answerElement.getmAnswerType());
            score.setText("(" + scoreF + "分)");
            ability.setText(getAbility(scoreF));
            profit.setText(getProfit(scoreF));
            hint.setText(answerElement.getmAnswerInfo());
        } else {
            // With no extra, every field shows -- placeholders instead of keeping the layout
            // defaults.
            type.setText("--");
            score.setText("(--分)");
            ability.setText("--");
            profit.setText("--");
            hint.setText("--");
        }
    }

    /**
     * A score of 19.9 gives the _01 text, 20 through anything below 54 gives the _02 text, and 54
     * or more gives the _03 text; getProfit uses the same cut-offs, so the two must change
     * together.
     */
    private String getAbility(float score) {
        String ability;
        if (score < 20) {
            ability = getResources().getString(R.string.discern_ability_01);
        } else if (score < 54) {
            ability = getResources().getString(R.string.discern_ability_02);
        } else {
            ability = getResources().getString(R.string.discern_ability_03);
        }
        return ability;
    }

    private String getProfit(float score) {
        String profit;
        if (score < 20) {
            profit = getResources().getString(R.string.discern_profit_01);
        } else if (score < 54) {
            profit = getResources().getString(R.string.discern_profit_02);
        } else {
            profit = getResources().getString(R.string.discern_profit_03);
        }
        return profit;
    }
}
