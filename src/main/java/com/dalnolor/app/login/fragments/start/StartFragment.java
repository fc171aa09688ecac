/*
 * Runs the login start screen: a paged intro with a fading title, plus entry points to sign in,
 * create an account, or sign in with Google or Facebook. Social sign-in results come back through
 * onActivityResult and are handed to StartFragmentPresenter. The presenter answers through the
 * IStartFragment methods, which open the home activity, push the terms screen, or save the device
 * token. The presenter is attached in onResume and detached in onPause, and it must exist before
 * the Facebook callback is set up.
 */
package com.dalnolor.app.login.fragments.start;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.login.LoginActivity;
import com.dalnolor.app.login.adapter.LoginPagerAdapter;
import com.dalnolor.app.login.fragments.signin.SignInFragment;
import com.dalnolor.app.login.fragments.signup.SignUpFragment;
import com.dalnolor.app.login.fragments.terms.SignUpTermsFragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class StartFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, IStartFragment {
  /**
   * Request code used to recognise the Google sign-in result in onActivityResult.
   */
  private static final int RC_SIGN_IN = 9001;
  /**
   * Created in setupFacebookSettings and fed every activity result, so the Facebook SDK can
   * dispatch its own responses.
   */
  private CallbackManager callbackManager;
  private GoogleApiClient mGoogleApiClient;

  private LoginPagerAdapter pagerAdapter;
  private LoginActivity mLoginActivity;

  /**
   * Returned by ButterKnife.bind and released in onDestroyView.
   */
  Unbinder unbinder;

  private StartFragmentPresenter mPresenter;

  GoogleSignInOptions mGso;

  @BindView(R.id.vp_start)
  ViewPager vpStart;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.indicator)
  CircleIndicator mIndicator;

  @BindView(R.id.tv_signin_btn)
  TextView tvSignInBtn;
  @BindView(R.id.rl_acc_btn)
  RelativeLayout rlAccBtn;
  @BindView(R.id.rl_google_btn)
  RelativeLayout rlGoogleBtn;
  @BindView(R.id.rl_fcb_btn)
  RelativeLayout rlFcbBtn;
  @BindView(R.id.rl_loginbtn_sec)
  RelativeLayout rlLoginBtnSec;

  /**
   * Holds the listener of the most recent title fade, so each new title replaces it.
   */
  Animator.AnimatorListener animator;

  public static StartFragment getInstance() {
    return new StartFragment();
  }

  @Override protected int getFragmentLayout() {
    return R.layout.fragment_login_start;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    mLoginActivity = (LoginActivity) getActivity();

    // The presenter is created before the setup calls below, because setupFacebookSettings passes
    // the callback manager to it.
    mPresenter = new StartFragmentPresenter(this);

    setupGoogleSettings();
    setupFacebookSettings();
  }

  @Override public void onResume() {
    super.onResume();
    // The presenter only has a view while the fragment is resumed; onPause detaches it again.
    mPresenter.attachView(this);
    // The pager and its adapter are rebuilt on every resume.
    setupViewPager();
  }

  @Override public void onPause() {
    super.onPause();
    mPresenter.detachView();
    vpStart.destroyDrawingCache();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Dropping the adapter and listener and unbinding happen after super, so tvTitle is null
    // afterwards. The fade callback checks for that.
    pagerAdapter = null;
    animator = null;
    unbinder.unbind();
  }

  @OnClick({R.id.tv_signin_btn, R.id.rl_acc_btn, R.id.rl_google_btn, R.id.rl_fcb_btn})
  public void onViewClicked(View view) {
    // Sign-in and account creation push a new screen into fl_content, while the two social buttons
    // start external sign-in flows.
    switch (view.getId()) {
      case R.id.tv_signin_btn:
        mLoginActivity
            .pushFragments(SignInFragment.getInstance(), R.id.fl_content, true, true, false);
        break;
      case R.id.rl_acc_btn:
        // A fresh registration object is prepared in the presenter before the sign-up form is
        // shown.
        mLoginActivity.getMLoginActivityPresenter().createRegisterUserObject();
        mLoginActivity
            .pushFragments(SignUpFragment.getInstance(), R.id.fl_content, true, true, false);
        break;
      case R.id.rl_google_btn:
        signInByGoogle();
        break;
      case R.id.rl_fcb_btn:
        // The Facebook result returns through onActivityResult into callbackManager, whose
        // callback was registered with the presenter.
        LoginManager.getInstance()
            .logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        break;
    }
  }

  private void setupGoogleSettings() {
    // Requests email, account id and an ID token for the given server client id on top of the
    // default sign-in scopes.
    mGso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestId()
            .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build();

    // The client is built only once, even if this setup runs again while the field is still set.
    if (mGoogleApiClient == null) {
      // enableAutoManage ties the client's connection to the activity's lifecycle. Connection
      // failures are reported to onConnectionFailed, which is empty.
      mGoogleApiClient = new GoogleApiClient.Builder(mLoginActivity)
          .enableAutoManage(mLoginActivity, this)
          .addApi(Auth.GOOGLE_SIGN_IN_API, mGso)
          .build();
    }
  }

  private void signInByGoogle() {
    // When the client is already connected, the presenter signs the current account out before the
    // sign-in intent starts.
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      Timber.i("Logout!");
      mPresenter.handleGoogleSignOut(mGoogleApiClient);
    }
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
    // The chosen account comes back in onActivityResult under RC_SIGN_IN.
    startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  private void setupFacebookSettings() {
    callbackManager = CallbackManager.Factory.create();

    mPresenter.handleFacebookCallback(callbackManager);
  }

  private void setupViewPager() {
    pagerAdapter = new LoginPagerAdapter(getChildFragmentManager(), mLoginActivity);
    vpStart.setAdapter(pagerAdapter);

    mIndicator.setViewPager(vpStart);
    // The indicator observes the adapter so its dots follow changes to the page count.
    pagerAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());

    // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still kept.
    vpStart.setOffscreenPageLimit(0);
    vpStart.setCurrentItem(0, true);
    // The page listener is only added below, so the title for page 0 is set directly here.
    setAnimatedPageTitle(mLoginActivity.getString(R.string.start_pager_signup));

    Timber.i("Child: " + vpStart.getChildCount());

    vpStart.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      @SuppressWarnings("ConstantConditions") @Override public void onPageSelected(int i) {
        // Only pages 0 to 2 have titles; any other index keeps the current title.
        switch (i) {
          case 0:
            setAnimatedPageTitle(mLoginActivity.getString(R.string.start_pager_signup));
            break;
          case 1:
            setAnimatedPageTitle(mLoginActivity.getString(R.string.start_pager_single));
            break;
          case 2:
            setAnimatedPageTitle(mLoginActivity.getString(R.string.start_pager_multi));
            break;
        }
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
  }

  private void setAnimatedPageTitle(@NonNull String title) {
    // The title fades out over 200 ms, then the text is swapped and it fades back in over 500 ms.
    // The fade-in clears the listener; otherwise its own end would run this callback again, in an
    // endless loop.
    animator = new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {
        // The fade can finish after onDestroyView has cleared the binding, so a null view is
        // skipped.
        if (tvTitle != null) {
          tvTitle.setText(title);
          tvTitle.animate().alpha(1.0f).setDuration(500).setListener(null);
        }
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    };
    tvTitle.animate().alpha(0.0f).setDuration(200).setListener(animator);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the Facebook manager first, which ignores request codes it did not
    // issue; only RC_SIGN_IN is also parsed as a Google result.
    callbackManager.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RC_SIGN_IN) {
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      mPresenter.handleGoogleSignInResult(result);
    }
  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override public void goHome() {
    // Finishing the login activity keeps it off the back stack behind the home screen.
    startActivity(new Intent(mLoginActivity, MainActivity.class));
    mLoginActivity.finish();
  }

  @Override public void goTerms() {
    mLoginActivity.pushFragments(SignUpTermsFragment.getInstance(), R.id.fl_content, true, true, false);
  }

  @Override public void onSuccessful(boolean termsAgreed) {
    // The token is read from the "device_token" preferences under key "token", defaulting to an
    // empty string when it was never stored.
    String deviceToken = mLoginActivity.getSharedPreferences("device_token", Context.MODE_PRIVATE).getString("token", "");
    mPresenter.saveToken(deviceToken, termsAgreed);
  }
}
