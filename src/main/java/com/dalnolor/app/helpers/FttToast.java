/*
 * Builds a toast with the app's own layout: the message goes into the layout's text view, and that
 * view replaces the toast's default one; the resource overload resolves the string first and
 * delegates.
 */
package com.dalnolor.app.helpers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolor.app.R;

public class FttToast {

    public static Toast makeText(Context context, CharSequence msg, int duration) {
        Toast t = Toast.makeText(context, msg, duration);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the plain toast is returned, and it still shows the message.
        if (inflater == null)
            return t;
        View layout = inflater.inflate(R.layout.toast_ftt, null, false);
        TextView text = (TextView) layout.findViewById(R.id.tv_toast_massage);
        text.setText(msg);

        t.setView(layout);

        return t;
    }

    public static Toast makeText(Context context, @StringRes int msg, int duration) {
        return makeText(context, context.getResources().getText(msg), duration);
    }

}
