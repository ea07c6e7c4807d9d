/*
 * Binds an identity-authentication form to an IdentityAuthenticationViewModel: it finds the form's
 * views once, then on each rebind copies the view model's entity strings and flags into those
 * views and attaches listeners that lead back to the view model. Text typed into the form goes the
 * other way through the eleven InverseBindingListener fields, each of which writes one EditText's
 * text into one setter on viewModel.entity. Clicks on the radio buttons, the birthday and
 * ID-expiry fields and the submit button all pass through numbered OnClickListener objects into
 * _internalCallbackOnClick, which turns each number into one view-model call. The shared state is
 * mDirtyFlags: setViewModel and onChangeViewModel set bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings takes and clears the flags under the same lock before applying them. Until a
 * view model is set, every bound value falls back to null, false or 0 and every handler does
 * nothing.
 */
package com.braririx.ncm.databinding;

import android.view.View;

import com.braririx.ncm.R;

/**
 * Implements OnClickListener.Listener so that all 22 numbered click listeners built in the
 * constructor report to one method. The view fields such as addressEt and the mViewModel field are
 * not declared here, so they come from the FragmentIdentityAuthenticationBinding superclass.
 */
public class FragmentIdentityAuthenticationBindingImpl extends FragmentIdentityAuthenticationBinding implements com.braririx.ncm.generated.callback.OnClickListener.Listener {

    /**
     * Stays null, so mapBindings is told the layout has no included sub-layouts to bind.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array for views that have no binding
     * expression but still need a field. These slots run from 43 to 63, after the slots 0 to 42
     * used by bound views, which is why 64 slots are passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // nav_title_bar lands in slot 43, which the constructor casts to TitleBar. Each slot
        // number here must match the cast the constructor applies to that index, or the cast fails
        // when the binding is built.
        sViewsWithIds.put(R.id.nav_title_bar, 43);
        sViewsWithIds.put(R.id.name_tv, 44);
        sViewsWithIds.put(R.id.sex_tv, 45);
        sViewsWithIds.put(R.id.country_tv, 46);
        // country_et is only looked up by id, so unlike the other EditTexts it gets no text value
        // and no inverse listener in executeBindings.
        sViewsWithIds.put(R.id.country_et, 47);
        sViewsWithIds.put(R.id.birthday_tv, 48);
        sViewsWithIds.put(R.id.idcard_tv, 49);
        sViewsWithIds.put(R.id.idcard_deadline_tv, 50);
        sViewsWithIds.put(R.id.controller_tv, 51);
        sViewsWithIds.put(R.id.beneficiary_tv, 52);
        sViewsWithIds.put(R.id.profession_tv, 53);
        sViewsWithIds.put(R.id.company_tv, 54);
        sViewsWithIds.put(R.id.job_tv, 55);
        sViewsWithIds.put(R.id.educational_background_tv, 56);
        sViewsWithIds.put(R.id.integrity_record_tv, 57);
        sViewsWithIds.put(R.id.info_tv, 58);
        sViewsWithIds.put(R.id.tel_phone_tv, 59);
        sViewsWithIds.put(R.id.phone_tv, 60);
        sViewsWithIds.put(R.id.address_tv, 61);
        sViewsWithIds.put(R.id.express_tv, 62);
        sViewsWithIds.put(R.id.email_tv, 63);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views that have no named field in the superclass are held here and named after their slot in
     * the bindings array. executeBindings gives the radio buttons click callbacks, sets
     * mboundView27's checked state from defaultChoice and drives mboundView41 as a check box.
     */
    private final android.widget.RadioButton mboundView10;
    private final android.widget.RadioButton mboundView11;
    private final android.widget.RadioButton mboundView12;
    private final android.widget.RadioButton mboundView13;
    private final android.widget.RadioButton mboundView14;
    private final android.widget.RadioButton mboundView15;
    private final android.widget.RadioButton mboundView16;
    private final android.widget.RadioButton mboundView19;
    private final android.widget.RadioButton mboundView2;
    private final android.widget.RadioButton mboundView20;
    private final android.widget.RadioButton mboundView21;
    private final android.widget.RadioButton mboundView22;
    private final android.widget.RadioButton mboundView23;
    private final android.widget.RadioButton mboundView24;
    private final android.widget.RadioButton mboundView25;
    private final android.widget.RadioButton mboundView26;
    private final android.widget.RadioButton mboundView27;
    private final android.widget.RadioButton mboundView3;
    /**
     * Check box whose checked state follows submitCheckboxCancheckable and whose changes go to the
     * view model's onBottomCheckedChanged.
     */
    private final android.widget.CheckBox mboundView41;
    private final android.widget.RadioButton mboundView9;
    // listeners
    private OnCheckedChangeListenerImpl mViewModelOnBottomCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    /**
     * Each of these four adapter objects is created on the first rebind that has a non-null view
     * model and then kept. Later rebinds call setValue on the same object to point it at the
     * current view model instead of allocating a new listener.
     */
    private OnTextChangedImpl mViewModelOnIdcardTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    private OnCheckedChangeListenerImpl1 mViewModelOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    private OnTextChangedImpl1 mViewModelOnTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener addressEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when addressEt's text changes, once executeBindings has attached it through
        // setTextWatcher. It reads the current text and stores it with entity.setAddress, and
        // drops the edit if either the view model or its entity is null at that moment.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.address
            //         is mViewModel.entity.setAddress((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(addressEt);
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;


            // mViewModel is read when the text changes, not when the listener was attached, so
            // text typed after a setViewModel call goes into the new view model's entity.
            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                // entity is a plain field, so it can be null even when the view model is not; the
                // second check covers that case.
                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    // Only the entity changes here. The view model is the only object this binding
                    // observes, so nothing in this class marks the binding dirty because of this
                    // write and no rebind follows from it.
                    mViewModelEntity.setAddress(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener beneficiaryEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes beneficiaryEt's text back through setBeneficiary. beneficiaryEt also has
        // viewModel::onTextChanged on the same watcher, and the text watcher calls that callback
        // first, so the view model sees the entity's previous value during that call.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.beneficiary
            //         is mViewModel.entity.setBeneficiary((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(beneficiaryEt);
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;


            // Same guard order as the other inverse listeners: the view model is checked before
            // its entity is read.
            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    // The String cast has no effect on the value, because getTextString already
                    // returns a String.
                    mViewModelEntity.setBeneficiary(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener companyEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes companyEt's text into the entity's workunit property. The view and the property
        // have different names, so trace this value by setWorkunit and getWorkunit rather than by
        // company.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.workunit
            //         is mViewModel.entity.setWorkunit((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(companyEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                // With a non-null view model whose entity is still null, the typed text is lost
                // here and is not kept anywhere else by this class.
                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setWorkunit(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener controllerEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes controllerEt's text back through setController. Like beneficiaryEt and nameEt,
        // controllerEt shares the viewModel::onTextChanged callback, which runs before this write.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.controller
            //         is mViewModel.entity.setController((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(controllerEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    // Always the full current text, not the changed span, so each keystroke
                    // overwrites the whole controller value.
                    mViewModelEntity.setController(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener emailEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes emailEt's text back through setEmail. No OnTextChanged callback is attached to
        // emailEt, so the view model is not told about these edits directly.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.email
            //         is mViewModel.entity.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setEmail(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener expressEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes expressEt's text into the entity's zipcode property. As with companyEt, the view
        // and property names differ, so setZipcode is the name to trace.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.zipcode
            //         is mViewModel.entity.setZipcode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(expressEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setZipcode(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener idcardEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes idcardEt's text back through setIdnum. idcardEt is the only field whose
        // OnTextChanged callback goes to onIdcardTextChanged, and that callback runs before this
        // write within the same text change.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.idnum
            //         is mViewModel.entity.setIdnum((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(idcardEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setIdnum(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener jobEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes jobEt's text into the entity's workpost property; executeBindings fills jobEt
        // from getWorkpost, so the two directions use the same property.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.workpost
            //         is mViewModel.entity.setWorkpost((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(jobEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setWorkpost(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener nameEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes nameEt's text back through setName, after the shared viewModel::onTextChanged
        // callback on the same watcher has run.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.name
            //         is mViewModel.entity.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameEt);
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;


            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener phoneEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes phoneEt's text into the entity's mobilephone property; telPhoneEt has its own
        // listener for the telephone property, so the two phone fields never share a value.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.mobilephone
            //         is mViewModel.entity.setMobilephone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setMobilephone(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener telPhoneEtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes telPhoneEt's text into the entity's telephone property, with the same null guards
        // as the other inverse listeners.
        @Override
        public void onChange() {
            // Inverse of mViewModel.entity.telephone
            //         is mViewModel.entity.setTelephone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(telPhoneEt);
            // mViewModel.entity
            com.braririx.ncm.home.been.IdentityAuthenticationBean mViewModelEntity = null;
            // mViewModel.entity != null
            boolean mViewModelEntityJavaLangObjectNull = false;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel
            com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel = FragmentIdentityAuthenticationBindingImpl.this.mViewModel;



            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                mViewModelEntity = mViewModel.entity;

                mViewModelEntityJavaLangObjectNull = (mViewModelEntity) != (null);
                if (mViewModelEntityJavaLangObjectNull) {




                    mViewModelEntity.setTelephone(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Androids generated OnClickListeners
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each of these listeners holds this binding and a fixed number from 1 to 22. A click on the
     * view it is attached to calls _internalCallbackOnClick with that number, so the number, not
     * the field name, decides which view-model method runs.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Builds the binding from an inflated root. mapBindings walks the view tree and fills a
     * 64-slot array, placing bound views by their binding tags and the rest by sViewsWithIds, and
     * the private constructor then reads the views out of that array.
     */
    public FragmentIdentityAuthenticationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the filled slot array, hands the named views to the superclass and keeps the rest in
     * the mboundView fields.
     */
    private FragmentIdentityAuthenticationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots this binding tracks; only slot 0, the view model,
        // is used by updateRegistration and onFieldChange. The casts read the array by slot, so
        // each index must agree with the layout's tags and with sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[38]
            , (android.widget.TextView) bindings[61]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[48]
            , (android.widget.CheckBox) bindings[28]
            , (android.widget.CheckBox) bindings[29]
            , (android.widget.CheckBox) bindings[30]
            , (android.widget.CheckBox) bindings[31]
            , (android.widget.CheckBox) bindings[32]
            , (android.widget.CheckBox) bindings[33]
            , (android.widget.CheckBox) bindings[34]
            , (android.widget.CheckBox) bindings[35]
            , (android.widget.EditText) bindings[17]
            , (android.widget.TextView) bindings[54]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[51]
            , (android.widget.EditText) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[56]
            , (android.widget.EditText) bindings[40]
            , (android.widget.TextView) bindings[63]
            , (android.widget.EditText) bindings[39]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[50]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[57]
            , (android.widget.EditText) bindings[18]
            , (android.widget.TextView) bindings[55]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[44]
            , (com.braririx.ncm.home.widget.TitleBar) bindings[43]
            , (android.widget.EditText) bindings[37]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[45]
            , (android.widget.Button) bindings[42]
            , (android.widget.EditText) bindings[36]
            , (android.widget.TextView) bindings[59]
            );
        // Clears the tag each bound view carried for mapBindings now that the views are found; the
        // id-only views from sViewsWithIds are left as they are.
        this.addressEt.setTag(null);
        this.beneficiaryEt.setTag(null);
        this.birthdayEt.setTag(null);
        this.cb1.setTag(null);
        this.cb2.setTag(null);
        this.cb3.setTag(null);
        this.cb4.setTag(null);
        this.cb5.setTag(null);
        this.cb6.setTag(null);
        this.cb7.setTag(null);
        this.cb8.setTag(null);
        this.companyEt.setTag(null);
        this.controllerEt.setTag(null);
        this.emailEt.setTag(null);
        this.expressEt.setTag(null);
        this.idcardDeadlineEt.setTag(null);
        this.idcardEt.setTag(null);
        this.jobEt.setTag(null);
        // Slot 0 is the root LinearLayout of the form.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.RadioButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RadioButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.RadioButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.RadioButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.RadioButton) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.RadioButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.RadioButton) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView19 = (android.widget.RadioButton) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.RadioButton) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.RadioButton) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.RadioButton) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.RadioButton) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.RadioButton) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.RadioButton) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.RadioButton) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.RadioButton) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView3 = (android.widget.RadioButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView41 = (android.widget.CheckBox) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView9 = (android.widget.RadioButton) bindings[9];
        this.mboundView9.setTag(null);
        this.nameEt.setTag(null);
        this.phoneEt.setTag(null);
        this.submit.setTag(null);
        this.telPhoneEt.setTag(null);
        // Stores this binding on the root view, so the root can later be mapped back to its
        // binding object.
        setRootTag(root);
        // listeners
        mCallback15 = new com.braririx.ncm.generated.callback.OnClickListener(this, 15);
        // The numbers match the sourceId cases in _internalCallbackOnClick; executeBindings
        // decides which view gets which listener.
        mCallback2 = new com.braririx.ncm.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.braririx.ncm.generated.callback.OnClickListener(this, 16);
        mCallback9 = new com.braririx.ncm.generated.callback.OnClickListener(this, 9);
        mCallback1 = new com.braririx.ncm.generated.callback.OnClickListener(this, 1);
        mCallback13 = new com.braririx.ncm.generated.callback.OnClickListener(this, 13);
        mCallback8 = new com.braririx.ncm.generated.callback.OnClickListener(this, 8);
        mCallback14 = new com.braririx.ncm.generated.callback.OnClickListener(this, 14);
        mCallback7 = new com.braririx.ncm.generated.callback.OnClickListener(this, 7);
        mCallback11 = new com.braririx.ncm.generated.callback.OnClickListener(this, 11);
        mCallback19 = new com.braririx.ncm.generated.callback.OnClickListener(this, 19);
        mCallback6 = new com.braririx.ncm.generated.callback.OnClickListener(this, 6);
        mCallback12 = new com.braririx.ncm.generated.callback.OnClickListener(this, 12);
        mCallback5 = new com.braririx.ncm.generated.callback.OnClickListener(this, 5);
        mCallback17 = new com.braririx.ncm.generated.callback.OnClickListener(this, 17);
        mCallback21 = new com.braririx.ncm.generated.callback.OnClickListener(this, 21);
        mCallback4 = new com.braririx.ncm.generated.callback.OnClickListener(this, 4);
        mCallback20 = new com.braririx.ncm.generated.callback.OnClickListener(this, 20);
        mCallback10 = new com.braririx.ncm.generated.callback.OnClickListener(this, 10);
        mCallback22 = new com.braririx.ncm.generated.callback.OnClickListener(this, 22);
        mCallback18 = new com.braririx.ncm.generated.callback.OnClickListener(this, 18);
        mCallback3 = new com.braririx.ncm.generated.callback.OnClickListener(this, 3);
        // Sets bit 0x2 and asks for the first rebind. This is what attaches the inverse text
        // watchers and click listeners; without it they would never be wired, because a view-model
        // change alone sets only bit 0x1.
        invalidateAll();
    }

    /**
     * Marks the whole binding for refresh and asks for a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, so an earlier 0x1 bit is dropped. Nothing is lost, because
                // executeBindings runs its 0x3 block when 0x2 alone is set: with flags 0x2, (0x2 &
                // 0x3) is 2, not 0.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it inline, so several changes
        // in a row can share one rebind.
        requestRebind();
    }

    /**
     * True while any dirty bit is set. The field starts at -1L, so this is already true before the
     * constructor's invalidateAll, and it turns false as soon as executeBindings takes the flags,
     * not when it finishes.
     */
    @Override
    public boolean hasPendingBindings() {
        // Same monitor as executeBindings and the setters, so the check cannot run halfway through
        // their snapshot-and-clear.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 1, the same id setViewModel reports through notifyPropertyChanged.
     * Any other id returns false and leaves the binding unchanged. The cast throws
     * ClassCastException if id 1 arrives with an object that is not an
     * IdentityAuthenticationViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters: updateRegistration first moves the observer on slot 0 from the old view model
     * to the new one, or removes it for null; then the field is stored and bit 0x1 set before the
     * rebind is requested, so the coming rebind reads the new object.
     */
    @Override
    public void setViewModel(com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel ViewModel) {
        // From here on, change notifications from this view model arrive in onFieldChange with
        // localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding that property 1, the view model, has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observed object reports a change. Slot 0 is the only slot ever registered, so
     * any other localFieldId falls through and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for field id 0, the id a notifyChange call reports. A notification naming
     * one specific property returns false and does not refresh the form, so a view model that
     * changes entity or one of its flags must notify with id 0 to be shown.
     */
    private boolean onChangeViewModel(com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                // Returning true tells the caller this change affects the views, which leads to a
                // rebind.
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and zeroes mDirtyFlags under the lock, then works only from the local copy, so a bit
     * set by another thread while the views are updated stays set for the next rebind. Either bit,
     * (flags & 0x3) != 0, refreshes everything that comes from the view model; bit 0x2 also
     * attaches the listeners that never change. Example: after only setViewModel, flags are 0x1,
     * so the first blocks run and the 0x2 block is skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field names
        com.braririx.ncm.home.been.IdentityAuthenticationBean viewModelEntity = null;
        // Each value starts at null, false or 0, and these defaults reach the views whenever the
        // view model or its entity is null: the edit texts get null text, cb1 to cb8 become
        // unclickable, submit is disabled and its text color is 0.
        java.lang.String viewModelEntityAddress = null;
        java.lang.String viewModelEntityWorkpost = null;
        java.lang.String viewModelEntityEmail = null;
        java.lang.String viewModelEntityBirthdate = null;
        java.lang.String viewModelEntityIdnum = null;
        java.lang.String viewModelEntityTelephone = null;
        boolean viewModelHasBadRecord = false;
        java.lang.String viewModelEntityName = null;
        java.lang.String viewModelEntityIdexpires = null;
        boolean viewModelIsSubmitButtonCanClick = false;
        java.lang.String viewModelEntityZipcode = null;
        java.lang.String viewModelEntityWorkunit = null;
        int viewModelSubmitButtonTextColor = 0;
        boolean viewModelSubmitCheckboxCancheckable = false;
        java.lang.String viewModelEntityBeneficiary = null;
        java.lang.String viewModelEntityMobilephone = null;
        boolean viewModelDefaultChoice = false;
        java.lang.String viewModelEntityController = null;
        OnCheckedChangeListenerImpl viewModelOnBottomCheckedChanged = null;
        OnTextChangedImpl viewModelOnIdcardTextChanged = null;
        OnTextChangedImpl1 viewModelOnTextChanged = null;
        OnCheckedChangeListenerImpl1 viewModelOnCheckedChanged = null;

        // Read once into a local so that every value in this pass comes from the same view-model
        // object, even if setViewModel runs meanwhile.
        com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel viewModel = mViewModel;

        // Always true on the first pass, since the constructor's invalidateAll left bit 0x2 set.
        if ((dirtyFlags & 0x3L) != 0) {


            // read viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // read viewModel.entity
                viewModelEntity = viewModel.entity;
                // read viewModel::onBottomCheckedChanged
                if (mViewModelOnBottomCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
                    // Created only once; the null check keeps the same listener object across
                    // rebinds.
                    mViewModelOnBottomCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl();
                }
                // Inside this branch the view model is non-null, so setValue returns the cached
                // listener itself. When the view model is null the branch is skipped and the
                // listener locals stay null, which removes the callbacks in the adapters below.
                viewModelOnBottomCheckedChanged = mViewModelOnBottomCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(viewModel);
                // read viewModel::onIdcardTextChanged
                if (mViewModelOnIdcardTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) {
                    mViewModelOnIdcardTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl();
                }
                viewModelOnIdcardTextChanged = mViewModelOnIdcardTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged.setValue(viewModel);
                // read viewModel::onTextChanged
                if (mViewModelOnTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) {
                    mViewModelOnTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl1();
                }
                viewModelOnTextChanged = mViewModelOnTextChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged.setValue(viewModel);
                // read viewModel::onCheckedChanged
                if (mViewModelOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
                    mViewModelOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl1();
                }
                viewModelOnCheckedChanged = mViewModelOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(viewModel);
            }
            // read viewModel != null ? viewModel.defaultChoice : false
            viewModelDefaultChoice = false;
            // Each flag is read only when the view model exists; otherwise it keeps the false or 0
            // set just above.
            if (viewModelJavaLangObjectNull) {
                // read viewModel.defaultChoice
                viewModelDefaultChoice = viewModel.defaultChoice;
            }

            // if entity != null
            boolean entityJavaLangObjectNull = false;



            // entity is read only when the view model is non-null, so a null view model and a null
            // entity both leave all thirteen strings null.
            entityJavaLangObjectNull = (viewModelEntity) != (null);
            if (entityJavaLangObjectNull) {


                // read viewModel.entity.address
                viewModelEntityAddress = viewModelEntity.getAddress();
                // read viewModel.entity.workpost
                viewModelEntityWorkpost = viewModelEntity.getWorkpost();
                // read viewModel.entity.email
                viewModelEntityEmail = viewModelEntity.getEmail();
                // read viewModel.entity.birthdate
                viewModelEntityBirthdate = viewModelEntity.getBirthdate();
                // read viewModel.entity.idnum
                viewModelEntityIdnum = viewModelEntity.getIdnum();
                // read viewModel.entity.telephone
                viewModelEntityTelephone = viewModelEntity.getTelephone();
                // read viewModel.entity.name
                viewModelEntityName = viewModelEntity.getName();
                // read viewModel.entity.idexpires
                viewModelEntityIdexpires = viewModelEntity.getIdexpires();
                // read viewModel.entity.workunit
                viewModelEntityWorkunit = viewModelEntity.getWorkunit();
                // read viewModel.entity.beneficiary
                viewModelEntityBeneficiary = viewModelEntity.getBeneficiary();
                // read viewModel.entity.zipcode
                viewModelEntityZipcode = viewModelEntity.getZipcode();
                // read viewModel.entity.mobilephone
                viewModelEntityMobilephone = viewModelEntity.getMobilephone();
                // read viewModel.entity.controller
                viewModelEntityController = viewModelEntity.getController();
            }
            // read viewModel != null ? viewModel.hasBadRecord : false
            viewModelHasBadRecord = false;
            if (viewModelJavaLangObjectNull) {
                // read viewModel.hasBadRecord
                viewModelHasBadRecord = viewModel.hasBadRecord;
            }
            // read viewModel != null ? viewModel.isSubmitButtonCanClick : false
            viewModelIsSubmitButtonCanClick = false;
            if (viewModelJavaLangObjectNull) {
                // read viewModel.isSubmitButtonCanClick
                viewModelIsSubmitButtonCanClick = viewModel.isSubmitButtonCanClick;
            }
            // read viewModel != null ? viewModel.submitCheckboxCancheckable : false
            viewModelSubmitCheckboxCancheckable = false;
            if (viewModelJavaLangObjectNull) {
                // read viewModel.submitCheckboxCancheckable
                viewModelSubmitCheckboxCancheckable = viewModel.submitCheckboxCancheckable;
            }
            // read viewModel != null ? viewModel.submitButtonTextColor : 0
            viewModelSubmitButtonTextColor = 0;
            // 0 is the fallback when there is no view model; as an Android ARGB color int, 0 is
            // fully transparent, so the submit text would not be visible.
            if (viewModelJavaLangObjectNull) {
                // read viewModel.submitButtonTextColor
                viewModelSubmitButtonTextColor = viewModel.submitButtonTextColor;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text has the same
            // characters as the current text, so a rebind after typing does not reset the cursor
            // or run the inverse listener again with the same value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressEt, viewModelEntityAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.beneficiaryEt, viewModelEntityBeneficiary);
            // The adapter's watcher calls the OnTextChanged callback first and the inverse
            // listener second, so viewModel::onTextChanged runs while the entity still holds the
            // old beneficiary value.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.beneficiaryEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, viewModelOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, beneficiaryEtandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayEt, viewModelEntityBirthdate);
            // cb1 to cb8 become clickable only while hasBadRecord is true. Their checked state is
            // never set here, only their change listener, and all eight share the same
            // onCheckedChanged target, which gets the CompoundButton that changed.
            this.cb1.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb1, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb2.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb2, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb3.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb3, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb4.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb4, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb5.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb5, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb6.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb6, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb7.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb7, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            this.cb8.setClickable(viewModelHasBadRecord);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb8, viewModelOnCheckedChanged, (android.databinding.InverseBindingListener)null);
            // companyEt shows workunit; its inverse listener is attached only in the 0x2 block
            // below.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyEt, viewModelEntityWorkunit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.controllerEt, viewModelEntityController);
            // controllerEt gets its watcher here on every view-model refresh, unlike companyEt,
            // because the OnTextChanged callback it carries depends on the view model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.controllerEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, viewModelOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, controllerEtandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailEt, viewModelEntityEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expressEt, viewModelEntityZipcode);
            // birthdayEt and idcardDeadlineEt get text in one direction only: no inverse listener
            // is attached to them, and their values can only change through the entity and a
            // rebind, with clicks going to callbacks 3 and 4.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.idcardDeadlineEt, viewModelEntityIdexpires);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.idcardEt, viewModelEntityIdnum);
            // idcardEt is the one text field whose OnTextChanged goes to onIdcardTextChanged
            // rather than onTextChanged.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.idcardEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, viewModelOnIdcardTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, idcardEtandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.jobEt, viewModelEntityWorkpost);
            // mboundView27 is set checked from defaultChoice on each refresh; a click on the same
            // button runs getBadRecord(1) through callback 21.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView27, viewModelDefaultChoice);
            // The checked state is set before the listener is replaced. On the first pass no
            // listener is attached yet, but on later passes the cached listener from the previous
            // pass is still there, so a real state change here also calls onBottomCheckedChanged.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView41, viewModelSubmitCheckboxCancheckable);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView41, viewModelOnBottomCheckedChanged, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEt, viewModelEntityName);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, viewModelOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEtandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEt, viewModelEntityMobilephone);
            // Enabled state and text color both come from the view model, with false and 0 when it
            // is null.
            this.submit.setEnabled(viewModelIsSubmitButtonCanClick);
            this.submit.setTextColor(viewModelSubmitButtonTextColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.telPhoneEt, viewModelEntityTelephone);
        }
        // Runs only with bit 0x2, which in this class comes from invalidateAll, including the call
        // at the end of the constructor. These listeners hold no view-model value; the inverse
        // listeners and click callbacks read mViewModel when they fire, so attaching them once is
        // enough.
        if ((dirtyFlags & 0x2L) != 0) {
            // addressEt gets only the inverse listener and no OnTextChanged callback; companyEt,
            // emailEt, expressEt, jobEt, phoneEt and telPhoneEt are handled the same way.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressEtandroidTextAttrChanged);
            // A click on birthdayEt runs callback 3, which calls onClickBirthday.
            this.birthdayEt.setOnClickListener(mCallback3);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.companyEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, companyEtandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailEtandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.expressEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, expressEtandroidTextAttrChanged);
            // A click on idcardDeadlineEt runs callback 4, which calls onClickIdcardDeadline.
            this.idcardDeadlineEt.setOnClickListener(mCallback4);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jobEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jobEtandroidTextAttrChanged);
            // mboundView9 to mboundView16 map through callbacks 5 to 12 to getCareerChoice(0) to
            // getCareerChoice(7); for example mboundView12 uses callback 8, which calls
            // getCareerChoice(3).
            this.mboundView10.setOnClickListener(mCallback6);
            this.mboundView11.setOnClickListener(mCallback7);
            this.mboundView12.setOnClickListener(mCallback8);
            this.mboundView13.setOnClickListener(mCallback9);
            this.mboundView14.setOnClickListener(mCallback10);
            this.mboundView15.setOnClickListener(mCallback11);
            this.mboundView16.setOnClickListener(mCallback12);
            // mboundView19 to mboundView25 map through callbacks 13 to 19 to getEducationChoice(0)
            // to getEducationChoice(6); mboundView22 uses callback 16, which calls
            // getEducationChoice(3).
            this.mboundView19.setOnClickListener(mCallback13);
            // mboundView2 uses callback 1, which calls getSex(1), while mboundView3 uses callback
            // 2, which calls getSex(0).
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView20.setOnClickListener(mCallback14);
            this.mboundView21.setOnClickListener(mCallback15);
            this.mboundView22.setOnClickListener(mCallback16);
            this.mboundView23.setOnClickListener(mCallback17);
            this.mboundView24.setOnClickListener(mCallback18);
            this.mboundView25.setOnClickListener(mCallback19);
            // mboundView26 and mboundView27 use callbacks 20 and 21, calling getBadRecord(0) and
            // getBadRecord(1).
            this.mboundView26.setOnClickListener(mCallback20);
            this.mboundView27.setOnClickListener(mCallback21);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView9.setOnClickListener(mCallback5);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEtandroidTextAttrChanged);
            // Callback 22 calls onCommit; a click only arrives while submit is enabled.
            this.submit.setOnClickListener(mCallback22);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.telPhoneEt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, telPhoneEtandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * The view model to forward to; set on each rebind through setValue.
         */
        private com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value;
        /**
         * Stores the view model and returns this listener, or null when given null. A caller can
         * therefore pass the result straight to a binding adapter, and a null view model leads to
         * no callback being attached.
         */
        public OnTextChangedImpl setValue(com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Forwards all four arguments unchanged: the new text, the start of the change, the
            // count replaced and the count inserted.
            this.value.onIdcardTextChanged(arg0, arg1, arg2, arg3);
        }
    }
    /**
     * Used only for mboundView41 and forwards its checked changes to onBottomCheckedChanged,
     * passing the button and its new state.
     */
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value;
        public OnCheckedChangeListenerImpl setValue(com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value) {
            this.value = value;
            // Same contract as OnTextChangedImpl.setValue: null in, null out.
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onBottomCheckedChanged(arg0, arg1);
        }
    }
    /**
     * Used for beneficiaryEt, controllerEt and nameEt, so a single onTextChanged in the view model
     * receives edits from all three and has to tell them apart by content alone, since no view is
     * passed.
     */
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value;
        public OnTextChangedImpl1 setValue(com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Forwards the same four text-change arguments the watcher received.
            this.value.onTextChanged(arg0, arg1, arg2, arg3);
        }
    }
    /**
     * Used for cb1 to cb8; the CompoundButton argument is the only way the view model can tell
     * which of the eight boxes changed.
     */
    public static class OnCheckedChangeListenerImpl1 implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value;
        public OnCheckedChangeListenerImpl1 setValue(com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the changed button and its new checked state.
            this.value.onCheckedChanged(arg0, arg1);
        }
    }
    /**
     * Receives the number fixed in each OnClickListener and the clicked view, which no case uses,
     * and turns the number into one view-model call. Each case reads mViewModel at click time and
     * does nothing when it is null, so clicks made while no view model is set are ignored. A
     * number outside 1 to 22 matches no case and is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mViewModel != null
        boolean mViewModelJavaLangObjectNull = false;
        // mViewModel
        com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel1 = mViewModel;


        switch(sourceId) {
            // From mboundView2.
            case 1: {
                // mViewModel.getSex(1)
                mViewModelJavaLangObjectNull = (mViewModel) != (null);

                // mViewModel1 was copied from the same field at the top of the method, so the
                // object called is the one just null-checked.
                if (mViewModelJavaLangObjectNull) {
                    // mViewModel
                    mViewModel1 = mViewModel;

                    mViewModel1.getSex(1);
                }
                break;
            }
            // From mboundView3.
            case 2: {
                // mViewModel.getSex(0)
                boolean mViewModelJavaLangObjectNull1 = false;
                // mViewModel
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel2 = mViewModel;
                mViewModelJavaLangObjectNull1 = (mViewModel2) != (null);
                if (mViewModelJavaLangObjectNull1) {

                    mViewModel2.getSex(0);
                }
                break;
            }
            // From birthdayEt. The view model is only told about the click; a new birthdate
            // reaches the field only after the entity changes and a view-model notification causes
            // a rebind.
            case 3: {
                boolean mViewModelJavaLangObjectNull2 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel3 = mViewModel;

                mViewModelJavaLangObjectNull2 = (mViewModel3) != (null);
                if (mViewModelJavaLangObjectNull2) {
                    mViewModel3.onClickBirthday();
                }
                break;
            }
            // From idcardDeadlineEt; the same one-way path applies to the idexpires value.
            case 4: {
                boolean mViewModelJavaLangObjectNull3 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel4 = mViewModel;

                mViewModelJavaLangObjectNull3 = (mViewModel4) != (null);
                if (mViewModelJavaLangObjectNull3) {
                    mViewModel4.onClickIdcardDeadline();
                }
                break;
            }
            // Cases 5 to 12 pass the case number minus 5 as the career index, so case 9 calls
            // getCareerChoice(4).
            case 5: {
                boolean mViewModelJavaLangObjectNull4 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel5 = mViewModel;

                mViewModelJavaLangObjectNull4 = (mViewModel5) != (null);
                if (mViewModelJavaLangObjectNull4) {
                    mViewModel5.getCareerChoice(0);
                }
                break;
            }
            // Reuses mViewModel1, which is the object checked on the next line, as in case 1.
            case 6: {
                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {

                    mViewModel1.getCareerChoice(1);
                }
                break;
            }
            case 7: {
                boolean mViewModelJavaLangObjectNull7 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel8 = mViewModel;

                mViewModelJavaLangObjectNull7 = (mViewModel8) != (null);
                if (mViewModelJavaLangObjectNull7) {
                    mViewModel8.getCareerChoice(2);
                }
                break;
            }
            case 8: {
                boolean mViewModelJavaLangObjectNull8 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel9 = mViewModel;

                mViewModelJavaLangObjectNull8 = (mViewModel9) != (null);
                if (mViewModelJavaLangObjectNull8) {
                    mViewModel9.getCareerChoice(3);
                }
                break;
            }
            case 9: {
                boolean mViewModelJavaLangObjectNull9 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel10 = mViewModel;

                mViewModelJavaLangObjectNull9 = (mViewModel10) != (null);
                if (mViewModelJavaLangObjectNull9) {
                    mViewModel10.getCareerChoice(4);
                }
                break;
            }
            case 10: {
                boolean mViewModelJavaLangObjectNull10 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel11 = mViewModel;

                mViewModelJavaLangObjectNull10 = (mViewModel11) != (null);
                if (mViewModelJavaLangObjectNull10) {
                    mViewModel11.getCareerChoice(5);
                }
                break;
            }
            case 11: {
                boolean mViewModelJavaLangObjectNull11 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel12 = mViewModel;

                mViewModelJavaLangObjectNull11 = (mViewModel12) != (null);
                if (mViewModelJavaLangObjectNull11) {
                    mViewModel12.getCareerChoice(6);
                }
                break;
            }
            case 12: {
                boolean mViewModelJavaLangObjectNull12 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel13 = mViewModel;

                mViewModelJavaLangObjectNull12 = (mViewModel13) != (null);
                if (mViewModelJavaLangObjectNull12) {
                    mViewModel13.getCareerChoice(7);
                }
                break;
            }
            // Cases 13 to 19 pass the case number minus 13 as the education index, so case 16
            // calls getEducationChoice(3).
            case 13: {
                boolean mViewModelJavaLangObjectNull13 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel14 = mViewModel;

                mViewModelJavaLangObjectNull13 = (mViewModel14) != (null);
                if (mViewModelJavaLangObjectNull13) {
                    mViewModel14.getEducationChoice(0);
                }
                break;
            }
            // Reuses mViewModel1 in the same way as cases 1 and 6.
            case 14: {
                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {

                    mViewModel1.getEducationChoice(1);
                }
                break;
            }
            case 15: {
                boolean mViewModelJavaLangObjectNull15 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel16 = mViewModel;

                mViewModelJavaLangObjectNull15 = (mViewModel16) != (null);
                if (mViewModelJavaLangObjectNull15) {
                    mViewModel16.getEducationChoice(2);
                }
                break;
            }
            case 16: {
                boolean mViewModelJavaLangObjectNull16 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel17 = mViewModel;

                mViewModelJavaLangObjectNull16 = (mViewModel17) != (null);
                if (mViewModelJavaLangObjectNull16) {
                    mViewModel17.getEducationChoice(3);
                }
                break;
            }
            case 17: {
                boolean mViewModelJavaLangObjectNull17 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel18 = mViewModel;

                mViewModelJavaLangObjectNull17 = (mViewModel18) != (null);
                if (mViewModelJavaLangObjectNull17) {
                    mViewModel18.getEducationChoice(4);
                }
                break;
            }
            case 18: {
                boolean mViewModelJavaLangObjectNull18 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel19 = mViewModel;

                mViewModelJavaLangObjectNull18 = (mViewModel19) != (null);
                if (mViewModelJavaLangObjectNull18) {
                    mViewModel19.getEducationChoice(5);
                }
                break;
            }
            case 19: {
                boolean mViewModelJavaLangObjectNull19 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel20 = mViewModel;

                mViewModelJavaLangObjectNull19 = (mViewModel20) != (null);
                if (mViewModelJavaLangObjectNull19) {
                    mViewModel20.getEducationChoice(6);
                }
                break;
            }
            // Cases 20 and 21 pass 0 and 1 to getBadRecord. Which cb1 to cb8 boxes can be clicked
            // depends on hasBadRecord after the next rebind, not on this call directly.
            case 20: {
                boolean mViewModelJavaLangObjectNull20 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel21 = mViewModel;

                mViewModelJavaLangObjectNull20 = (mViewModel21) != (null);
                if (mViewModelJavaLangObjectNull20) {
                    mViewModel21.getBadRecord(0);
                }
                break;
            }
            // From mboundView27, the button whose checked state executeBindings sets from
            // defaultChoice.
            case 21: {
                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {

                    mViewModel1.getBadRecord(1);
                }
                break;
            }
            // From submit. This case is reached only while isSubmitButtonCanClick was true at the
            // last rebind, since that value sets submit.setEnabled.
            case 22: {
                boolean mViewModelJavaLangObjectNull22 = false;
                com.braririx.ncm.home.viewmodel.IdentityAuthenticationViewModel mViewModel23 = mViewModel;

                mViewModelJavaLangObjectNull22 = (mViewModel23) != (null);
                if (mViewModelJavaLangObjectNull22) {
                    mViewModel23.onCommit();
                }
                break;
            }
        }
    }
}
