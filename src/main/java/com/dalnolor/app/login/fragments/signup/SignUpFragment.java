/*
 * Registration form screen: it collects name, email, password, confirmation and postal code, shows
 * the age and gender picked on separate screens, and lets the user set an avatar through the
 * camera or the gallery, followed by a crop step. Field values go to SignUpFragmentPresenter,
 * which validates them, fills the register user kept by the login activity's presenter, and calls
 * back through ISignUpFragment to show errors or move on. The presenter is attached in onResume
 * and detached in onPause, so its callbacks and requests run only while the screen is resumed.
 * Image results come back through onActivityResult, keyed by the three request codes.
 */
package com.dalnolor.app.login.fragments.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.commons.CameraGalleryChooserDialog;
import com.dalnolor.app.commons.CropActivity;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.SettingsHelper;
import com.dalnolor.app.helpers.Validator;
import com.dalnolor.app.login.LoginActivity;
import com.dalnolor.app.login.fragments.terms.SignUpTermsFragment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class SignUpFragment extends BaseFragment
        implements ISignUpFragment, CameraGalleryChooserDialog.ICameraGalleryChooserDialog {

    /**
     * Request codes that tell apart the three activity results handled in onActivityResult: camera
     * capture, gallery pick and crop.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    static final int REQUEST_IMAGE_CROP = 3;
    Unbinder unbinder;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.et_first_name)
    TextInputEditText etFirstName;
    @BindView(R.id.et_last_name)
    TextInputEditText etLastName;
    @BindView(R.id.et_email_address)
    TextInputEditText etEmailAddress;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.et_password_c)
    TextInputEditText etPasswordC;
    @BindView(R.id.et_age)
    TextInputEditText etAge;
    @BindView(R.id.et_gender)
    TextInputEditText etGender;
    @BindView(R.id.et_code)
    TextInputEditText etCode;
    @BindView(R.id.iv_profile_photo)
    ImageView ivProfilePhoto;
    @BindView(R.id.rl_reg_btn)
    RelativeLayout rlRegBtn;
    @BindView(R.id.iv_profile_photo_camera)
    RoundedImageView ivProfilePhotoCamera;
    @BindView(R.id.ll_register_box)
    LinearLayout llRegisterBox;
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.til_first_name)
    TextInputLayout tilFirstName;
    @BindView(R.id.til_last_name)
    TextInputLayout tilLastName;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.til_password_c)
    TextInputLayout tilPasswordC;
    @BindView(R.id.til_age)
    TextInputLayout tilAge;
    @BindView(R.id.til_gender)
    TextInputLayout tilGender;
    @BindView(R.id.til_code)
    TextInputLayout tilCode;

    /**
     * Absolute path of the file the camera app writes into; it is set before capture is launched
     * and read when the capture result arrives.
     */
    private String mCurrentPhotoPath;
    private LoginActivity mLoginActivity;
    private SignUpFragmentPresenter mSignUpFragmentPresenter;


    public static SignUpFragment getInstance() {
        return new SignUpFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_signup;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        mLoginActivity = (LoginActivity) getActivity();
        mLoginActivity.setSupportActionBar(toolbarTitle);
        toolbarTitle.setTitle("");
        tvToolbarTitle.setText(getString(R.string.register_title));

        // The presenter is created once per fragment instance and survives view recreation, so an
        // avatar it has already encoded can be shown again on reattach.
        if (mSignUpFragmentPresenter == null)
            mSignUpFragmentPresenter = new SignUpFragmentPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here also restores the avatar if the presenter has already encoded one.
        mSignUpFragmentPresenter.attachView(this);

        // Age and gender are chosen on their own screens, which write into the activity
        // presenter's register user and then pop back, so both are re-read on every resume.
        etAge.setText(SettingsHelper.getUserAge(mLoginActivity.getMLoginActivityPresenter().getRegisterUser().getMAge(), mLoginActivity));
        etGender.setText(SettingsHelper.getUserGender(mLoginActivity.getMLoginActivityPresenter().getRegisterUser().getMGenderType(), mLoginActivity));
    }

    @Override
    public void onPause() {
        super.onPause();
        mSignUpFragmentPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onViewCreated; the presenter and the photo path
        // stay on the fragment.
        unbinder.unbind();
    }

    /**
     * One handler serves six views and dispatches on the clicked id.
     */
    @OnClick({R.id.rl_reg_btn, R.id.rl_camera, R.id.et_gender, R.id.et_age, R.id.til_age, R.id.til_gender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_reg_btn:
                // Every text field is trimmed before validation, so surrounding spaces are not
                // stored in the register user.
                mSignUpFragmentPresenter.tryToRegister(
                        etFirstName.getText().toString().trim(),
                        etLastName.getText().toString().trim(),
                        etEmailAddress.getText().toString().trim(),
                        etPassword.getText().toString().trim(),
                        etPasswordC.getText().toString().trim(),
                        etCode.getText().toString().trim(),
                        mLoginActivity.getMLoginActivityPresenter().getRegisterUser());
                break;
            case R.id.et_age:
            case R.id.til_age:
                // Both the field and its enclosing layout open the age picker in fl_content.
                mLoginActivity.pushFragments(SignUpAgeFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
            case R.id.et_gender:
            case R.id.til_gender:
                mLoginActivity.pushFragments(SignUpGenderFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
            case R.id.rl_camera:
                showCameraGalleryChooseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shown through the child fragment manager and tagged with the dialog's class name.
     */
    private void showCameraGalleryChooseDialog() {
        CameraGalleryChooserDialog cgcd = CameraGalleryChooserDialog.createDialog();
        cgcd.show(getChildFragmentManager(), CameraGalleryChooserDialog.class.getName());
    }

    /**
     * Creates the target file first and hands its FileProvider URI to the camera app as
     * EXTRA_OUTPUT, so the photo is written to that file rather than returned in the result
     * intent. Nothing is launched if no app handles the capture intent, and failures are only
     * printed.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mLoginActivity.getPackageManager()) != null) {
            try {
                File mImageFile = ImageUtils.createImageFile(mLoginActivity);
                mCurrentPhotoPath = mImageFile.getAbsolutePath();
                Uri photoUri = FileProvider.getUriForFile(mLoginActivity, "com.dalnolor.app.fileprovider", mImageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception ex) { ex.printStackTrace();}
        }
    }

    private void dispatchGalleryPictureIntent() {
        // The chooser wraps the ACTION_PICK intent over external images; its result arrives as
        // REQUEST_IMAGE_GALLERY, with the chosen item's URI in getData.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_IMAGE_GALLERY);
    }

    /**
     * Handles the crop result, acting only on RESULT_OK: it reads the cropped image URI from the
     * result-path extra, encodes it into the register user through the presenter, and swaps the
     * placeholder for the cropped image.
     */
    private void croppedImageReturned(int resultCode, Intent data) {
        Timber.i("CroppedImageReturned" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = data.getParcelableExtra("result-path");
            mSignUpFragmentPresenter.encodeImage(
                    resultUri,
                    mLoginActivity.getMLoginActivityPresenter().getRegisterUser(),
                    mLoginActivity);
            ivProfilePhotoCamera.setImageURI(resultUri);
            ivProfilePhotoCamera.setVisibility(View.VISIBLE);
            ivProfilePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Capture results carry no URI because the photo was written to mCurrentPhotoPath;
        // ImageUtils turns that path into a file, which is then sent to CropActivity by its
        // absolute path.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            try {
                File file = ImageUtils.setBitmapToFile(mCurrentPhotoPath, mLoginActivity);
                if (file != null) {
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    Intent intent = new Intent(mLoginActivity, CropActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivityForResult(intent, REQUEST_IMAGE_CROP);
                } else {
                    Timber.e("URI null");
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            // Gallery results pass the picked URI to CropActivity under path_uri instead of a file
            // path.
            Uri uri = data.getData();
            Intent myIntent = new Intent(mLoginActivity, CropActivity.class);
            myIntent.putExtra("path_uri", uri);
            startActivityForResult(myIntent, REQUEST_IMAGE_CROP);
        } else if (requestCode == REQUEST_IMAGE_CROP) {
            croppedImageReturned(resultCode, data);
        }
    }

    @Override
    public void clearAllErrors() {
        Validator.resetErrors(
                tilAge,
                tilCode,
                tilEmail,
                tilFirstName,
                tilGender,
                tilPassword,
                tilPasswordC
        );
    }

    @Override
    public void onFirstNameValidationFailed() {
        // The error is enabled on the layout before its message is set; the other failure
        // callbacks follow the same pattern.
        tilFirstName.setErrorEnabled(true);
        tilFirstName.setError(getString(R.string.register_val_firstname_error));
    }

    @Override
    public void onLastNameValidationFailed() {
        tilLastName.setErrorEnabled(true);
        tilLastName.setError(getString(R.string.register_val_lastname_error));

    }

    @Override
    public void onEmailValidationFailed() {
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(getString(R.string.register_val_email_error));

    }

    @Override
    public void onPasswordValidationFailed() {
        tilPassword.setErrorEnabled(true);
        tilPassword.setError(getString(R.string.register_val_password_error));
    }

    @Override
    public void onPasswordCValidationFailed() {
        tilPasswordC.setErrorEnabled(true);
        tilPasswordC.setError(getString(R.string.register_val_password_confirm_error));
    }

    @Override
    public void onPostalCodeValidationFailed() {
        tilCode.setErrorEnabled(true);
        tilCode.setError(getString(R.string.register_val_postalcode_error));
    }

    @Override
    public void setAvatarImage(Uri uri) {
        ivProfilePhotoCamera.setImageURI(uri);
        ivProfilePhotoCamera.setVisibility(View.VISIBLE);
        ivProfilePhoto.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessful() {
        // Called by the presenter after a successful registration. It sends the device token
        // stored under token in the device_token preferences, or an empty string when none is
        // stored, and the presenter's reply then triggers onRegisterObjectPrepared.
        mSignUpFragmentPresenter.saveToken(mLoginActivity
                .getSharedPreferences("device_token", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Override
    public void onRegisterObjectPrepared() {
        Timber.i("Register success");
        // Reached only after the device token update succeeds; moves on to the terms screen.
        mLoginActivity.pushFragments(SignUpTermsFragment.getInstance(), R.id.fl_content, true, true, false);
    }

    @Override
    public void onCameraClicked() {
        // Camera permission is requested at runtime only from Android 6.0 on; earlier versions
        // grant it at install, so capture starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLoginActivity.getRxPermissions().request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            dispatchTakePictureIntent();
                        } else {
                            showPSVPError(getString(R.string.error_camera));
                        }
                    });
        } else {
            dispatchTakePictureIntent();
        }
    }

    @Override
    public void onGalleryClicked() {
        // Storage write permission is requested on every version before the gallery opens; a
        // refusal shows an error instead.
        mLoginActivity.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                            if (granted) {
                                dispatchGalleryPictureIntent();
                            } else {
                                showPSVPError(getString(R.string.error_permission));
                            }
                        }
                );
    }
}
