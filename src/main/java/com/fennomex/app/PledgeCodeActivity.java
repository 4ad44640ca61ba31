/*
 * Lets the user choose a pledge amount from a fixed list and saves it on Done. InitializeGUI binds
 * the Done and Cancel buttons, builds the amount list and passes it to PledgeCodeAdapter. On Done,
 * the saved value is the adapter's static selectedItemValue. It is written to the private FCPM
 * preferences and to MyApplication before the screen closes, and Cancel closes without saving.
 */
package com.fennomex.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fennomex.app.adapters.PledgeCodeAdapter;
import com.fennomex.app.global.MyApplication;

import java.util.ArrayList;

public class PledgeCodeActivity extends Activity {

	private Button DoneBtn, CancelBtn;
	private SharedPreferences app_preferences;
	private SharedPreferences.Editor editor_preferences;
	/**
	 * Name of the private preferences file that holds the saved pledge code.
	 */
	private String fcpmFile = "FCPM";
	private String pledgeCode;
	private MyApplication myApp;
	private ArrayList<Integer> pledgeCodeList;
	private ListView listView;
	private PledgeCodeAdapter adapter;
	private String selectedPledgeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pledgecode_activity);
		InitializeGUI();

	}

	private void InitializeGUI() {
		myApp = (MyApplication) getApplicationContext();
		app_preferences = getSharedPreferences(fcpmFile, MODE_PRIVATE);
		DoneBtn = (Button) findViewById(R.id.PledgeDoneBtn);
		CancelBtn = (Button) findViewById(R.id.PledgeCancelBtn);
		listView = (ListView) findViewById(R.id.pledgeCodeList);
		DoneBtn.setOnClickListener(buttonClick);
		CancelBtn.setOnClickListener(buttonClick);
		// The list must be filled before the adapter is built from it.
		fillPledgeCodeList();
		adapter = new PledgeCodeAdapter(this, pledgeCodeList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row items are Integers, so the amount is read back and kept as a string: 200
				// becomes "200".
				Integer item = (Integer) parent.getItemAtPosition(position);
				selectedPledgeCode = String.valueOf(item);
				System.out.println("Print the Selected Number :" + position);

			}
		});

	}

	private void fillPledgeCodeList() {
		// Fifteen fixed amounts from 50 to 5000, in display order.
		pledgeCodeList = new ArrayList<Integer>();
		pledgeCodeList.add(50);
		pledgeCodeList.add(100);
		pledgeCodeList.add(200);
		pledgeCodeList.add(300);
		pledgeCodeList.add(400);
		pledgeCodeList.add(500);
		pledgeCodeList.add(600);
		pledgeCodeList.add(700);
		pledgeCodeList.add(800);
		pledgeCodeList.add(900);
		pledgeCodeList.add(1000);
		pledgeCodeList.add(2000);
		pledgeCodeList.add(3000);
		pledgeCodeList.add(4000);
		pledgeCodeList.add(5000);

	}

	View.OnClickListener buttonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == DoneBtn) {
				editor_preferences = app_preferences.edit();
				// Readers of "PledgeCode" get PledgeCodeAdapter.selectedItemValue as a string.
				// The same value goes to MyApplication so the saved and in-memory copies agree.
				editor_preferences.putString("PledgeCode",
						String.valueOf(PledgeCodeAdapter.selectedItemValue));
				// commit writes synchronously, so the value is stored before the screen closes.
				editor_preferences.commit();

				System.out.println("Print the Selected Number :"
						+ PledgeCodeAdapter.selectedItemValue);
				myApp.setCurrentSelectedPledgeCode(String.valueOf(PledgeCodeAdapter.selectedItemValue));
				onBackPressed();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			} else {
				// Any other registered view is the Cancel button, which leaves without saving.
				onBackPressed();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		}
	};

}
