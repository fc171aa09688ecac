/*
 * Shows a non-cancelable confirmation dialog asking whether to spend on skipping a quiz game or on
 * getting a hint, and reports the answer to the parent fragment. getInstance packs the game and
 * mode into the arguments. onCreateView reads them back, binds the views, looks up the parent as
 * ISkipHint and fills in the texts. The click handler then calls the parent and dismisses.
 */
package com.dalnolor.app.home.quests.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.quests.Game;

public class SkipHintDialogFragment extends DialogFragment {
  /**
   * Argument keys shared by getInstance and onCreateView.
   */
  private static final String GAME = "GAME";
  private static final String MODE = "MODE";
  /**
   * Mode values; SKIP or HINT selects both the texts shown and the callback fired on confirm.
   */
  public static final int SKIP = 0;
  public static final int HINT = 1;

  private int mode;
  private Game game;
  private ISkipHint iSkipHint;

  @BindView(R.id.tv_skip_hint_header)
  TextView tvSkipHintHeader;
  @BindView(R.id.iv_skip_hint_owl)
  ImageView ivSkipHintOwl;
  @BindView(R.id.tv_skip_hint_info)
  TextView tvSkipHintInfo;

  Unbinder unbinder;

  /**
   * Passing game and mode through the arguments bundle lets them survive re-creation of the
   * fragment; for example, getInstance(game, HINT) later shows the hint price.
   */
  public static SkipHintDialogFragment getInstance(Game game, int mode){
    SkipHintDialogFragment dialogFragment = new SkipHintDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(GAME, game);
    bundle.putInt(MODE, mode);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_skip_hint,container);
    // Binding must happen before setUpView writes to the bound views; the returned unbinder is
    // released in onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    // Back presses and outside taps do not close the dialog, so it closes only through its
    // buttons.
    setCancelable(false);
    setCancelable(false);

    if(getArguments()==null){
      dismiss();
    } else {
      mode = getArguments().getInt(MODE);
      game = getArguments().getParcelable(GAME);
    }

    try {
      // The parent fragment, not the activity, receives the callbacks; a parent of another type
      // fails this cast, and the error is only printed.
      iSkipHint = (ISkipHint) getParentFragment();
    } catch (ClassCastException e){
      e.printStackTrace();
    }

    setUpView();
    return view;
  }

  private void setUpView() {
    // A mode other than SKIP or HINT leaves the layout's own texts and image; otherwise the
    // matching price is formatted into the string resource's placeholder.
    switch(mode){
      case SKIP:
        tvSkipHintHeader.setText(R.string.skipping);
        tvSkipHintInfo.setText(String.format(getString(R.string.skip_quiz_diamond), game.getSkipPrice()));
        ivSkipHintOwl.setImageResource(R.drawable.ic_owl_wrong_dialog);
        break;
      case HINT:
        tvSkipHintHeader.setText(R.string.get_hint);
        tvSkipHintInfo.setText(String.format(getString(R.string.hint_quiz_dialog), game.getHintPrice()));
        ivSkipHintOwl.setImageResource(R.drawable.owl_thumbs);
        break;
    }
  }

  public interface ISkipHint {
    void onSkip();
    void onHint();
    void onNoClick();
  }

  /**
   * Unbinding after super releases the view fields once the dialog's view goes away.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Both buttons route here and are told apart by id.
   */
  @OnClick({R.id.tv_skip_hint_sure, R.id.tv_skip_hint_not_now})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_skip_hint_sure:
        // Confirm fires onSkip or onHint according to mode, then closes; an unknown mode only
        // closes.
        switch (mode) {
          case SKIP:
            iSkipHint.onSkip();
            dismiss();
            return;
          case HINT:
            iSkipHint.onHint();
            dismiss();
            return;
          default:
            dismiss();
            return;
        }
      // Not-now falls out of the switch to the shared dismiss below.
      case R.id.tv_skip_hint_not_now:
        iSkipHint.onNoClick();
    }
    dismiss();
  }
}
