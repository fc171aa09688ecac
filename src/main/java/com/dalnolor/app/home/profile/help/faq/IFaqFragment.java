/*
 * Receives the FAQ entries that FaqFragmentPresenter loads, for display.
 */
package com.dalnolor.app.home.profile.help.faq;

import com.dalnolor.app.api.models.Faq;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IFaqFragment extends MvpView {
    void setFaqList(List<Faq> faqs);
}
