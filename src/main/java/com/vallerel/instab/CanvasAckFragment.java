/*
 * Confirms a finished canvas order by showing the order ID passed in the intent extra "orderID",
 * and closes with a fixed result code when the done button is tapped.
 */
package com.vallerel.instab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.Util;

public class CanvasAckFragment extends FragmentActivity{
	
	/**
	 * Result code set by the done button, which lets the starting activity tell this close apart
	 * from a home-button close, since that one sets no result.
	 */
	public final static int RESULT_CLOSE_ALL = 99;
	
	public Button doneButton;
	public TextView orderIDLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_canvas_ack);
		
		Util.setAnalyticsView(Constants.GA_CanvasIntroPage);
		getActionBar().setTitle("InstaB Canvas");
		
		orderIDLabel = (TextView)findViewById(R.id.orderIDLabel);
		doneButton = (Button)findViewById(R.id.doneButton);
		
		try{
			Intent intent = getIntent();
			String orderID = intent.getStringExtra("orderID");
			System.out.println("ORDER ID :" + orderID);
			orderIDLabel.setText(orderID);
		}catch(Exception e){
			
		}
		
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{	
				   setResult(RESULT_CLOSE_ALL);
				   finish();   
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) {
	    case android.R.id.home: 
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Left empty so the back key does nothing; the screen closes only through the done button or
	 * the home button.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	
}
