/*
 * Wires the personal settings screen's views into a PersonalFragment and later releases them. The
 * constructor looks up each required view by id in the source view, casts it to the field's type
 * and assigns it to the target. Six of them (camera row, age and gender inputs and their layouts,
 * and the save button) also get a debounced click listener. Each listener forwards the clicked
 * view to the target's single onViewClicked handler, which can tell them apart by id. Those six
 * views are kept here so unbind can detach their listeners; unbind may run only once per binding.
 */
package com.dalnolor.app.home.profile.settings.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private PersonalFragment target;

  /**
   * Views that received click listeners, held only so unbind can remove those listeners after the
   * target's own fields are cleared.
   */
  private View rlCameraView;
  private View etAgeView;
  private View tilAgeView;
  private View etGenderView;
  private View tilGenderView;
  private View rlSaveBtnView;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a typed field and a listener.
    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.ivProfilePhotoCamera = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo_camera, "field 'ivProfilePhotoCamera'", RoundedImageView.class);
    target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'ivProfilePhoto'", ImageView.class);
    // Found untyped first so the same View can be cast into the field, saved for unbind and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.rl_camera, "field 'rlCamera' and method 'onViewClicked'");
    target.rlCamera = Utils.castView(view, R.id.rl_camera, "field 'rlCamera'", RelativeLayout.class);
    rlCameraView = view;
    // The handler receives the clicked view, so each listener passes it through and
    // PersonalFragment decides what to do by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.til_first_name, "field 'tilFirstName'", TextInputLayout.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.til_last_name, "field 'tilLastName'", TextInputLayout.class);
    // The age input and its surrounding layout both forward clicks, so a tap on either part
    // reaches the same handler; gender below is paired the same way.
    view = Utils.findRequiredView(source, R.id.et_age, "field 'etAge' and method 'onViewClicked'");
    target.etAge = Utils.castView(view, R.id.et_age, "field 'etAge'", EditText.class);
    etAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.til_age, "field 'tilAge' and method 'onViewClicked'");
    target.tilAge = Utils.castView(view, R.id.til_age, "field 'tilAge'", TextInputLayout.class);
    tilAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'etGender' and method 'onViewClicked'");
    target.etGender = Utils.castView(view, R.id.et_gender, "field 'etGender'", EditText.class);
    etGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.til_gender, "field 'tilGender' and method 'onViewClicked'");
    target.tilGender = Utils.castView(view, R.id.til_gender, "field 'tilGender'", TextInputLayout.class);
    tilGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tilCode = Utils.findRequiredViewAsType(source, R.id.til_code, "field 'tilCode'", TextInputLayout.class);
    // The save button shares the handler with the inputs above; only its id distinguishes it.
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onViewClicked'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llUpdateBox = Utils.findRequiredViewAsType(source, R.id.ll_update_box, "field 'llUpdateBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // Calling unbind twice throws here instead of failing later on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above trips on any later call.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.ivProfilePhotoCamera = null;
    target.ivProfilePhoto = null;
    target.rlCamera = null;
    target.etFirstName = null;
    target.tilFirstName = null;
    target.etLastName = null;
    target.tilLastName = null;
    target.etAge = null;
    target.tilAge = null;
    target.etGender = null;
    target.tilGender = null;
    target.etCode = null;
    target.tilCode = null;
    target.rlSaveBtn = null;
    target.llUpdateBox = null;

    // Removing listeners drops the views' hold on the fragment captured by the anonymous
    // listeners, so the view tree no longer keeps it reachable.
    rlCameraView.setOnClickListener(null);
    rlCameraView = null;
    etAgeView.setOnClickListener(null);
    etAgeView = null;
    tilAgeView.setOnClickListener(null);
    tilAgeView = null;
    etGenderView.setOnClickListener(null);
    etGenderView = null;
    tilGenderView.setOnClickListener(null);
    tilGenderView = null;
    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
