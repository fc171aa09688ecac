/*
 * The view contract the shop presenter attaches to; it adds nothing to MvpView.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import com.dalnolor.app.app.MvpView;

public interface IDiamondShopFragment extends MvpView {
}
