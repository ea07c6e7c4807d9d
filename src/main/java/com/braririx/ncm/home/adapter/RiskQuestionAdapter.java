/*
 * Renders a questionnaire as a list where each question becomes either a group of check boxes or a
 * group of radio buttons, chosen by the question's multiple flag, and collects all picks into one
 * adapter-wide answer map. The map is keyed by the question id as a string. Single-choice
 * questions store one option id, and multiple-choice questions store option ids each followed by a
 * comma. Every selection change hands the whole map to the registered SubClickListener. Some
 * single-choice picks are also remembered in nums, which later multiple-choice picks consult to
 * drop certain other entries.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.RiskQuestion;

import java.util.HashMap;

//调查问卷的适配器
public class RiskQuestionAdapter extends BaseRecyclerAdapter<RiskQuestion.DataBean.QuestionListBean> {
    /**
     * Returned for questions whose multiple flag is true; single-choice rows are bound only under
     * view type 0.
     */
    private static final int VIEW_TYPE_MUTIPLE = 1;     //多选
    private static final String TAG = "RiskQuestionAdapter";
    private Context mContext;
    /**
     * Shared by all rows and never cleared here, so answers survive scrolling and rebinding; the
     * same instance is handed to the listener on every change.
     */
    private HashMap<String, String> answerMap = new HashMap<>();     //存储答案
    /**
     * Holds the last single-choice option id that was one of 10601 to 10604; it starts at 0, which
     * matches none of the checks in the check-box listener.
     */
    private int nums = 0;  //判断第一个答案选项

    public RiskQuestionAdapter(Context context) {
        super(context, 0);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position).getIsmultiple()) {
            return VIEW_TYPE_MUTIPLE;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MUTIPLE) {
            return new MutipleChoiceHolder(mInflater.inflate(R.layout.item_mutiple_choice, null));
        } else {
            return new SingleChoiceHolder(mInflater.inflate(R.layout.item_single_choice, null));
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RiskQuestion.DataBean.QuestionListBean item, int position) {
        //多选题
        if (holder.getItemViewType() == VIEW_TYPE_MUTIPLE) {
            MutipleChoiceHolder mutipleChoiceHolder = (MutipleChoiceHolder) holder;
            mutipleChoiceHolder.bind(item, position);
        }
        //单选题
        if (holder.getItemViewType() == 0) {
            SingleChoiceHolder singleChoiceHolder = (SingleChoiceHolder) holder;
            singleChoiceHolder.bind(item, position);
        }
    }

    /**
     * 多选题
     */
    private class MutipleChoiceHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RadioGroup answerRg;

        MutipleChoiceHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.qustion_tv);
            answerRg = (RadioGroup) itemView.findViewById(R.id.anwser_rg);
        }

        /**
         * Rebuilds the option list on every bind and numbers the question from the 1-based
         * position, e.g. position 0 shows as "1、" followed by the question text.
         */
        public void bind(final RiskQuestion.DataBean.QuestionListBean listBean, int position) {
            int num = position + 1;
            mTextView.setText(num + "、" + listBean.getQuestion());
            // Holders are recycled, so the previous question's check boxes must be removed, or the
            // new options would be appended after them.
            answerRg.removeAllViews();
            for (int i = 0; i < listBean.getAnswerList().size(); i++) {
                CheckBox checkBox = (CheckBox) mInflater.inflate(R.layout.checkbox_mutiple_choice, null);
                checkBox.setText(listBean.getAnswerList().get(i).getOptionname());
                answerRg.addView(checkBox);

                final int finalI = i;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking appends the option id plus a comma, e.g. question 3 picking
                        // option 5 then 7 stores "5," then "5,7,".
                        if (isChecked) {
                            String key = answerMap.get("" + listBean.getQid());
                            if (key != null) {
                                key = key + listBean.getAnswerList().get(finalI).getOid()+",";
                                // Any literal "null" in the joined string is stripped before
                                // storing.
                                answerMap.put(""+listBean.getQid(),key.replace("null",""));
                                // Only reached on the second and later picks for a question, since
                                // the first pick takes the else branch. With nums at 10601, the
                                // entries keyed 10902, 10903 and 10904 are removed when the joined
                                // ids contain them; 10602 removes 10903 and 10904; 10603 removes
                                // only 10904.
                                if (nums==10601&&key.contains("10902")){
                                    answerMap.remove("10902");
                                }
                                if (nums==10601&&key.contains("10903")){
                                    answerMap.remove("10903");
                                }
                                if (nums==10601&&key.contains("10904")){
                                    answerMap.remove("10904");
                                }
                                if (nums==10602&&key.contains("10903")){
                                    answerMap.remove("10903");
                                }
                                if (nums==10602&&key.contains("10904")){
                                    answerMap.remove("10904");
                                }
                                if (nums==10603&&key.contains("10904")){
                                    answerMap.remove("10904");
                                }
                            }else {
                                key = listBean.getAnswerList().get(finalI).getOid()+",";
                                answerMap.put(""+listBean.getQid(),key);
                            }
                        } else {
                            // Unchecking deletes the option id and its comma from the stored
                            // string, e.g. "5,7," losing 5 becomes "7,". When nothing is left, the
                            // question's entry is removed, so an unanswered question has no key.
                            String key = answerMap.get("" + listBean.getQid());
                            key = key.replace(listBean.getAnswerList().get(finalI).getOid()+",", "");
                            answerMap.put(""+listBean.getQid(), key);
                            if ("".equals(answerMap.get(""+listBean.getQid())))
                              answerMap.remove(""+listBean.getQid());
                        }
                        // Fires after every check or uncheck and passes the live map itself.
                        if (subClickListener != null)
                            subClickListener.OntopicClickListener(answerMap);
                    }
                });
            }
        }
    }

    /**
     * 单选题
     */
    private class SingleChoiceHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RadioGroup answerRg;

        SingleChoiceHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.qustion_tv);
            answerRg = (RadioGroup) itemView.findViewById(R.id.anwser_rg);
        }

        /**
         * Same rebuild as the multiple-choice row, but each option is a radio button inside the
         * group, so the group keeps only one checked at a time.
         */
        public void bind(final RiskQuestion.DataBean.QuestionListBean listBean, int position) {
            int num = position + 1;
            mTextView.setText(num + "、" + listBean.getQuestion());
            answerRg.removeAllViews();
            for (int i = 0; i < listBean.getAnswerList().size(); i++) {
                RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.radiobutton_single_choice, null);
                radioButton.setText(listBean.getAnswerList().get(i).getOptionname());

                Log.e("TAG","调查问卷api getOptionname==========================================="+listBean.getAnswerList().get(i).getOptionname());
                answerRg.addView(radioButton);

                final int finalI = i;

                // Because this is a click listener, tapping an already selected button reports the
                // answer again.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only option ids 10601 to 10604 update nums; any other pick leaves the
                        // last such value in place. Because nums is shared, the latest of these
                        // picks on any question wins.
                        if(listBean.getAnswerList().get(finalI).getOid()==10601) {
                            nums = listBean.getAnswerList().get(finalI).getOid();
                        }else if(listBean.getAnswerList().get(finalI).getOid()==10602) {
                            nums = listBean.getAnswerList().get(finalI).getOid();
                        }
                        else if(listBean.getAnswerList().get(finalI).getOid()==10603) {
                            nums = listBean.getAnswerList().get(finalI).getOid();
                        }
                        else if(listBean.getAnswerList().get(finalI).getOid()==10604) {
                            nums = listBean.getAnswerList().get(finalI).getOid();
                        }

                        // Overwrites the question's entry, so the map holds just the latest choice
                        // for a single-choice question.
                        answerMap.put("" + listBean.getQid(), listBean.getAnswerList().get(finalI).getOid()+"");
                        if (subClickListener != null)
                            subClickListener.OntopicClickListener(answerMap);
                    }
                });
            }
        }
    }

    //从Adapter中传出答案的接口
    public void setsubClickListener(SubClickListener topicClickListener) {
        // Only one listener is kept; a later call replaces it, and null stops the callbacks.
        this.subClickListener = topicClickListener;
    }

    private SubClickListener subClickListener;

    public interface SubClickListener {
        void OntopicClickListener(HashMap<String, String> answerMap);
    }
}
