/*
 * Feeds tip images to a RecyclerView: imageList gives the key for each position, and a map from
 * key to Bitmap, swapped in through add, supplies the image each row shows. Every row is inflated
 * from one layout, and ButterKnife binds its views in the holder.
 */
package com.dalnolor.app.home.quests.games.crossword;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.SquareLinearLayout;

import java.util.HashMap;
import java.util.List;

public class CrosswordTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private HashMap<String, Bitmap> imagesMap = new HashMap<>();
  private Context context;
  private List<String> imageList;

  CrosswordTipsAdapter(List<String> imageList, Context context) {
    this.imageList = imageList;
    this.context = context;
  }

  /**
   * Replaces the whole map and redraws every row; a row whose key is missing from the new map is
   * given a null bitmap.
   */
  void add(HashMap<String, Bitmap> images) {
    if (imagesMap != null)
      this.imagesMap.clear();
    else
      this.imagesMap = new HashMap<>();

    this.imagesMap = images;
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.adapter_game_crossword_tip_row, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((ViewHolder) holder).ivGameTip.setImageBitmap(imagesMap.get(imageList.get(position)));
  }

  /**
   * Row count follows the map's size, not imageList, so nothing is shown until add supplies
   * images.
   */
  @Override public int getItemCount() {
    return imagesMap.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_game_tip) ImageView ivGameTip;
    @BindView(R.id.sq_word_row) SquareLinearLayout sqWordRow;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
