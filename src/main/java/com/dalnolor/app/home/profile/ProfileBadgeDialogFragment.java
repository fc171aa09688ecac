/*
 * Shows a single badge as a dialog with its image, title, a "won on" line and a description.
 * newBadgeDialog puts the badge into the arguments under "badge", and onCreateView reads it back
 * after binding views to fill the layout. The won line formats the badge's win time, stored in
 * seconds, with a localized day-of-month suffix. The close icon dismisses the dialog, and its
 * touch area is widened once layout has run.
 */
package com.dalnolor.app.home.profile;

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
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;

import org.joda.time.DateTime;

public class ProfileBadgeDialogFragment extends DialogFragment {

    @BindView(R.id.iv_profile_trophy_badge)
    RoundedImageView ivProfileTrophyBadge;
    @BindView(R.id.tv_profile_trophy_title)
    TextView tvProfileTrophyTitle;
    @BindView(R.id.tv_profile_trophy_won)
    TextView tvProfileTrophyWon;
    @BindView(R.id.v_profile_trophy_divider_1)
    View     divider;
    @BindView(R.id.tv_profile_trophy_description)
    TextView tvProfileTrophyDescription;
    @BindView(R.id.iv_profile_trophy_close_icon)
    ImageView ivProfileTrophyCloseIcon;
    User.Badge badge;
    Unbinder unbinder;

    static ProfileBadgeDialogFragment newBadgeDialog(User.Badge badge) {
        ProfileBadgeDialogFragment fragment = new ProfileBadgeDialogFragment();
        Bundle bundle = new Bundle();
        // The key "badge" must match the one onCreateView reads with getParcelable.
        bundle.putParcelable("badge", badge);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_trophies, container, false);
        // Views must be bound before anything below writes into them; onDestroyView releases them
        // through this unbinder.
        unbinder = ButterKnife.bind(this, v);
        if (getArguments() == null) {
            dismiss();
        }
        badge = getArguments().getParcelable("badge");

        addCloseTouchDelegate(ivProfileTrophyCloseIcon);


        GlideLoader.GlideBuilder.init(getContext()).into(ivProfileTrophyBadge).baseUrl().imgPath(badge.getMImagePath()).placeholder(R.drawable.ic_avatar_pirate).error(R.drawable.ic_avatar_pirate).build();
        tvProfileTrophyTitle.setText(badge.getMTitle());

        // The cast applies before the multiplication, so seconds become milliseconds in long
        // arithmetic. In int, any value above about 2,147,483 seconds would overflow when
        // multiplied by 1000.
        DateTime dateTime = new DateTime((long) badge.getMDateWin() * 1000);

        // R.string.badge_won_date takes four arguments in order: day text, ordinal suffix, month
        // text and year text, each taken from the same DateTime.
        String word = String.format(getString(R.string.badge_won_date), dateTime.dayOfMonth().getAsText(), getLastDigitSuffix(dateTime.dayOfMonth().get()), dateTime.monthOfYear().getAsText(), dateTime.year().getAsText());

        tvProfileTrophyWon.setText(Utils.fromHtml(word));
        tvProfileTrophyDescription.setText(badge.getMDescription());

        return v;
    }

    public String getLastDigitSuffix(int n) {
        String suffix;
        // Days under 20 are used whole, so 11, 12 and 13 fall through to the default suffix. From
        // 20 up only the last digit counts: 21 gives the first case, 22 the second, 23 the third,
        // and 24 or 30 the default.
        int dayOfMonth = n >= 20 ? n % 10 : n;

        switch (dayOfMonth) {
            case 1:
                suffix = getString(R.string.day_of_month_suffix_st);
                break;
            case 2:
                suffix = getString(R.string.day_of_month_suffix_nd);
                break;
            case 3:
                suffix = getString(R.string.day_of_month_suffix_rd);
                break;
            default:
                suffix = getString(R.string.day_of_month_suffix_th);
                break;
        }

        return suffix;
    }

    private void addCloseTouchDelegate(View view) {


        // Posting to the parent delays the work until after layout, when getHitRect returns the
        // icon's real position. Before layout it would return an empty rectangle.
        View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            // Each edge grows by 150 pixels. A hit rectangle of left 10, top 10, right 50, bottom
            // 50 becomes left -140, top -140, right 200, bottom 200, so taps near the small icon
            // still reach it.
            bounds.top -= 150;
            bounds.left -= 150;
            bounds.right += 150;
            bounds.bottom += 150;

            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    @OnClick(R.id.iv_profile_trophy_close_icon)
    public void onCloseIconClick() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
