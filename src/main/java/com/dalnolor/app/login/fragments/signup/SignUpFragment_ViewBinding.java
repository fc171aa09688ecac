/*
 * Binds the sign-up layout's views into SignUpFragment's fields and wires click handling, then
 * undoes both in unbind. The constructor looks up each view by id and assigns it to the fragment.
 * Six of those views also get a debounced click listener, and every one of these listeners calls
 * the fragment's onViewClicked(View). Those six views are also kept in this class so unbind can
 * detach their listeners. The binding is meant to be created once per inflated view and unbound
 * exactly once, because a second unbind throws.
 */
package com.dalnolor.app.login.fragments.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; a null value means the bindings have already been
   * cleared.
   */
  private SignUpFragment target;

  /**
   * This and the next five View fields are kept only so unbind can remove the click listeners.
   * Each one is the same object as the matching typed field on the fragment.
   */
  private View etAgeView;

  private View tilAgeView;

  private View etGenderView;

  private View tilGenderView;

  private View rlRegBtnView;

  private View rlCameraView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent from source or the view
    // has another type. The quoted description is used to name the field in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", TextInputEditText.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.til_first_name, "field 'tilFirstName'", TextInputLayout.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", TextInputEditText.class);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.til_last_name, "field 'tilLastName'", TextInputLayout.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'etEmailAddress'", TextInputEditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.etPasswordC = Utils.findRequiredViewAsType(source, R.id.et_password_c, "field 'etPasswordC'", TextInputEditText.class);
    target.tilPasswordC = Utils.findRequiredViewAsType(source, R.id.til_password_c, "field 'tilPasswordC'", TextInputLayout.class);
    // The clickable views are looked up once as a plain View and then cast. The same instance
    // therefore serves as the fragment field, the saved reference and the listener host.
    view = Utils.findRequiredView(source, R.id.et_age, "field 'etAge' and method 'onViewClicked'");
    target.etAge = Utils.castView(view, R.id.et_age, "field 'etAge'", TextInputEditText.class);
    etAgeView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so one burst of clicks reaches the
    // fragment at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners pass the clicked view, so the fragment's handler must branch on the
        // view id to know which control was tapped.
        target.onViewClicked(p0);
      }
    });
    // The age layout wrapper gets the same handler as its edit text, so a tap on either part of
    // the field reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.til_age, "field 'tilAge' and method 'onViewClicked'");
    target.tilAge = Utils.castView(view, R.id.til_age, "field 'tilAge'", TextInputLayout.class);
    tilAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'etGender' and method 'onViewClicked'");
    target.etGender = Utils.castView(view, R.id.et_gender, "field 'etGender'", TextInputEditText.class);
    etGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.til_gender, "field 'tilGender' and method 'onViewClicked'");
    target.tilGender = Utils.castView(view, R.id.til_gender, "field 'tilGender'", TextInputLayout.class);
    tilGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code field and its layout are bound for reading only and get no listener.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", TextInputEditText.class);
    target.tilCode = Utils.findRequiredViewAsType(source, R.id.til_code, "field 'tilCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_reg_btn, "field 'rlRegBtn' and method 'onViewClicked'");
    target.rlRegBtn = Utils.castView(view, R.id.rl_reg_btn, "field 'rlRegBtn'", RelativeLayout.class);
    rlRegBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRegisterBox = Utils.findRequiredViewAsType(source, R.id.ll_register_box, "field 'llRegisterBox'", LinearLayout.class);
    target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'ivProfilePhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_camera, "field 'rlCamera' and method 'onViewClicked'");
    target.rlCamera = Utils.castView(view, R.id.rl_camera, "field 'rlCamera'", RelativeLayout.class);
    rlCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The camera badge image is bound as the app's RoundedImageView; the cast fails if the layout
    // declares another type.
    target.ivProfilePhotoCamera = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo_camera, "field 'ivProfilePhotoCamera'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding views after its view hierarchy is gone.
    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.etFirstName = null;
    target.tilFirstName = null;
    target.etLastName = null;
    target.tilLastName = null;
    target.etEmailAddress = null;
    target.tilEmail = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.etPasswordC = null;
    target.tilPasswordC = null;
    target.etAge = null;
    target.tilAge = null;
    target.etGender = null;
    target.tilGender = null;
    target.etCode = null;
    target.tilCode = null;
    target.rlRegBtn = null;
    target.llRegisterBox = null;
    target.ivProfilePhoto = null;
    target.rlCamera = null;
    target.ivProfilePhotoCamera = null;

    // Removing the listeners breaks the link from each view back to the anonymous listener, which
    // captures the fragment.
    etAgeView.setOnClickListener(null);
    etAgeView = null;
    tilAgeView.setOnClickListener(null);
    tilAgeView = null;
    etGenderView.setOnClickListener(null);
    etGenderView = null;
    tilGenderView.setOnClickListener(null);
    tilGenderView = null;
    rlRegBtnView.setOnClickListener(null);
    rlRegBtnView = null;
    rlCameraView.setOnClickListener(null);
    rlCameraView = null;
  }
}
