/*
 * View contract the start screen's presenter uses to move on: to home, to terms, or to save the
 * device token.
 */
package com.dalnolor.app.login.fragments.start;

import com.dalnolor.app.app.MvpView;

public interface IStartFragment extends MvpView {
  void goHome();

  void goTerms();

  void onSuccessful(boolean termsAgreed);
}
