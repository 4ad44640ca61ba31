/*
 * A title-less dialog built from the dialog_box layout over a transparent window background, which
 * shows its title and a scrollable message in its own TextViews and closes when the OK button is
 * pressed.
 */
package com.fennomex.app.request.classes;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fennomex.app.R;

public class CustomizeDialog extends Dialog implements View.OnClickListener{
	Button okButton;
	Context mContext;
    View decorView = null;
	TextView mTitle = null;
	TextView mMessage = null;
	
	public CustomizeDialog(Context context) {
		super(context);
		mContext  = context;
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_box);
		decorView =getWindow().getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);

		mTitle = (TextView)findViewById(R.id.dialogTitle);
		mMessage  = (TextView)findViewById(R.id.dialogMessage);
		okButton = (Button)findViewById(R.id.OkButton);
		okButton.setOnClickListener(this);
	}

    /**
     *
     * @param params
     * The new window attributes; their height is logged
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        Log.d("cmd", "onWindowAttributesChanged Height= "+params.height);
    }

    @Override
	public void onClick(View v) {
		// Compares by identity, so only the OK button from the layout closes the dialog.
		if (v==okButton) {
			CustomizeDialog.this.dismiss();
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The standard title bar is turned off, so the text is also copied into the layout's own
		// title view.
		mTitle.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		mTitle.setText(mContext.getResources().getString(titleId));
	}
	
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
        // The movement method lets a long message scroll inside its TextView.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	  public void setMessage(int messageId) {
		  mMessage.setText(mContext.getResources().getString(messageId));
          mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	  }
}
