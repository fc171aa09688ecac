/*
 * Shows a growing list of invitation input rows for team setup, starting with one row. addField
 * and removeField change the row count and tell the ITeamInviteAdapter listener whether the
 * maximum or a single row is reached, with the maximum and the hint chosen by order. Each bind
 * records the row's edit text and input layout by position, and the setup screen reads typed
 * values through getInvitations and marks rows invalid through invalidEmail.
 */
package com.dalnolor.app.home.events.teams;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnolor.app.R;

import java.util.ArrayList;
import java.util.List;

public class TeamInviteAdapter extends RecyclerView.Adapter<TeamInviteAdapter.InviteField> {
    /**
     * Only its size is used, as the row count; the typed values live in editTexts.
     */
    private List<String> invitations;
    private List<TextInputEditText> editTexts;
    private List<TextInputLayout> inputLayouts;
    private Context context;
    private ITeamInviteAdapter iTeamInviteAdapter;
    /**
     * Selects the limit in addField and the hint and input type in onBindViewHolder; order 4 means
     * email rows, orders 2 and 3 name rows.
     */
    private int order;

    TeamInviteAdapter(Context context, ITeamInviteAdapter iTeamInviteAdapter, int order) {
        this.context = context;
        this.iTeamInviteAdapter = iTeamInviteAdapter;
        this.invitations = new ArrayList<>();
        this.invitations.add("");
        editTexts = new ArrayList<>();
        inputLayouts = new ArrayList<>();
        this.order = order;
    }

    void addField() {
        // Example: with order 4, adding the third row makes the count 3, equal to max, so
        // maxNumberReached is called; with order 3 that happens at four rows. Other orders keep
        // max at 0.
        int max = 0;
        switch (order) {
            case 2:
                max = 1;
                break;
            case 3:
                max = 4;
                break;
            case 4:
                max = 3;
                break;
        }
        invitations.add("");
        notifyItemInserted(getItemCount() - 1);
        if (getItemCount() == max)
            iTeamInviteAdapter.maxNumberReached();
        else
            iTeamInviteAdapter.middle();
    }

    void removeField() {
        // Removes the last row from every list; with three rows index 2 is dropped, and the count
        // then becomes 2, which is the removed position passed to notifyItemRemoved.
        inputLayouts.remove(getItemCount() - 1);
        editTexts.remove(getItemCount() - 1);
        invitations.remove(getItemCount() - 1);
        notifyItemRemoved(getItemCount());
        if (getItemCount() == 1)
            iTeamInviteAdapter.allRemoved();
        else
            iTeamInviteAdapter.middle();
    }

    ArrayList<String> getInvitations() {
        ArrayList<String> mData = new ArrayList<>();
        // Reads the bound edit texts rather than invitations, trimming each value, so only rows
        // that have been bound appear.
        for (int i = 0; i < editTexts.size(); i++) {
            mData.add(i, editTexts.get(i).getText().toString().trim());
        }
        return mData;
    }

    void clearAll() {
        for (TextInputLayout tILInvitation : inputLayouts) {
            tILInvitation.setErrorEnabled(false);
        }
    }

    /**
     * pos indexes the bound rows; the message depends on order, with the email message only for
     * order 4.
     */
    void invalidEmail(int pos) {
        inputLayouts.get(pos).setErrorEnabled(true);
        if (order != 4)
            inputLayouts.get(pos).setError(context.getString(R.string.invite_error_name));
        else
            inputLayouts.get(pos).setError(context.getString(R.string.invite_error_email));
    }

    void invalidEmail(int pos, String s) {
        inputLayouts.get(pos).setErrorEnabled(true);
        inputLayouts.get(pos).setError(s);
    }

    @Override
    public InviteField onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteField(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_create_team, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteField holder, int position) {
        switch (order) {
            case 2:
            case 3:
                holder.tilEmail.setHint(holder.names);
                break;
            case 4:
                holder.tilEmail.setHint(holder.email);
                holder.tietEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
        }
        // Each bind replaces the row at its position, or appends it when the position is new, so the
        // lists stay aligned with positions when rows are bound again.
        if (position < editTexts.size()) {
            editTexts.set(position, holder.tietEmail);
            inputLayouts.set(position, holder.tilEmail);
        } else {
            editTexts.add(holder.tietEmail);
            inputLayouts.add(holder.tilEmail);
        }
    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }

    class InviteField extends RecyclerView.ViewHolder {
        @BindView(R.id.tiet_email)
        TextInputEditText tietEmail;
        @BindView(R.id.til_email)
        TextInputLayout tilEmail;

        @BindString(R.string.setup_team_add_name)
        String names;
        @BindString(R.string.setup_team_add_email)
        String email;

        InviteField(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    interface ITeamInviteAdapter {
        void maxNumberReached();

        void allRemoved();

        void middle();
    }
}
