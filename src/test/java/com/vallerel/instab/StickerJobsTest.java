/*
 * Runs the sticker shop end to end against the test server: each test seeds packs into the
 * server's StickerArea, opens the shop the way a user reaches it, switches tabs and opens packs.
 * It then checks the list, the pack page, the dialogs, the files written and the purchases the
 * server records. Packs are seeded before openShop so the shop's first load sees them; only a pull
 * to refresh picks up packs added later. Store ownership is set through IabHelper's test hooks.
 * That ownership and the static StaticData lists outlive a test, which is why forgetTheShop clears
 * them after each one.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.IabHelper;
import com.vallerel.instab.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.InstaBServer;
import backend.StickerArea;

public class StickerJobsTest extends InstaBTestCase {

	/**
	 * The onboarded user openShop logs in; its id is the second half of each purchase record the
	 * tests compare.
	 */
	private InstaBServer.User amy;
	/**
	 * The shop activity, built from the camera screen's intent; tests read its views, its
	 * finishing state and its result through it.
	 */
	private StickerFragment shop;
	/**
	 * The pack list of the current tab; its adapter count is how tests tell that a tab has
	 * finished loading.
	 */
	private ListView packs;

	/** The shop keeps its last tab and pack for the next opening; no test leaves a purchase or a pack behind. */
	@After
	public void forgetTheShop() {
		// Drops ownership set by markOwnedForTest, so a pack paid for in one test starts locked in
		// the next.
		IabHelper.clearOwnedForTest();
		StaticData.myStickerList = null;
		StaticData.designerStickerList = null;
		StaticData.instabStickerList = null;
		StaticData.selectedStickerBean = null;
		StaticData.stickerMode = 0;
	}

	/**
	 * Every call stores a new blank 16×16 PNG and returns the id the server gives it, so each
	 * icon, sample and sticker has its own media entry; PNG ignores the quality of 100.
	 */
	private long picture() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return server.addMedia(png.toByteArray());
	}

	/** A pack of the catalogue an administrator made, with its two stickers. */
	private long pack(int type, String ref, String name, String price, long... items) {
		// As the tests below find them, type 1 packs show under tab 1 and types 0 and -1 under tab
		// 2. With no items given, two fresh pictures become the stickers; callers pass items only
		// when they need the ids to check the downloaded files.
		return server.area(StickerArea.class).addPack(type, ref, name, price, "Drawn for babies", "Ann Lee", picture(), picture(),
				new long[] { picture(), picture() }, items.length > 0 ? items : new long[] { picture(), picture() });
	}

	/** Amy opens the shop with the sticker button of the photo screen she reached through New photo. */
	private void openShop() {
		amy = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "F");
		logIn(amy);
		// Each screen is built from the intent the one before it started, so extras set by the
		// main and camera screens reach the shop; setup runs create, start and resume.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_new_photo);
		CameraFragment camera = Robolectric.buildActivity(CameraFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
		camera.stickerButton.performClick();
		shop = Robolectric.buildActivity(StickerFragment.class, shadowOf(camera).getNextStartedActivity()).setup().get();
		packs = (ListView) shop.findViewById(R.id.stickerbanner_list);
	}

	private void tab(int position, int packCount) {
		((ViewGroup) ((ViewGroup) shop.findViewById(R.id.stickertabs)).getChildAt(0)).getChildAt(position).performClick();
		// Packs load asynchronously, so the tab click alone proves nothing; the wait on the
		// expected count times out if the tab shows a different number.
		waitFor(packCount + " packs", () -> packs.getAdapter().getCount() == packCount);
	}

	private void openPack(int row) {
		// No view is passed; position and id are both the row. Idling the main looper runs the
		// work the click posts, so the pack page is showing before the test asserts on it.
		packs.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user drags the list down from its top, far enough to refresh. */
	private void pull() {
		ViewGroup layout = (ViewGroup) shop.findViewById(R.id.ptr_sticker_layout);
		long t = SystemClock.uptimeMillis();
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 10, 40, 400, 400 };
		for (int i = 0; i < moves.length; i++) {
			// All four events share the down time t, are 20 ms apart and sit at mid width; y goes
			// 10, 40, 400, 400, a drag of 390 pixels.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, moves[i], layout.getWidth() / 2f, ys[i], 0));
		}
	}

	private static AlertDialog waitForNewAlert(AlertDialog shown, String title) {
		// getLatestAlertDialog keeps returning the earlier dialog until another shows, so
		// waitForAlert alone would match the first "Completed" again; waiting for a different
		// dialog first makes the second restore's alert the one found.
		waitFor("a new alert " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != shown);
		return waitForAlert(title);
	}

	private boolean loaded(ImageView view) {
		// An image counts as loaded once it has a drawable that was not made from the placeholder
		// resource.
		return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.placeholder;
	}

	@Test
	public void theShopListsMyDesignerAndInHousePacksAndAFreePackDownloads() throws Exception {
		long[] items = { picture(), picture() };
		pack(1, "com.instab.sticker.doodles", "Doodles", "0.00", items);
		pack(0, "com.instab.sticker.hearts", "Hearts", "0.99");
		pack(-1, Constants.unlockInstaBStickerRefID, "All InstaB packs", "2.99");
		openShop();
		// The first tab lists three packs before any click, and the names show they are not the
		// seeded ones.
		assertEquals(3, packs.getAdapter().getCount());
		assertEquals("Baby Toy and Stuff", shop.stickerBeanList.get(0).getName());
		assertEquals("Colorful Shape", shop.stickerBeanList.get(2).getName());
		tab(2, 2);
		// On tab 2 the unlock-all pack comes first, ahead of Hearts.
		assertEquals(Constants.unlockInstaBStickerRefID, shop.stickerBeanList.get(0).getRef());
		assertEquals("Hearts", shop.stickerBeanList.get(1).getName());
		tab(1, 1);

		openPack(0);
		// Child 1 of the flipper is the pack page; a price of 0.00 gives a DOWNLOAD button instead
		// of a price.
		assertEquals(1, shop.viewFlipper.getDisplayedChild());
		assertEquals("Doodles", shop.stickerNameLabel.getText().toString());
		assertEquals("\u00a9 Ann Lee", shop.stickerCopyrightLabel.getText().toString());
		assertEquals("DOWNLOAD", shop.purchaseButton.getText().toString());
		waitFor("the pack's images", () -> loaded(shop.stickerIconView) && loaded(shop.stickerSampleView1) && loaded(shop.stickerSampleView2));
		shop.purchaseButton.performClick();
		assertEquals("Downloading stickers. Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitForAlert("Download Completed");
		for (long item : items) {
			File file = new File(shop.getExternalCacheDir(), "instabstickers/" + item + ".png");
			// Each sticker is saved in the external cache as instabstickers/<media id>.png with
			// exactly the bytes the server holds.
			assertArrayEquals(server.media.get(item), Files.readAllBytes(file.toPath()));
		}

		((GridView) shop.findViewById(R.id.sticker_gridview)).performItemClick(null, 1, 1);
		assertTrue(shop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		assertEquals(String.valueOf(items[1]), shadowOf(shop).getResultIntent().getStringExtra("imageID"));
		// Grid cell 1 returns the second item's media id as text; isDefaultSticker is read with a
		// default of true, so false proves the shop set it.
		assertFalse(shadowOf(shop).getResultIntent().getBooleanExtra("isDefaultSticker", true));
	}

	@Test
	public void aStickerThatFailsToDownloadIsReportedAsAFailure() {
		long[] items = { picture(), picture() };
		pack(1, "com.instab.sticker.doodles", "Doodles", "0.00", items);
		// Removing the second sticker's media from the server makes that download fail while the
		// first can still succeed.
		server.media.remove(items[1]);
		openShop();
		tab(1, 1);
		openPack(0);
		shop.purchaseButton.performClick();
		assertEquals("Stickers download failed. Please kindly try again. Thanks", message(waitForAlert("Download Failed")));
	}

	@Test
	public void pullingTheInHousePacksListsEachPackOnce() {
		pack(0, "com.instab.sticker.hearts", "Hearts", "0.99");
		openShop();
		tab(2, 1);
		// Hearts was loaded on opening and Stars only now, so only the pull can bring Stars in; a
		// count of 2 then shows the refresh replaced the list instead of adding to it.
		pack(0, "com.instab.sticker.stars", "Stars", "0.99");
		pull();
		waitFor("the new pack", () -> "Stars".equals(shop.stickerBeanList.get(shop.stickerBeanList.size() - 1).getName()));
		assertEquals(2, packs.getAdapter().getCount());
	}

	@Test
	public void aPackStaysLockedUntilTheStoreSaysItIsPaidThenItUnlocksAndTheServerIsTold() {
		long bows = pack(1, "com.instab.sticker.bows", "Bows", "0.99");
		openShop();
		tab(1, 1);
		openPack(0);
		// An unpaid pack shows its price with a USD prefix in place of DOWNLOAD.
		assertEquals("USD 0.99", shop.purchaseButton.getText().toString());
		((GridView) shop.findViewById(R.id.sticker_gridview)).performItemClick(null, 0, 0);
		assertEquals("You need to download the sticker first before you can use it. Thanks", message(waitForAlert("Download")));
		shop.purchaseButton.performClick();
		// The store has not marked the pack owned, so once the click's posted work runs nothing
		// changes: same label, no local record, no purchase on the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("USD 0.99", shop.purchaseButton.getText().toString());
		assertTrue(Util.loadLocalPurchaseRecord(shop).isEmpty());
		assertTrue(server.area(StickerArea.class).purchases.isEmpty());

		IabHelper.markOwnedForTest("com.instab.sticker.bows");
		shop.purchaseButton.performClick();
		assertEquals("Transaction completed. Now you can download the stickers. Thanks", message(waitForAlert("Thanks")));
		// The paid pack joins the first tab's list as row 3 after the three built-in packs, which
		// the openPack(3) below relies on.
		assertEquals(4, packs.getAdapter().getCount());
		waitFor("the purchase report", () -> !server.area(StickerArea.class).purchases.isEmpty());
		// A purchase is reported as the pack id, a colon and the user id.
		assertEquals(Arrays.asList(bows + ":" + amy.id), server.area(StickerArea.class).purchases);
		openPack(3);
		assertEquals("Bows", shop.stickerNameLabel.getText().toString());
		assertEquals("DOWNLOAD", shop.purchaseButton.getText().toString());
	}

	@Test
	public void unlockingAllInHousePacksGoesThroughTheStore() {
		pack(-1, Constants.unlockInstaBStickerRefID, "All InstaB packs", "2.99");
		pack(0, "com.instab.sticker.hearts", "Hearts", "0.99");
		openShop();
		tab(2, 2);
		openPack(0);
		// Opening the unlock pack while the store owns nothing leaves the in-house packs locked.
		assertFalse(Util.isUnlockAllInhouseSticker(shop));
		openPack(1);
		assertEquals("USD 0.99", shop.purchaseButton.getText().toString());

		IabHelper.markOwnedForTest(Constants.unlockInstaBStickerRefID);
		// Home goes back from the pack page to the list, so row 0 can be opened again now that the
		// store reports ownership.
		shadowOf(shop).clickMenuItem(android.R.id.home);
		openPack(0);
		waitForAlert("Thanks");
		assertTrue(Util.isUnlockAllInhouseSticker(shop));
		assertEquals(4, packs.getAdapter().getCount());
		assertEquals("Hearts", shop.stickerBeanList.get(3).getName());
		waitFor("the purchase report", () -> !server.area(StickerArea.class).purchases.isEmpty());
		// Unlocking all is reported with -1 in place of a pack id.
		assertEquals(Arrays.asList("-1:" + amy.id), server.area(StickerArea.class).purchases);
	}

	@Test
	public void restoreFindsNothingOwnedThenThePackTheStoreHolds() {
		pack(1, "com.instab.sticker.bows", "Bows", "0.99");
		pack(1, "com.instab.sticker.clouds", "Clouds", "0.99");
		openShop();
		shadowOf(shop).clickMenuItem(R.id.action_restore);
		AlertDialog done = waitForAlert("Completed");
		assertEquals("Restore completed. Thanks", message(done));
		// A restore with nothing owned leaves the first tab at its three packs.
		assertEquals(3, packs.getAdapter().getCount());

		IabHelper.markOwnedForTest("com.instab.sticker.clouds");
		shadowOf(shop).clickMenuItem(R.id.action_restore);
		waitForNewAlert(done, "Completed");
		// Only the owned Clouds is restored; Bows stays out.
		assertEquals(4, packs.getAdapter().getCount());
		assertEquals("Clouds", shop.stickerBeanList.get(3).getName());
	}
}
