/*
 * View contract for the detail screen: it receives the server article whose title matched the
 * requested one.
 */
package com.dalnolor.app.home.profile.help.aboutus.detail;

import com.dalnolor.app.api.models.Article;
import com.dalnolor.app.app.MvpView;

public interface IAboutDetailFragment extends MvpView {

    void setupArticle(Article article);
}
