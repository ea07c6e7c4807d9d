/*
 * Renders survey questions as rows, each a title plus a RadioGroup of up to five answer buttons,
 * and records the user's choices in a map from question id to answer id. That map is supplied by
 * the caller and can be read back through mAnswerDatas. Each bind detaches the previous listener,
 * clears the group, rebuilds its buttons from the question's answers and re-checks any stored
 * answer. Only then does it attach a listener that writes new choices into the map. That order
 * keeps a recycled row from showing or saving another question's answer.
 */
package com.braririx.ncm.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.datamanager.me.AnswerDataItem;
import com.braririx.ncm.datamanager.me.SurveyDataItem;

import java.util.List;
import java.util.Map;

public class SurveyQuestionsAdapter extends BaseAdapter {
    private static final String TAG = "SurveyQuestionsAdapter";
    public Context mContext;
    private LayoutInflater mInflater;
    /**
     * Overwritten on every bind with the answers of the question being bound; the checked-change
     * listener reads item.getAnswer() instead, so later binds of other rows do not affect it.
     */
    private List<SurveyDataItem.QuestionsBean.AnswerBean> mItemAnswer;
    /**
     * Holds the caller's own map, not a copy: answers written here are visible to whoever holds
     * the same map, and answers already in it are shown when rows are bound.
     */
    public Map<Integer, Integer> mAnswerDatas;
    private List<SurveyDataItem.QuestionsBean> mDatas;
    /**
     * Rebuilt on each checked change; only its two ids are then copied into the map.
     */
    private AnswerDataItem.QaBean mMAnswerDataItem;
    private ListView mLvList;

    public SurveyQuestionsAdapter(Context context, Map<Integer, Integer> datas, List<SurveyDataItem.QuestionsBean> questionsDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAnswerDatas = datas;
        mDatas = questionsDatas;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.survey_item_question_holding, null);
            holder = new ViewHolder();
            holder.mTvQuestionsName = (TextView) view.findViewById(R.id.tv_survey_item_titel);
            holder.mRGSurvey = (RadioGroup) view.findViewById(R.id.rg_survey_item);
            holder.mSurveyRadioButton1 = (RadioButton) view.findViewById(R.id.rb_survey_item1);
            holder.mSurveyRadioButton2 = (RadioButton) view.findViewById(R.id.rb_survey_item2);
            holder.mSurveyRadioButton3 = (RadioButton) view.findViewById(R.id.rb_survey_item3);
            holder.mSurveyRadioButton4 = (RadioButton) view.findViewById(R.id.rb_survey_item4);
            holder.mSurveyRadioButton5 = (RadioButton) view.findViewById(R.id.rb_survey_item5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JYBLog.d("SurveyQuestionsAdaptersize()", mDatas.size() + " ----------------");

        final SurveyDataItem.QuestionsBean item = mDatas.get(i);
        JYBLog.d("SurveyQuestionsAdapter (item.getQuestiontitle())", item.getQuestiontitle());

        if (item != null) {
            holder.mTvQuestionsName.setText(item.getQuestiontitle());
            // The old listener belongs to whichever question this recycled row last showed, so it
            // is removed first; otherwise clearing and the re-check below would reach it and could
            // record an answer under the old question's id.
            holder.mRGSurvey.setOnCheckedChangeListener(null);
            holder.mRGSurvey.clearCheck();
            mItemAnswer = item.getAnswer();
            // Answer j goes to button j+1; answers past the fifth get no button.
            for (int j = 0; j < mItemAnswer.size(); j++) {

                if (j == 0) {
                    // On a recycled row the buttons still sit in this RadioGroup from the last
                    // bind, so removeAllViews on button 1's parent empties the whole group, and
                    // buttons 2 to 5 then have no parent. Example: a row that showed four answers
                    // and now binds a question with two ends up with only buttons 1 and 2 in the
                    // group, in that order.
                    ViewGroup parentView = (ViewGroup) holder.mSurveyRadioButton1.getParent();

                    if (parentView != null) {
                        parentView.removeAllViews();
                    }
                    holder.mRGSurvey.addView(holder.mSurveyRadioButton1);
                    holder.mSurveyRadioButton1.setText(mItemAnswer.get(j).getAnswertitle());
                }
                if (j == 1) {
                    // Usually null here because the j == 0 step already emptied the group; the
                    // check keeps addView from throwing if the button still has a parent.
                    ViewGroup parentsurvey2 = (ViewGroup) holder.mSurveyRadioButton2.getParent();
                    if (parentsurvey2 != null) {
                        parentsurvey2.removeAllViews();

                    }
                    holder.mRGSurvey.addView(holder.mSurveyRadioButton2);
                    holder.mSurveyRadioButton2.setText(mItemAnswer.get(j).getAnswertitle());
                }

                if (j == 2) {
                    ViewGroup parentsurvey3 = (ViewGroup) holder.mSurveyRadioButton3.getParent();

                    if (parentsurvey3 != null) {
                        parentsurvey3.removeAllViews();

                    }
                    holder.mRGSurvey.addView(holder.mSurveyRadioButton3);
                    holder.mSurveyRadioButton3.setText(mItemAnswer.get(j).getAnswertitle());


                }

                if (j == 3) {
                    ViewGroup parentsurvey4 = (ViewGroup) holder.mSurveyRadioButton4.getParent();

                    if (parentsurvey4 != null) {
                        parentsurvey4.removeAllViews();

                    }
                    holder.mRGSurvey.addView(holder.mSurveyRadioButton4);
                    holder.mSurveyRadioButton4.setText(mItemAnswer.get(j).getAnswertitle());

                }
                if (j == 4) {
                    ViewGroup parentsurvey5 = (ViewGroup) holder.mSurveyRadioButton5.getParent();

                    if (parentsurvey5 != null) {
                        parentsurvey5.removeAllViews();

                    }
                    holder.mRGSurvey.addView(holder.mSurveyRadioButton5);
                    holder.mSurveyRadioButton5.setText(mItemAnswer.get(j).getAnswertitle());


                }

            }

            // Show the answer already stored for this question, if any.
            Integer stored = mAnswerDatas.get(item.getQuestionid());
            // The ids are in button order, so index j lines up with answer j and button j+1 from
            // the loop above.
            int[] buttonIds = {R.id.rb_survey_item1, R.id.rb_survey_item2, R.id.rb_survey_item3,
                    R.id.rb_survey_item4, R.id.rb_survey_item5};
            // Stops at the shorter of the answer list and the five buttons, and a null stored
            // value skips the loop. Example: stored 17 with answer ids 15, 17, 19 matches at j = 1
            // and checks rb_survey_item2.
            for (int j = 0; stored != null && j < mItemAnswer.size() && j < buttonIds.length; j++) {
                if (stored.equals(mItemAnswer.get(j).getAnswerid())) {
                    // Runs while no listener is attached, so restoring a choice does not write
                    // back into the map.
                    holder.mRGSurvey.check(buttonIds[j]);
                }
            }

            // Each checked id is mapped to the answer at the same index of this row's question and
            // stored under that question's id; an id matching no button, such as the -1 a cleared
            // group reports, stores nothing.
            holder.mRGSurvey.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, final int checkedId) {

                    mMAnswerDataItem = new AnswerDataItem.QaBean();

                    if (R.id.rb_survey_item1 == checkedId) {
                        JYBLog.d("SurveyQuestionsAdapter", item.getQuestionid() + "");
                        JYBLog.d("SurveyQuestionsAdapter", item.getAnswer().get(0).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(item.getAnswer().get(0).getAnswerid());
                        mMAnswerDataItem.setQuestionid(item.getQuestionid());
                        mapPut(mMAnswerDataItem.getQuestionid(), mMAnswerDataItem.getAnswerid());
                    }
                    if (R.id.rb_survey_item2 == checkedId) {
                        JYBLog.d("SurveyQuestionsAdapter", item.getQuestionid() + "");
                        JYBLog.d("SurveyQuestionsAdapter", item.getAnswer().get(1).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(item.getAnswer().get(1).getAnswerid());
                        mMAnswerDataItem.setQuestionid(item.getQuestionid());
                        mapPut(mMAnswerDataItem.getQuestionid(), mMAnswerDataItem.getAnswerid());
                    }
                    if (R.id.rb_survey_item3 == checkedId) {
                        JYBLog.d("SurveyQuestionsAdapter", item.getQuestionid() + "");
                        JYBLog.d("SurveyQuestionsAdapter", item.getAnswer().get(2).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(item.getAnswer().get(2).getAnswerid());
                        mMAnswerDataItem.setQuestionid(item.getQuestionid());
                        mapPut(mMAnswerDataItem.getQuestionid(), mMAnswerDataItem.getAnswerid());
                    }
                    if (R.id.rb_survey_item4 == checkedId) {
                        JYBLog.d("SurveyQuestionsAdapter", item.getQuestionid() + "");
                        JYBLog.d("SurveyQuestionsAdapter", item.getAnswer().get(3).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(item.getAnswer().get(3).getAnswerid());
                        mMAnswerDataItem.setQuestionid(item.getQuestionid());
                        mapPut(mMAnswerDataItem.getQuestionid(), mMAnswerDataItem.getAnswerid());

                    }
                    if (R.id.rb_survey_item5 == checkedId) {
                        JYBLog.d("SurveyQuestionsAdapter", item.getQuestionid() + "");
                        mMAnswerDataItem.setAnswerid(item.getAnswer().get(4).getAnswerid());
                        mMAnswerDataItem.setQuestionid(item.getQuestionid());
                        mapPut(mMAnswerDataItem.getQuestionid(), mMAnswerDataItem.getAnswerid());
                    }
                    JYBLog.d("SurveyQuestionsAdapter", mAnswerDatas.size() + " xxxx====xxxx ");
                }
            });
        }

        return view;
    }

    /**
     * Leaves exactly one entry per question, so answering again replaces the earlier answer id.
     * Example: choosing answer 15 and then 17 for question 3 leaves 3 mapped to 17.
     */
    private void mapPut(int questionid, int answerid) {
        if (mAnswerDatas.containsKey(questionid)) {
            mAnswerDatas.remove(questionid);
            mAnswerDatas.put(questionid, answerid);
        } else {
            mAnswerDatas.put(questionid, answerid);
        }

    }

    class ViewHolder {
        TextView mTvQuestionsName;
        RadioButton mSurveyRadioButton1;
        RadioGroup mRGSurvey;
        RadioButton mSurveyRadioButton2;
        RadioButton mSurveyRadioButton3;
        RadioButton mSurveyRadioButton4;
        RadioButton mSurveyRadioButton5;
    }
}
