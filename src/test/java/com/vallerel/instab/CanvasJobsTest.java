/*
 * Runs the canvas print order flow through Robolectric against a local backend. A logged-in test
 * user with stored contact and shipping details starts an order from the main screen, and the test
 * feeds it a gallery pick and a cropped square picture by hand. The order form then submits a
 * payment code. Tests check that a paid code leads to a confirmation carrying the order number and
 * that the order reaches the server's CanvasArea. They also check that a missing field or an
 * unpaid code confirms no order.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import backend.CanvasArea;
import backend.InstaBServer;

public class CanvasJobsTest extends InstaBTestCase {

	private static Intent startedForResult(Activity activity) {
		// A start for result is recorded in both lists, so both are emptied to keep later checks
		// in step.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** MainActivity's Canvas section, its start button, and the photo picked and cropped square. */
	private CreateCanvasActivity openOrderWithPhoto() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_canvas);
		// The price text comes from the server, so the test waits until it appears before
		// starting.
		waitFor("the price", () -> ((TextView) main.findViewById(R.id.canvasIntroLabel)).getText().toString().contains("RM 99.00"));
		main.findViewById(R.id.startButton).performClick();
		// The order screen is started for a result, so it is taken off both lists: the plain entry
		// is checked and the for-result entry is discarded.
		Intent order = shadowOf(main).getNextStartedActivity();
		shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CreateCanvasActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(99f, order.getFloatExtra("canvasPrice", 0), 0);

		CreateCanvasActivity activity = Robolectric.buildActivity(CreateCanvasActivity.class, order).setup().get();
		activity.findViewById(R.id.canvasChoosePhotoButton).performClick();
		// The gallery answers with a media URI; the activity then starts a crop whose output file
		// the test writes itself.
		shadowOf(activity).receiveResult(startedForResult(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		Intent crop = startedForResult(activity);
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		activity.findViewById(R.id.canvasNextButton).performClick();
		return activity;
	}

	private InstaBServer.User amy() {
		InstaBServer.User user = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "F");
		// These details are stored before login, so the order form is already filled from the
		// profile, as the city check shows.
		user.contactName = "Amy Lee";
		user.contactEmail = "amy@mail.example";
		user.mobileNo = "0123456789";
		user.shippingAddress1 = "1 Jalan Mawar";
		user.shippingAddress2 = "";
		user.shippingCity = "Kuala Lumpur";
		user.shippingPostcode = "50000";
		user.shippingState = "WP";
		logIn(user);
		return user;
	}

	@Test
	public void aPaidOrderIsConfirmedWithItsNumberAndDoneGoesBack() throws Exception {
		amy();
		CanvasArea canvas = server.area(CanvasArea.class);
		// Marking the code paid on the server makes the order it is used for count as paid.
		canvas.markPaid("VOUCHER-7");
		CreateCanvasActivity activity = openOrderWithPhoto();
		assertEquals("Kuala Lumpur", ((EditText) activity.findViewById(R.id.canvasCityInput)).getText().toString());
		assertEquals("RM 99.00", ((TextView) activity.findViewById(R.id.canvasPriceLabel)).getText().toString());
		type(activity, R.id.canvasPaymentCodeInput, "VOUCHER-7");
		activity.findViewById(R.id.canvasOrderButton).performClick();

		Intent[] ack = new Intent[1];
		// Peeking first means the for-result list is only read once the confirmation has started.
		// The one-slot array lets the lambda hand the intent out.
		waitFor("the confirmation", () -> (ack[0] = shadowOf(activity).peekNextStartedActivityForResult() == null ? null
				: shadowOf(activity).getNextStartedActivityForResult().intent) != null);
		assertEquals(CanvasAckFragment.class.getName(), ack[0].getComponent().getClassName());
		CanvasArea.Order order = canvas.orders.get(0);
		assertEquals(order.orderNo, ack[0].getStringExtra("orderID"));
		assertEquals("1 Jalan Mawar", order.user.shippingAddress1);
		assertTrue(order.paid);
		assertTrue(server.media.containsKey(order.imageId));

		ActivityController<CanvasAckFragment> confirmation = Robolectric.buildActivity(CanvasAckFragment.class, ack[0]).setup();
		assertEquals(order.orderNo, ((TextView) confirmation.get().findViewById(R.id.orderIDLabel)).getText().toString());
		confirmation.get().findViewById(R.id.doneButton).performClick();
		// Done on the confirmation returns its result to the order screen, which then finishes.
		shadowOf(activity).receiveResult(ack[0], shadowOf(confirmation.get()).getResultCode(), null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMissingFieldOrAnUnpaidCodeConfirmsNoOrder() throws Exception {
		amy();
		CreateCanvasActivity activity = openOrderWithPhoto();
		type(activity, R.id.canvasPaymentCodeInput, "VOUCHER-9");
		type(activity, R.id.canvasCityInput, "");
		activity.findViewById(R.id.canvasOrderButton).performClick();
		// An empty city fails validation before any request, so no order exists on the server.
		assertEquals("Kindly fill in your city. Thanks", message(waitForAlert("Ops")));
		assertTrue(server.area(CanvasArea.class).orders.isEmpty());

		type(activity, R.id.canvasCityInput, "Kuala Lumpur");
		activity.findViewById(R.id.canvasOrderButton).performClick();
		waitForAlert("Payment");
		// Idling runs work posted after the payment alert, so a late confirmation start would
		// still be caught by the next check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// With an unpaid code the order is still recorded, but marked unpaid, and the order screen
		// stays open.
		assertFalse(server.area(CanvasArea.class).orders.get(0).paid);
		assertFalse(activity.isFinishing());
	}
}
