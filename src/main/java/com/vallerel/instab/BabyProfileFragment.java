package com.vallerel.instab;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;

import com.vallerel.instab.model.BabyDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Calendar;

/**
 * Screen for the baby's date of birth and gender. With firstTimer set it is the last onboarding
 * step: there is no back button, and saving opens the main screen.
 */
public class BabyProfileFragment extends FragmentActivity {
	public Button backButton;
	public Button dobButton;
	public Button saveButton;
	public RadioButton boyButton;
	public RadioButton girlButton;
	public Calendar dob;
	private ProgressDialog pd;
	private boolean firstTimer = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babyprofilepage);
		getActionBar().hide();

		Util.setAnalyticsView(Constants.GA_BabyProfilePage);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			firstTimer = extras.getBoolean("firstTimer", true);
		}

		backButton = (Button) findViewById(R.id.btnBackBabyProfile);
		dobButton = (Button) findViewById(R.id.btnBabyDOB);
		saveButton = (Button) findViewById(R.id.btnSaveBabyProfile);
		boyButton = (RadioButton) findViewById(R.id.babyBoyButton);
		girlButton = (RadioButton) findViewById(R.id.babyGirlButton);

		// Starts from the saved profile (today and a boy when there is none).
		dob = Calendar.getInstance();
		dob.setTime(IBCache.getBabyDOB());
		setDOB(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
		if (IBCache.getBabyGender().equalsIgnoreCase("F")) {
			girlButton.setChecked(true);
		} else {
			boyButton.setChecked(true);
		}

		if (firstTimer) {
			backButton.setVisibility(View.INVISIBLE);
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		dobButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContextThemeWrapper ctw = new ContextThemeWrapper(BabyProfileFragment.this, android.R.style.Theme_Holo_Light_Panel);
				DatePickerDialog dialog = new DatePickerDialog(ctw, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						setDOB(year, month, day);
					}
				}, dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
				dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				dialog.setTitle("Baby's date of birth");
				dialog.show();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveBabyProfile();
			}
		});
	}

	//--The date of birth at 00:00:00, so both date formats of the app read the same day
	public void setDOB(int year, int month, int day) {
		dob.clear();
		dob.set(year, month, day, 0, 0, 0);
		dobButton.setText(Util.formatDate(dob.getTime(), "dd MMMM yyyy"));
	}

	//--Create the baby when none is saved, else update it
	public void saveBabyProfile() {
		final String dobStr = Util.formatDate(dob.getTime(), Constants.serverDateFormat);
		final String gender = boyButton.isChecked() ? "M" : "F";

		pd = ProgressDialog.show(BabyProfileFragment.this, "", "Please wait..", true, false);
		DataHandler<BabyDTO> handler = new DataHandler<BabyDTO>(BabyDTO.class) {
			@Override
			public void onSuccess(BabyDTO data) {
				if (pd != null)
					try {
						pd.dismiss();
					} catch (Exception e) {}

				if (data.id != null) {
					IBCache.putString(IBCache.BABY_ID_PREF, "" + data.id);
				}
				IBCache.putString(IBCache.BABY_DOB_PREF, dobStr);
				IBCache.putString(IBCache.BABY_GENDER_PREF, gender);

				if (firstTimer) {
					Intent i = new Intent(BabyProfileFragment.this, MainActivity.class);
					startActivity(i);
				}
				finish();
			}

			@Override
			public void onFailure(BabyDTO data) {
				if (pd != null)
					try {
						pd.dismiss();
					} catch (Exception e) {}
				Util.showAlertDialog(BabyProfileFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			}
		};

		String babyID = IBCache.getString(IBCache.BABY_ID_PREF);
		if (babyID.length() == 0) {
			InstaBAPI.createBaby(dobStr, gender, handler);
		} else {
			InstaBAPI.updateBaby(dobStr, gender, babyID, handler);
		}
	}
}
