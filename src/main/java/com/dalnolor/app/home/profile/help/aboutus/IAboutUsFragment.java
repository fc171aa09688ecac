/*
 * View contract for the about-us list screen, with a callback that receives a list of Article
 * objects.
 */
package com.dalnolor.app.home.profile.help.aboutus;

import com.dalnolor.app.api.models.Article;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IAboutUsFragment extends MvpView {

    void setupArticlesList(List<Article> articlesResponse);
}
