/*
 * Shows a dialog in the custom theme, using the notif_dialog_box layout, with the title and
 * message passed to the constructor. Its OK button dismisses it.
 */
package com.fennomex.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CostomDialog extends Dialog {

    Context cont;
    String messageTxt = "";
    InfoDialogClickListener listener;
    String titleTxt = "";

    public CostomDialog(Context context, String titleTxt, String messageTxt) {
        super(context, R.style.Theme_Custom);
        cont = context;
        this.messageTxt = messageTxt;
        this.titleTxt = titleTxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar has to be dropped before setContentView, which otherwise makes this
        // request throw. Dropping it leaves the layout's own title as the only one.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notif_dialog_box);
        TextView title_ = (TextView) findViewById(R.id.dialogTitle);
        TextView message_ = (TextView) findViewById(R.id.dialogMessage);

        title_.setText(titleTxt);
        message_.setText(messageTxt);

        Button btnClose = (Button) findViewById(R.id.OkButton);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
