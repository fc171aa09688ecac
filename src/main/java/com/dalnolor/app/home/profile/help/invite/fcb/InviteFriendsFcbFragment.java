package com.dalnolor.app.home.profile.help.invite.fcb;

import android.widget.Button;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;

public class InviteFriendsFcbFragment extends BaseFragment {

    public static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;

    Button messengerSendButton;

    public static InviteFriendsFcbFragment getInstance() {
        return new InviteFriendsFcbFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_invite_friends_fcb;
    }

    public void onViewClicked() {
    }
}
