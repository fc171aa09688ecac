/*
 * Shows game pictures in a RecyclerView and turns taps into answers. Each row shows the bitmap
 * that imagesMap holds for the name at that position in imageList. In choice mode, a tap checks
 * the row index against the indexes in correct, reports onCorrect or onWrong, and replaces the
 * picture with a result icon. In input mode, a tap asks the listener to expand the picture. A long
 * press always expands, and setCompleted(true) stops taps from doing anything.
 */
package com.dalnolor.app.home.quests.games.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dalnolor.app.R;

import java.util.HashMap;
import java.util.List;

public class GamePicturesAdapter extends RecyclerView.Adapter {

    /**
     * Picture names in display order; a row's position in this list is the index compared against
     * correct.
     */
    private List<String> imageList;
    /**
     * Correct row indexes stored as strings and parsed on every check; for example, ["0","2"]
     * makes the first and third rows correct.
     */
    private List<String> correct;
    private HashMap<String, Bitmap> imagesMap;
    private Context context;
    /**
     * Once true, taps are ignored, but long presses still expand pictures.
     */
    private boolean completed;
    /**
     * When true, a tap only expands the picture and never counts as an answer.
     */
    private boolean input;
    private IGamePictureAdapter iGamePictureAdapter;

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public GamePicturesAdapter(List<String> correct, boolean input, HashMap<String, Bitmap> imagesMap, final List<String> imageList, Context context,
                               IGamePictureAdapter iGamePictureAdapter) {
        this.imagesMap = imagesMap;
        this.input = input;
        this.correct = correct;
        this.imageList = imageList;
        this.context = context;
        this.iGamePictureAdapter = iGamePictureAdapter;
        completed = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_picture_row, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The bitmap is set again on every bind, so a rebound row loses any result icon set by onClick
     * and shows its picture again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ViewHolder) viewHolder).ivGameTip.setImageBitmap(imagesMap.get(imageList.get(i)));
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_game_pic) ImageView ivGameTip;
        @BindDrawable(R.drawable.ic_correct_big) Drawable correctIcon;
        @BindDrawable(R.drawable.ic_wrong_big) Drawable wrongIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnLongClick(R.id.iv_game_pic)
        public boolean onLongClick() {
            // Long presses do not check completed or input, so they expand the picture in every
            // mode.
            iGamePictureAdapter.onPictureExpand(imageList.get(getAdapterPosition()));
            return true;
        }


        @OnClick(R.id.iv_game_pic)
        public void onClick() {
            if (!completed) {
                if (!input) {
                    // getAdapterPosition gives the row's current index, which is the value matched
                    // against the correct indexes.
                    if (checkIfCorrect(getAdapterPosition())) {
                        iGamePictureAdapter.onCorrect();
                        ivGameTip.setImageDrawable(correctIcon);
                    } else {
                        iGamePictureAdapter.onWrong();
                        ivGameTip.setImageDrawable(wrongIcon);
                    }
                } else {
                    iGamePictureAdapter.onPictureExpand(imageList.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Scans correct linearly, so an empty list makes every position wrong. For example, with
     * ["1","3"], position 3 returns true and position 2 returns false.
     */
    private boolean checkIfCorrect(int position) {
        for (String s : correct) {
            if (position == Integer.valueOf(s)) {
                return true;
            }
        }
        return false;
    }


    /**
     * onPictureExpand receives the picture's name from imageList, not its row index.
     */
    public interface IGamePictureAdapter {
        void onPictureExpand(String name);

        void onCorrect();

        void onWrong();
    }
}
