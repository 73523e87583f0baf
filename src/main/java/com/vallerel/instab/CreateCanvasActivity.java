package com.vallerel.instab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soundcloud.android.crop.Crop;
import com.vallerel.instab.model.OrderDTO;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.io.File;

/**
 * Canvas print order, in two steps of one flipper. Edit: pick a photo, cropped square. Shipping:
 * the contact and shipping form, filled from the cached profile, the price ("canvasPrice" extra)
 * and the payment code. Ordering uploads the photo, creates the canvas order and pays it with the
 * code; only a paid order goes on to CanvasAckFragment, and its done button closes this screen too.
 */
public class CreateCanvasActivity extends FragmentActivity {

	final int GET_CONTENT = 1;

	/**
	 * The one canvas offered: a 12"x12" print of one square photo.
	 */
	private static final String CANVAS_STYLE = "default";
	private static final String CANVAS_LAYOUT = "square";

	private static final int STEP_EDIT = 0;
	private static final int STEP_SHIPPING = 1;

	public ViewFlipper viewFlipper;
	public ImageView canvasImageView;
	public Button choosePhotoButton, nextButton, orderButton;
	public TextView priceLabel;
	public EditText contactNameInput, contactEmailInput, mobileNoInput, address1Input, address2Input,
			cityInput, postcodeInput, stateInput, paymentCodeInput;

	private float canvasPrice;
	private Uri picUri;
	private Bitmap canvasBmp = null;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_create_canvas);

		IBCache.init(getApplicationContext());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("InstaB Canvas");

		canvasPrice = getIntent().getFloatExtra("canvasPrice", 0);

		viewFlipper = (ViewFlipper) findViewById(R.id.canvasViewFlipper);
		canvasImageView = (ImageView) findViewById(R.id.canvasPhoto);
		choosePhotoButton = (Button) findViewById(R.id.canvasChoosePhotoButton);
		nextButton = (Button) findViewById(R.id.canvasNextButton);
		orderButton = (Button) findViewById(R.id.canvasOrderButton);
		priceLabel = (TextView) findViewById(R.id.canvasPriceLabel);
		contactNameInput = (EditText) findViewById(R.id.canvasContactNameInput);
		contactEmailInput = (EditText) findViewById(R.id.canvasContactEmailInput);
		mobileNoInput = (EditText) findViewById(R.id.canvasMobileNoInput);
		address1Input = (EditText) findViewById(R.id.canvasAddress1Input);
		address2Input = (EditText) findViewById(R.id.canvasAddress2Input);
		cityInput = (EditText) findViewById(R.id.canvasCityInput);
		postcodeInput = (EditText) findViewById(R.id.canvasPostcodeInput);
		stateInput = (EditText) findViewById(R.id.canvasStateInput);
		paymentCodeInput = (EditText) findViewById(R.id.canvasPaymentCodeInput);

		// The contact and shipping details saved from the profile at log-in.
		contactNameInput.setText(IBCache.getString(IBCache.CONTACT_NAME_PREF));
		contactEmailInput.setText(IBCache.getString(IBCache.CONTACT_EMAIL_PREF));
		mobileNoInput.setText(IBCache.getString(IBCache.MOBILE_NO_PREF));
		address1Input.setText(IBCache.getString(IBCache.SHIPPING_ADD1_PREF));
		address2Input.setText(IBCache.getString(IBCache.SHIPPING_ADD2_PREF));
		cityInput.setText(IBCache.getString(IBCache.SHIPPING_CITY_PREF));
		postcodeInput.setText(IBCache.getString(IBCache.SHIPPING_POSTCODE_PREF));
		stateInput.setText(IBCache.getString(IBCache.SHIPPING_STATE_PREF));

		priceLabel.setText("RM " + Util.displayPrice(canvasPrice));

		// The crop writes here, and the upload reads the same file.
		picUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "InstaBCanvasRaw.jpg"));

		choosePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, GET_CONTENT);
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canvasBmp == null) {
					Util.showAlertDialog(CreateCanvasActivity.this, "Ops", "Kindly choose a photo for your canvas. Thanks");
				} else {
					showStep(STEP_SHIPPING);
				}
			}
		});

		orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getReadyToOrder();
			}
		});

		showStep(STEP_EDIT);
	}

	public void showStep(int step) {
		viewFlipper.setDisplayedChild(step);
		Util.setAnalyticsView(step == STEP_EDIT ? Constants.GA_CanvasEditPage : Constants.GA_CanvasShippingPage);
	}

	//--Up and back return from the shipping step to the photo; from the photo they close the screen
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		if (viewFlipper.getDisplayedChild() == STEP_SHIPPING) {
			showStep(STEP_EDIT);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_CONTENT) {
			if (resultCode == RESULT_OK) {
				new Crop(data.getData())
				.output(picUri)
				.asSquare()
				.start(this);
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				try {
					Bitmap previous = canvasBmp;
					canvasBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
					canvasImageView.setImageBitmap(canvasBmp);
					if (previous != null) {
						previous.recycle();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Util.showAlertDialog(this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
				}
			}
		} else if (requestCode == CanvasAckFragment.RESULT_CLOSE_ALL) {
			// Done on the confirmation: back to the main screen. Its Home leaves the user here.
			if (resultCode == CanvasAckFragment.RESULT_CLOSE_ALL) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//--Every field but the second address line is needed; the first missing one is named
	public void getReadyToOrder() {
		EditText[] inputs = { contactNameInput, contactEmailInput, mobileNoInput, address1Input,
				cityInput, postcodeInput, stateInput, paymentCodeInput };
		String[] names = { "contact name", "contact email", "mobile number", "shipping address",
				"city", "postcode", "state", "payment code" };
		for (int i = 0; i < inputs.length; i++) {
			if (text(inputs[i]).length() == 0) {
				Util.showAlertDialog(this, "Ops", "Kindly fill in your " + names[i] + ". Thanks");
				return;
			}
		}

		pd = ProgressDialog.show(this, "", "Please wait..", true, false);
		uploadImage();
	}

	private String text(EditText input) {
		return input.getText().toString().trim();
	}

	private void dismissProgress() {
		if (pd != null) {
			try {
				pd.dismiss();
			} catch (Exception e) {}
		}
	}

	//--The order runs in this order: upload, create the order, pay it
	private void uploadImage() {
		InstaBAPI.uploadImage(picUri, new DataHandler<StatusDTO>(StatusDTO.class) {
			@Override
			public void onProgress(double progressPercentage) {
			}

			@Override
			public void onSuccess(StatusDTO data) {
				createCanvas(data.id);
			}

			@Override
			public void onFailure(StatusDTO data) {
				dismissProgress();
				Util.showAlertDialog(CreateCanvasActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			}
		});
	}

	private void createCanvas(long imageID) {
		InstaBAPI.createCanvas(imageID, CANVAS_STYLE, CANVAS_LAYOUT,
				text(contactNameInput), text(contactEmailInput), text(mobileNoInput),
				text(address1Input), text(address2Input), text(cityInput),
				text(postcodeInput), text(stateInput), IBCache.getUserCountryCode(),
				new DataHandler<OrderDTO>(OrderDTO.class) {
			@Override
			public void onSuccess(OrderDTO data) {
				canvasPurchase(data.orderNo);
			}

			@Override
			public void onFailure(OrderDTO data) {
				dismissProgress();
				Util.showAlertDialog(CreateCanvasActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			}
		});
	}

	private void canvasPurchase(final String orderNo) {
		InstaBAPI.canvasPurchase(text(paymentCodeInput), new DataHandler<StatusDTO>(StatusDTO.class) {
			@Override
			public void onSuccess(StatusDTO data) {
				dismissProgress();
				Intent intent = new Intent(CreateCanvasActivity.this, CanvasAckFragment.class);
				intent.putExtra("orderID", orderNo);
				startActivityForResult(intent, CanvasAckFragment.RESULT_CLOSE_ALL);
			}

			@Override
			public void onFailure(StatusDTO data) {
				dismissProgress();
				Util.showAlertDialog(CreateCanvasActivity.this, "Payment", "Sorry, your payment was not accepted. Kindly check your payment code and try again. Thanks");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (canvasBmp != null) {
			canvasBmp.recycle();
		}
	}
}
