/*
 * Binds the single picture view of a GamePicturesAdapter.ViewHolder and loads its correct and
 * wrong icons. Taps are forwarded to onClick through a debouncing listener, and long presses go to
 * onLongClick. unbind clears the image field and both listeners, and throws if called a second
 * time.
 */
package com.dalnolor.app.home.quests.games.game;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class GamePicturesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GamePicturesAdapter.ViewHolder target;

    private View viewIvGamePic;

    @UiThread
    public GamePicturesAdapter$ViewHolder_ViewBinding(final GamePicturesAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // A missing iv_game_pic throws, with a message naming the field and both handler methods.
        view = Utils.findRequiredView(source, R.id.iv_game_pic, "field 'ivGameTip', method 'onClick', and method 'onLongClick'");
        target.ivGameTip = Utils.castView(view, R.id.iv_game_pic, "field 'ivGameTip'", ImageView.class);
        viewIvGamePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // Returns whatever the holder's onLongClick returns; true marks the press as consumed, so
        // no tap is delivered after it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });

        Context context = source.getContext();
        target.wrongIcon = ContextCompat.getDrawable(context, R.drawable.ic_wrong_big);
        target.correctIcon = ContextCompat.getDrawable(context, R.drawable.ic_correct_big);
    }

    @Override
    @CallSuper
    public void unbind() {
        GamePicturesAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The icon drawables stay set; only the view field is cleared.
        target.ivGameTip = null;

        viewIvGamePic.setOnClickListener(null);
        viewIvGamePic.setOnLongClickListener(null);
        viewIvGamePic = null;
    }
}
