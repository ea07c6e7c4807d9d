/*
 * Builds one onboarding page. newInstance stores a section number in the fragment arguments, and
 * onCreate reads it back. onCreateView then inflates a shared page layout and fills its image,
 * icon, title and intro from resources chosen by that number. Sections 0 to 3 each have their own
 * content, and any other number leaves the layout's defaults.
 */
package com.braririx.ncm.home.widget.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braririx.ncm.R;

public class OnboardingFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private int page;
    private AppCompatTextView sectionLabel;
    private AppCompatTextView sectionIntro;
    private ImageView sectionImg;
    private ImageView section_icon;

    /**
     * Passing the number through setArguments, rather than a constructor, lets the framework
     * restore it when it re-creates the fragment.
     */
    public static OnboardingFragment newInstance(int sectionNunmber) {
        OnboardingFragment onboardingFragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNunmber);
        onboardingFragment.setArguments(args);
        return onboardingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been made by newInstance; otherwise getArguments returns
        // null and this line throws.
        page = getArguments().getInt(ARG_SECTION_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        initViews(view);
        switch (page) {
            case 0:
                sectionImg.setBackgroundResource(R.drawable.ydtbg1_1);
                section_icon.setBackgroundResource(R.drawable.ydtbg1);
                sectionLabel.setText(R.string.onboarding_section_1);
                sectionLabel.setTextColor(getResources().getColorStateList(R.color.comm_title_text_new));
                sectionIntro.setText(R.string.onboarding_intro_1);
                break;
            case 1:
                sectionImg.setBackgroundResource(R.drawable.ydtbg1_2);
                section_icon.setBackgroundResource(R.drawable.ydtbg2);
                sectionLabel.setText(R.string.onboarding_section_2);
                sectionLabel.setTextColor(getResources().getColorStateList(R.color.comm_title_text_new));
                sectionIntro.setText(R.string.onboarding_intro_2);
                break;
            case 2:
                sectionImg.setBackgroundResource(R.drawable.ydtbg1_3);
                section_icon.setBackgroundResource(R.drawable.ydtbg3);
                sectionLabel.setText(R.string.onboarding_section_3);
                sectionLabel.setTextColor(getResources().getColorStateList(R.color.comm_title_text_new));
                sectionIntro.setText(R.string.onboarding_intro_3);
                break;
            case 3:
                sectionImg.setBackgroundResource(R.drawable.ydtbg1_4);
                section_icon.setBackgroundResource(R.drawable.ydtbg4);
                sectionLabel.setText(R.string.onboarding_section_4);
                // Only the last page colors its title with the title-bar background color instead
                // of the common title color.
                sectionLabel.setTextColor(getResources().getColorStateList(R.color.comm_title_bar_background));
                sectionIntro.setText(R.string.onboarding_intro_4);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Must run before the switch in onCreateView, which writes into these views.
     */
    private void initViews(View view) {
        sectionLabel = (AppCompatTextView) view.findViewById(R.id.section_label);
        sectionIntro = (AppCompatTextView) view.findViewById(R.id.section_intro);
        sectionImg = (ImageView) view.findViewById(R.id.section_img);
        section_icon = (ImageView) view.findViewById(R.id.section_icon);
    }
}
