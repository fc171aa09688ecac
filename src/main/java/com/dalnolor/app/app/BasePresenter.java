/*
 * getMvpView returns null before attachView and after detachView, so presenters check
 * isViewAttached before they use the view. Attaching again replaces the previous view.
 */
package com.dalnolor.app.app;

/**
 * Holds the view between attachView and detachView.
 */
public class BasePresenter<T extends MvpView> {

    private T mMvpView;

    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }
}
