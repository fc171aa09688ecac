/*
 * Wires one crossword cell view to its ViewHolder. It finds the cell's EditText and square row
 * layout, forwards focus changes to inputFocusChanged and text changes to onWordChanged, and loads
 * the gray and blue cell backgrounds. unbind nulls the two view fields and detaches both
 * listeners, while the two drawables stay set.
 */
package com.dalnolor.app.home.quests.games.crossword;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.SquareLinearLayout;

public class CrosswordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CrosswordAdapter.ViewHolder target;

  private View etWordView;
  /**
   * Kept so unbind can remove this exact watcher, since removeTextChangedListener matches by
   * instance.
   */
  private TextWatcher etWordTextWatcher;

  @UiThread
  public CrosswordAdapter$ViewHolder_ViewBinding(final CrosswordAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the layout has no et_word view, and its message names the field and
    // methods that need it.
    view = Utils.findRequiredView(source, R.id.et_word, "field 'etWord', method 'inputFocusChanged', and method 'onWordChanged'");
    target.etWord = Utils.castView(view, R.id.et_word, "field 'etWord'", EditText.class);
    etWordView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.inputFocusChanged(hasFocus);
      }
    });
    etWordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded; the before and after callbacks are left empty.
        target.onWordChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etWordTextWatcher);
    target.sqWordRow = Utils.findRequiredViewAsType(source, R.id.sq_word_row, "field 'sqWordRow'", SquareLinearLayout.class);

    Context context = source.getContext();
    target.btnGray = ContextCompat.getDrawable(context, R.drawable.btn_gray_crossword);
    target.btnBlue = ContextCompat.getDrawable(context, R.drawable.btn_blue_crossword);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrosswordAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWord = null;
    target.sqWordRow = null;

    etWordView.setOnFocusChangeListener(null);
    ((TextView) etWordView).removeTextChangedListener(etWordTextWatcher);
    etWordTextWatcher = null;
    etWordView = null;
  }
}
