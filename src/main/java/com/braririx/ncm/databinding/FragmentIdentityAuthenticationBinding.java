/*
 * Base binding for the fragment_identity_authentication layout: it keeps typed references to the
 * form's views, many EditText and TextView fields, eight CheckBoxes, a TitleBar and a Button, plus
 * one bound variable holding an IdentityAuthenticationViewModel. The inflate and bind factories
 * work like the camera binding's: overloads without a component take DataBindingUtil's default and
 * forward to variants that cast the runtime's result to this type. Storing a new view model and
 * pushing it into the views is left to a subclass through the abstract setViewModel, while
 * getViewModel reads the protected field back.
 */
package com.braririx.ncm.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel;
import com.braririx.ncm.home.widget.TitleBar;

/**
 * Abstract because setViewModel has no body here; only a subclass can be instantiated.
 */
public abstract class FragmentIdentityAuthenticationBinding extends ViewDataBinding {
  @NonNull
  public final EditText addressEt;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final EditText beneficiaryEt;

  @NonNull
  public final TextView beneficiaryTv;

  /**
   * Declared as TextView despite the Et suffix, as is idcardDeadlineEt, so code cannot call
   * EditText-only methods on these two fields.
   */
  @NonNull
  public final TextView birthdayEt;

  @NonNull
  public final TextView birthdayTv;

  /**
   * Eight separate CheckBox fields rather than an array; code that checks all of them must name
   * each one.
   */
  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final CheckBox cb5;

  @NonNull
  public final CheckBox cb6;

  @NonNull
  public final CheckBox cb7;

  @NonNull
  public final CheckBox cb8;

  @NonNull
  public final EditText companyEt;

  @NonNull
  public final TextView companyTv;

  @NonNull
  public final EditText controllerEt;

  @NonNull
  public final TextView controllerTv;

  @NonNull
  public final EditText countryEt;

  @NonNull
  public final TextView countryTv;

  @NonNull
  public final TextView educationalBackgroundTv;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final EditText expressEt;

  @NonNull
  public final TextView expressTv;

  @NonNull
  public final TextView idcardDeadlineEt;

  @NonNull
  public final TextView idcardDeadlineTv;

  @NonNull
  public final EditText idcardEt;

  @NonNull
  public final TextView idcardTv;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final TextView integrityRecordTv;

  @NonNull
  public final EditText jobEt;

  @NonNull
  public final TextView jobTv;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final TextView nameTv;

  /**
   * The project's own TitleBar widget, not a platform view, so its type must stay in step with the
   * layout's root title element.
   */
  @NonNull
  public final TitleBar navTitleBar;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView professionTv;

  @NonNull
  public final TextView sexTv;

  @NonNull
  public final Button submit;

  @NonNull
  public final EditText telPhoneEt;

  @NonNull
  public final TextView telPhoneTv;

  @Bindable
  protected IdentityAuthenticationViewModel mViewModel;

  /**
   * As in the camera binding, the view parameters follow the field declaration order and are
   * copied one-for-one; same-typed neighbours such as cb1 to cb8 or the many TextViews can be
   * swapped by a caller with no error.
   */
  protected FragmentIdentityAuthenticationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText addressEt, TextView addressTv, EditText beneficiaryEt,
      TextView beneficiaryTv, TextView birthdayEt, TextView birthdayTv, CheckBox cb1, CheckBox cb2,
      CheckBox cb3, CheckBox cb4, CheckBox cb5, CheckBox cb6, CheckBox cb7, CheckBox cb8,
      EditText companyEt, TextView companyTv, EditText controllerEt, TextView controllerTv,
      EditText countryEt, TextView countryTv, TextView educationalBackgroundTv, EditText emailEt,
      TextView emailTv, EditText expressEt, TextView expressTv, TextView idcardDeadlineEt,
      TextView idcardDeadlineTv, EditText idcardEt, TextView idcardTv, TextView infoTv,
      TextView integrityRecordTv, EditText jobEt, TextView jobTv, EditText nameEt, TextView nameTv,
      TitleBar navTitleBar, EditText phoneEt, TextView phoneTv, TextView professionTv,
      TextView sexTv, Button submit, EditText telPhoneEt, TextView telPhoneTv) {
    // The local field count tells ViewDataBinding how many observable objects the subclass will
    // watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressEt = addressEt;
    this.addressTv = addressTv;
    this.beneficiaryEt = beneficiaryEt;
    this.beneficiaryTv = beneficiaryTv;
    this.birthdayEt = birthdayEt;
    this.birthdayTv = birthdayTv;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cb6 = cb6;
    this.cb7 = cb7;
    this.cb8 = cb8;
    this.companyEt = companyEt;
    this.companyTv = companyTv;
    this.controllerEt = controllerEt;
    this.controllerTv = controllerTv;
    this.countryEt = countryEt;
    this.countryTv = countryTv;
    this.educationalBackgroundTv = educationalBackgroundTv;
    this.emailEt = emailEt;
    this.emailTv = emailTv;
    this.expressEt = expressEt;
    this.expressTv = expressTv;
    this.idcardDeadlineEt = idcardDeadlineEt;
    this.idcardDeadlineTv = idcardDeadlineTv;
    this.idcardEt = idcardEt;
    this.idcardTv = idcardTv;
    this.infoTv = infoTv;
    this.integrityRecordTv = integrityRecordTv;
    this.jobEt = jobEt;
    this.jobTv = jobTv;
    this.nameEt = nameEt;
    this.nameTv = nameTv;
    this.navTitleBar = navTitleBar;
    this.phoneEt = phoneEt;
    this.phoneTv = phoneTv;
    this.professionTv = professionTv;
    this.sexTv = sexTv;
    this.submit = submit;
    this.telPhoneEt = telPhoneEt;
    this.telPhoneTv = telPhoneTv;
  }

  /**
   * How a new model reaches the views is up to the subclass; the annotation allows null, for
   * example to detach the current model.
   */
  public abstract void setViewModel(@Nullable IdentityAuthenticationViewModel viewModel);

  @Nullable
  public IdentityAuthenticationViewModel getViewModel() {
    // Returns the last value stored in mViewModel, with no copy, so callers share the live view
    // model.
    return mViewModel;
  }

  @NonNull
  public static FragmentIdentityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null when none is set, and defers to the
    // component-taking overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdentityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_identity_authentication under root, attaching only when
    // attachToRoot is true, and casts the binding the runtime returns.
    return (FragmentIdentityAuthenticationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_identity_authentication, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdentityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the overload below passes a null root and false, so the view must be
    // added to a container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdentityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentIdentityAuthenticationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_identity_authentication, null, false, component);
  }

  /**
   * For a fragment whose view already exists, this attaches a binding to that tree instead of
   * inflating a new one.
   */
  public static FragmentIdentityAuthenticationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdentityAuthenticationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the runtime confirm the view came from this layout and pick the matching
    // binding class.
    return (FragmentIdentityAuthenticationBinding)bind(component, view, R.layout.fragment_identity_authentication);
  }
}
