/*
 * A dialog with two buttons that closes itself and reports the choice to the fragment that showed
 * it, through ICameraGalleryChooserDialog.
 */
package com.dalnolor.app.commons;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolor.app.R;

/**
 * Asks whether the photo comes from the camera or the gallery and tells the fragment that showed
 * it (through its child fragment manager).
 */
public class CameraGalleryChooserDialog extends DialogFragment {

    public static CameraGalleryChooserDialog createDialog() {
        return new CameraGalleryChooserDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_camera_gallery_chooser, container, false);
        // Cast once, when the view is created. A parent that does not implement the interface
        // throws ClassCastException here. When the dialog is shown from an activity, the parent is
        // null and a click throws.
        ICameraGalleryChooserDialog listener = (ICameraGalleryChooserDialog) getParentFragment();
        view.findViewById(R.id.rl_camera_btn).setOnClickListener(v -> {
            // The listener captured above is still held after dismiss(), so the call reaches the
            // parent even once the dialog is detached.
            dismiss();
            listener.onCameraClicked();
        });
        view.findViewById(R.id.rl_gallery_btn).setOnClickListener(v -> {
            dismiss();
            listener.onGalleryClicked();
        });
        return view;
    }

    /**
     * Implemented by the parent fragment, which gets one call per click.
     */
    public interface ICameraGalleryChooserDialog {
        void onCameraClicked();

        void onGalleryClicked();
    }
}
