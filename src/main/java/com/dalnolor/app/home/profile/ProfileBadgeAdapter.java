/*
 * Fills a horizontal strip of badge images and keeps each one rocking with a looping rotation
 * animation. One Animation, loaded from R.anim.anim_rotation in the constructor, is shared by
 * every row. onBindViewHolder loads the badge image through GlideLoader and starts that animation
 * on the row's image view, recording the view in animationListeners. killAnimationListeners stops
 * every recorded view. Badge taps go back through IProfileBadgeAdapterListener with the badge at
 * the tapped position.
 */
package com.dalnolor.app.home.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileBadgeAdapter extends RecyclerView.Adapter<ProfileBadgeAdapter.ViewHolder> {

    private List<User.Badge> mBadges;
    private Context          context;
    private IProfileBadgeAdapterListener   listener;
    /**
     * Image views that have been given the badge animation; bindings add to it and
     * killAnimationListeners walks it to stop them.
     */
    private List<ImageView> animationListeners = new ArrayList<>();
    /**
     * Loaded once and shared by all rows, so a listener set through setAnimationListener replaces
     * whichever listener the previously bound row set.
     */
    private Animation animation2;

    ProfileBadgeAdapter(Context context, List<User.Badge> badges, IProfileBadgeAdapterListener listener) {
        this.mBadges = badges;
        this.context = context;
        this.listener = listener;
        animation2 = AnimationUtils.loadAnimation(context, R.anim.anim_rotation);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_badge_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User.Badge badge = mBadges.get(position);

        // The animation starts on every bind, including rebinds of a recycled holder, so the same
        // image view can be added to animationListeners more than once.
        holder.startBadgeAnimation();

        GlideLoader.GlideBuilder.init(context).into(holder.ivBadgeImage).baseUrl().imgPath(badge.getMImagePath()).placeholder(R.drawable.ic_avatar_pirate).error(R.drawable.ic_avatar_pirate).build();
    }

    void killAnimationListeners() {
        for (ImageView imageView : animationListeners) {
            // clearAnimation() leaves no animation behind, so a view may already have none
            if (imageView.getAnimation() != null) {
                imageView.getAnimation().cancel();
            }
            imageView.clearAnimation();
            // Removing the listener stops onAnimationEnd from calling startAnimation again, which
            // would otherwise restart the loop after the cancel.
            animation2.setAnimationListener(null);
        }
    }



    @Override
    public int getItemCount() {
        return mBadges.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_badge_image)
        RoundedImageView ivBadgeImage;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        private void startBadgeAnimation() {

            // The fixed rotation of -15 degrees is the starting tilt from which the rotation
            // animation plays.
            animationListeners.add(ivBadgeImage);
            ivBadgeImage.setRotation(-15);

            animation2.setAnimationListener(animationListener);

            ivBadgeImage.startAnimation(animation2);
        }

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting on end makes the one-shot animation loop until killAnimationListeners
                // removes this listener.
                ivBadgeImage.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        @OnClick(R.id.iv_badge_image)
        public void onViewClicked() {
            // getAdapterPosition gives the row's current place in mBadges, which can differ from
            // the position passed to onBindViewHolder once the list has shifted.
            User.Badge badge = mBadges.get(getAdapterPosition());
            listener.onBadgeClick(badge);
        }
    }

    interface IProfileBadgeAdapterListener {
        void onBadgeClick(User.Badge badge);
    }
}
