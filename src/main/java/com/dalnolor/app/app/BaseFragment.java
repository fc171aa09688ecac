/*
 * Base of the app's fragments. Subclasses give a layout id and get their view inflated, timers
 * bound to the life of that view, and messages shown in the host's progress HUD. Every show method
 * casts getActivity() to BaseActivity, so the fragment must be hosted by one and be attached when
 * it calls them.
 */
package com.dalnolor.app.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * Inflates getFragmentLayout() and shows progress and messages in the host activity's HUD.
 */
public abstract class BaseFragment extends Fragment implements ISVProgress {

    /**
     * A timer set of its own, apart from the activity's; it is disposed in onDestroyView and
     * recreated by the next delayedAction.
     */
    private CompositeDisposable mDelayed = new CompositeDisposable();

    protected abstract int getFragmentLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onDestroyView() {
        // Delayed actions touch the views, so they end with them.
        RxUtil.unSubscribe(mDelayed);
        super.onDestroyView();
    }

    public void delayedAction(int delay, TimeUnit unit, Action action) {
        if (mDelayed.isDisposed()) {
            mDelayed = new CompositeDisposable();
        }
        mDelayed.add(Completable.timer(delay, unit, AndroidSchedulers.mainThread()).subscribe(action));
    }

    /**
     * Sends a back press to the host after the delay; the null check skips it if the fragment has
     * been detached by then.
     */
    public void delayedBackPress(int delay, TimeUnit unit) {
        delayedAction(delay, unit, () -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Throws ClassCastException when the host is not a BaseActivity, and NullPointerException when
     * the fragment is detached.
     */
    private SVProgressHUD hud() {
        return ((BaseActivity) getActivity()).getMSVProgressHUD();
    }

    @Override
    public void showSVProgress() {
        hud().show();
    }

    @Override
    public void showSVProgress(String status) {
        hud().showInfoWithStatus(status);
    }

    @Override
    public void hidePSVProgress() {
        // Only this method checks for a host, so hiding after detach does nothing, while the show
        // methods need an attached host.
        if (getActivity() != null) {
            hud().dismissImmediately();
        }
    }

    @Override
    public void showPSVPError(String error) {
        hud().showErrorWithStatus(error);
    }

    @Override
    public void showPSVPErrorInternal() {
        // Fixed English text, not a string resource.
        showPSVPError("Error, try again");
    }

    public void showPSVPInfo(String info) {
        hud().showInfoWithStatus(info);
    }

    @Override
    public void showSuccess() {
        // getString needs the fragment attached to a context.
        showSuccess(getString(R.string.hud_success));
    }

    public void showSuccess(String status) {
        hud().showInfoWithStatus(status);
    }

    @Override
    public void showSuccessNoStatus() {
        // Same as showSuccess(): the default success text is still shown.
        showSuccess();
    }
}
