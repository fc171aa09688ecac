/*
 * Shows a frameless dialog describing one pass: an "About" title with its name, its description
 * rendered as HTML through a string template, and its image. newGameModeDialog stores the pass
 * serialized in the arguments, onCreateView binds the views and fills them, and tapping the bottom
 * button dismisses the dialog.
 */
package com.dalnolor.app.home.events.event_pass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Pass;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;

public class GameModeDialogFragment extends DialogFragment {

    private static final String GAME_MODE = "game_mode";
    Unbinder unbinder;
    @BindView(R.id.iv_buypass_gamemode_logo)
    RoundedImageView ivBuyPassGameModeLogo;
    @BindView(R.id.tv_buypass_gamemode_title)
    TextView tvBuyPassGameModeTitle;
    @BindView(R.id.tv_buypass_gamemode_desc)
    TextView tvBuyPassGameModeDesc;

    static GameModeDialogFragment newGameModeDialog(Pass pass) {
        GameModeDialogFragment gameModeDialogFragment = new GameModeDialogFragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable, so Pass must be Serializable for the dialog to survive being
        // recreated.
        bundle.putSerializable(GAME_MODE, pass);
        gameModeDialogFragment.setArguments(bundle);
        return gameModeDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_buypass_gamemode, container);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() == null) {
            dismiss();
        }
        setUpView((Pass) getArguments().getSerializable(GAME_MODE));
        return view;
    }

    private void setUpView(Pass pass) {
        // With a null pass the views keep whatever the layout gives them.
        if (pass != null) {
            tvBuyPassGameModeTitle.setText(String.format("About %1$s",pass.getName()));
            // The description is placed into the html_for_json template and the result is parsed
            // as HTML, so markup in the description is rendered rather than shown as text.
            tvBuyPassGameModeDesc.setText(Utils.fromHtml(String.format(getString(R.string.html_for_json),
                    pass.getDesc())));
            ivBuyPassGameModeLogo.setImageResource(pass.getResId());
        }
    }

    @OnClick(R.id.rl_buypass_gamemode_btn)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
