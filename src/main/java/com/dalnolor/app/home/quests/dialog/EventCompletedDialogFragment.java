/*
 * Dialog congratulating the user on a finished event, with the event name from getInstance's
 * arguments formatted into its message. Sharing goes through the parent fragment, which must
 * implement IEventCompleted. Missing arguments or a parent of another type set the dismiss flag,
 * and onResume then closes the dialog.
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

public class EventCompletedDialogFragment extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_btn_share)
    TextView tvShare;

    @BindView(R.id.iv_close_icon)
    ImageView ivClose;

    private IEventCompleted iEventCompleted;
    /**
     * Set during onCreateView and acted on in onResume, so the dialog is dismissed only after it
     * has been shown rather than while its view is still being built.
     */
    boolean dismiss;

    public static EventCompletedDialogFragment getInstance(String name) {
        EventCompletedDialogFragment eventCompletedDialogFragment = new EventCompletedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        eventCompletedDialogFragment.setArguments(bundle);
        return eventCompletedDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_event_completed, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // The name is the only format argument; a missing name key yields null, which
            // String.format prints as "null".
            String message = String.format(getString(R.string.event_1_s_conquered),
                    getArguments().getString("name"));
            tvMessage.setText(message);
        } else {
            dismiss = true;
        }

        try {
            iEventCompleted = (IEventCompleted) getParentFragment();
        } catch (ClassCastException e) {
            dismiss = true;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dismiss) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close_icon, R.id.tv_btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_icon:
                dismiss();
                break;
            case R.id.tv_btn_share:
                createShareBitmap();
                break;
        }
    }

    private void createShareBitmap() {
        // Both buttons are hidden first so the view passed to share shows neither of them; nothing
        // here makes them visible again.
        tvShare.setVisibility(View.INVISIBLE);
        ivClose.setVisibility(View.INVISIBLE);
        iEventCompleted.share(getView(), this);
    }

    public interface IEventCompleted {
        void share(View view, DialogFragment dialogFragment);
    }
}
