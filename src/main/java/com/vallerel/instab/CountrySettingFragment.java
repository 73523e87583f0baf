/*
 * Lets the user pick a home country and save it to the server and the local cache. On create it
 * reads the firstTimer extra, starts an asynchronous country fetch into countryList, and prefills
 * the code and name from the cache. The change button serializes countryList to JSON into the
 * arguments of NumberPickerFragment, whose Ok writes index, name and code back into this
 * activity's fields. Save sends countryCode through InstaBAPI.updateUser; on success it caches
 * code and name, then either finishes or, for a first-time user, moves on to the next setup
 * screen.
 */
package com.vallerel.instab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.vallerel.instab.model.CountryDTO;
import com.vallerel.instab.model.CountryWrapperDTO;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountrySettingFragment extends FragmentActivity {
	public Button backButton;
	public Button changeCountryButton;
	public Button saveButton;
	
	public ArrayList<CountryDTO> countryList;
	
	/**
	 * Stays -1 until the picker's Ok sets it; nothing else in this class reads it.
	 */
	public int countryIndex = -1;
	/**
	 * Null means no country has been chosen, which the save button checks; it is filled from the
	 * cache in onCreate or by the picker.
	 */
	public String countryCode;
	public String countryName;
	
	private ProgressDialog pd;
	/**
	 * Defaults to true, so when started without extras the screen behaves as first-time setup:
	 * back is hidden and a successful save leads on to another screen.
	 */
	private boolean firstTimer = true;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.countrysettingpage);
	    getActionBar().hide();
	    
	    Util.setAnalyticsView(Constants.GA_CountrySettingPage);
	    
	    Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			// With a non-null bundle that lacks the key, getBoolean returns false, so an empty
			// bundle switches first-time mode off.
			firstTimer = extras.getBoolean("firstTimer");
		}
		
		countryList = new ArrayList<CountryDTO>();
		
		// The fetch runs asynchronously and fills countryList later, so the picker button checks
		// the list size before opening, and asks again while the list is still empty.
		retrieveCountry(true);
		
		backButton = (Button) findViewById(R.id.btnBackCountrySetting);
		changeCountryButton = (Button) findViewById(R.id.btnChangeCountry);
		saveButton = (Button) findViewById(R.id.btnSaveCountry);
	    // A non-empty cached code prefills the selection, so pressing save without picking resends
	    // the stored country.
	    if(IBCache.getUserCountryCode().length() > 0) {		
	    	countryCode = IBCache.getUserCountryCode();
	    	countryName = IBCache.getUserCountryName();
	    	changeCountryButton.setText(countryName);
	    }
	    	
		if(firstTimer) {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			backButton.setVisibility(View.INVISIBLE);
		}
				    
	    backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				finish();
            }
		});
	    
	    changeCountryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				if(countryList.size() > 0) {					
					DialogFragment newFragment = new NumberPickerFragment();
					Bundle args = new Bundle();
					// The list travels as JSON in the arguments rather than as a reference, so the
					// dialog can rebuild it from its arguments alone.
					args.putString("countries", DataHandler.GSON.toJson(countryList));
					newFragment.setArguments(args);
				    newFragment.show(getSupportFragmentManager(), "countryPicker");
				} else {
					// Because clearAll is true, each response replaces the list instead of
					// appending, so repeated taps do not duplicate entries.
					retrieveCountry(true);
					Util.showAlertDialog(CountrySettingFragment.this, "Country List", "Loading country list in progress, please try again. Thanks");
				}
            }
		});
	    
	    saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				if(countryCode==null) {
					Util.showAlertDialog(CountrySettingFragment.this, "Country", "Please choose your default home country. Thanks");
				} 
				else {
			    	// Indeterminate and not cancelable, so the screen is blocked until one of the
			    	// callbacks below dismisses it.
			    	pd = ProgressDialog.show(CountrySettingFragment.this, "", "Please wait..", true,false);
			    	// Only the country argument carries a value here; EditProfileActivity calls
			    	// the same method with a name and avatar and an empty country.
			    	InstaBAPI.updateUser(	"", 0, countryCode, new DataHandler<StatusDTO>(StatusDTO.class) {
					  	public void onSuccess(StatusDTO data) {
					  		if(pd!=null) 
					  			try {
					  				// The dismiss is wrapped so an exception from it does not stop
					  				// the caching and navigation that follow.
					  				pd.dismiss();
					  			} catch (Exception e) {}
					  		// Cached only after the server accepts the change, so the local copy
					  		// follows the server.
					  		IBCache.putString("COUNTRY_CODE_PREF", ""+countryCode);
					  		IBCache.putString("COUNTRY_NAME_PREF", ""+countryName);
					  		
					  		if(firstTimer) {
					  			// An empty cached baby id sends a first-time user on to
					  			// BabyProfileFragment in first-time mode, otherwise to
					  			// MainActivity; finish removes this screen from the back stack.
					  			if(IBCache.getString("BABY_ID_PREF").length() == 0) {
					  				Intent i = new Intent(CountrySettingFragment.this, BabyProfileFragment.class);
					  				i.putExtra("firstTimer", true);
					  				startActivity(i);
					  				finish();
					  			} else {
					  				Intent i = new Intent(CountrySettingFragment.this, MainActivity.class);
					  				startActivity(i);
					  				finish();
					  			}
					  		} else
					  			finish();
					  	}
					  	
					@Override
					public void onFailure(StatusDTO data) {
						if(pd!=null) 
				  			try {
				  				pd.dismiss();
				  			} catch (Exception e) {}
						Util.showAlertDialog(CountrySettingFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
					}
					
				});
			    }
		}});
	}
	
  
	/**
	 * Static, so the fragment manager can make it again when the screen is rebuilt. The country
	 * list comes in its arguments, and Ok writes the selection fields of the activity it is in.
	 */
	public static class NumberPickerFragment extends DialogFragment implements NumberPicker.OnValueChangeListener {
		public String[] values=null;
		
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Panel);
	        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
	        LayoutInflater inflater = getActivity().getLayoutInflater();
	        View DialogView = inflater.inflate(R.layout.numberpickerview, null);
	        
	        String title = "Choose your country";
	        // The fixed-size list from Arrays.asList is only read, by index, in the Ok handler.
	        final List<CountryDTO> countryList = Arrays.asList(DataHandler.GSON.fromJson(getArguments().getString("countries"), CountryDTO[].class));
	        
	        final NumberPicker np = (NumberPicker) DialogView.findViewById(R.id.numberpicker);
	        np.setMinValue(0);
	        // The activity only opens this dialog with a non-empty list, so the maximum is at
	        // least 0; with 3 countries the picker values run 0 to 2.
	        np.setMaxValue(countryList.size()-1);
       
			values=new String[countryList.size()];
		  	for(int i=0;i<values.length;i++)
		  		values[i]=countryList.get(i).name;
			
	        // The displayed values array must have max minus min plus one entries, which holds
	        // because it is sized from the same list.
	        np.setDisplayedValues(values);  
			
	        np.setWrapSelectorWheel(false);
	 
	        
	        builder.setTitle(title)
	        .setView(DialogView)
	        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {	                	   
	                	   	// Since the minimum is 0, the picker value is directly the index into
	                	   	// countryList; the cast holds because only CountrySettingFragment
	                	   	// shows this dialog.
	                	   	CountrySettingFragment screen = (CountrySettingFragment) getActivity();
	                	   	screen.countryIndex = np.getValue();	                	   	
	                	   	screen.countryName = countryList.get(screen.countryIndex).name;
	   				    	screen.countryCode = countryList.get(screen.countryIndex).code;
	   				    	
	   				    	// Only the screen fields change here; nothing reaches the server or
	   				    	// cache until Save.
	   				    	screen.changeCountryButton.setText(screen.countryName);	                    
	                   }
	               })
	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                   // Cancel leaves the earlier selection fields unchanged.
	                   public void onClick(DialogInterface dialog, int id) {	
	                   }
	               });    
	        
	        return builder.create();
	    }

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			
		}  
	}
	
	/**
	 * clearAll replaces the list, otherwise results are appended. On failure the list is left as
	 * it was, so the picker keeps showing the loading alert, and a tap on it asks again.
	 */
	public void retrieveCountry(final boolean clearAll) {
		InstaBAPI.fetchCountries( new DataHandler<CountryWrapperDTO>(CountryWrapperDTO.class) {
		           	public void onSuccess(CountryWrapperDTO data) {
		           		if(clearAll) {
		           			countryList.clear();
		           		}
		           		
		           		// Appends in server order, which becomes the order shown in the picker.
		           		for(CountryDTO countryDTO : data.countries) {
		           			countryList.add(countryDTO);
		           		}
		           	}

					@Override
					public void onFailure(CountryWrapperDTO data) {
						
					}
		});
	}
}
