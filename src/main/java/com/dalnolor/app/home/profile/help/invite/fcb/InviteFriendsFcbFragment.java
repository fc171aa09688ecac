/*
 * Renders a drawable into a bitmap and shares it through Messenger when the send button is
 * pressed. The click draws the logo into an ARGB bitmap, saves it with ImageUtils, wraps the file
 * in a content URI from ShareFileProvider and passes it to MessengerUtils with the request code.
 * mainActivity is set in onViewCreated, so the click relies on the view having been created. The
 * ButterKnife binding made there is released in onDestroyView.
 */
package com.dalnolor.app.home.profile.help.invite.fcb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.ShareFileProvider;
import com.dalnolor.app.home.MainActivity;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;

import java.io.File;
import java.io.IOException;

/**
 * Facebook invite tab: shares the app's logo to Messenger. Messenger answers MainActivity, which
 * counts the invite when the request code comes back.
 */
public class InviteFriendsFcbFragment extends BaseFragment {

    public static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;

    @BindView(R.id.messenger_send_button)
    Button messengerSendButton;

    Unbinder unbinder;
    MainActivity mainActivity;

    public static InviteFriendsFcbFragment getInstance() {
        return new InviteFriendsFcbFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_invite_friends_fcb;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
    }

    @OnClick(R.id.messenger_send_button)
    public void onViewClicked() {
        try {
            File image = ImageUtils.justSaveBitmap(logo(), mainActivity);
            Uri contentUri = ShareFileProvider.getUriForFile(mainActivity, "com.dalnolor.app.sharefileprovider", image);
            ShareToMessengerParams params = ShareToMessengerParams.newBuilder(contentUri, "image/png").build();
            // Without Messenger the library opens its store page instead.
            MessengerUtils.shareToMessenger(mainActivity, REQUEST_CODE_SHARE_TO_MESSENGER, params);
        } catch (IOException e) {
            // A failed save is only logged; nothing is shown to the user and no share starts.
            e.printStackTrace();
        }
    }

    private Bitmap logo() {
        Drawable drawable = ContextCompat.getDrawable(mainActivity, R.drawable.logo_ftt);
        // The bitmap takes the drawable's intrinsic size; a drawable reporting -1 for either side
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Bounds must be set before drawing, or the drawable draws into an empty rectangle.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
