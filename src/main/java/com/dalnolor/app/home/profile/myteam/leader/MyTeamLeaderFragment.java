/*
 * Runs the team leader's view of a team: it shows the team's name and logo, lets the leader rename
 * the team, replace the logo, invite people, and remove or promote members. Views are bound in
 * onViewCreated, where the presenter is also created. The presenter is attached in onResume and
 * detached in onPause. Each user action goes to the presenter, which answers through the view
 * callbacks here; most of those answers reload the team and refresh the member list and the invite
 * row. A logo change runs through several steps: chooser dialog, permission request, camera or
 * gallery intent, CropActivity, and finally the presenter's encodeImage. The editMode flag decides
 * what the edit/close button does; back presses arrive through the host activity's listener
 * registry.
 */
package com.dalnolor.app.home.profile.myteam.leader;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.app.IBaseActivity;
import com.dalnolor.app.app.OnBackPressedNotifier;
import com.dalnolor.app.commons.CameraGalleryChooserDialog;
import com.dalnolor.app.commons.CropActivity;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.ScrollAwareFABBehavior;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.myteam.MyTeamFragment;
import com.dalnolor.app.home.profile.myteam.TeamListFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Implements the presenter's view contract, the confirm-dialog callback, the adapter's
 * member-action callbacks, the back-press listener and the photo-source chooser callback, so all
 * of these callbacks land in this one fragment.
 */
public class MyTeamLeaderFragment extends BaseFragment implements IMyTeamLeaderFragment, LeaderActionDialogFragment
        .ILeaderAction, MyTeamLeaderAdapter.IMyTeamLeaderAdapter, IBaseActivity, CameraGalleryChooserDialog
        .ICameraGalleryChooserDialog {

    @BindView(R.id.tv_team_leader_title) TextView tvTeamLeaderTitle;
    @BindView(R.id.rv_my_team_leader) RecyclerView rvMyTeamLeader;
    @BindView(R.id.tv_myteam_leader_invite) TextView tvMyteamLeaderInvite;
    @BindView(R.id.tiet_my_team_leader_invite) TextInputEditText tietMyTeamLeaderInvite;
    @BindView(R.id.ll_invite) LinearLayout llInvite;
    @BindView(R.id.til_myteam_invitation) TextInputLayout tilMyteamInvitation;
    @BindView(R.id.tv_myteam_leader_myteam) TextView tvMyteamLeaderMyteam;
    @BindView(R.id.fab_save) FloatingActionButton fabSave;
    @BindView(R.id.fab_edit_close) FloatingActionButton fabEditClose;
    @BindView(R.id.nsw_root) NestedScrollView nswRoot;
    @BindView(R.id.tiet_team_name) TextInputEditText tietTeamName;
    @BindView(R.id.til_team_name) TextInputLayout tilTeamName;
    @BindView(R.id.iv_team_logo) RoundedImageView ivTeamLogo;
    @BindView(R.id.iv_update_team_photo) ImageView ivUpdateTeamPhoto;
    @BindView(R.id.tv_update_team_photo) TextView tvUpdateTeamPhoto;
    @BindView(R.id.abl_news_list) AppBarLayout ablNewsList;
    @BindView(R.id.cl_news_list_container) CoordinatorLayout clNewsListContainer;
    @BindView(R.id.cl_my_team_leader_avatar) ConstraintLayout clMyTeamLeaderAvatar;
    @BindView(R.id.pb_teamleader_image) ProgressBar pbTeamleaderImage;
    @BindView(R.id.fl_my_team_leader_header) FrameLayout flMyTeamLeaderHeader;
    /**
     * Order matters to startAnimation: indices 0 and 3 are the small stars, which swing between
     * -95° and 95°, and indices 1 and 2 are the big ones, which swing between -15° and 15°.
     */
    @BindViews({R.id.iv_team_leader_starleft_small, R.id.iv_team_leader_starleft_big, R.id
            .iv_team_leader_staright_big, R.id.iv_team_leader_staright_small}) List<ImageView> starViews;

    Unbinder unbinder;

    /**
     * Tells toggleEditMode which branch to run; it flips only at the end of that method.
     */
    boolean editMode = false;

    private MyTeamLeaderFragmentPresenter presenter;
    private MyTeamLeaderAdapter adapter;
    private String[] gameModeStrings;
    private Team team;
    /**
     * Rebuilt on every onResume and cancelled in onPause, so onPause relies on onResume having run
     * first.
     */
    private AnimatorSet set;
    private MainActivity mainActivity;
    /**
     * Both animators slide fabSave vertically; they are built once in setUpViews and reused on
     * every edit-mode switch.
     */
    ObjectAnimator out;
    ObjectAnimator in;

    /**
     * Stores the team under the key "team", which onViewCreated reads back; without arguments the
     * screen backs out instead.
     */
    public static MyTeamLeaderFragment getInstance(Team team) {
        MyTeamLeaderFragment myTeamLeaderFragment = new MyTeamLeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("team", team);
        myTeamLeaderFragment.setArguments(bundle);
        return myTeamLeaderFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_myteam_leader;
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        // Marks bottom navigation item 1 as current each time this screen comes to the front.
        mainActivity.setCheckedBottomNavigationItem(1);
        startAnimation();
        // Resets the edit/close button to the edit icon on each resume, without starting its
        // animation.
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(mainActivity,
                R.drawable.fab_team_edit);
        if (drawable != null) {
            this.fabEditClose.setImageDrawable(drawable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
        set.cancel();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // Created before the argument check, so onResume and onPause find a non-null presenter
        // even when the screen backs out at once.
        presenter = new MyTeamLeaderFragmentPresenter(this);
        if (getArguments() == null) {
            mainActivity.onBackPressed();
            return;
        }
        team = getArguments().getParcelable("team");
        setUpViews();
    }

    private void setUpViews() {
        // With the 60sdp margin as m, "in" moves fabSave from 0 to -m over 300 ms and "out" moves
        // it back to 0; they are started when entering and leaving edit mode.
        float margin = mainActivity.getResources().getDimension(R.dimen._60sdp);
        in = ObjectAnimator.ofFloat(fabSave, "translationY", 0, -margin);
        in.setDuration(300);
        out = ObjectAnimator.ofFloat(fabSave, "translationY", -margin, 0);
        out.setDuration(300);
        tvUpdateTeamPhoto.setVisibility(View.GONE);
        ivUpdateTeamPhoto.setVisibility(View.GONE);
        setImage();
        tvTeamLeaderTitle.setText(team.getTitle());
        tietTeamName.setText(team.getTitle());
        // The name field starts read-only; edit mode makes it focusable in touch mode.
        tietTeamName.setFocusable(false);
        adapter = new MyTeamLeaderAdapter(mainActivity, this);
        rvMyTeamLeader.setNestedScrollingEnabled(false);
        rvMyTeamLeader.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        rvMyTeamLeader.setAdapter(adapter);
        adapter.addTeam(team.getTeamMembers(), team.getLeader());
        // Must run before setEditText, which indexes gameModeStrings.
        setGameModeStrings();
        setEditText(team.getOrder().mOrderMode,team.getTeamMembers().size());
    }

    /**
     * Glide shows the progress bar while loading the team avatar and falls back to group_4 on
     * error. It is called again when leaving edit mode with refresh, which replaces any unsaved
     * logo preview.
     */
    private void setImage() {
        GlideLoader.GlideBuilder.init(mainActivity)
                .into(ivTeamLogo)
                .whileLoading(pbTeamleaderImage)
                .baseUrl()
                .imgPath(team.getAvatar())
                .error(R.drawable.group_4)
                .build();
    }

    /**
     * orderMode indexes gameModeStrings, so it must lie in 0–4; modes 0 and 1 give an empty label.
     * The invite row hides once the member count hits the mode's cap: 2 for mode 2, 5 for mode 3,
     * 4 for mode 4. For example, mode 3 with 4 members keeps it visible. Other modes leave
     * visibility unchanged. Only mode 4 switches the field to email input.
     */
    private void setEditText(int orderMode, int team_members) {
        tvMyteamLeaderInvite.setText(gameModeStrings[orderMode]);
        tietMyTeamLeaderInvite.setHint(gameModeStrings[orderMode]);
        switch (orderMode) {
            case 2:
                if (team_members == 2)
                    llInvite.setVisibility(View.GONE);
                else
                    llInvite.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (team_members == 5)
                    llInvite.setVisibility(View.GONE);
                else llInvite.setVisibility(View.VISIBLE);
                break;
            case 4:
                tietMyTeamLeaderInvite.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                if (team_members == 4)
                    llInvite.setVisibility(View.GONE);
                else llInvite.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_myteam_leader_invite, R.id.fab_save, R.id.fab_edit_close, R.id.iv_update_team_photo})
    /*package */ void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_myteam_leader_invite:
                // Blank input is ignored and no error is shown. Otherwise the old error is cleared
                // and the presenter checks the trimmed text, answering through
                // onInvitationValidate.
                if (!tietMyTeamLeaderInvite.getText().toString().trim().isEmpty()) {
                    tilMyteamInvitation.setErrorEnabled(false);
                    presenter.performAddPersonToTeam(team, tietMyTeamLeaderInvite.getText().toString().trim());
                }
                break;
            case R.id.fab_save:
                // Nothing is saved here; the presenter replies via onTeamNameValidate.
                presenter.validateTeamName(tietTeamName.getText().toString().trim());
                break;
            case R.id.fab_edit_close:
                // refresh is true, so closing edit mode with this button restores the stored title
                // and logo.
                toggleEditMode(true);
                break;
            case R.id.iv_update_team_photo:
                showCameraGalleryChooseDialog();
                break;
        }
    }

    @Override
    public void onTeamNameValidate(boolean isValid) {
        if (!isValid) {
            tilTeamName.setErrorEnabled(true);
            tilTeamName.setError(getString(R.string.setup_team_error_name));
        } else {
            // The trimmed field text is read again here; a successful save comes back as
            // onTeamUpdate.
            presenter.updateTeam(team.getId(), tietTeamName.getText().toString().trim());
        }
    }

    /**
     * Entering edit mode gives both FABs a ScrollAwareFABBehavior, plays the edit icon, shows the
     * photo controls, slides fabSave up and focuses the name. Leaving removes the behaviors, plays
     * the close-to-edit icon, slides fabSave down, hides the controls and locks the name.
     */
    private void toggleEditMode(boolean refresh) {
        tilTeamName.setErrorEnabled(false);
        fabEditClose.setImageDrawable(null);
        if (editMode) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabEditClose.getLayoutParams();
            layoutParams.setBehavior(null);
            fabEditClose.setLayoutParams(layoutParams);
            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) fabSave.getLayoutParams();
            layoutParams1.setBehavior(null);
            fabSave.setLayoutParams(layoutParams1);
            AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(mainActivity, R.drawable.fab_close_to_edit);
            if (drawable != null) {
                drawable.clearAnimationCallbacks();
                drawable.start();
                fabEditClose.setImageDrawable(drawable);
            }
            // onTeamUpdate passes false, so a just-saved name is not overwritten with the older
            // team title.
            if (refresh) {
                tietTeamName.setText(team.getTitle());
                setImage();
            }
            out.start();
            tvUpdateTeamPhoto.setVisibility(View.GONE);
            ivUpdateTeamPhoto.setVisibility(View.GONE);
            tietTeamName.setFocusable(false);
        } else {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabEditClose.getLayoutParams();
            layoutParams.setBehavior(new ScrollAwareFABBehavior());
            fabEditClose.setLayoutParams(layoutParams);
            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) fabSave.getLayoutParams();
            layoutParams1.setBehavior(new ScrollAwareFABBehavior());
            fabSave.setLayoutParams(layoutParams1);
            AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(mainActivity, R.drawable
                    .fab_team_edit);
            if (drawable != null) {
                drawable.start();
                fabEditClose.setImageDrawable(drawable);
            }
            fabEditClose.setImageDrawable(drawable);
            tvUpdateTeamPhoto.setVisibility(View.VISIBLE);
            ivUpdateTeamPhoto.setVisibility(View.VISIBLE);
            in.start();
            tietTeamName.setFocusableInTouchMode(true);
            tietTeamName.requestFocus();
        }
        // Flipped last, so the branch above always sees the state from before the call.
        editMode = !editMode;
    }


    @Override
    public void onTeamUpdate() {
        toggleEditMode(false);
        tvTeamLeaderTitle.setText(tietTeamName.getText().toString().trim());
        presenter.reloadTeam(team.getId(), false);
    }

    @Override
    public void onDeleteMemberSuccess(int position) {
        // The row is dropped locally first; the reload then brings the list and invite row in line
        // with the reloaded team.
        adapter.removeMember(position);
        presenter.reloadTeam(team.getId(), false);
    }

    @Override
    public void onInviteMemberSuccess() {
        presenter.reloadTeam(team.getId(), false);
        // The field is cleared only in this success callback, so other outcomes keep the typed
        // text.
        tietMyTeamLeaderInvite.setText("");
    }

    @Override
    public void onTeamReloadSuccess(Team team, boolean isLeaderPassed) {
        this.team = team;
        if (isLeaderPassed) {
            mainActivity.getSupportFragmentManager().popBackStack();
            mainActivity.pushFragments(MyTeamFragment.getInstance(team), R.id.fl_content, true, true, false);
        } else {
            setEditText(team.getOrder().mOrderMode, team.getTeamMembers().size());
            adapter.addTeam(team.getTeamMembers(), team.getLeader());
        }
    }

    @Override
    public void onInvitationValidate(boolean validated, boolean isYourself, boolean alreadyExist, int errorCode) {
        if (validated) {
            presenter.inviteMember(team.getId(), tietMyTeamLeaderInvite.getText().toString().trim());
        } else {
            switch (errorCode) {
                case 0:
                    tilMyteamInvitation.setErrorEnabled(true);
                    tilMyteamInvitation.setError(getString(R.string.invite_error_name));
                    break;
                case 1:
                    tilMyteamInvitation.setErrorEnabled(true);
                    if (isYourself) {
                        tilMyteamInvitation.setError(getString(R.string.invite_self));
                    } else if (alreadyExist) {
                        tilMyteamInvitation.setError(getString(R.string.already_inviited));
                    } else {
                        tilMyteamInvitation.setError(getString(R.string.invite_error_email));
                    }
                    break;
            }
        }
    }

    @Override
    public void onDeleteMember(int userId, int position) {
        // A User built from the id is enough for deletion. The position travels through the dialog
        // to onYesClick and back in onDeleteMemberSuccess, where it picks the adapter row to
        // remove.
        DialogFragment fragment = LeaderActionDialogFragment.getInstance(new User(userId), "DELETE", position);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        fragment.show(getChildFragmentManager(), LeaderActionDialogFragment.class.getName());

    }

    @Override
    public void onPromoteMember(User user) {
        // Promotion needs no row position, so 0 is passed.
        DialogFragment fragment = LeaderActionDialogFragment.getInstance(user, "PROMOTE", 0);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        fragment.show(getChildFragmentManager(), LeaderActionDialogFragment.class.getName());
    }

    @Override
    public void onYesClick(int id, String action, int position) {
        // The action strings must match the ones given to the dialog in onDeleteMember and
        // onPromoteMember; any other value does nothing.
        switch (action) {
            case "DELETE":
                presenter.deleteMember(id, position);
                break;
            case "PROMOTE":
                presenter.promoteMember(team.getId(), id);
                break;
        }
    }

    @Override
    public void onLeaderPassedSuccess() {
        // true tells onTeamReloadSuccess to leave this screen for MyTeamFragment.
        presenter.reloadTeam(team.getId(), true);
    }

    /**
     * Each animator runs 1500 ms, repeats forever and reverses, so every star rocks between its
     * two angles until onPause cancels the set.
     */
    private void startAnimation() {
        ObjectAnimator leftSmall = ObjectAnimator.ofFloat(starViews.get(0), "rotation", -95f, 95f);
        leftSmall.setDuration(1500);
        leftSmall.setRepeatCount(ValueAnimator.INFINITE);
        leftSmall.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator leftBig = ObjectAnimator.ofFloat(starViews.get(1), "rotation", -15f, 15f);
        leftBig.setDuration(1500);
        leftBig.setRepeatCount(ValueAnimator.INFINITE);
        leftBig.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator rightBig = ObjectAnimator.ofFloat(starViews.get(2), "rotation", -15f, 15f);
        rightBig.setDuration(1500);
        rightBig.setRepeatCount(ValueAnimator.INFINITE);
        rightBig.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator rightSmall = ObjectAnimator.ofFloat(starViews.get(3), "rotation", -95f, 95f);
        rightSmall.setDuration(1500);
        rightSmall.setRepeatCount(ValueAnimator.INFINITE);
        rightSmall.setRepeatMode(ValueAnimator.REVERSE);

        set = new AnimatorSet();
        set.playTogether(leftSmall, leftBig, rightBig, rightSmall);

        set.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((OnBackPressedNotifier) getActivity()).registerOnBackPressedListener(this);
    }

    @Override
    public void onDetach() {
        ((OnBackPressedNotifier) getActivity()).unregisterOnBackPressedListener(this);
        super.onDetach();
    }

    private void setGameModeStrings() {
        // Slots 0 and 1 are empty, and slots 2–4 give the invite label for the order modes that
        // setEditText handles.
        gameModeStrings = new String[]{"", "", getString(R.string.invite_second_half), getString(R.string
                .add_your_family_member), getString(R.string.setup_team_add_player)};
    }

    /**
     * Set when a camera capture starts and read in onActivityResult to find the written photo.
     */
    private String mCurrentPhotoPath;
    /**
     * These request codes let onActivityResult tell capture, gallery pick and crop results apart.
     */
    final static int REQUEST_IMAGE_CAPTURE = 1;
    final static int REQUEST_IMAGE_GALLERY = 2;
    final static int REQUEST_IMAGE_CROP = 3;

    /**
     * When the presenter reports edits and TeamListFragment is on the stack, the stack is popped up
     * to and including it so that list is rebuilt on return. Otherwise back behaves as usual.
     */
    @Override
    public void onBPressed() {
        // Because of the short-circuit, the back stack is popped only when the presenter reports
        // edits. If TeamListFragment is not on the stack, popBackStackImmediate returns false and
        // the normal back runs.
        if(!presenter.isEdited() || !mainActivity.getSupportFragmentManager().popBackStackImmediate(TeamListFragment.class.getName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)){
            mainActivity.onBackPressed();
        }
    }

    private void showCameraGalleryChooseDialog() {
        CameraGalleryChooserDialog fragment = CameraGalleryChooserDialog.createDialog();
        fragment.show(getChildFragmentManager(), CameraGalleryChooserDialog.class.getName());
    }

    private void dispatchGalleryPictureIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
        Intent getIntent = new Intent();
        getIntent.setType("image/*");
        getIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser wraps an ACTION_PICK on external images; its result returns under
        // REQUEST_IMAGE_GALLERY.
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), REQUEST_IMAGE_GALLERY);
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app handles image capture. Otherwise the camera writes into a new
        // file shared through the FileProvider authority; any exception is printed and no capture
        // starts.
        if (takePictureIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
            try {
                File photoFile = ImageUtils.createImageFile(mainActivity);
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                Uri photoUri = FileProvider.getUriForFile(mainActivity,
                        "com.dalnolor.app.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void croppedImageReturned(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // CropActivity returns its output under "result-path". It is shown at once and passed
            // to presenter.encodeImage with the activity as context.
            Uri uri = data.getParcelableExtra("result-path");
            ivTeamLogo.setImageURI(uri);
            presenter.encodeImage(uri, mainActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is run through ImageUtils.setBitmapToFile and sent to CropActivity as an
        // absolute "path". A gallery result sends its URI as "path_uri". Both ask for a rectangle
        // crop.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            final File file;
            try {
                file = ImageUtils.setBitmapToFile(mCurrentPhotoPath, mainActivity);
                Intent cropIntent = new Intent(mainActivity, CropActivity.class);
                Uri uri = null;
                if (file != null) {
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    cropIntent.putExtra("path", file.getAbsolutePath());
                    cropIntent.putExtra("rectangle_crop", true);
                    startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
                } else {
                    Timber.e("URI null");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Intent cropIntent = new Intent(mainActivity, CropActivity.class);
            cropIntent.putExtra("path_uri", uri);
            cropIntent.putExtra("rectangle_crop", true);
            startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
        } else if (requestCode == REQUEST_IMAGE_CROP) {
            croppedImageReturned(resultCode, data);
        }
    }

    @Override
    public void onCameraClicked() {
        // The camera permission is requested at runtime only on API 23 (M) and later; older
        // versions go straight to capture. A denial shows error_camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivity.getRxPermissions().request(Manifest.permission.CAMERA)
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
        // Storage permission is requested on every version before the gallery opens; a denial
        // shows error_permission.
        mainActivity.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        dispatchGalleryPictureIntent();
                    } else {
                        showPSVPError(getString(R.string.error_permission));
                    }
                });
    }
}
