/*
 * One page of the start pager. getInstance stores a page index and title in the arguments,
 * onCreateView inflates and binds the layout, and every onResume shows the slide image chosen by
 * the stored index.
 */
package com.dalnolor.app.login.fragments.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;

import timber.log.Timber;

public class StartPagerPage extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.iv_element)
    ImageView ivElement;

    /**
     * Values go into arguments rather than fields so they survive the fragment being recreated by
     * the system.
     */
    public static StartPagerPage getInstance(int page, String title) {
        StartPagerPage fragment = new StartPagerPage();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("title", title);
        fragment.setArguments(args);
        Timber.i("CREATE");
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("RESUME: " + this);
        // The image is set again on each resume, from the stored index.
        setImage(getArguments().getInt("page"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("PAUSE: " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so ivElement no longer holds the destroyed view.
        unbinder.unbind();
    }

    /**
     * Index 0, 1 and 2 map to slide_1, slide_2 and slide_3; any other value leaves the image
     * unchanged.
     */
    public void setImage(int i) {
        switch (i) {
            case 0:
                ivElement.setImageResource(R.drawable.slide_1);
                break;
            case 1:
                ivElement.setImageResource(R.drawable.slide_2);
                break;
            case 2:
                ivElement.setImageResource(R.drawable.slide_3);
                break;
        }
    }
}
