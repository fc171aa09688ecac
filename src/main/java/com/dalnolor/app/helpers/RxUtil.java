package com.dalnolor.app.helpers;

import io.reactivex.disposables.Disposable;

public class RxUtil {

    /**
     * Disposes a subscription or a CompositeDisposable; null or already disposed does nothing.
     */
    public static void unSubscribe(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
