/*
 * Shows a contact form with a topic field and a message field, and passes each send-button tap to
 * ContactUsPresenter. The presenter validates and posts the text, then calls back through
 * IContactUsFragment to flag field errors or report success. Views are bound in onViewCreated and
 * released in onDestroyView. The presenter is attached in onResume and detached in onPause, so a
 * send can only start while the presenter holds both its view and its request container.
 */
package com.dalnolor.app.home.profile.help.contactus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

public class ContactUsFragment extends BaseFragment implements IContactUsFragment {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.et_topic)
    EditText etTopic;
    @BindView(R.id.til_topic)
    TextInputLayout tilTopic;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.til_message)
    TextInputLayout tilMessage;
    @BindView(R.id.rl_reg_btn)
    RelativeLayout rlRegBtn;
    Unbinder unbinder;

    private MainActivity mActivity;
    /**
     * Built once per view creation with the fragment itself as the progress interface; it only
     * gets a view reference when attached.
     */
    private ContactUsPresenter mPresenter;


    public static ContactUsFragment getInstance(){
        return new ContactUsFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_contactus;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host activity is MainActivity, and setupToolbar depends on that.
        mActivity = (MainActivity) getActivity();
        mPresenter = new ContactUsPresenter(this);
        setupToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching also creates the presenter's request container, which tryToSendMessage needs
        // before it can add a request.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();
    }

    private void setupToolbar() {
        mActivity.setSupportActionBar(toolbarTitle);
        tvToolbarTitle.setText(R.string.contact_us_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.rl_reg_btn)
    public void onViewClicked() {
        // The raw text is passed without trimming, so spaces count toward the presenter's length
        // checks.
        mPresenter.tryToSendMessage(etTopic.getText().toString(), etMessage.getText().toString());
    }

    @Override
    public void clearAllErrors() {
        tilTopic.setErrorEnabled(false);
        tilMessage.setErrorEnabled(false);
    }

    @Override
    public void onTitleValidateFailed() {
        tilTopic.setErrorEnabled(true);
        tilTopic.setError(getString(R.string.contact_us_error_title));
    }

    @Override
    public void onContentValidateFailed() {
        tilMessage.setErrorEnabled(true);
        tilMessage.setError(getString(R.string.contact_us_error_content));
    }

    @Override
    public void showSendSuccess() {
        // Both fields are emptied and focus returns to the topic, so the form is ready for a new
        // message before the success notice appears.
        etMessage.setText("");
        etTopic.setText("");
        etTopic.requestFocus();
        clearAllErrors();
        showPSVPInfo(getString(R.string.contact_us_send_success));
    }
}
