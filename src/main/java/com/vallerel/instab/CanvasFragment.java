/*
 * Introduces the canvas print offer. It asks the server for the price each time the fragment
 * starts and shows it in the intro text. Once a price is known, the start button opens
 * CreateCanvasActivity with it; until then, the button asks for the price again.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallerel.instab.model.CanvasPriceDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

public class CanvasFragment extends Fragment{
	
	public Button startButton;
	public TextView canvasIntroLabel;
	/**
	 * -1 means no price is loaded yet; any value of 0 or more lets the start button go on to
	 * CreateCanvasActivity.
	 */
	public float canvasPrice = -1;
	
	@Override
	public void onStart() {
		super.onStart();
		
		getCanvasPrice();
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_canvas, container, false);
		Util.setAnalyticsView(Constants.GA_CanvasIntroPage);
		
		canvasIntroLabel = (TextView)rootView.findViewById(R.id.canvasIntroLabel);
		startButton = (Button)rootView.findViewById(R.id.startButton);
		
		canvasIntroLabel.setText("Turn your baby photos into Beautiful Canvas Print (Size 12\"x12\")");
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{	
				if(canvasPrice < 0)
				{
					getCanvasPrice();
				}
				else
				{
					Intent intent = new Intent(getActivity(), CreateCanvasActivity.class);
					// The price travels as a float extra under "canvasPrice".
					intent.putExtra("canvasPrice", canvasPrice);
					startActivity(intent);
				}
			}
		});
	   
		return rootView;
	}
	
	public void getCanvasPrice() 
	{
		System.out.println("get canvas price");
		InstaBAPI.getCanvasPrice(new DataHandler<CanvasPriceDTO>(CanvasPriceDTO.class) {
			@Override
			public void onSuccess(CanvasPriceDTO data) {
				startButton.setEnabled(true);
				canvasPrice = data.price;
				canvasIntroLabel.setText("Turn your baby photos into Beautiful Canvas Print, Only at RM "+Util.displayPrice(data.price)+" (Size 12\"x12\")");
			}
			@Override
			public void onFailure(CanvasPriceDTO data) {
				// Failure disables the start button and sends the request again at once, and this
				// repeats until a response succeeds, which enables the button.
				startButton.setEnabled(false);
				getCanvasPrice();
			}
		});
	}

	

		
}
