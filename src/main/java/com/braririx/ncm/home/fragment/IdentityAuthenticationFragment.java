/*
 * Hosts the identity authentication form through data binding, inflating its own layout and
 * binding a view model built with this fragment. The title bar's back action finishes the host
 * activity. onActivityResult ignores any result other than RESULT_OK. Otherwise it reads a Date
 * from the "com.ncm.date" extra and gives it to the view model as the birthday for request code 0
 * or as the ID card deadline for request code 1.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.databinding.FragmentIdentityAuthenticationBinding;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel;

import java.util.Date;

public class IdentityAuthenticationFragment extends BaseFragment {
    private FragmentIdentityAuthenticationBinding binding;

    public static IdentityAuthenticationFragment newInstance() {
        IdentityAuthenticationFragment identityAuthenticationFragment = new IdentityAuthenticationFragment();
        return identityAuthenticationFragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_identity_authentication, container, false);
        // The view model receives this fragment, and date results are delivered to
        // onActivityResult below.
        binding.setViewModel(new IdentityAuthenticationViewModel(this));
        binding.navTitleBar.setBackTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // A missing extra yields null, which is cast without a check and passed on. Example:
            // request code 1 with a date sets the deadline only; the birthday is left unchanged.
            Date date = (Date) data.getSerializableExtra("com.ncm.date");
            DateFormat dateFormat = new DateFormat();
            String date2 = dateFormat.format("yyyy-MM-dd", date).toString();
            binding.getViewModel().setbirthDay(date);
        }
        if (requestCode == 1) {
            Date date = (Date) data.getSerializableExtra("com.ncm.date");
            DateFormat dateFormat = new DateFormat();
            String date2 = dateFormat.format("yyyy-MM-dd", date).toString();
            binding.getViewModel().setIdCardDeadLine(date);
        }
    }


}
