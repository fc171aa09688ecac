/*
 * Receives each loaded page of news together with its page number.
 */
package com.dalnolor.app.home.news;

import com.dalnolor.app.api.models.News;
import com.dalnolor.app.app.MvpView;

import java.util.List;

interface INewsFragment extends MvpView {
	void addNewNewsData(List<News> newsList, int page);
}
