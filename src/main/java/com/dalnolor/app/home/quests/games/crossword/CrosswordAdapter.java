/*
 * Shows a crossword grid as RecyclerView cells, one EditText per string in answer: "-" is a hidden
 * blocked cell, "*" an empty cell to fill, and any other text a given letter. addAnswer loads a
 * grid and clears recorded state. Binding records each cell's EditText and starting text, typing
 * stores letters by position, checkIfCompleted marks empty cells red, and crosswordCompleted makes
 * cells read-only.
 */
package com.dalnolor.app.home.quests.games.crossword;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.SquareLinearLayout;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.quests.games.GameActivity;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CrosswordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Cell text by adapter position, filled at first bind and updated when a letter is typed.
   */
  private SparseArray<String> answers = new SparseArray<>();
  /**
   * The EditText of each position in position order; its size tells how many positions have been
   * recorded.
   */
  private List<EditText> editTextList;
  private GameActivity context;
  private boolean completed = false;
  private List<String> answer = new ArrayList<>();

  CrosswordAdapter(GameActivity context) {
    this.context = context;
    editTextList = new ArrayList<>();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_game_crossword_row, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Timber.w(String.valueOf(position));
    Timber.w(answer.toString());
    String text = answer.get(position);
    ViewHolder gridHolder = (ViewHolder) holder;
    // Blocked cells are hidden but still hold "-", so they never count as empty in
    // checkIfCompleted.
    if (text.equals("-")) {
      gridHolder.sqWordRow.setVisibility(View.INVISIBLE);
      gridHolder.etWord.setText(text);
    } else {
      gridHolder.sqWordRow.setVisibility(View.VISIBLE);
      if (text.equals("*")) {
        gridHolder.etWord.setText("");
      } else {
        gridHolder.etWord.setText(text);
      }
      if (gridHolder.etWord.getText().toString().equals("")) {
        gridHolder.etWord.setBackground(gridHolder.btnGray);
      } else {
        gridHolder.etWord.setBackground(gridHolder.btnBlue);
      }
    }
    // Clearing focusability, key listener and input type together stops the keyboard and any
    // typing once the puzzle is done.
    if (completed) {
      gridHolder.etWord.setFocusable(false);
      gridHolder.etWord.setKeyListener(null);
      gridHolder.etWord.setRawInputType(InputType.TYPE_NULL);
      gridHolder.etWord.setFocusableInTouchMode(false);
      gridHolder.etWord.setClickable(false);
      gridHolder.etWord.setLongClickable(false);
    }
    // Only a position past the last recorded one is added: with 4 entries position 4 is recorded,
    // while a rebind of position 2 is ignored, keeping the first text seen for that cell.
    if (editTextList.size() - 1 < position) {
      answers.append(position, gridHolder.etWord.getText().toString().trim());
      editTextList.add(position, gridHolder.etWord);
    }
  }

  @Override public int getItemCount() {
    return answer.size();
  }

  /**
   * Reads keys 0 up to the entry count, so the list follows grid order when every position from 0
   * has an entry.
   */
  @DebugLog List<String> getAnswer() {
    List<String> listFromSparse = new ArrayList<>();
    for (int i = 0; i < answers.size(); i++) {
      listFromSparse.add(answers.get(i));
    }
    return listFromSparse;
  }

  public boolean checkIfCompleted() {
    Timber.w(editTextList.size() + " " + getItemCount());
    // Until every position has been bound once, the grid counts as unfinished: 9 cells with 7
    // recorded returns false without checking any text.
    if (editTextList.size() == getItemCount()) {
      boolean checkIfComplete = true;
      for (EditText editText : editTextList) {
        Timber.w(editText.getText().toString());
        // The loop does not stop at the first gap, so every empty cell turns red and the result is
        // false if any was empty.
        if (!editText.getText().toString().equals("-") && editText.getText().toString().equals("")) {
          editText.setBackground(context.getDrawable(R.drawable.btn_red_crossword));
          checkIfComplete = false;
        }
      }
      return checkIfComplete;
    } else {
      return false;
    }
  }

  void crosswordCompleted() {
    completed = true;
    notifyDataSetChanged();
  }

  void addAnswer(List<String> filled) {
    // Resetting editTextList and answers lets onBindViewHolder record every cell afresh for the
    // new grid.
    editTextList.clear();
    answers.clear();
    if (answer == null) {
      answer = new ArrayList<>();
    } else {
      answer.clear();
    }
    answer.addAll(filled);
    notifyDataSetChanged();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.et_word) EditText etWord;
    @BindView(R.id.sq_word_row) SquareLinearLayout sqWordRow;
    @BindDrawable(R.drawable.btn_gray_crossword) Drawable btnGray;
    @BindDrawable(R.drawable.btn_blue_crossword) Drawable btnBlue;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnFocusChange(R.id.et_word) void inputFocusChanged(boolean hasFocus) {
      if (!completed && hasFocus) {
        etWord.setBackground(btnGray);
        etWord.setText("");
      }
    }

    @OnTextChanged(value = R.id.et_word, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onWordChanged(CharSequence s, int start, int before, int count) {
      // Reacts only when one character is inserted and none replaced, as with a typed letter;
      // deletions have count 0 and change nothing here.
      if (before == 0 && count == 1) {
        Utils.hideSoftKeyboard(context);
        answers.remove(getAdapterPosition());
        answers.put(getAdapterPosition(), s.toString());
        etWord.setBackground(btnBlue);
      }
    }
  }
}
