/*
 * Dialog that shows the dialog_sos layout, fills its title and content views with the given
 * strings, and dismisses itself when the close button is tapped.
 */
package com.zenrevo.welcome.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;

public class DialogIndoorsSOS extends Dialog {
    public DialogIndoorsSOS(Context context, String title, String content) {
        super(context);
        // The layout must be set before findViewById, which otherwise returns null for these ids.
        setContentView(R.layout.dialog_sos);
        TextView titleTv = findViewById(R.id.sos_dialog_title);
        TextView contentTv = findViewById(R.id.sos_dialog_content);
        ImageButton closeBtn = findViewById(R.id.sos_dialog_close_btn);
        titleTv.setText(title);
        contentTv.setText(content);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
