/*
 * Screen for editing the signed-in user's first name, last name, postal code, age, gender and
 * avatar. It is both view and progress sink for a presenter built around the activity presenter's
 * temporary user. Typed text is copied into that user before any save, sub-screen or image picker,
 * and the presenter refills the form from it on each resume. An avatar change runs camera or
 * gallery, then a crop activity, then the presenter's Base64 encoding. The presenter attaches in
 * onResume and detaches in onPause.
 */
package com.dalnolor.app.home.profile.settings.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.commons.CameraGalleryChooserDialog;
import com.dalnolor.app.commons.CropActivity;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.SettingsHelper;
import com.dalnolor.app.helpers.Validator;
import com.dalnolor.app.home.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PersonalFragment extends BaseFragment implements IPersonalFragment, CameraGalleryChooserDialog.ICameraGalleryChooserDialog {

    /**
     * Returned by ButterKnife in onViewCreated and released in onDestroyView, which nulls the
     * bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Created anew in every onViewCreated, so presenter state such as the chosen image URI lasts
     * only as long as the view.
     */
    private PersonalFragmentPresenter mPresenter;

    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.til_first_name)
    TextInputLayout tilFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.til_last_name)
    TextInputLayout tilLastName;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.til_age)
    TextInputLayout tilAge;
    @BindView(R.id.et_gender)
    EditText etGender;
    @BindView(R.id.til_gender)
    TextInputLayout tilGender;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.til_code)
    TextInputLayout tilCode;
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.rl_save_btn)
    RelativeLayout rlSaveBtn;
    @BindView(R.id.ll_update_box)
    LinearLayout llUpdateBox;
    @BindView(R.id.iv_profile_photo)
    ImageView ivProfilePhoto;
    @BindView(R.id.iv_profile_photo_camera)
    RoundedImageView ivProfilePhotoCamera;

    private MainActivity mainActivity;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    static final int REQUEST_IMAGE_CROP = 3;

    public static PersonalFragment getInstance() {
        return new PersonalFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_change_personal;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // The fragment is passed here as the presenter's progress handler, and later in onResume
        // it is attached as the presenter's view too.
        mPresenter = new PersonalFragmentPresenter(mainActivity.getMPresenter().getTemporaryUser(), this);
        mainActivity.setUpToolbar(toolbarTitle);
        tvToolbarTitle.setText(getString(R.string.update_title));
    }

    /**
     * Every branch first copies the typed first name, last name and postal code into the temporary
     * user. Otherwise the refill that attachView runs on the next resume would put the older
     * values back over what was typed.
     */
    @OnClick({R.id.rl_save_btn, R.id.et_age, R.id.et_gender, R.id.rl_camera, R.id.til_age, R.id.til_gender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_save_btn:
                // Save validates and sends the values just copied, so the copy has to come before
                // tryToUpdateUser.
                mPresenter.updateCurrentInfo(etFirstName.getText().toString(),
                        etLastName.getText().toString(),
                        etCode.getText().toString());
                mPresenter.tryToUpdateUser();
                break;
            case R.id.til_age:
            case R.id.et_age:
                mPresenter.updateCurrentInfo(etFirstName.getText().toString(),
                        etLastName.getText().toString(),
                        etCode.getText().toString());
                // Age and gender are edited on their own screens, pushed into the content
                // container. When the user goes back, this fragment resumes and the form is
                // refilled with the new choice.
                mainActivity.pushFragments(PersonalAgeFragment.getInstance(), R.id.fl_content,
                        true, true, false);
                break;
            case R.id.til_gender:
            case R.id.et_gender:
                mPresenter.updateCurrentInfo(etFirstName.getText().toString(),
                        etLastName.getText().toString(),
                        etCode.getText().toString());
                mainActivity.pushFragments(PersonalGenderFragment.getInstance(), R.id.fl_content,
                        true, true, false);
                break;
            case R.id.rl_camera:
                mPresenter.updateCurrentInfo(etFirstName.getText().toString(),
                        etLastName.getText().toString(),
                        etCode.getText().toString());
                showCameraGalleryChooseDialog();
                break;
        }
    }

    private void showCameraGalleryChooseDialog() {
        CameraGalleryChooserDialog
                .createDialog()
                .show(getChildFragmentManager(), CameraGalleryChooserDialog.class.getName());
    }

    /**
     * Opens a picker over the shared image collection, wrapped in a system chooser; the result
     * arrives under REQUEST_IMAGE_GALLERY with the picked item's URI.
     */
    private void dispatchGalleryPictureIntent() {
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent = new Intent();
        intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), REQUEST_IMAGE_GALLERY);
    }

    /**
     * Absolute path of the file the camera writes into; it is set just before the capture intent
     * starts and read back when the capture result arrives.
     */
    private String mCurrentPhotoPath;

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                File photoFile = ImageUtils.createImageFile(mainActivity);
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                // The camera app receives a content URI from FileProvider rather than a raw path.
                // The authority string must match a provider the app declares, or getUriForFile
                // throws into the catch below and no capture starts.
                Uri photoURI = FileProvider.getUriForFile(mainActivity,
                        "com.dalnolor.app.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On RESULT_OK it reads the cropped image's URI from the result-path extra, shows it in the
     * rounded view, and has the presenter Base64-encode it into the temporary user. A cancelled
     * crop leaves everything as it was.
     */
    private void croppedImageReturned(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageReturnedUri = data.getParcelableExtra("result-path");
            ivProfilePhotoCamera.setVisibility(View.VISIBLE);
            ivProfilePhoto.setVisibility(View.GONE);
            ivProfilePhotoCamera.setImageURI(imageReturnedUri);
            mPresenter.encodeImage(imageReturnedUri,mainActivity.getMPresenter().getTemporaryUser(), mainActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = null;
            try {
                // ImageUtils turns the captured photo into a file, which CropActivity receives by
                // absolute path under the path extra; a null file stops here with only a log line.
                File file = ImageUtils.setBitmapToFile(mCurrentPhotoPath, mainActivity);
                if (file != null) {
                    imageUri = Uri.fromFile(file);
                }
                if (imageUri != null) {
                    Intent intent = new Intent(mainActivity, CropActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivityForResult(intent, REQUEST_IMAGE_CROP);
                } else {
                    Timber.e("URI null");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            // Gallery images reach CropActivity as a URI under path_uri, not as a file path, since
            // the picker hands back a URI.
            Uri imageUri = data.getData();
            Intent intent = new Intent(mainActivity, CropActivity.class);
            intent.putExtra("path_uri", imageUri);
            startActivityForResult(intent, REQUEST_IMAGE_CROP);
        } else if (requestCode == REQUEST_IMAGE_CROP) {
            croppedImageReturned(resultCode, data);
        }
    }

    /**
     * Age and gender arrive as ints and SettingsHelper turns them into display text; the names and
     * postal code are shown as given.
     */
    @Override
    public void setUpViewInfo(String firstName, String lastName, int age, int gender, String code) {
        etAge.setText(SettingsHelper.getUserAge(age, mainActivity));
        etGender.setText(SettingsHelper.getUserGender(gender, mainActivity));
        etFirstName.setText(firstName);
        etLastName.setText(lastName);
        etCode.setText(code);
    }

    @Override
    public void showUpdateSuccess() {
        showSuccess();
        clearAllErrors();
        delayedBackPress(3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void clearAllErrors() {
        // Only the three text fields ever carry errors; age and gender are chosen from lists and
        // are never marked.
        Validator.resetErrors(tilCode, tilFirstName, tilLastName);
    }

    /**
     * Each failure handler shows a localized message under its field. The presenter clears all
     * errors before validating, so only the current attempt's failures stay visible.
     */
    @Override
    public void onFirstNameValidationFailed() {
        tilFirstName.setErrorEnabled(true);
        tilFirstName.setError(getString(R.string.register_val_firstname_error));
    }

    @Override
    public void onLastNameValidationFailed() {
        tilLastName.setErrorEnabled(true);
        tilLastName.setError(getString(R.string.register_val_lastname_error));
    }

    @Override
    public void onPostalCodeValidationFailed() {
        tilCode.setErrorEnabled(true);
        tilCode.setError(getString(R.string.register_val_postalcode_error));
    }

    @Override
    public void setAvatarImage(String path) {
        if (path != null) {
            if (!path.trim().isEmpty()) {
                // INVISIBLE rather than GONE keeps the rounded view's layout space while loading,
                // so Glide can still size it.
                ivProfilePhotoCamera.setVisibility(View.INVISIBLE);
                ivProfilePhoto.setVisibility(View.VISIBLE);
                Glide.with(mainActivity)
                        .load(path)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The null checks cover callbacks that arrive after onDestroyView,
                                // when unbind has nulled the bound fields.
                                if (ivProfilePhotoCamera != null)
                                    ivProfilePhotoCamera.setVisibility(View.GONE);
                                // Returning false lets Glide carry on with its normal handling of
                                // the failed or loaded image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (ivProfilePhotoCamera != null && ivProfilePhoto != null) {
                                    ivProfilePhotoCamera.setVisibility(View.VISIBLE);
                                    ivProfilePhoto.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .load(path)
                        .into(ivProfilePhotoCamera);
            } else {
                ivProfilePhotoCamera.setVisibility(View.GONE);
                ivProfilePhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCameraClicked() {
        // Runtime permission is only requested on Android 6.0 and later; earlier versions grant
        // the camera permission at install.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mainActivity.getRxPermissions()
                    .request(Manifest.permission.CAMERA)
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
        // Unlike the camera path, the storage permission is requested with no version check.
        mainActivity.getRxPermissions()
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        dispatchGalleryPictureIntent();
                    } else {
                        showPSVPError(getString(R.string.error_permission));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Attaching refills the form and avatar from the presenter's temporary user each time the
     * fragment returns to the foreground, such as after the age, gender or crop screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.attachView(this);
    }

    /**
     * Detaching on pause means the presenter stops addressing this view while another screen or
     * activity is on top.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();
    }
}
