// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: asks for
// runtime permissions through a headless support Fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;

    // The headless fragment is added here, from the activity's onCreate: a request may come while
    // the fragment manager is running a transaction, where no fragment can be added.
    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction().add(new PermissionsFragment(), TAG).commitNow();
        }
    }

    /** Emits true when every permission is granted, asking the user for those that are not yet. */
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions this stub emits true, while RxPermissions throws an
        // IllegalArgumentException when asked for none.
        return Observable.defer(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return fragment().ask(permissions);
                }
            }
            return Observable.just(true);
        });
    }

    private PermissionsFragment fragment() {
        return (PermissionsFragment) mActivity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    public static class PermissionsFragment extends Fragment {

        // An AsyncSubject, since the system may answer before the caller has subscribed.
        private final SparseArray<AsyncSubject<Boolean>> mPending = new SparseArray<>();
        private int mNextCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> ask(String[] permissions) {
            int code = mNextCode;
            mNextCode = mNextCode % 200 + 1;
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            mPending.put(code, subject);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            AsyncSubject<Boolean> subject = mPending.get(requestCode);
            if (subject == null) return;
            mPending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
