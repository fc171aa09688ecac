/*
 * Shows a badge's image, title and description in a dialog. newBadgeDialog stores the badge in the
 * fragment arguments under "badge". onCreateView inflates and binds the layout, enlarges the close
 * icon's touch area, reads the badge back and fills the views, dismissing the dialog when no badge
 * is found. The Unbinder created in onCreateView is released in onDestroyView, and tapping the
 * close icon dismisses the dialog.
 */
package com.dalnolor.app.home.events.event_detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;

public class EventsDetailBadgeDialogFragment extends DialogFragment {

    @BindView(R.id.iv_eventdetail_badge_badge)
    RoundedImageView ivEventdetailBadgeBadge;
    @BindView(R.id.tv_eventdetail_badge_title)
    TextView tvEventdetailBadgeTitle;
    @BindView(R.id.tv_eventdetail_badge_description)
    TextView tvEventdetailBadgeDescription;
    @BindView(R.id.iv_eventdetail_badge_close_icon)
    ImageView ivEventdetailBadgeCloseIcon;
    Unbinder unbinder;

    /**
     * The key "badge" must match the one read in onCreateView. The badge travels as a Parcelable
     * in the arguments, so it is restored when the fragment is recreated.
     */
    public static EventsDetailBadgeDialogFragment newBadgeDialog(Event.Badge badge) {
        EventsDetailBadgeDialogFragment dialogFragment = new EventsDetailBadgeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("badge", badge);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates through the activity's inflater rather than the one passed in, which requires
        // the fragment to be attached to an activity.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_eventdetail_badge, container, false);
        unbinder = ButterKnife.bind(this, view);

        addCloseTouchDelegate(ivEventdetailBadgeCloseIcon);

        if (getArguments() == null)
            this.dismiss();

        Event.Badge badge = getArguments().getParcelable("badge");

        // When the parcel holds no badge, the dialog is dismissed, but the view is still returned
        // with its image and texts unset.
        if (badge != null) {
            GlideLoader.GlideBuilder.init(getContext())
                    .into(ivEventdetailBadgeBadge)
                    .baseUrl()
                    .imgPath(badge.getMImagePath())
                    .error(R.drawable.ic_avatar_pirate)
                    .placeholder(R.drawable.ic_avatar_pirate)
                    .build();
            tvEventdetailBadgeDescription.setText(badge.getMDescription());
            tvEventdetailBadgeTitle.setText(badge.getMTitle());
        } else
            this.dismiss();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the close icon's click listener once the view hierarchy
        // is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_eventdetail_badge_close_icon)
    public void onViewClicked() {
        this.dismiss();
    }

    /**
     * Posted to the parent so it runs after layout, when getHitRect returns real bounds; before
     * layout the rect would be empty. The rect is grown by 150 px on each side: a 48×48 icon at
     * (10,10) gets a touch area from (-140,-140) to (208,208). A view holds a single
     * TouchDelegate, so this replaces any delegate the parent already had.
     */
    private void addCloseTouchDelegate(View view) {
        final View parent = (View) view.getParent();

        parent.post( () -> {
            // The bounds for the delegate view (an ImageView).
            Rect delegateArea = new Rect();

            view.getHitRect(delegateArea);
            delegateArea.top -= 150;
            delegateArea.left -= 150;
            delegateArea.right += 150;
            delegateArea.bottom += 150;
            parent.setTouchDelegate(new TouchDelegate(delegateArea, view));
        });
    }
}
