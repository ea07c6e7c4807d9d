/*
 * Displays the same assessment result popup as RealScoreResultActivity, with the same layout,
 * extra key, button results and score bands, but without logging the received object. The
 * UserElement_Two comes from the "answerEl" Serializable extra, and registerComponent binds the
 * views and buttons before calling initScore to fill them.
 */
package com.braririx.ncm.home.discern;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.been.UserElement_Two;

public class RealScoreResult_twoActivity extends BaseActivity {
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

        // getSerializableExtra returns null when no answerEl extra is present, which sends
        // initScore to its placeholder branch.
        answerElement= (UserElement_Two) getIntent().getSerializableExtra("answerEl");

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

        // Called last so that all five text views are already bound when initScore writes to them.
        initScore();
    }

    private void initScore() {
        if(answerElement != null){
            // The score string must be numeric, because Float.valueOf throws on null or on text
            // like "abc"; a value such as "35" is shown as (35.0分).
            float scoreF= Float.valueOf(answerElement.getmAnswerScore());
            type.setText(answerElement.getmAnswerType());
            score.setText("(" + scoreF + "分)");
            ability.setText(getAbility(scoreF));
            profit.setText(getProfit(scoreF));
            hint.setText(answerElement.getmAnswerInfo());
        }else{
            type.setText("--");
            score.setText("(--分)");
            ability.setText("--");
            profit.setText("--");
            hint.setText("--");
        }
    }

    /**
     * A score of 35 is at least 20 but below 54, so it gets discern_ability_02; getProfit below
     * applies the same bands and must stay in step.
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
