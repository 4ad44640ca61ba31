package com.artifex.mupdflib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the PDF viewer, which is not rebuilt here: it shows the path of the file it was
 * asked to open (the intent's data).
 */
public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getData() == null ? "" : getIntent().getData().getPath());
        setContentView(text);
    }
}
