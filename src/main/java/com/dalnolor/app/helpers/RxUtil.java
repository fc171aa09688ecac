package com.dalnolor.app.helpers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * Disposes a subscription or a CompositeDisposable; null or already disposed does nothing.
     */
    public static void unSubscribe(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * A server call made on the io thread and answered on the main thread, where presenters touch views.
     */
    public static <T> Observable<T> onMain(Observable<T> call) {
        // subscribeOn picks where the call runs and observeOn where its results arrive; results
        // arrive on the main thread.
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
