/*
 * onCreate creates the progress HUD and the permission helper, so both getters return null before
 * it runs. pushFragments records which container it last filled, and getCurrentlyVisibleFragment
 * looks there. Timers from delayedAction share one CompositeDisposable with subclass
 * subscriptions, and it is disposed in onDestroy. Back presses go first to the most recently
 * registered listener; a flag lets that listener call onBackPressed again to reach the default
 * handling.
 */
package com.dalnolor.app.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dalnolor.app.helpers.RxUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Host of the app's screens: pushes fragments into a container, owns the progress HUD and the
 * permission requests, and hands the back press to a registered screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnBackPressedNotifier {

    /**
     * Protected so that subclasses can add their own subscriptions. It is disposed in onDestroy,
     * and delayedAction replaces it once it has been disposed.
     */
    protected CompositeDisposable disposable = new CompositeDisposable();
    private SVProgressHUD mSVProgressHUD;
    private RxPermissions mRxPermissions;
    /**
     * Container of the last pushFragments call, 0 until the first push.
     */
    private int mContainerId;
    /**
     * Back handlers, most recent last. A listener registered twice appears twice, and remove drops
     * only its first copy.
     */
    private final List<IBaseActivity> mBackListeners = new ArrayList<>();
    /**
     * True while a listener handles a press, so that the listener's own call to onBackPressed
     * reaches super instead of coming back to it.
     */
    private boolean mNotifyingBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSVProgressHUD = new SVProgressHUD(this);
        mRxPermissions = new RxPermissions(this);
    }

    public SVProgressHUD getMSVProgressHUD() {
        return mSVProgressHUD;
    }

    public RxPermissions getRxPermissions() {
        return mRxPermissions;
    }

    /**
     * Replaces the container's fragment; on the back stack it is named after its class, so
     * popBackStack(SomeFragment.class.getName(), ...) finds it.
     */
    public void pushFragments(Fragment fragment, int containerId, boolean shouldAnimate, boolean addToBackStack, boolean allowStateLoss) {
        // Stored before the transaction so that getCurrentlyVisibleFragment searches the same
        // container.
        mContainerId = containerId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shouldAnimate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // commit() throws IllegalStateException after onSaveInstanceState; commitAllowingStateLoss
        // goes ahead, but the change can be lost if the activity is recreated.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /**
     * Asks the fragment manager at the time of the call; commit() runs asynchronously, so a
     * just-committed fragment may not show up yet.
     */
    public Fragment getCurrentlyVisibleFragment() {
        return getSupportFragmentManager().findFragmentById(mContainerId);
    }

    public void delayedAction(int delay, TimeUnit unit, Action action) {
        // A disposed CompositeDisposable disposes anything added to it at once, so without a fresh
        // one the timer would never fire.
        if (disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
        // The timer fires on the main thread, so the action may touch views; onDestroy cancels it
        // together with the rest.
        disposable.add(Completable.timer(delay, unit, AndroidSchedulers.mainThread()).subscribe(action));
    }

    @Override
    public void registerOnBackPressedListener(IBaseActivity listener) {
        mBackListeners.add(listener);
    }

    @Override
    public void unregisterOnBackPressedListener(IBaseActivity listener) {
        mBackListeners.remove(listener);
    }

    /**
     * The last registered screen gets the press first. When it passes the press back through
     * onBackPressed, the usual back runs.
     */
    @Override
    public void onBackPressed() {
        // With listeners A and then B registered, a press calls B.onBPressed(). If B then calls
        // onBackPressed(), the flag is set and super runs. With no listeners registered, super
        // runs directly.
        if (!mBackListeners.isEmpty() && !mNotifyingBack) {
            mNotifyingBack = true;
            try {
                mBackListeners.get(mBackListeners.size() - 1).onBPressed();
            } finally {
                // Reset in finally, so that an exception in the listener does not send every later
                // press straight to super.
                mNotifyingBack = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending delayed actions and subclass subscriptions before the activity goes.
        RxUtil.unSubscribe(disposable);
        super.onDestroy();
    }
}
