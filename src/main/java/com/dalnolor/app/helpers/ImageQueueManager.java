/*
 * loadImages resets the run state and starts one GlideLoader request per URL, passing the index so
 * each callback can map its bitmap back to its URL. onSuccess counts replies and gives the view a
 * copy of the map only when the count reaches the list size with no earlier failure. onFail
 * reports only the first failure of a run. A detached view simply misses results that arrive while
 * it is null.
 */
package com.dalnolor.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

/**
 * Loads a list of images through GlideLoader and hands them to the attached view all at once,
 * keyed by their URLs; one failure fails the whole queue.
 */
public class ImageQueueManager implements GlideLoader.IGlideLoader {

    private final List<String> mUrls;
    private final HashMap<String, Bitmap> mLoaded = new HashMap<>();
    private IImageQueueManager mView;
    /**
     * Once set, this blocks the success delivery and any further failure reports until loadImages
     * resets it.
     */
    private boolean mFailed;
    /**
     * A count rather than the map's size: for the URLs [a, a] the map holds one entry, but the
     * count still reaches 2, so delivery fires with a one-entry map.
     */
    private int mSucceeded;

    public ImageQueueManager(List<String> urls) {
        mUrls = urls;
    }

    public void attachToView(IImageQueueManager view) {
        mView = view;
    }

    public void detachFromView() {
        mView = null;
    }

    public boolean isAttached() {
        return mView != null;
    }

    public void loadImages(Context context) {
        mLoaded.clear();
        mFailed = false;
        mSucceeded = 0;
        // An empty list starts no requests, so neither callback ever reaches the view.
        for (int i = 0; i < mUrls.size(); i++) {
            GlideLoader.loadImageData(context, i, mUrls.get(i), this);
        }
    }

    @Override
    public void onSuccess(Context context, int pos, Bitmap bitmap) {
        mLoaded.put(mUrls.get(pos), bitmap);
        mSucceeded++;
        if (mSucceeded == mUrls.size() && !mFailed && mView != null) {
            // The view gets a copy, so the clear in a later loadImages call does not empty the map
            // it holds.
            mView.imagesLoaded(new HashMap<>(mLoaded));
        }
    }

    @Override
    public void onFail() {
        if (!mFailed && mView != null) {
            mView.imagesLoadFailed();
        }
        mFailed = true;
    }

    public interface IImageQueueManager {
        void imagesLoaded(HashMap<String, Bitmap> imagesMap);

        void imagesLoadFailed();
    }
}
