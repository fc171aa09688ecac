/*
 * Shows a single logout button that calls the logout API and, once a response arrives, clears the
 * user session and finishes the hosting MainActivity. Views are bound in onViewCreated and unbound
 * in onDestroyView. The request container is created in onResume and handed to RxUtil.unSubscribe
 * in onPause, so a tap expects the fragment to be resumed. A failed request only hides the
 * progress HUD and prints the stack trace.
 */
package com.dalnolor.app.home.logout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.home.MainActivity;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class LogoutFragment extends BaseFragment {

	@BindView(R.id.rl_logout_btn)
	RelativeLayout rlLogoutBtn;

	Unbinder unbinder;
	/**
	 * Holds the logout request's observer; it is recreated on every onResume because onPause
	 * passes the previous one to RxUtil.unSubscribe.
	 */
	private CompositeDisposable subscription;
	private MainActivity mainActivity;

	public static LogoutFragment getInstance() {
		return new LogoutFragment();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);

		// The cast has no check, so this fragment must be hosted by MainActivity, which the tap
		// handler later finishes.
		mainActivity = (MainActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		subscription = new CompositeDisposable();
		// Marks bottom-navigation index 4 as checked each time the fragment returns to the
		// foreground.
		mainActivity.setCheckedBottomNavigationItem(4);
	}

	@Override
	public void onPause() {
		super.onPause();
		RxUtil.unSubscribe(subscription);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick(R.id.rl_logout_btn)
	public void onViewClicked() {
		showSVProgress();

		// The observer receives Retrofit's Response wrapper, so any HTTP reply, whatever its
		// status code, reaches onNext; only a failed call goes to onError. Both callbacks hide the
		// HUD shown just above.
		subscription.add(RequestApiController.get().logoutUser()
				.subscribeWith(new DisposableObserver<Response<JsonObject>>() {
					@Override
					public void onNext(Response<JsonObject> jsonObjectResponse) {
						hidePSVProgress();
						showSVProgress(getString(R.string.hud_success));
						UserSession.get().logout();
						mainActivity.finish();
					}

					@Override
					public void onError(Throwable e) {
						hidePSVProgress();
						e.printStackTrace();
					}

					@Override
					public void onComplete() {
						Timber.i("Completed");
					}
				}));
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_logout;
	}
}
