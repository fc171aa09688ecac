/*
 * Screen for creating a team for the event passed in its arguments: the user names the team, fills
 * invitation fields and can attach a cropped photo. On Done the fragment asks the presenter to
 * check each invitation and then the team name. The presenter answers through callbacks on this
 * same object, which mark bad fields and, once everything has passed, send the create request. A
 * photo from the camera or gallery goes through CropActivity and is then handed to the presenter
 * for encoding. The presenter is attached to the view in onResume and detached in onPause.
 */
package com.dalnolor.app.home.events.teams;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.commons.CameraGalleryChooserDialog;
import com.dalnolor.app.commons.CropActivity;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.events_list.EventsFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Serves as the invite adapter's listener for add and remove button state, as the presenter's view
 * and as the listener of the photo source chooser.
 */
public class TeamSetUpFragment extends BaseFragment implements TeamInviteAdapter.ITeamInviteAdapter, ITeamSetUpFragment, CameraGalleryChooserDialog.ICameraGalleryChooserDialog {

  /**
   * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
   * both capture and gallery lead on to a crop request.
   */
  static final int REQUEST_IMAGE_CAPTURE = 1;
  static final int REQUEST_IMAGE_GALLERY = 2;
  static final int REQUEST_IMAGE_CROP = 3;
  @BindView(R.id.tv_toolbar_title) TextView tvToolbarTitle;
  @BindView(R.id.toolbar_title) Toolbar toolbarTitle;
  @BindView(R.id.iv_team_image) RoundedImageView ivTeamImage;
  @BindView(R.id.iv_add_team_photo) ImageView ivAddTeamPhoto;
  @BindView(R.id.tv_add_team_photo) TextView tvAddTeamPhoto;
  @BindView(R.id.et_team_name) TextInputEditText etTeamName;
  @BindView(R.id.til_team_name) TextInputLayout tilTeamName;
  @BindView(R.id.tv_invite_members_header) TextView tvInviteMembersHeader;
  @BindView(R.id.rv_team_invite) RecyclerView rvTeamInvite;
  @BindView(R.id.tv_done_btn_desc) TextView tvDoneBtnDesc;
  @BindView(R.id.add_more) ImageView addMore;
  @BindView(R.id.remove) ImageView remove;
  Unbinder unbinder;
  private MainActivity mainActivity;
  private String mCurrentPhotoPath;
  private TeamSetUpPresenter mPresenter;
  /**
   * Order mode of the event. It picks the header text, is passed to the adapter and decides which
   * rule the presenter applies to invitations.
   */
  private int order;
  private TeamInviteAdapter adapter;
  /**
   * allValid and invitation carry the invitation check from tryToMakeTeam to onTeamNameValidate,
   * so both must be set before validateTeamName runs.
   */
  private boolean allValid;
  private String invitation;

  /**
   * Stores the event under the "event" key, which onViewCreated reads back to build the presenter.
   */
  public static TeamSetUpFragment getInstance(Event event) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("event", event);
    TeamSetUpFragment fragment = new TeamSetUpFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    mainActivity = (MainActivity) getActivity();
    if (getArguments() != null) {
      Event event = getArguments().getParcelable("event");
      mPresenter = new TeamSetUpPresenter(event, this);
      // order stays 0 when the event is null, so no header case matches and the presenter rejects
      // every invitation.
      if (event != null) order = event.getMOrder().getMOrderMode();
      setUpViews();
    }

    mainActivity.setSupportActionBar(toolbarTitle);
    tvToolbarTitle.setText(R.string.setup_team_add_team_title);
  }

  private void setUpViews() {
    // Mode 2 hides both add and remove buttons, so the number of invite fields cannot be changed
    // from this screen; unlisted modes keep the layout's header text.
    switch (order) {
      case 2:
        tvInviteMembersHeader.setText(R.string.invite_second_half);
        addMore.setVisibility(View.GONE);
        remove.setVisibility(View.GONE);
        break;
      case 3:
        tvInviteMembersHeader.setText(R.string.add_your_family);
        break;
      case 4:
        tvInviteMembersHeader.setText(R.string.invite_friends);
        break;
    }
    adapter = new TeamInviteAdapter(mainActivity, this, order);
    rvTeamInvite.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
    rvTeamInvite.setAdapter(adapter);
    rvTeamInvite.setNestedScrollingEnabled(false);
  }

  /**
   * Taking action of views which clicked
   *
   * @param view the clicked view
   */
  @OnClick({ R.id.iv_add_team_photo, R.id.tv_done_btn_desc, R.id.add_more, R.id.remove })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_add_team_photo:
        showCameraGalleryChooseDialog();
        break;
      case R.id.tv_done_btn_desc:
        tryToMakeTeam();
        break;
      case R.id.add_more:
        adapter.addField();
        break;
      case R.id.remove:
        adapter.removeField();
        break;
    }
  }

  private void tryToMakeTeam() {
    allValid = true;
    invitation = null;
    tilTeamName.setErrorEnabled(false);
    // Runs before the checks below, whose failures report back to the adapter through
    // invalidEmail.
    adapter.clearAll();
    List<String> invitations = adapter.getInvitations();
    if (!invitations.isEmpty()) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < invitations.size(); i++) {
        // An invalid entry is left out of the string but clears allValid, which stops the request
        // later; an empty field counts as invalid.
        if (!mPresenter.validateInvitation(invitations, order, i, invitations.get(i))) {
          allValid = false;
        } else {
          stringBuilder.append(invitations.get(i)).append(";");
        }
      }
      invitation = stringBuilder.toString();
    }

    mPresenter.validateTeamName(etTeamName.getText().toString());
  }

  /**
   * called from validator with the result of checking an invitation
   *
   * @param inRich        -> if valid or not
   * @param pos           -> adapter position
   * @param isSelf        -> invitation is self?
   * @param isAlreadyIned -> invitation is in this set more than once
   */

  @Override public void onInvitationValidate(boolean inRich, int pos, boolean isSelf, boolean isAlreadyIned) {
    // Only failures change the adapter, so the passing results sent for modes 2 and 3 are ignored.
    // A self-invite and a repeated entry each get their own message; any other failure uses the
    // one-argument invalidEmail.
    if (!inRich) {
      if (isSelf) {
        adapter.invalidEmail(pos, getString(R.string.invite_self));
      } else if (isAlreadyIned) {
        adapter.invalidEmail(pos, getString(R.string.already_inviited));
      } else {
        adapter.invalidEmail(pos);
      }
    }
  }

  @Override public void onTeamNameValidate(boolean valid) {
    // Creation needs both a valid name and allValid from tryToMakeTeam. A valid name with a bad
    // invitation does nothing here, because those fields were already marked.
    if (valid && allValid) {
      if (invitation == null) {
        // invitations empty
        invitation = "";
      } else {
        // Drops the trailing ';' left by the join loop, so "a;b;" becomes "a;b". A non-null value
        // here always holds at least one entry, since an empty list leaves invitation null.
        invitation = invitation.substring(0, invitation.length() - 1);
      }
      mPresenter.createTeam(etTeamName.getText().toString().trim(), invitation);
    } else if (!valid) {
      tilTeamName.setErrorEnabled(true);
      tilTeamName.setError(getString(R.string.setup_team_error_name));
    }
  }

  @Override public void addTeamSuccess() {
    // Clears the "team" preferences once the team exists, then waits one second so the success
    // message shows before the screen closes. popBackStack with flag 0 pops everything above the
    // EventsFragment entry and keeps that entry itself.
    mainActivity.getSharedPreferences("team", Context.MODE_PRIVATE).edit().clear().apply();
    showSuccess(getString(R.string.team_success));
    delayedAction(1000, TimeUnit.MILLISECONDS, () -> {
      mainActivity.getSupportFragmentManager().popBackStack(EventsFragment.class.getName(), 0);
    });
  }

  private void showCameraGalleryChooseDialog() {
    CameraGalleryChooserDialog.createDialog().show(getChildFragmentManager(), CameraGalleryChooserDialog.class.getName());
  }

  /**
   * Shows a chooser over the system image picker; the picked image comes back under
   * REQUEST_IMAGE_GALLERY.
   */
  private void dispatchGalleryPictureIntent() {
    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), REQUEST_IMAGE_GALLERY);
  }

  /**
   * The camera writes the full photo into a new file from ImageUtils, exposed through the app's
   * FileProvider authority. The path is kept in mCurrentPhotoPath for onActivityResult, because a
   * capture made with EXTRA_OUTPUT returns no image in its result. Failures only print a stack
   * trace; the user sees nothing.
   */
  private void dispatchTakePictureIntent() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Ensure that there's a camera activity to handle the intent
    if (takePictureIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
      try {
        // Create the File where the photo should go
        File photoFile = ImageUtils.createImageFile(mainActivity);
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        Uri photoURI = FileProvider.getUriForFile(mainActivity, "com.dalnolor.app.fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Only a RESULT_OK crop updates the view: the placeholder text is hidden, the image is shown and
   * the presenter encodes it so a later createTeam can attach it as the avatar. A cancelled crop
   * leaves the earlier photo and its encoding in place.
   */
  private void croppedImageReturned(int resultCode, Intent data) {
    Timber.i("CroppedImageReturned" + resultCode);
    if (resultCode == Activity.RESULT_OK) {
      // Crop was returned successfully, grab the
      // cropped image URI, show it and encode it.
      Uri croppedImageUri = data.getParcelableExtra("result-path");
      tvAddTeamPhoto.setVisibility(View.GONE);
      ivTeamImage.setImageURI(croppedImageUri);
      mPresenter.encodeImage(croppedImageUri, mainActivity);
    }
  }

  /**
   * Camera and gallery results each launch CropActivity with rectangle_crop set. The camera passes
   * a file path under "path" after ImageUtils writes the file; the gallery passes its content URI
   * under "path_uri". Crop results are passed on whatever their result code, and
   * croppedImageReturned checks it.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
      Timber.i("CACHED!");
      Uri uriSavedImage = null;
      try {
        File compressed = ImageUtils.setBitmapToFile(mCurrentPhotoPath, mainActivity);
        if (compressed != null) {
          uriSavedImage = Uri.fromFile(compressed);
        }
        if (uriSavedImage != null) {
          Intent intent = new Intent(mainActivity, CropActivity.class);
          intent.putExtra("path", compressed.getAbsolutePath());
          intent.putExtra("rectangle_crop", true);
          startActivityForResult(intent, REQUEST_IMAGE_CROP);
        } else {
          Timber.e("URI null");
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
      Uri image = data.getData();
      Intent intent = new Intent(mainActivity, CropActivity.class);
      intent.putExtra("path_uri", image);
      intent.putExtra("rectangle_crop", true);
      startActivityForResult(intent, REQUEST_IMAGE_CROP);
    } else if (requestCode == REQUEST_IMAGE_CROP) {
      croppedImageReturned(resultCode, data);
    }
  }

  @Override public void onCameraClicked() {
    // The camera permission is requested at runtime only on API 23 and up; older versions grant it
    // at install, so the intent is sent directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mainActivity.getRxPermissions().request(Manifest.permission.CAMERA).subscribe(granted -> {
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

  @Override public void onGalleryClicked() {
    // The gallery path asks for storage write permission through RxPermissions on every API level.
    mainActivity.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
      if (granted) {
        dispatchGalleryPictureIntent();
      } else {
        showPSVPError(getString(R.string.error_permission));
      }
    });
  }

  /**
   * maxNumberReached, middle and allRemoved are called by the adapter as the field count changes.
   * INVISIBLE rather than GONE keeps the hidden button's space in the layout.
   */
  @Override public void maxNumberReached() {
    addMore.setVisibility(View.INVISIBLE);
    remove.setVisibility(View.VISIBLE);
  }

  @Override public void middle() {
    addMore.setVisibility(View.VISIBLE);
    remove.setVisibility(View.VISIBLE);
  }

  @Override public void allRemoved() {
    remove.setVisibility(View.INVISIBLE);
    addMore.setVisibility(View.VISIBLE);
  }

  /**
   * Each resume gives the presenter a fresh disposable container through attachView; onPause
   * detaches it again.
   */
  @Override public void onResume() {
    super.onResume();
    mPresenter.attachView(this);
  }

  @Override public void onPause() {
    super.onPause();
    mPresenter.detachView();
  }

  /**
   * Unbinding nulls every bound view field, so no view code may run after this point.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override protected int getFragmentLayout() {
    return R.layout.fragment_setup_team;
  }
}
