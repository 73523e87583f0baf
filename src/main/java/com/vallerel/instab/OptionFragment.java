/*
 * Builds the options screen as a list of ten fixed labels and acts on a tap by its position. Most
 * rows open a web page or store page through an ACTION_VIEW intent, one opens a mail chooser, and
 * row 6 flips the watermark flag kept in IBCache and relabels itself. The label for row 6 is set
 * from the stored flag whenever the view is created, so it matches the current state.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallerel.instab.adapter.OptionListAdapter;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

public class OptionFragment extends Fragment {
	private ListView listView;
	/**
	 * Index 6 holds the watermark toggle label; the click handler rewrites it in place and then
	 * notifies the adapter.
	 */
	private String[] values;
	private OptionListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_option, container, false);
		
		//analytics
		Util.setAnalyticsView(Constants.GA_OptionPage);
		
		//init view
		listView = (ListView) rootView.findViewById(R.id.option_list);
		
		//init static data
		values = new String[] { "Like us on Facebook",
				"Follow us on Twitter",
				"Follow us on Instagram",
				"Rate Us", 
				"Email Us",
				"InstaB Official Website",
				"Turn Watermark Off",
				"Privacy Policy",
				"Term of Service",
				"About this version"
		};
		
		//adjust the toggle button accordingly
		if(IBCache.isOverlayLogo()){
			values[6] = "Turn Watermark Off";
		}else{
			values[6] = "Turn Watermark On";
		}
		
		adapter = new OptionListAdapter(getActivity().getApplicationContext(), values);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of values, so reordering the labels means reordering
				// these branches.
				if( position == 0){
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://m.facebook.com/sampleapp"));
					startActivity(webPageIntent);
				}else if( position == 1){
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("https://twitter.com/sampleapp"));
					startActivity(webPageIntent);
				}else if( position == 2){
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://instagram.com/sampleapp"));
					startActivity(webPageIntent);
				}else if( position == 3){
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vallerel.instab"));
					startActivity(webPageIntent);
				}else if( position == 4){
					// Opens a chooser so the user picks the mail app, with the recipient and
					// subject filled in and an empty body.
					Intent i = new Intent(Intent.ACTION_SEND);
					    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        i.setType("vnd.android.cursor.item/email");
				        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@sampleapp.example"});
				        i.putExtra(Intent.EXTRA_SUBJECT, "InstaB Support (Android)");
				        i.putExtra(Intent.EXTRA_TEXT   , "");
				        startActivity(Intent.createChooser(i, "Send mail using.."));
				}else if( position == 5){
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://www.sampleapp.example"));
					startActivity(webPageIntent);
				}else if( position == 6){
					
					
					// Flips the stored flag and the label together, so the next tap reverses both.
					if(IBCache.isOverlayLogo()){
						IBCache.setOverlayLogo(false);
						values[6] = "Turn Watermark On";
					}else{
						IBCache.setOverlayLogo(true);
						values[6] = "Turn Watermark Off";
					}
					adapter.notifyDataSetChanged();
				}else if( position == 7){
					
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://www.sampleapp.example/terms/policy.html"));
					startActivity(webPageIntent);
				}else if( position == 8){
					
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://www.sampleapp.example/terms/terms.html"));
					startActivity(webPageIntent);
				}else if( position == 9){
					
					Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
					webPageIntent.setData(Uri.parse("http://www.sampleapp.example/terms/androidcredit.html"));
					startActivity(webPageIntent);
				}
			}
		});
		
		return rootView;
	}
	
	private void displayListView(String[] values) {

	}

}
